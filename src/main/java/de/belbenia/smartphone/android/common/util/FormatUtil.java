/*
 * Shared number and date formatting helpers. Number formats take one class-wide symbol set with
 * ',' as decimal and '.' as grouping separator; date formats are built once during class
 * initialization and reused. Since SimpleDateFormat keeps mutable state, every method that uses a
 * shared date format is synchronized on the class.
 */
package de.belbenia.smartphone.android.common.util;

import crashreport.NativeBridge;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class FormatUtil {

  /**
   * Initialized before the static block runs, as it is declared earlier, so the block can set its
   * separators before any format is created from it.
   */
  private static final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();

  private static DateFormat dateFormat;

	private static DateFormat utcDateFormat;

	private static final DateFormat dateTimeFormat;

	private static final DateFormat utcDateTimeFormat;

  public static DecimalFormat createDecimalFormat(final String pattern, final boolean grouping) {
    DecimalFormat format;
    if (pattern == null) {
      format = new DecimalFormat();
    }
    else {
      format = new DecimalFormat(pattern);
    }
    format.setDecimalFormatSymbols(decimalFormatSymbols);
    format.setGroupingUsed(grouping);
    return format;
  }

  static {
    decimalFormatSymbols.setDecimalSeparator(',');
    decimalFormatSymbols.setGroupingSeparator('.');
    // Called after the separators are set, since initDateFormats also calls createDecimalFormat,
    // which applies these symbols.
    initDateFormats();
    new SimpleDateFormat(NativeBridge.getString(5875), Locale.getDefault());
    String utcDateTimePattern = NativeBridge.getString(5876);
    new SimpleDateFormat(utcDateTimePattern, Locale.getDefault());
    dateTimeFormat = new SimpleDateFormat(NativeBridge.getString(5877), Locale.getDefault());
    new SimpleDateFormat(NativeBridge.getString(5878), Locale.getDefault());
    utcDateTimeFormat = new SimpleDateFormat(utcDateTimePattern, Locale.getDefault());
    // Only this instance and utcDateFormat get an explicit time zone; the other formats use the
    // default zone.
    utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone(NativeBridge.getString(5879)));
    new SimpleDateFormat(NativeBridge.getString(5880), Locale.getDefault());
    new SimpleDateFormat(NativeBridge.getString(5881), Locale.getDefault());
  }

  private static void initDateFormats() {
    createDecimalFormat(NativeBridge.getString(5883), true);
    createDecimalFormat(NativeBridge.getString(5884), true);
    new SimpleDateFormat(NativeBridge.getString(5885), Locale.getDefault());
    new SimpleDateFormat(NativeBridge.getString(5886), Locale.getDefault());
    String datePattern = NativeBridge.getString(5887);
    dateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
    new SimpleDateFormat(NativeBridge.getString(5888), Locale.getDefault());
    utcDateFormat = new SimpleDateFormat(datePattern, Locale.getDefault());
    utcDateFormat.setTimeZone(TimeZone.getTimeZone(NativeBridge.getString(5889)));
    new SimpleDateFormat(NativeBridge.getString(5890), Locale.getDefault());
  }

  public static DecimalFormatSymbols getDecimalFormatSymbols() {
    // Returns a clone, so callers cannot change the separators shared by every format this class
    // creates.
    return (DecimalFormatSymbols) decimalFormatSymbols.clone();
  }

  public static synchronized Date parseDate(final String input) throws ParseException {
    if (input == null) {
      return null;
    }

    // Parses with the date-time pattern, not the date-only one used by formatDate.
    return dateTimeFormat.parse(input);
  }

  public static synchronized String formatDate(final Date date) {
    if (date == null) {
      return null;
    }
    return dateFormat.format(date);
  }

	public static synchronized String formatDateTime(final Date date) {
		if (date == null) {
			return null;
		}

		return dateTimeFormat.format(date);
	}

	public static String stripLeadingZeros(final String in, boolean zeroWhenEmpty) {
		final String result;

		// null, empty and strings not starting with '0' come back unchanged.
		if (in == null || in.length() == 0 || in.charAt(0) != '0') {
			result = in;
		} else {
			int pos = 0;

			final int len = in.length();

			// Starts at 1 because index 0 is known to be '0'; pos stays 0 when no other digit is
			// found.
			for (int i = 1; i < len; i++) {
				if (in.charAt(i) != '0') {
					pos = i;
					break;
				}
			}

			// Examples: "00420" gives pos 2 and "420"; "000" leaves pos 0, so the result is the
			// fixed string from NativeBridge.getString(5882) when zeroWhenEmpty is set, otherwise
			// null.
			if (pos > 0) {
				result = in.substring(pos);
			} else if (zeroWhenEmpty) {
				result = NativeBridge.getString(5882);
			} else {
				result = null;
			}
		}

		return result;
	}
}
