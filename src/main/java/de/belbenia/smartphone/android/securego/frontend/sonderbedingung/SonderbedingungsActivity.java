/*
 * Screen that downloads a PDF from a URL passed as an intent extra and shows it in a ReadFragment,
 * with a progress bar while the request runs. It serves as the presenter's PdfView. onCreate
 * attaches the activity plugins, inflates the layout and creates the presenter. Window attachment
 * starts the request, and window detachment cancels it and releases the stream. The fragment
 * reports load success or failure back to the presenter.
 */
package de.belbenia.smartphone.android.securego.frontend.sonderbedingung;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.peldevo.rmsdk.pdfviewer.ReadFragment;
import com.peldevo.rmsdk.pdfviewer.ReadFragmentListener;
import com.pascalwelsch.compositeandroid.activity.CompositeActivity;

import app.ui.listeners.ListNotifier;
import crashreport.NativeBridge;
import de.belbenia.smartphone.android.securego.frontend.plugin.ActivityListProvider;
import de.belbenia.smartphone.android.securego.vr.R;

import java.io.InputStream;

public final class SonderbedingungsActivity extends CompositeActivity implements SonderbedingungsPresenter.PdfView {
    private SonderbedingungsPresenter presenter;
    private ReadFragment pdfFragment;
    ProgressBar progressBar;

    @Override
    public void loadDocument(InputStream stream) {
        pdfFragment.loadPDFFromInputStream(stream);
        // Success lets the presenter close the stream. Failure also closes it and then calls
        // showError, which finishes the screen.
        pdfFragment.addListener(new ReadFragmentListener() {
            @Override public void onDocumentLoaded() {
                presenter.onLoaded();
            }

            @Override public void onDocumentLoadFailed() {
                presenter.showUnavailable();
            }
        });
    }

    @Override
    public void showError(String message) {
        // The message is not displayed; any error simply closes the screen.
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Plugins are attached before super.onCreate, so they are already in place when the base
        // onCreate runs.
        attachPlugins();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_anzeige);
        progressBar = (ProgressBar) findViewById(R.id.prg_loading_indicator);
        pdfFragment = (ReadFragment) getFragmentManager().findFragmentById(R.id.read_fragment);
        // The presenter keeps this activity as its view and the extra's string as the download
        // URL; no request is made until the window is attached.
        presenter = new SonderbedingungsPresenter(this, getIntent().getStringExtra(NativeBridge.get(5313)));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detach();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void attachPlugins() {
        // Uses a fresh list from ActivityListProvider, so this activity gets its own dispatcher
        // and logger instances.
        ListNotifier.dispatchAll(this, new ActivityListProvider().getItems());
    }

    @Override
    public Context getContext() {
        return this;
    }
}
