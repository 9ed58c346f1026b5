/*
 * Asynchronously fetches the Firebase instance id token and reports the outcome through a
 * PushTokenCallback. On success the token is joined with a separator and the project_id resource,
 * and on failure an error message is derived from the task's exception. Each fetchToken call
 * triggers one completion, so exactly one of the two callback methods runs for it.
 */
package de.belbenia.smartphone.android.securego.communication.push;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import crashreport.NativeBridge;

import de.belbenia.smartphone.android.common.util.DebugLog;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.vr.R;

public class PushTokenFetcher {

  /**
   * Held so the asynchronous listener can read the project_id resource when the result arrives.
   */
  private Context context;

  public PushTokenFetcher(Context context) {
    this.context = context;
  }

  public void fetchToken(final PushTokenCallback callback) {
    // requests the device push token and passes it, joined with the project id, to the callback
    FirebaseInstanceId.getInstance().getInstanceId()
        .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
          @Override
          public void onComplete(Task<InstanceIdResult> task) {
            if (task.isSuccessful()) {
              // The token, then the separator string, then the project id are concatenated in that
              // order into one string.
              String tokenResult = task.getResult().getToken() + NativeBridge.lookup(1607) + context.getString(R.string.project_id);
              LogFacade.logDebug(NativeBridge.lookup(1608), tokenResult);
              callback.onTokenReceived(tokenResult);
            } else {
              Exception exception = task.getException();
              // ExceptionUtils.getMessage yields the exception's short class name plus its
              // message. A failed task without an exception gets the fallback text.
              String errorMessage = exception != null ? org.apache.commons.lang3.exception.ExceptionUtils.getMessage(exception) : NativeBridge.lookup(1609);
              DebugLog.logDebugWithCause(PushTokenFetcher.class.getSimpleName(), NativeBridge.lookup(1610), exception);
              callback.onTokenError(errorMessage);
            }
          }
        });
  }

}
