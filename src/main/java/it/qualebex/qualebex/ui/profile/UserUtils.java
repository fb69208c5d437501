package it.qualebex.qualebex.ui.profile;

/**
 * Helpers for showing users.
 */
public class UserUtils {

	/**
	 * The initials of a name, shown in place of a missing avatar: the first letter of the first two
	 * words, upper case; empty for no name.
	 */
	public static String getAuthorPlaceholder(String name) {
		StringBuilder initials = new StringBuilder();
		if (name != null) {
			for (String word : name.trim().split("\\s+")) {
				if (!word.isEmpty() && initials.length() < 2) {
					initials.append(Character.toUpperCase(word.charAt(0)));
				}
			}
		}
		return initials.toString();
	}
}
