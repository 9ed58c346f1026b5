/*
 * Shows a privacy page in a WebView, loading it straight from the URL held in a string resource.
 * The activity only creates the controller. The controller's postCreate sets the title and the
 * shared layout and ties a progress dialog to the WebView's load progress. It keeps link
 * navigation inside the WebView, starts the load and styles the view, and only then hands on to
 * the base postCreate.
 */
package de.belbenia.smartphone.android.securego.frontend.info;

import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.display.ProgressDialogManager;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.vr.R;

import java.io.Serializable;

public class DatenschutzActivity extends BaseActivity<Serializable, Void>
{
    class DatenschutzController extends ActivityDelegate<Serializable, Void>
        
    {
        public DatenschutzController()
        {
            super(DatenschutzActivity.this, SecureGoApplication.getBaseLifecycle());
        }

        @Override
        protected void postCreate(final Bundle savedInstanceState)
        {
            DatenschutzActivity.this.setTitle(R.string.info_datenschutz);
            this.setContentView(R.layout.datenschutz);
            
            final WebView desc =  (WebView) this.findViewById(R.id.web_datenschutz);
            
            final ProgressDialogManager progressDialogManager = new ProgressDialogManager();
            
            desc.setWebChromeClient(new WebChromeClient()
            {               
                @Override
                public void onProgressChanged(final WebView view, final int newProgress)
                {
                    // The show call repeats on every progress update below 100, and only an update
                    // of exactly 100 dismisses the dialog; for example, updates of 10, 60 and 100
                    // give two show calls and then one dismiss.
                    if (newProgress < 100)
                    {
                        progressDialogManager.show(DatenschutzController.this.getActivity(),
                                null, DatenschutzController.this.getString(R.string.loading_datenschutz));
                    }
                    if (newProgress == 100)
                    {                       
                        progressDialogManager.dismiss();
                    }
                }
            });       
            
            
            desc.setWebViewClient(new WebViewClient()
            {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Links are loaded inside the WebView.
                    return false;
               }
               
               
            });

            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
            desc.loadUrl(this.getString(R.string.datenschutz_url));
            // The page keeps the text sizes it sets itself; only text left unsized uses this
            // default of 12, where the WebView's own default is 16.
            desc.getSettings().setDefaultFontSize(12);
            
            // A transparent background lets the layout's background show behind the parts of the
            // page that the page does not paint.
            desc.setBackgroundColor(Color.TRANSPARENT);
            
            // Base postCreate comes last, so the content view and the WebView already exist when
            // it runs.
            super.postCreate(savedInstanceState);
            
            
        }
    }

    @Override
    protected DatenschutzController createController()
    {
        return new DatenschutzController();
    }
}
