/*
 * Opens or creates a SQLCipher database with the given password and records the outcome in private
 * SharedPreferences. A hook runs a query right after keying and sets a flag when it returns 0. The
 * flag is stored and selects SUCCESS or FAILURE. Once the stored flag is true, later calls skip
 * the database and return SUCCESS.
 */
package de.belbenia.smartphone.android.apptools;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import crashreport.NativeBridge;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteException;

public  class DatabasePasswordUpdater {

    private Context context;

    public DatabasePasswordUpdater(Context applicationContext) {
        this.context = applicationContext;
    }

    public BelbeniaSqliteOpenhelper.UPDATERESULT updatePassword(String databaseFilepath, String databasePassword) {


        // A one-element array lets the anonymous hook write a value this method reads afterwards,
        // because captured locals must be effectively final.
        final boolean isDatabaseNotEncrypted[] = {false};

        SharedPreferences preferences = this.context.getSharedPreferences(NativeBridge.decode(1072),Context.MODE_PRIVATE);
        String key = NativeBridge.decode(1073);
        // Defaults to false, so the first call opens the database.
        final boolean fakeDatabaseWasAlreadyCreated = preferences.getBoolean(key,false);

        if(!fakeDatabaseWasAlreadyCreated) {

            SQLiteDatabaseHook preJellyBeanHook = new SQLiteDatabaseHook() {
                @Override public void preKey(SQLiteDatabase database) {
                }

                @Override public void postKey(SQLiteDatabase database) {
                    // SQLCipher calls postKey during openOrCreateDatabase, so the flag is set
                    // before the open returns.
                    int queryInteger = QueryHelper.queryInt(database, NativeBridge.decode(70));

                    isDatabaseNotEncrypted[0] = Integer.valueOf(queryInteger).equals(0);
                }
            };

            File databaseFile = this.context.getDatabasePath(databaseFilepath);

            try {

                SQLiteDatabase openDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, databasePassword, null, preJellyBeanHook);

                if (openDatabase != null){
                    openDatabase.close();
                }

                // commit writes synchronously; a false flag is stored as well, so the next call
                // opens the database again.
                preferences.edit().putBoolean(key,isDatabaseNotEncrypted[0]).commit();

                // Example: the hook reads 0, so true is stored and SUCCESS returned; if it reads
                // 5, or the hook never runs, the result is FAILURE.
                return isDatabaseNotEncrypted[0] ? BelbeniaSqliteOpenhelper.UPDATERESULT.SUCCESS : BelbeniaSqliteOpenhelper.UPDATERESULT.FAILURE;

            } catch (SQLiteException sqlde) {
                // Preferences stay unchanged on this path, since the exception comes before
                // commit.
                return BelbeniaSqliteOpenhelper.UPDATERESULT.WRONG_PASSWORD;
            }

        } else {
            // The stored flag is already true, so the database file is not opened.
            return BelbeniaSqliteOpenhelper.UPDATERESULT.SUCCESS;
        }

    }

    protected static class QueryHelper {
        // Returns the first column of the first row, or 0 if no cursor came back.
        protected static int queryInt(SQLiteDatabase sqLiteDatabase, String queryString) {
            Cursor cursor = sqLiteDatabase.rawQuery(queryString,new String[]{});
            int queryResult = 0;
            if (cursor != null) {
                // On an empty result, getInt(0) has no current row to read; the 0 default covers
                // only a null cursor.
                cursor.moveToFirst();
                queryResult = cursor.getInt(0);
                cursor.close();
            }
            return queryResult;
        }
    }

}
