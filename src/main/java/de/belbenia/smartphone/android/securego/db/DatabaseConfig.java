/*
 * Describes a single-table database to the fingerprint database layer. The table set holds only
 * RegisteredUserProfile, the schema version is 1, and migration has no steps.
 */
package de.belbenia.smartphone.android.securego.db;

import com.j256.ormlite.support.ConnectionSource;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;

import fingerprint.db.DatabaseInitializer;
import fingerprint.db.PasswordDatabaseHelper;

import java.util.HashSet;
import java.util.Set;

public class DatabaseConfig implements DatabaseInitializer {
    private static final String DATABASE_NAME = null;
    private static final int DATABASE_VERSION = 0;

    static {
        NativeBridge.a(DatabaseConfig.class, 125);
    }

    @Override
    public Set<Class<?>> getTableClasses() {
        // Builds a new set on each call, so a caller that changes the returned set does not affect
        // later calls.
        Set<Class<?>> tables = new HashSet<>();
        tables.add(RegisteredUserProfile.class);
        return tables;
    }

    @Override
    public String getDatabaseName() {
        return NativeBridge.a(5786);
    }

    @Override
    public int getDatabaseVersion() {
        return 1;
    }

    /**
     * There are no migration steps, so a call with any old and new version leaves the tables as
     * they are.
     */
    @Override
    public void migrateDatabase(ConnectionSource connectionSource, int oldVersion, int newVersion, PasswordDatabaseHelper passwordDatabaseHelper) {

    }
}
