/*
 * Static helpers that each connect a TANProviderClient, perform one lookup or replacement through
 * it, and release it. Each returns null when no provider client can be connected. A lookup finds
 * either the first profile whose user id has a stored entry or the entry for one given id, and a
 * replacement swaps the key of an existing entry by deleting it and inserting a copy.
 */
package de.belbenia.smartphone.android.securego.communication.content;

import android.content.Context;

import de.belbenia.smartphone.android.securego.model.RegisteredUserProfile;
import de.belbenia.smartphone.android.securego.model.TANTransferModel;

import java.util.List;

public final class TANTransferHelper {

  public static RegisteredUserProfile findRegisteredUser(Context context, List<RegisteredUserProfile> profiles) {

    RegisteredUserProfile foundAuthenticatedUser = null;

    // A null or empty list returns null before any provider connection is made.
    if (profiles == null || profiles.size() <= 0) {
      return foundAuthenticatedUser;
    }

    TANProviderClient client = TANProviderClient.connect(context);
    if (client == null) {
      return null;
    }

    // List order decides the result. With profiles [A, B] both stored, A is returned and B is
    // never queried.
    for (RegisteredUserProfile registeredUserProfile : profiles) {
      if (client.query(registeredUserProfile.getBenutzerkennung()) != null) {
        foundAuthenticatedUser = registeredUserProfile;
        break;
      }
    }

    client.release();

    return foundAuthenticatedUser;
  }

  public static TANTransferModel loadTransferModel(Context context, String userId) {

    TANProviderClient client = TANProviderClient.connect(context);
    if (client == null) {
      return null;
    }

    TANTransferModel query = client.query(userId);
    client.release();

    return query;
  }

  public static TANTransferModel replaceKey(Context context, String newKey, TANTransferModel tanTransferModel) {

    TANProviderClient client = TANProviderClient.connect(context);
    // If the delete fails, nothing is inserted, and the client is released before null is
    // returned.
    if (client == null || !client.delete(tanTransferModel)) {
      if (client != null) {
        client.release();
      }
      return null;
    }

    // The creation time is copied, so the provider's 16-minute expiry still counts from the
    // original entry, not from the key replacement.
    TANTransferModel result = new TANTransferModel(tanTransferModel.getBenutzerkennung(), tanTransferModel.getPackageName(), newKey,
        tanTransferModel.getCreationTime());
    // Insert failures are not reported back, so the new model is returned even if the provider did
    // not store it.
    client.insert(result);
    client.release();

    return result;
  }
}
