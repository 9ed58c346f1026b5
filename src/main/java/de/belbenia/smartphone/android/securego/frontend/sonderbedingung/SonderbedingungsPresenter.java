/*
 * Fetches a document over HTTP with Retrofit and hands its byte stream to a PdfView. attach shows
 * progress and starts an asynchronous request built from the current session's base URL and
 * session id. The callbacks then either pass the open stream to the view or report an error. The
 * presenter holds the stream until the view calls onLoaded or showUnavailable, or until detach
 * cancels the call, closes the stream and drops the view.
 */
package de.belbenia.smartphone.android.securego.frontend.sonderbedingung;

import android.content.Context;

import crashreport.NativeBridge;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.context.SessionManager;
import de.belbenia.smartphone.android.securego.service.ApiRequest;
import de.belbenia.smartphone.android.securego.service.ServiceCallHelper;
import de.belbenia.smartphone.android.securego.vr.R;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SonderbedingungsPresenter implements Callback<ResponseBody> {

    private final String url;
    private PdfView view;
    /**
     * Kept so that detach can cancel a request still in flight.
     */
    private Call<ResponseBody> call;
    /**
     * Held by the presenter from onResponse until it is closed; closeStream sets it to null, so a
     * second close does nothing.
     */
    private InputStream stream;

    SonderbedingungsPresenter(PdfView view, String url) {
        this.view = view;
        this.url = url;
    }

    private void closeStream() {
        try {
            if (stream != null) {
                stream.close();
                stream = null;
            }
        } catch (IOException e) {
            // A failed close is only logged at debug level, and the field then still refers to the
            // stream.
            LogFacade.logDebugWithCause(SonderbedingungsPresenter.class.getSimpleName(), NativeBridge.get(1261), e);
        }
    }

    public void showUnavailable() {
        closeStream();
        // The stream is closed before the view is told about the error.
        view.showError(view.getContext().getString(R.string.sonderbedingungen_not_available));
    }

    public void onLoaded() {
        closeStream();
    }

    public void detach() {
        if (call != null) {
            call.cancel();
        }
        closeStream();

        // Dropping the view makes a failure reported after detach, such as the one from the
        // cancelled call, a no-op in onFailure.
        view = null;
    }

    public void attach() {
        // Requires a non-null view and an active current session, so calling attach after detach
        // fails on the cleared view.
        view.showProgress();
        ServiceCallHelper helper = new ServiceCallHelper(
                SessionManager.getInstance().getBaseURL(),
                ApiRequest.createClient(),
                SessionManager.getInstance().getCurrentSession().getSessionId()
        );
        // The returned call is stored for cancellation; results arrive through this presenter's
        // onResponse or onFailure.
        call = helper.requestAsync(url, this);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (view != null) {
            view.hideProgress();
            view.showError(view.getContext().getString(R.string.sonderbedingungen_not_available));
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Dereferences the view without a null check, unlike onFailure; an unsuccessful or empty
        // response hides the progress indicator and shows an error.
        view.hideProgress();
        if (response.isSuccessful() && response.body() != null) {
            // The body stream stays open here; onLoaded, showUnavailable or detach closes it
            // later.
            stream = response.body().byteStream();

            view.loadDocument(stream);
        } else {
            view.showError(view.getContext().getString(R.string.sonderbedingungen_not_available));
        }
    }

    interface PdfView {
        void hideProgress();

        void showProgress();

        void loadDocument(InputStream stream);

        void showError(final String message);

        Context getContext();
    }
}
