/*
 * Defines search option flags as static final ints. NONE is the constant 0, and the other five are
 * fetched from native code once, at class initialization, each through a protected wrapper and a
 * private native method. These fields are final, unlike those of the other flag classes here, so
 * they cannot be reassigned after initialization.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public final class RMSearchFlags
{
	public static final int NONE = 0;
	public static final int MATCH_CASE = initializeMatchCase();
	public static final int BACK = initializeBack();
	public static final int WHOLE_WORD = initializeWholeWord();
	public static final int WRAP = initializeWrap();
	public static final int IGNORE_ACCENTS = initializeIgnoreAccents();

	protected final static int initializeBack()
	{
		return initializeBackNative();
	}

	private static native int initializeBackNative();

	protected final static int initializeIgnoreAccents()
	{
		return initializeIgnoreAccentsNative();
	}

	private static native int initializeIgnoreAccentsNative();

	protected final static int initializeMatchCase()
	{
		return initializeMatchCaseNative();
	}

	private static native int initializeMatchCaseNative();

	protected final static int initializeWholeWord()
	{
		return initializeWholeWordNative();
	}

	private static native int initializeWholeWordNative();

	protected final static int initializeWrap()
	{
		return initializeWrapNative();
	}

	private static native int initializeWrapNative();
}
