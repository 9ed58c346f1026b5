package de.belbenia.smartphone.android.apptools;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;

import crashreport.NativeBridge;

import java.lang.reflect.Constructor;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Manages a single app-wide database helper and counts how often it is in use.
 *
 * <p>
 * Call {@link #getHelper(Context, Class)} and {@link #release(boolean)} a similar number of times.
 * Each call to {@link #getHelper(Context, Class)} increments the usage count, each call to
 * {@link #release(boolean)} decrements it; the helper is closed once the count reaches 0.
 * </p>
 */
public final class DatabaseManager {

	private static Logger log = LoggerFactory.getLogger(DatabaseManager.class);
		
	/**
	 * Fixed by the first getHelper call; every later call must pass the same class.
	 */
	private static Class<? extends AppSqliteHelper> helperClass = null;
	private static volatile AppSqliteHelper helper = null;
	private static boolean helperClosed = false;
	
	private static boolean libsLoaded = false;
	
	private static int refCount = 0;
	
	/**
	 * Get the app-wide database helper, loading the SQLCipher libraries on the first call.
	 * @param context
	 * 				Used to load the libraries and to create the helper.
	 * @param clazz The descendent class of {@link AppSqliteHelper} which will be instantiated.
	 *
	 * @throws IllegalStateException
	 * 				Will throw if a different helper class has already been passed to a previous
	 * 				call to this method.
	 */	
	public static synchronized <T extends AppSqliteHelper> T getHelper(Context context, Class<T> clazz) {
		
		// The libraries load at most once per process, before any helper is created.
		if (!DatabaseManager.libsLoaded){
			SQLiteDatabase.loadLibs(context);
			DatabaseManager.libsLoaded = true;
		}
		
		checkHelperClass(clazz);
		
		return acquireHelper(context, clazz);
	}
	
	private static <T extends AppSqliteHelper> T acquireHelper(Context context, Class<T> clazz){
		// if we haven't been created or we have already been closed
		if (helper == null) {
			if (helperClosed){
				// the helper was closed by an earlier release and is opened again
				log.info(NativeBridge.decode(1282));
			}
			if (context == null){
				throw new IllegalArgumentException(NativeBridge.decode(1284));
			}
			Context appContext = context.getApplicationContext();
			// Built from the application context so the shared helper holds no activity.
			helper = instantiateHelper(appContext, DatabaseManager.helperClass);
			log.trace(NativeBridge.decode(1283), helper);
			
			// Caches are cleared because DAOs from a closed helper must not be reused with the new
			// one.
			BaseDaoImpl.clearAllInternalObjectCaches();
			DaoManager.clearDaoCache();
			// A new helper always starts from a count of zero before this call adds one.
			DatabaseManager.refCount = 0;
		}
		DatabaseManager.refCount++;
		log.trace(NativeBridge.decode(1285), helper, DatabaseManager.refCount);
		
		return (T) helper;
	}
	
	/**
	 * Release the helper that was previously returned by a call to
	 * {@link #getHelper(Context, Class)}. This will decrement the usage counter, or reset it to 0
	 * if forceRelease is set, and close the helper if the usage is 0 or below.
	 */
	public static synchronized void release(boolean forceRelease) {
		
		// Forced release drops the count to zero whatever it was, closing the helper regardless of
		// other users.
		if (forceRelease) {
			DatabaseManager.refCount = 0;
		} else {
			DatabaseManager.refCount--;			
		}
		
		log.trace(NativeBridge.decode(1279), helper, DatabaseManager.refCount);
		
		if (DatabaseManager.refCount <= 0) {

			if (helper != null) {
				log.trace(NativeBridge.decode(1280), helper);
				helper.close();
				helper = null;
				helperClosed = true;
			}
				
			// A negative count means more releases than acquisitions; it is logged but left as is
			// until the next helper resets it.
			if (DatabaseManager.refCount < 0){
				log.error(NativeBridge.decode(1281), DatabaseManager.refCount);
			}
		}
	}

	private static void checkHelperClass(Class<? extends AppSqliteHelper> clazz) {
		if (DatabaseManager.helperClass == null) {
			DatabaseManager.helperClass = clazz;
		} else if (DatabaseManager.helperClass != clazz) {
			throw new IllegalStateException(
					NativeBridge.decode(1277) + DatabaseManager.helperClass + NativeBridge.decode(1278) + clazz);
		}
	}

	/**
	 * The helper class must have a public constructor taking a single Context.
	 */
	private static AppSqliteHelper instantiateHelper(Context context, Class<? extends AppSqliteHelper> clazz) {
		Constructor<? extends AppSqliteHelper> constructor;
		try {
			constructor = clazz.getConstructor(Context.class);
		} catch (Exception e) {
			throw new IllegalStateException(NativeBridge.decode(1276) + clazz, e);
		}
		try {
			AppSqliteHelper instance = constructor.newInstance(context);
			return instance;
		} catch (Exception e) {
			throw new IllegalStateException(NativeBridge.decode(1275) + clazz, e);
		}
	}

	private DatabaseManager() {
		// all static methods
	}
}
