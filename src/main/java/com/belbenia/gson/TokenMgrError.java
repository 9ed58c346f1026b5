package com.belbenia.gson;

/**
 * Thrown by TokenManager where no token kind matches the input.
 */
final class TokenMgrError extends Error
{
    TokenMgrError(boolean eofSeen, int lexState, int errorLine, int errorColumn, String errorAfter, char curChar, int reason)
    {
        // Only the position, the character and the preceding text go into the message; at end of
        // input no character is shown.
        super("Lexical error at line " + errorLine + ", column " + errorColumn + ": "
                + (eofSeen ? "end of input" : "'" + curChar + "'") + " after \"" + errorAfter + "\"");
    }
}
