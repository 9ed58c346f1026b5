/*
 * Stand-in for net.sqlcipher.database.SQLiteDatabase (SQLCipher for Android). The served AAR's
 * native library loads only on Android itself, so this replacement hands every statement on to
 * android.database.sqlite and ENCRYPTS NOTHING. It does the key check SQLCipher does: the file
 * keeps a hash of the password it was created or last rekeyed with, and opening it with another
 * one fails with "file is not a database", as SQLCipher fails. An empty password means a plain
 * database. Only the members this project calls. See README.md.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SQLiteDatabase {

    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    private static final String KEY_TABLE = "sqlcipher_standin_key";

    private final android.database.sqlite.SQLiteDatabase database;

    public interface CursorFactory {
    }

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * SQLCipher loads its native library here; the stand-in has none.
     */
    public static void loadLibs(Context context) {
    }

    public static SQLiteDatabase openDatabase(String path, String password, CursorFactory factory, int flags) {
        return open(path, password, flags, null);
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, String password, CursorFactory factory,
            SQLiteDatabaseHook hook) {
        return open(file.getPath(), password,
                OPEN_READWRITE | android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, hook);
    }

    private static SQLiteDatabase open(String path, String password, int flags, SQLiteDatabaseHook hook) {
        final SQLiteDatabase result;
        try {
            result = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags));
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
        if (hook != null) {
            hook.preKey(result);
        }
        result.applyKey(password, (flags & OPEN_READONLY) == 0);
        if (hook != null) {
            hook.postKey(result);
        }
        return result;
    }

    /**
     * A new, empty database takes the key; an existing one must have been keyed with it, and a
     * plain one must be opened without.
     */
    private void applyKey(String password, boolean writable) {
        final String hash = hash(password);
        final String stored = storedHash();
        if (stored == null && hash != null && writable && isEmpty()) {
            changePassword(password);
        } else if (stored == null ? hash != null : !stored.equals(hash)) {
            database.close();
            throw new SQLiteException("file is not a database");
        }
    }

    private String storedHash() {
        // The key table shows up in sqlite_master and in any listing of tables here; a file from
        // SQLCipher holds no such table.
        try (Cursor table = database.rawQuery("SELECT count(*) FROM sqlite_master WHERE name = ?", new String[] { KEY_TABLE })) {
            table.moveToFirst();
            if (table.getInt(0) == 0) {
                return null;
            }
        }
        try (Cursor cursor = database.rawQuery("SELECT hash FROM " + KEY_TABLE, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private boolean isEmpty() {
        try (Cursor tables = database.rawQuery(
                "SELECT count(*) FROM sqlite_master WHERE name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            tables.moveToFirst();
            return tables.getInt(0) == 0;
        }
    }

    /**
     * Rekeys the database with the new password.
     */
    public void changePassword(String password) {
        // Unlike SQLCipher, whose rekey cannot encrypt a plain database, this also gives a plain
        // database a key.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + KEY_TABLE + " (hash TEXT)");
            database.execSQL("DELETE FROM " + KEY_TABLE);
            database.execSQL("INSERT INTO " + KEY_TABLE + " (hash) VALUES (?)", new Object[] { hash(password) });
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void rawExecSQL(String sql) {
        try {
            database.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return database.rawQuery(sql, selectionArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }

    public void close() {
        database.close();
    }

    private static String hash(String password) {
        if (password == null || password.isEmpty()) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
