package de.belbenia.smartphone.android.common.frontend.input.validation;

import de.belbenia.smartphone.android.common.util.TextJoiner;

public class StringValidator implements Validator<String> {


	private boolean required;
	private int minLength;
	private int maxLength;
	private String regex;

	public StringValidator(boolean required, int minLength) {
		// A maxLength of 0 means no maximum is passed on to the messages.
		this(required,minLength,0,null);
	}
	public StringValidator(boolean required, int minLength, String regex) {
		this(required,minLength,0,regex);
	}
	public StringValidator(boolean required, int minLength, int maxLength,
			String regex) {
		this.required = required;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.regex = regex;
	}
	@Override
	public String validate(String value, String fieldName) {

		// An empty string counts as missing only when required. Otherwise it goes on to the length
		// check.
		if(required && (value == null || value.length() == 0)){
			return TextJoiner.getInstance().requiredMessage(fieldName);
		}else if(value != null){
			// A value shorter than minLength, or longer than a maxLength above 0, fails. The
			// message depends on the bounds. For example, min 3 and max 8 gives a range message,
			// min 4 and max 4 gives an exact length message, and min 3 and max 0 gives a minimum
			// length message.
			if(value.length() < minLength || (maxLength > 0 && value.length() > maxLength)){
				if(maxLength > 0 && minLength < maxLength){
					return TextJoiner.getInstance().lengthRangeMessage(fieldName, minLength, maxLength);
				}else if(minLength == maxLength){
					return TextJoiner.getInstance().exactLengthMessage(fieldName, minLength);
				}else{
					return TextJoiner.getInstance().minLengthMessage(fieldName, minLength);
				}
			}else if(regex != null){
				if(!value.matches(regex)){
					return TextJoiner.getInstance().invalidFormatMessage(fieldName);
				}
			}
		}
		return null;

	}

}
