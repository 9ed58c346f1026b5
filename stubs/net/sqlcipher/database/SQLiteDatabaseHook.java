/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabaseHook (SQLCipher for Android): called before
 * and after the key is applied when a database is opened. See SQLiteDatabase.
 */
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {

    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
