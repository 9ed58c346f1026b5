/*
 * Reference-counted singleton around ORMLite's SQLite open helper. Each getInstance call
 * increments a shared counter. Each close decrements it, and only the close that reaches zero
 * really closes the database and clears the instance, so the next getInstance builds a fresh
 * helper. onCreate creates the TANTransferModel and BankTitelModel tables, the schema is version
 * 1, and onUpgrade does nothing. Every getInstance should be paired with exactly one close.
 */
package de.belbenia.smartphone.android.securego.communication.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.model.BankTitelModel;
import de.belbenia.smartphone.android.securego.model.TANTransferModel;

import java.sql.SQLException;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

  private static DatabaseHelper instance = null;

  private static AtomicInteger referenceCount = new AtomicInteger(0);

  DatabaseHelper(Context context) {
    // Database name comes from the lookup, with no cursor factory and schema version 1.
    super(context, NativeBridge.lookup(1630), null, 1);
  }

  public static DatabaseHelper getInstance(Context context) {
    // A helper whose database was closed is replaced instead of reused.
    if (instance == null || !instance.isOpen()) {
      instance = new DatabaseHelper(context);
    }
    referenceCount.incrementAndGet();
    return instance;
  }

  @Override
  public void close() {
    // Example: two getInstance calls followed by two close calls leave the database open after the
    // first close and close it on the second.
    if (referenceCount.decrementAndGet() == 0) {
      super.close();
      instance = null;
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
    try {
      TableUtils.createTableIfNotExists(connectionSource, TANTransferModel.class);
      TableUtils.createTableIfNotExists(connectionSource, BankTitelModel.class);
    } catch (SQLException e) {
      // A failure is only logged, so the app continues even if tables are missing.
      LogFacade.logDebugWithCause(DatabaseHelper.class.getSimpleName(), NativeBridge.lookup(1631) + e.getMessage(), e);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
  }
}
