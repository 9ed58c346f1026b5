/*
 * Exposes content-iterator option flags as static ints. NONE is 0, and the others are read from
 * native code once, during class initialization, each through a protected wrapper and a private
 * native method. Because the natives run while the class initializes, the native library must
 * already be loaded when the class is first used; otherwise initialization fails with
 * UnsatisfiedLinkError.
 */
package com.peldevo.rmsdk.pdfviewer.jni;

public final class RMContentIteratorFlags
{
    public static int NONE = 0;
    /**
     * Static initializers run in declaration order, so the native calls go from JOIN_ALPHA through
     * IGNORE_SOFT_HYPHEN.
     */
    public static int JOIN_ALPHA = initializeJoinAlpha();
    public static int JOIN_NUMERIC = initializeJoinNumeric();
    public static int IGNORE_TRAILING_SPACE = initializeIgnoreTrailingSpace();
    public static int IGNORE_TRAILING_PUNCTUATION = initializeIgnoreTrailingPunctuation();
    public static int IGNORE_SOFT_HYPHEN = initializeIgnoreSoftHyphen();

    protected final static int initializeJoinAlpha()
    {
        return initializeJoinAlphaNative();
    }

    private static native int initializeJoinAlphaNative();

    protected final static int initializeJoinNumeric()
    {
        return initializeJoinNumericNative();
    }

    private static native int initializeJoinNumericNative();

    protected final static int initializeIgnoreTrailingSpace()
    {
        return initializeIgnoreTrailingSpaceNative();
    }

    private static native int initializeIgnoreTrailingSpaceNative();

    protected final static int initializeIgnoreTrailingPunctuation()
    {
        return initializeIgnoreTrailingPunctuationNative();
    }

    private static native int initializeIgnoreTrailingPunctuationNative();

    protected final static int initializeIgnoreSoftHyphen()
    {
        return initializeIgnoreSoftHyphenNative();
    }

    private static native int initializeIgnoreSoftHyphenNative();
}
