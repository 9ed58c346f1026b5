/*
 * Implementations return a message for an invalid value and null for a valid one.
 */
package de.belbenia.smartphone.android.common.frontend.input.validation;

public interface Validator<T> {

	public String validate(T value, String fieldName);

}
