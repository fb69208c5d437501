package it.qualebex.qualebex.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Phone prefixes and the province of a city, read from the assets prefixes.txt (one prefix a
 * line, "+39" first) and cities.csv ("city;province code" a line, '#' starts a comment).
 */
public class CityHelper {

	public static final String PREFIXES_ASSET = "prefixes.txt";
	public static final String CITIES_ASSET = "cities.csv";

	private final HashMap<String, String> provinces = new HashMap<>();

	private CityHelper() {
	}

	public static ArrayList<String> getPrefixList(Context context) throws IOException {
		ArrayList<String> prefixes = new ArrayList<>();
		for (String line : readLines(context, PREFIXES_ASSET)) {
			prefixes.add(line);
		}
		return prefixes;
	}

	/**
	 * An unreadable cities file leaves the helper without cities: every city then has no province.
	 */
	public static CityHelper newInstance(Context context) {
		CityHelper helper = new CityHelper();
		try {
			for (String line : readLines(context, CITIES_ASSET)) {
				int separator = line.indexOf(';');
				if (separator > 0) {
					helper.provinces.put(key(line.substring(0, separator)), line.substring(separator + 1).trim());
				}
			}
		} catch (IOException e) {
			Log.e("CityHelper", "cities not readable", e);
		}
		return helper;
	}

	/**
	 * The province code (e.g. "NA") of the city, whatever its case; "" for a null or unknown city.
	 */
	public String getProvinceForCity(String city) {
		if (city == null) return "";
		String province = provinces.get(key(city));
		return province != null ? province : "";
	}

	private static String key(String city) {
		return city.trim().toUpperCase(Locale.ITALY);
	}

	private static ArrayList<String> readLines(Context context, String asset) throws IOException {
		ArrayList<String> lines = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) lines.add(line);
			}
		}
		return lines;
	}
}
