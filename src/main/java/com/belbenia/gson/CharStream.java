package com.belbenia.gson;

import java.io.IOException;

/**
 * The characters that TokenManager reads, with the position and text of the token being read.
 */
interface CharStream
{
    /**
     * Starts a new token and returns its first character.
     */
    char beginToken() throws IOException;

    /**
     * Reads the next character of the current token.
     */
    char readChar() throws IOException;

    /**
     * Puts back the last amount characters read.
     */
    void backup(int amount);

    /**
     * The text read since beginToken.
     */
    String getImage();

    /**
     * Lines and columns of the token's first and last characters.
     */
    int getBeginLine();

    int getBeginColumn();

    int getEndLine();

    int getEndColumn();
}
