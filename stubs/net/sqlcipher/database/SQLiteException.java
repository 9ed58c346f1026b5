/*
 * Stand-in for net.sqlcipher.database.SQLiteException (SQLCipher for Android): an error of
 * SQLite, or a key that does not open the database. See SQLiteDatabase.
 */
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {

    public SQLiteException(String message) {
        super(message);
    }

    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
