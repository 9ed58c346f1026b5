/*
 * SQLCipher-backed database helper that resolves the database file's absolute path once and opens
 * that file directly for password work. It can change the key, test a candidate password, and run
 * DatabasePasswordUpdater on the file. The superclass create and upgrade callbacks that receive a
 * SQLiteDatabase are forwarded to abstract ConnectionSource-only versions, which subclasses
 * implement.
 */
package de.belbenia.smartphone.android.apptools;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;

import crashreport.NativeBridge;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

public abstract class BelbeniaSqliteOpenhelper extends  AppSqliteHelper {

    private Context appContext;

    private final String databaseName;

    private final String databasePath;

    public BelbeniaSqliteOpenhelper(final Context context, final String databaseName, final SQLiteDatabase.CursorFactory factory,
            final int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);

        this.appContext = context;
        this.databaseName = databaseName;
        // getDataBaseFile comes from the superclass; the resolved path is reused by
        // changePassword, checkPassword and updateDatabase.
        this.databasePath = getDataBaseFile().getAbsolutePath();

    }

    public void changePassword(final String currentPassword, final String newPassword) {

        try {
            // Any SQLException from opening or rekeying is rethrown as IllegalStateException with
            // the original as its cause.
            SQLiteDatabase old = SQLiteDatabase.openDatabase(databasePath, currentPassword, null, SQLiteDatabase.OPEN_READWRITE);
            old.changePassword(newPassword);
            old.close();

        } catch (SQLException e) {
            throw new IllegalStateException(NativeBridge.decode(2238),e);
        }

    }

    public boolean checkPassword(final String password) {

        boolean checkOk = false;

        try {

            // Read-only open with the candidate password. The result turns true only if opening
            // and the statement below both finish without SQLException.
            SQLiteDatabase db =  SQLiteDatabase.openDatabase(databasePath, password, null, SQLiteDatabase.OPEN_READONLY);

            db.rawExecSQL(String.format(NativeBridge.decode(2239)));

            db.close();

            checkOk = true;

        } catch (SQLException e) {
        }

        // Only SQLException is caught; other exception types propagate instead of producing false.
        return checkOk;

    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The SQLiteDatabase argument is dropped; subclasses work only through the
        // ConnectionSource.
        this.onCreate(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int i, int i2) {
        // Old and new version numbers are passed on in the order they were received.
        this.onUpgrade(connectionSource,i,i2);
    }

    public abstract void onCreate(ConnectionSource connectionSource);

    public abstract void onUpgrade(final ConnectionSource connectionSource, final int initialVersion, final int actualVersion);

    /**
     * Outcomes returned by DatabasePasswordUpdater.updatePassword.
     */
    public enum UPDATERESULT {
        SUCCESS,
        FAILURE,
        WRONG_PASSWORD
    }

    public UPDATERESULT updateDatabase(String password) {
        String databaseFilepath = this.databasePath;

        // A new updater is built on each call from the stored context; updatePassword decides
        // which result comes back.
        DatabasePasswordUpdater panpu = new DatabasePasswordUpdater(this.appContext);
        UPDATERESULT result = panpu.updatePassword(databaseFilepath, password);

        return result;
    }

}
