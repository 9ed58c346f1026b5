/*
 * Holds a parse outcome as a value plus an error text; either may be null.
 */
package app.text.convert;

public class ConversionResult<T> {
  private T value;
  private String error;

  public ConversionResult(T value, String error) {
    this.value = value;
    this.error = error;
  }

  public String getError() {
    return error;
  }

  public T getValue() {
    return value;
  }

}
