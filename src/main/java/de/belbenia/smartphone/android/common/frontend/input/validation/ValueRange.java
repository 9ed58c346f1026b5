/*
 * Range check for any Comparable type. A null min or max leaves that side open, and each Type says
 * which ends are inclusive. messageFor returns null inside the range and otherwise a range message
 * built from the bounds' toString texts.
 */
package de.belbenia.smartphone.android.common.frontend.input.validation;

import de.belbenia.smartphone.android.common.util.TextJoiner;

public class ValueRange<T extends Comparable<? super T>> {

	public static enum Type {

		MIN_INCLUSIVE(true,false){
			@Override
			protected <T extends Comparable<? super T>> boolean test(T value, T min, T max) {
				// Min is inclusive and max exclusive; with min 1 and max 10, the value 1 passes
				// and 10 fails.
				return !(min != null && min.compareTo(value) > 0) && !(max != null && max.compareTo(value) <= 0);
			}
		},
		MAX_INCLUSIVE(false,true){
			@Override
			protected <T extends Comparable<? super T>> boolean test(T value, T min, T max) {
				// Min is exclusive and max inclusive; with min 1 and max 10, the value 1 fails and
				// 10 passes.
				return !(min != null && min.compareTo(value) >= 0) && !(max != null && max.compareTo(value) < 0);
			}

		},
		BOTH_INCLUSIVE(true,true){
			@Override
			protected <T extends Comparable<? super T>> boolean test(T value,
					T min, T max) {
				return !(min != null && min.compareTo(value) > 0) && !(max != null && max.compareTo(value) < 0);
			}

		},

		BOTH_EXCLUSIVE(false,false){
			@Override
			protected <T extends Comparable<? super T>> boolean test(T value,
					T min, T max) {
				return !(min != null && min.compareTo(value) >= 0) && !(max != null && max.compareTo(value) <= 0);
			}

		};

		private boolean minInclusive;
		private boolean maxInclusive;

		protected abstract <T extends Comparable<? super T>> boolean test(T value, T min, T max);


		public String formatMessage(String fieldName, String minText, String maxText) {
			// The inclusive flags go to the message so its wording matches the test; a missing
			// bound arrives as null text.
			return TextJoiner.getInstance().rangeMessage(fieldName,minText,maxText,minInclusive,maxInclusive);
		}


		Type(boolean minInclusive, boolean maxInclusive) {
			this.minInclusive = minInclusive;
			this.maxInclusive = maxInclusive;
		}

	}

	private T min;
	private T max;
	private Type rangeType;

	public ValueRange(T min, T max, Type rangeType) {
		this.min = min;
		this.max = max;
		// A null type defaults to BOTH_INCLUSIVE.
		this.rangeType = rangeType == null ? Type.BOTH_INCLUSIVE : rangeType;
	}

	public boolean contains(T value){
		return rangeType.test(value, min, max);
	}

	public String messageFor(T value, String fieldName) {
		return contains(value) ? null : rangeType.formatMessage(fieldName,min == null ? null : min.toString() ,max == null ? null : max.toString());
	}

}
