package it.qualebex.qualebex.utils;

import android.content.Context;
import android.location.Address;

/**
 * Addresses as the screens show them.
 */
public class MapUtil {

	/**
	 * "Street number, city (province)" from the parts the address has.
	 */
	public static CharSequence getSingleLineAddress(Context context, Address address) {
		StringBuilder line = new StringBuilder();
		if (address.getThoroughfare() != null) {
			line.append(address.getThoroughfare());
			if (address.getSubThoroughfare() != null) line.append(' ').append(address.getSubThoroughfare());
		}
		if (address.getLocality() != null) {
			if (line.length() > 0) line.append(", ");
			line.append(address.getLocality());
		}
		if (address.getSubAdminArea() != null) line.append(" (").append(address.getSubAdminArea()).append(')');
		return line;
	}
}
