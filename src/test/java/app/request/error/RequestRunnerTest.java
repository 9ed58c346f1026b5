/*
 * Checks that RequestRunner.executeBlocking waits for a request's outcome: it returns the parsed
 * response or throws RequestFailure, and it also reports the outcome to the listener. EchoService
 * makes no network call: its requests answer with their own payload, so the payload "fail" or a
 * cancel triggers the failure paths. The listener writes each callback into events, so each test
 * can assert which callbacks ran and in what order.
 */
package app.request.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.belbenia.smartphone.android.common.service.RequestFailure;
import de.belbenia.smartphone.android.common.service.ResponseListener;
import de.belbenia.smartphone.android.common.service.ServiceRequest;
import de.belbenia.smartphone.android.common.service.ThreadedService;
import de.belbenia.smartphone.android.common.service.data.response.ServiceResponse;
import de.belbenia.smartphone.android.securego.AppTest;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RequestRunnerTest extends AppTest {

    /**
     * Successful only when there is text.
     */
    static class Echo implements ServiceResponse {
        final String text;

        Echo(String text) {
            this.text = text;
        }

        @Override
        public boolean isSuccessful() {
            return text != null;
        }
    }

    /** Answers with its payload, fails with status 500 on "fail", and fails when canceled. */
    static class EchoService extends ThreadedService<String, Echo, Void> {
        @Override
        public ServiceRequest<String, Void> buildRequest(URI uri, final String payload, Void tag) {
            // Each request decides its outcome synchronously when its response is opened.
            return new ServiceRequest<String, Void>(uri, payload, tag) {
                @Override
                public ResponseData openResponse() throws RequestFailure {
                    // Both cases throw status 500, yet the cancel test below expects code -2000,
                    // not 500.
                    if (isCanceled() || "fail".equals(payload)) {
                        throw new RequestFailure(500);
                    }
                    return new ResponseData(payload);
                }
            };
        }

        @Override
        public ServiceRequest<String, Void> buildRequest(String baseUrl, String path, String payload, Void tag) {
            // The URL and path overloads ignore their location and delegate, so every request is
            // built in one place.
            return buildRequest((URI) null, payload, tag);
        }

        @Override
        public ServiceRequest<String, Void> buildRequest(String path, String payload, Void tag) {
            return buildRequest((URI) null, payload, tag);
        }

        @Override
        public ServiceRequest<String, Void> buildRequest(String payload, Void tag) {
            return buildRequest((URI) null, payload, tag);
        }

        @Override
        protected Echo readResponse(ServiceRequest<String, Void> request, ServiceRequest.ResponseData data) {
            // The response text is the payload, so a payload comes back unchanged in Echo.text.
            return new Echo(data.getText());
        }
    }

    private final EchoService service = new EchoService();
    private final List<String> events = new ArrayList<String>();
    private final ResponseListener<String, Echo, Void> listener = new ResponseListener<String, Echo, Void>() {
        @Override
        public boolean receivedResponse(ServiceRequest<String, Void> request, Echo result) {
            events.add("received " + result.text);
            return result.isSuccessful();
        }

        @Override
        public void requestFailed(ServiceRequest<String, Void> request, RequestFailure e) {
            events.add("failed");
        }

        @Override
        public void requestCanceled(ServiceRequest<String, Void> request) {
            events.add("canceled");
        }
    };

    @Test
    public void blockingRequestReportsSuccessFailureAndCancel() throws RequestFailure {
        // Delivers the result inside executeAsync, on the calling thread, before executeBlocking
        // starts waiting. This checks that an answer arriving that early is not lost.
        EchoService answersAtOnce = new EchoService() {
            @Override
            public void executeAsync(ServiceRequest<String, Void> request, ResponseListener<String, Echo, Void> l) {
                notifySuccess(new ServiceRequest.ResponseData(request.getPayload()), request, l);
            }
        };
        RequestRunner.ServiceRequest<String, Echo, Void> early =
                new RequestRunner.ServiceRequest<String, Echo, Void>(answersAtOnce).setParams("early");
        assertEquals("a request that finishes before the caller waits is still answered",
                "early", RequestRunner.executeBlocking(null, early, listener).text);
        RequestRunner.ServiceRequest<String, Echo, Void> request =
                new RequestRunner.ServiceRequest<String, Echo, Void>(service).setParams("ok");
        assertEquals("ok", RequestRunner.executeBlocking(null, request, listener).text);
        // Both successes reached the listener, in the order they were run.
        assertEquals("[received early, received ok]", events.toString());

        events.clear();
        try {
            // The "fail" payload makes openResponse throw 500. The caller gets that same code, and
            // the listener sees only requestFailed.
            RequestRunner.executeBlocking(null, new RequestRunner.ServiceRequest<String, Echo, Void>(service).setParams("fail"), listener);
            fail();
        } catch (RequestFailure e) {
            assertEquals(500, e.getErrorCode());
        }
        assertEquals("[failed]", events.toString());

        events.clear();
        // This request is built directly and canceled before the runner gets it through setRequest
        // instead of setParams.
        ServiceRequest<String, Void> call = service.buildRequest("x", null);
        call.cancel();
        try {
            RequestRunner.executeBlocking(null, new RequestRunner.ServiceRequest<String, Echo, Void>(service).setRequest(call), listener);
            fail();
        } catch (RequestFailure e) {
            // Code -2000 tells a cancel apart from the server's 500. Only contains is checked,
            // because other events may be recorded as well.
            assertEquals(-2000, e.getErrorCode());
        }
        assertTrue(events.contains("canceled"));
    }
}
