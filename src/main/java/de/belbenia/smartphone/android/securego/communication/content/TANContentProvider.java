/*
 * ContentProvider that keeps TANTransferModel entries, each received as one serialized string that
 * TANTransferModel.createDataTransferModel parses. Insert and update both parse and save, delete
 * parses and removes, and none of them uses the Uri. Query first deletes every stored entry older
 * than 16 minutes. If the user id matches a pattern, it then returns a cursor over one table
 * filtered by that id. The user id arrives in the selection parameter. onCreate caches the context
 * and loads plugins, and every other method relies on that cached context.
 */
package de.belbenia.smartphone.android.securego.communication.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.config.PluginLoader;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.model.TANTransferModel;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * {@link ContentProvider} for storing and retrieving {@link TANTransferModel} entries.
 */
public class TANContentProvider extends ContentProvider {

  private Context context;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // The selection string is not a SQL clause but the serialized model. The return is 1 when the
    // model's delete reports success and 0 otherwise.
    TANTransferModel tanModel = TANTransferModel.createDataTransferModel(selection);
    return tanModel.delete(context) ? 1 : 0;
  }

  @Override
  public String getType(Uri uri) {
    return NativeBridge.lookup(4384);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // The whole model arrives as one string value. Insert returns null instead of a row Uri.
    TANTransferModel tanTransferModel = TANTransferModel.createDataTransferModel(values.getAsString(NativeBridge.lookup(4385)));
    tanTransferModel.save(context);
    return null;
  }

  @Override
  public boolean onCreate() {
    context = getContext();
    
    PluginLoader.loadPlugin(context, false);
    
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    throw new UnsupportedOperationException(NativeBridge.lookup(4386));
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String userId, String[] selectionArgs, String sortOrder) {
    List<TANTransferModel> tanModels = TANTransferModel.load(context);
    final String TAG = NativeBridge.lookup(4387);

    if (tanModels != null) {
      LogFacade.logDebug(TAG, NativeBridge.lookup(4388) + tanModels.size());

      // Filter every tanModel for timeout
      for (int i = 0; i < tanModels.size(); i++) {
        TANTransferModel tanModel = tanModels.get(i);

        // 16 minutes timeout
        if (tanModel.getCreationTime() + (16L * 60L * 1000L) < System.currentTimeMillis()) {
          tanModel.delete(context);
        }
      }

      LogFacade.logDebug(TAG, NativeBridge.lookup(4389) + tanModels.size());
    } else {
      LogFacade.logDebug(TAG, NativeBridge.lookup(4390));

    }

    // Pattern.matches needs the whole id to match. Otherwise null is returned without opening the
    // database.
    if (Pattern.matches(NativeBridge.lookup(4391), userId)) {
      Cursor result = null;

      // The id is bound through the ? placeholder instead of being concatenated into the SQL.
      String where = NativeBridge.lookup(4392) + "?";
      String[] whereArgs = new String[] { userId };

      // getInstance increments the helper's reference count, and the helper stays open here
      // because the returned cursor reads from this database.
      DatabaseHelper helper = DatabaseHelper.getInstance(context);
      SQLiteDatabase db = helper.getWritableDatabase();

      SQLiteQueryBuilder wrapper = new SQLiteQueryBuilder();
      wrapper.setTables(NativeBridge.lookup(4393));

      // A null projection returns all columns of the matching rows.
      result = wrapper.query(db, null, where, whereArgs, null, null, null);
      return result;
    }
    return null;

  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    // Same path as insert. It reports 1 row regardless of what save did.
    TANTransferModel tanTransferModel = TANTransferModel.createDataTransferModel(values.getAsString(NativeBridge.lookup(4394)));
    tanTransferModel.save(context);
    return 1;
  }

}
