/*
 * Checks an optional or required BigDecimal: a missing value fails only when required, and a
 * present value is checked against the range, which yields a message or null.
 */
package de.belbenia.smartphone.android.common.frontend.input.validation;

import de.belbenia.smartphone.android.common.util.TextJoiner;

import java.math.BigDecimal;

public class DecimalValidator implements Validator<BigDecimal> {

	private ValueRange<BigDecimal> range;

	private boolean required;

	public DecimalValidator(ValueRange<BigDecimal> range, boolean required) {
		this.range = range;
		this.required = required;
	}

	/**
	 * With no upper bound, only the lower bound matters; with minInclusive false, a min of 0
	 * rejects 0 and accepts 0.01.
	 */
	public DecimalValidator(BigDecimal min, boolean minInclusive, boolean required) {
		this(new ValueRange<BigDecimal>(min,null,minInclusive ? ValueRange.Type.MIN_INCLUSIVE : ValueRange.Type.BOTH_EXCLUSIVE),required);
	}

	@Override
	public String validate(BigDecimal value, String fieldName) {

		String msg = null;
		if(value == null){
			if(required){
				msg = TextJoiner.getInstance().requiredMessage(fieldName);
			}
		}else{
			if(range != null){
				msg = range.messageFor(value, fieldName);
			}
		}
		return msg;

	}

}
