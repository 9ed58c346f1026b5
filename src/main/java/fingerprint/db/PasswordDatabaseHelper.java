/*
 * Opens the password-protected SQLite database through one static DatabaseInitializer, which must
 * be registered before any helper is built. Password state is also static: accessDbWithPassword
 * sets it, getHelper with fail=true returns null until it is set, and destroy and
 * releaseDatabaseHelper clear the flag. The expected order is registerDatabaseInitializer, then
 * accessDbWithPassword, then getHelper.
 */
package fingerprint.db;

import android.content.Context;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import de.belbenia.smartphone.android.apptools.DatabaseManager;
import de.belbenia.smartphone.android.apptools.BelbeniaSqliteOpenhelper;
import de.belbenia.smartphone.android.common.util.LogFacade;

import app.DatabasePassword;

import crashreport.NativeBridge;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;

public class PasswordDatabaseHelper extends BelbeniaSqliteOpenhelper {
	private static final String TAG = null;
	private static boolean hasPassword;
	private static DatabaseInitializer databaseInitializer;
	
	static {
        NativeBridge.init(PasswordDatabaseHelper.class, 124);
	}

	/**
	 * The initializer is dereferenced here, so building a helper before
	 * registerDatabaseInitializer throws NullPointerException.
	 */
	public PasswordDatabaseHelper(Context context) {
		super(context, databaseInitializer.getDatabaseName(), null, databaseInitializer.getDatabaseVersion());
	}

	
	private void cleanPassword() {
		DatabasePassword.setPassword(null);
		hasPassword = false;
	}
	

	
	
	private void createTables(ConnectionSource connectionSource) throws SQLException {
		Set<Class<?>> tableClasses = databaseInitializer.getTableClasses();
		if (tableClasses != null) {
			Iterator<Class<?>> iterator = tableClasses.iterator();
			while (iterator.hasNext()) {
				Class<?> tableClass = iterator.next();
				// createTableIfNotExists makes repeated runs harmless. A null set from the
				// initializer creates no tables.
				TableUtils.createTableIfNotExists(connectionSource, tableClass);
			}
		}
	}
	
	public static PasswordDatabaseHelper getHelper(Context context, boolean fail) {
		PasswordDatabaseHelper helper;
		// With fail=false the helper is handed out even without a password.
		if (fail && !hasPassword) {
            LogFacade.logDebug(TAG, NativeBridge.lookup(5794));
			helper = null;
		} else {
			try {
				helper = DatabaseManager.getHelper(context, PasswordDatabaseHelper.class);
			} catch (Exception e) {
                // Every failure from DatabaseManager is rethrown unchecked, with the original
                // exception as its cause.
                throw new IllegalStateException(NativeBridge.lookup(5795), e);
			}
		}
		return helper;
	}
	
	public void accessDbWithPassword(String password) {
		DatabasePassword.setPassword(password);
		// Blank, empty or null passwords are still stored but leave hasPassword false, so
		// getHelper(context, true) keeps returning null.
		hasPassword = org.apache.commons.lang3.StringUtils.isNotBlank(password);
	}
	
	public void destroy() throws IOException {
		File databaseFile = getDataBaseFile();
		boolean deleteDB =databaseFile.delete();
		// The password is cleared even if the file could not be deleted, so after a failed destroy
		// the caller must supply the password again.
		cleanPassword();
		if (!deleteDB) {
            throw new IOException(NativeBridge.lookup(5798) + databaseFile.getAbsolutePath() + NativeBridge.lookup(5799));
		}
	}
	
	public boolean exists() {
		return getDataBaseFile().exists();
	}
	
	@Override
	public void onCreate(ConnectionSource connectionSource) {
		try {
			if (databaseInitializer == null) {
                throw new IllegalStateException(NativeBridge.lookup(5800));
			}
			createTables(connectionSource);
		} catch (SQLException e) {
            throw new IllegalStateException(NativeBridge.lookup(5801), e);
		}
	}
	
	@Override
	public void onUpgrade(ConnectionSource connectionSource, int oldVersion, int newVersion) {
		databaseInitializer.migrateDatabase(connectionSource, oldVersion, newVersion, this);
	}
	
	
	
	public static boolean hasPassword() {
		return hasPassword;
	}

	public static void registerDatabaseInitializer(DatabaseInitializer databaseInitializer) {
		// Only one registration is allowed for the whole process, and a second one throws. Passing
		// null while nothing is registered leaves the slot empty.
		if (PasswordDatabaseHelper.databaseInitializer != null) {
            throw new IllegalStateException(NativeBridge.lookup(5796) + PasswordDatabaseHelper.databaseInitializer);
		} else {
			PasswordDatabaseHelper.databaseInitializer = databaseInitializer;
		}
	}
	
	public static void releaseDatabaseHelper(boolean removeFromList) {
		DatabaseManager.release(removeFromList);
		// The flag is reset after release, so the next guarded getHelper needs
		// accessDbWithPassword again.
		hasPassword = false;
        LogFacade.logDebug(TAG, NativeBridge.lookup(5797));
	}
	

}
