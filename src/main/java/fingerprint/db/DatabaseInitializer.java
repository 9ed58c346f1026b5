/*
 * Supplies the name, version, table classes and migration step that PasswordDatabaseHelper reads
 * from its one registered instance.
 */
package fingerprint.db;

import com.j256.ormlite.support.ConnectionSource;

import java.util.Set;

public interface DatabaseInitializer {
	String getDatabaseName();
	
	int getDatabaseVersion();
	
	Set<Class<?>> getTableClasses();
	
	void migrateDatabase(ConnectionSource connectionSource, int oldVersion, int newVersion, PasswordDatabaseHelper helper);
}
