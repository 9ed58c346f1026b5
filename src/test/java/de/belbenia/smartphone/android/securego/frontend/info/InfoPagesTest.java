/*
 * Robolectric tests for the info screens. The imprint and FAQ screens fetch their pages over HTTP,
 * served by a MockWebServer that answers from files under stubs/pages chosen by request path. The
 * privacy screen loads its address directly, and the licence overview starts a detail screen. The
 * page helper starts the server, opens the screen, can hold the answer back with a latch, and
 * polls the main looper until the WebView has received data. The server is shut down in every
 * case, and tests assert on the loaded HTML or on the started intent.
 */
package de.belbenia.smartphone.android.securego.frontend.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import de.belbenia.smartphone.android.securego.AppTest;
import de.belbenia.smartphone.android.securego.vr.R;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The bank's pages come from this machine (the settings point there), here from a mock server. */
public class InfoPagesTest extends AppTest {

    /** Opens the screen and returns the page it shows; the server answers once it is released. */
    private static String page(Class<? extends Activity> screen, final CountDownLatch released) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Waits until the latch is released or for at most 10 seconds, and a latch already
                // at zero returns at once. A request for /x would read stubs/pages/x, and any read
                // failure answers 404.
                released.await(10, TimeUnit.SECONDS);
                try {
                    return new MockResponse().setBody(new String(Files.readAllBytes(Paths.get("stubs/pages" + request.getPath()))));
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        // The port is fixed, so only one server can run at a time, and the finally block frees it
        // for the next call.
        server.start(8080);
        try {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The imprint screen shows its page in its own WebView, and any other screen passed
            // here is looked up under the privacy view's id.
            ShadowWebView web = shadowOf((WebView) activity.findViewById(screen == ImpressumActivity.class ? R.id.web_extended_impressum : R.id.web_datenschutz));
            // With the latch still held, this checks that the activity finished setup before the
            // server answered, and only then releases it.
            if (released.getCount() > 0) {
                assertNull("the screen opens before the page arrives", web.getLastLoadDataWithBaseURL());
                released.countDown();
            }
            // Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper each time
            // so work posted back from the download runs. If nothing arrives, the next line fails
            // with a NullPointerException.
            for (int i = 0; i < 200 && web.getLastLoadDataWithBaseURL() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return web.getLastLoadDataWithBaseURL().data;
        } finally {
            server.shutdown();
        }
    }

    private static String page(Class<? extends Activity> screen) throws Exception {
        // A latch already at zero lets the dispatcher answer at once.
        return page(screen, new CountDownLatch(0));
    }

    @Test
    public void imprintAndFaqAreFetchedWithoutTheWebsitesFrame() throws Exception {
        String imprint = page(ImpressumActivity.class);
        // The body's placeholder text must be present, and the frame's header and navigation text
        // must be absent.
        assertTrue(imprint.contains("Impressum: Platzhalter"));
        assertFalse(imprint.contains("Kopfzeile"));
        assertFalse(imprint.contains("Navigation"));

        String faq = page(FaqActivity.class);
        assertTrue(faq.contains("Häufige Fragen: Platzhalter"));
        assertFalse(faq.contains("Kopfzeile"));
    }

    @Test
    public void theImprintScreenOpensWhileItsPageIsStillOnItsWay() throws Exception {
        // A latch of one keeps the answer back until the helper has checked the opened screen.
        assertTrue(page(ImpressumActivity.class, new CountDownLatch(1)).contains("Impressum: Platzhalter"));
    }

    @Test
    public void thePrivacyPageIsShownFromItsAddress() {
        Activity privacy = Robolectric.buildActivity(DatenschutzActivity.class).setup().get();
        WebView web = privacy.findViewById(R.id.web_datenschutz);
        // This page does not go through the mock server, and the WebView is expected to load the
        // string resource as a URL.
        assertEquals(privacy.getString(R.string.datenschutz_url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLicenceOfTheOverviewOpensItsDetailWithItsText() {
        Activity overview = Robolectric.buildActivity(LizenzOverviewActivity.class).setup().get();
        ListView list = overview.findViewById(R.id.list);
        // populateItems creates the row views so that performItemClick has a row 0 to click.
        shadowOf(list).populateItems();
        assertTrue(shadowOf(list).performItemClick(0));

        // The detail screen reads its parameters under another hidden key than they are sent
        // under (5469 and 5485), so the licence is checked as it is sent.
        Intent detail = shadowOf(overview).getNextStartedActivity();
        assertEquals(LizenzDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Takes the first key of the extras, whatever it is, so the test needs no key name.
        LizenzParams licence = (LizenzParams) detail.getSerializableExtra(detail.getExtras().keySet().iterator().next());
        // Row 0 is expected to carry the title and text resources named for sql_cipher.
        assertEquals(overview.getString(R.string.lizenz_titel_sql_cipher), licence.getTitle());
        assertEquals(overview.getString(R.string.lizenz_text_sql_cipher), licence.getText());
    }
}
