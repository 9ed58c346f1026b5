package de.belbenia.smartphone.android.securego.frontend.login;

import crashreport.NativeBridge;

public class TextUtils2 {

	/**
	 * Returns the replacement for one specific input value; any other input yields the given default.
	 */
	public static String valueOrDefault(String value, String defaultValue) {
		// Null and empty input skip the comparison and fall through to the default, so only a
		// non-empty match is ever replaced.
		if (value != null && !value.isEmpty()
				&& value.equals(NativeBridge.get(2189)))
			return NativeBridge.get(2190);
		return defaultValue;
	}

}
