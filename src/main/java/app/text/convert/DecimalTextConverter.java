/*
 * Converts between edited text and BigDecimal values. Parsing accepts a comma as decimal separator
 * and can force a fixed scale. Formatting uses a DecimalFormat that is built lazily from the
 * configured digits, symbols and grouping, unless one was supplied. The fluent setters must be
 * called before the first format call to take effect.
 */
package app.text.convert;

import android.text.Editable;

import de.belbenia.smartphone.android.common.util.TextJoiner;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DecimalTextConverter implements TextConverter<BigDecimal> {
  private boolean      groupingUsed;
  /**
   * -1 means unset: parse leaves the scale alone and format keeps DecimalFormat's defaults. Only
   * the fraction-digit constructors set both values, and always to the same number.
   */
  private int          minFractionDigits = -1;
  private int          maxFractionDigits = -1;

  private DecimalFormatSymbols symbols;

  private DecimalFormat formatter;

  public DecimalTextConverter() {
  }

  public DecimalTextConverter setFormat(DecimalFormat format) {
    this.formatter = format;
    return this;
  }

  public DecimalTextConverter setSymbols(DecimalFormatSymbols symbols) {
    this.symbols = symbols;
    return this;
  }

  /**
   * @param groupingUsed whether the output keeps the grouping separator
   */
  public DecimalTextConverter(boolean groupingUsed) {
    this.groupingUsed = groupingUsed;
  }

  @Override
  public ConversionResult<BigDecimal> parse(Editable editable, String errorText) {
    // Empty input is not an error: both value and error are null.
    if (editable == null || editable.length() == 0) {
      return new ConversionResult<BigDecimal>(null, null);
    }
    try {
      // Commas become points, so "1,5" parses as 1.5, while grouped input such as "1,000.5" turns
      // into "1.000.5" and fails.
      BigDecimal result = new BigDecimal(editable.toString().replace(',', '.'));
      // With a fixed digit count the scale is forced: 1.5 with 2 digits becomes 1.50. 1.234 cannot
      // be rescaled without rounding, so it throws ArithmeticException and yields the error
      // result.
      if (minFractionDigits >= 0 && (maxFractionDigits == minFractionDigits || result.scale() < minFractionDigits)) {
        result = result.setScale(minFractionDigits);
      }
      return new ConversionResult<BigDecimal>(result, null);
    } catch (NumberFormatException | ArithmeticException e) {
      return new ConversionResult<BigDecimal>(null,
          TextJoiner.getInstance().join(errorText));
    }
  }

  /**
   * @param fractionDigits the exact number of digits to output
   */
  public DecimalTextConverter(int fractionDigits) {
    this(fractionDigits, false);
  }

  /**
   * @param fractionDigits the exact number of digits to output
   * @param groupingUsed   whether the output keeps the grouping separator
   */
  public DecimalTextConverter(int fractionDigits, boolean groupingUsed) {
    this.minFractionDigits = fractionDigits;
    this.maxFractionDigits = fractionDigits;
    this.groupingUsed = groupingUsed;
  }

  @Override
  public String format(BigDecimal value) {
    if (value == null)
      return null;
    // The formatter is built once, on first use. Symbols set afterwards, or a formatter supplied
    // through setFormat, bypass this setup of digits and grouping.
    if (formatter == null) {
      formatter = new DecimalFormat();
      if (minFractionDigits >= 0)
        formatter.setMinimumFractionDigits(minFractionDigits);
      if (maxFractionDigits >= 0)
        formatter.setMaximumFractionDigits(maxFractionDigits);
      if (symbols != null) {
        formatter.setDecimalFormatSymbols(symbols);
      }
      formatter.setGroupingUsed(groupingUsed);
    }
    return formatter.format(value);
  }

}
