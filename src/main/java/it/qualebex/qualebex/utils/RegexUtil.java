package it.qualebex.qualebex.utils;

import java.util.regex.Pattern;

/**
 * Checks on what the user types in the sign forms.
 */
public final class RegexUtil {

    /**
     * At least one letter and at least one digit. The minimum length is checked separately by
     * the callers, which show each rule on its own.
     */
    public static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*[0-9]).+$");

    private RegexUtil() {
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
