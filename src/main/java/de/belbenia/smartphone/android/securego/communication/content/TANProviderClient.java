/*
 * Wrapper around a ContentProviderClient for this app's own TAN provider, whose Uri is built from
 * a string resource formatted with the package name. connect returns null when no provider can be
 * acquired, so any returned instance holds a client. Delete and insert send the model as JSON from
 * TANTransferModel.generateJson, and query sends the user id in the selection slot and builds a
 * model from the first row. After release succeeds, every operation returns false, nothing or null
 * without contacting the provider. Callers release once when finished.
 */
package de.belbenia.smartphone.android.securego.communication.content;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.model.TANTransferModel;
import de.belbenia.smartphone.android.securego.vr.R;

/**
 * Connects to a {@link TANContentProvider} with correct provider uri.
 */
public class TANProviderClient {

  private final Uri uri;
  /**
   * Set only by release, from the value ContentProviderClient.release returns.
   */
  private boolean released;
  private ContentProviderClient client;

  private TANProviderClient(Context context) {
    // Formatting with the package name gives each installed package its own provider Uri.
    this.uri = Uri.parse(context.getString(R.string.content_provider_uri, context.getPackageName()));
    this.client = context.getContentResolver().acquireContentProviderClient(this.uri);

    if (this.client == null) {
      LogFacade.logVerbose(NativeBridge.lookup(1612), NativeBridge.lookup(1613));
    }
  }

  /**
   * The constructor runs and acquires first. A null client turns into a null result so that
   * callers never see an unconnected instance.
   */
  public static TANProviderClient connect(Context context) {
    TANProviderClient result = new TANProviderClient(context);
    return result.client == null ? null : result;
  }

  public boolean delete(TANTransferModel tanTransferModel) {
    if (this.client == null || this.released) {
      return false;
    }
    try {
      final String projection = NativeBridge.lookup(1626);
      LogFacade.logDebug(projection, NativeBridge.lookup(1627) + tanTransferModel.toString());
      // The JSON goes in the selection argument, which the provider's delete parses. The result is
      // true only when the provider reports at least one row.
      return this.client.delete(this.uri, TANTransferModel.generateJson(tanTransferModel), null) > 0;
    } catch (RemoteException e) {
      LogFacade.logDebugWithCause(NativeBridge.lookup(1628), NativeBridge.lookup(1629), e);
    }
    return false;
  }

  public boolean release() {
    boolean result = true;
    if (this.client != null) {
      // If release reports false, released stays false and later calls still reach the provider.
      // Without a client, true is returned and nothing changes.
      released = this.client.release();
      result = released;
    }
    return result;
  }

  public void insert(TANTransferModel tanTransferModel) {
    if (this.client == null || this.released) {
      return;
    }

    final String content = NativeBridge.lookup(1621) + tanTransferModel.toString();
    final String projection = NativeBridge.lookup(1622);
    LogFacade.logDebug(projection, content);

    ContentValues values = new ContentValues(1);
    String json = TANTransferModel.generateJson(tanTransferModel);
    // The whole model travels as one JSON string under a single key.
    values.put(NativeBridge.lookup(1623), json);
    try {
      // The returned Uri is ignored, and a RemoteException is only logged, so the caller cannot
      // tell whether the insert happened.
      this.client.insert(this.uri, values);
    } catch (final RemoteException e) {
      LogFacade.logDebugWithCause(NativeBridge.lookup(1624), NativeBridge.lookup(1625), e);
    }

  }

  public TANTransferModel query(String userId) {
    if (this.client == null || this.released) {
      return null;
    }

    try {
      Cursor cursor = this.client.query(uri, null, userId, null, null);

      if (cursor != null) {
        try {
          // Only the first row is read, and the count check keeps an empty cursor from being read.
          cursor.moveToFirst();
          if (cursor.getCount() > 0) {
            // The model is rebuilt from the requested user id plus two string columns and one long
            // column of that row.
            TANTransferModel tanTransferModel = new TANTransferModel(userId, cursor.getString(cursor.getColumnIndex(NativeBridge.lookup(1614))),
                cursor.getString(cursor.getColumnIndex(NativeBridge.lookup(1615))), cursor.getLong(cursor.getColumnIndex(NativeBridge.lookup(1616))));
            LogFacade.logDebug(NativeBridge.lookup(1617), NativeBridge.lookup(1618) + tanTransferModel.toString());
            return tanTransferModel;
          }
        } finally {
          // The finally block closes the cursor even when the model is returned from inside the
          // try.
          cursor.close();
        }
      }

    } catch (final RemoteException e) {
      LogFacade.logDebugWithCause(NativeBridge.lookup(1619), NativeBridge.lookup(1620), e);
    }
    return null;
  }
}
