/*
 * Fails only on null, returning the required-field message; any other value passes with null.
 */
package de.belbenia.smartphone.android.common.frontend.input.validation;

import de.belbenia.smartphone.android.common.util.TextJoiner;

public class RequiredValidator implements Validator<Object> {

	@Override
	public String validate(Object value, String fieldName) {

		return value == null ? TextJoiner.getInstance().requiredMessage(fieldName) : null;

	}

}
