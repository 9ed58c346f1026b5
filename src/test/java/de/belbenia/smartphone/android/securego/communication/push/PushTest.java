/*
 * Robolectric tests of the push path. In the first, a data message handed to PushIntentService is
 * expected to get as far as showing a notification. In the second, a token fetch in the test
 * environment must report exactly one error to its callback.
 */
package de.belbenia.smartphone.android.securego.communication.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import de.belbenia.smartphone.android.securego.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    @Test
    public void aDataMessageGoesOnToBecomeANotification() {
        // setupService runs the service's creation lifecycle, so onMessageReceived is called on a
        // fully built instance.
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        RemoteMessage message = new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .addData("title", "Neue TAN").addData("body", "Eine TAN wartet.").build();
        // The notification service is looked up under the hidden name 5844: the step stops there.
        NullPointerException stop = assertThrows(NullPointerException.class, () -> service.onMessageReceived(message));
        // The top stack frame must be showNotification, so a NullPointerException thrown earlier,
        // for example while reading the message data, fails the test.
        assertEquals("showNotification", stop.getStackTrace()[0].getMethodName());
    }

    @Test
    public void aFailedTokenFetchIsReportedToItsCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Collects every callback, so the test can check both how many arrived and which kind each
        // was.
        List<String> results = new ArrayList<>();
        new PushTokenFetcher(context).fetchToken(new PushTokenCallback() {
            @Override
            public void onTokenReceived(String token) {
                results.add("token " + token);
            }

            @Override
            public void onTokenError(String errorMessage) {
                results.add("error " + errorMessage);
            }
        });
        // Polls at most 100 times at 100 ms, about ten seconds in all, and stops at the first
        // result. The main looper is drained each round so that callbacks posted to it actually
        // run.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        // Only the first five characters are compared ("error"), because the error text itself is
        // not fixed by the test.
        assertEquals("error", results.get(0).substring(0, 5));
    }
}
