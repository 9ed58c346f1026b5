/*
 * Exposes hit-test flags as static ints: NONE is 0, and EVENT, SELECT and FORCE are read from
 * native code once, in that order, when the class initializes.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public final class RMHitTestFlags
{
	public static int NONE = 0;
	public static int EVENT = initializeEvent();
	public static int SELECT = initializeSelect();
	public static int FORCE = initializeForce();

	protected final static int initializeEvent()
	{
		return initializeEventNative();
	}

	private static native int initializeEventNative();

	protected final static int initializeSelect()
	{
		return initializeSelectNative();
	}

	private static native int initializeSelectNative();

	protected final static int initializeForce()
	{
		return initializeForceNative();
	}

	private static native int initializeForceNative();
}
