package de.belbenia.smartphone.android.apptools;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;

import java.io.File;
import java.sql.SQLException;

import app.DatabasePassword;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * OrmLite's open-helper pattern over SQLCipher: the database file is opened with the app's
 * database password (which must be the one it was keyed with), created or upgraded to the
 * helper's version, and its tables are reached through OrmLite DAOs.
 */
public abstract class AppSqliteHelper {

    private final Context context;
    private final String databaseName;
    private final SQLiteDatabase.CursorFactory factory;
    private final int databaseVersion;
    private SQLiteDatabase database;
    private android.database.sqlite.SQLiteDatabase ormDatabase;
    private AndroidConnectionSource connectionSource;

    public AppSqliteHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        this.context = context;
        this.databaseName = databaseName;
        this.factory = factory;
        this.databaseVersion = databaseVersion;
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    public File getDataBaseFile() {
        return context.getDatabasePath(databaseName);
    }

    /**
     * Opens the database on first use; a password other than the file's fails with SQLCipher's
     * SQLiteException.
     */
    public synchronized ConnectionSource getConnectionSource() {
        // connectionSource also serves as the opened flag; close sets it to null so that the next
        // call opens the database again.
        if (connectionSource == null) {
            final File file = getDataBaseFile();
            // Creates the databases directory if it is missing; the false that mkdirs returns when
            // it already exists is ignored.
            file.getParentFile().mkdirs();
            // The password is read at open time, so DatabasePassword must hold it before the first
            // call.
            database = SQLiteDatabase.openOrCreateDatabase(file, DatabasePassword.getPassword(), factory, null);
            ormDatabase = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
            connectionSource = new AndroidConnectionSource(ormDatabase);
            int version;
            try (Cursor cursor = database.rawQuery("PRAGMA user_version", null)) {
                cursor.moveToFirst();
                version = cursor.getInt(0);
            }
            if (version == 0) {
                onCreate(database, connectionSource);
            } else if (version < databaseVersion) {
                onUpgrade(database, connectionSource, version, databaseVersion);
            }
            if (version != databaseVersion) {
                database.rawExecSQL("PRAGMA user_version = " + databaseVersion);
            }
        }
        return connectionSource;
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    public synchronized void close() {
        if (connectionSource != null) {
            // All three are closed, but only connectionSource and database are reset; ormDatabase
            // is replaced on the next open.
            connectionSource.close();
            ormDatabase.close();
            database.close();
            connectionSource = null;
            database = null;
        }
    }
}
