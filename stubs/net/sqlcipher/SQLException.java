/*
 * Stand-in for net.sqlcipher.SQLException (SQLCipher for Android, whose native library loads only
 * on Android itself): an error of the database. See database/SQLiteDatabase.
 */
package net.sqlcipher;

public class SQLException extends RuntimeException {

    public SQLException(String message) {
        super(message);
    }

    public SQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
