package com.belbenia.gson;

/**
 * One token that TokenManager has read: its kind, its text and where it stands in the input.
 */
final class Token
{
    final int kind;
    final String image;
    /**
     * Kind and text are fixed; the positions are set after the token is made.
     */
    int beginLine;
    int beginColumn;
    int endLine;
    int endColumn;

    private Token(int kind, String image)
    {
        this.kind = kind;
        this.image = image;
    }

    static Token newToken(int kind, String image)
    {
        return new Token(kind, image);
    }
}
