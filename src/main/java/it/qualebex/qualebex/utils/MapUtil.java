package it.qualebex.qualebex.utils;

import android.content.Context;
import android.location.Address;

/**
 * Addresses as the screens show them.
 */
public class MapUtil {

	/** The address lines joined, as the geocoder gives them. */
	public static String getAddress(Context context, Address address) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (line.length() > 0) line.append(", ");
			line.append(address.getAddressLine(i));
		}
		return line.toString();
	}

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
