/*
 * Shows the FAQ page in the same layout and WebView id as the privacy screen, but fetches and
 * edits the HTML itself before showing it. postCreate sets the title and layout and ties a
 * progress dialog to the WebView's progress. It then starts a thread that downloads the page with
 * Jsoup, removes up to two elements by id and posts the result to the UI thread for
 * loadDataWithBaseURL. The remaining settings and the base postCreate run at once, without waiting
 * for the thread. A failed download is only logged, and the WebView then gets no content.
 */
package de.belbenia.smartphone.android.securego.frontend.info;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.display.ProgressDialogManager;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.NativeBridge;

import java.io.IOException;
import java.io.Serializable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FaqActivity extends BaseActivity<Serializable, Void>
{
    class FaqController extends ActivityDelegate<Serializable, Void>
        
    {
        public FaqController()
        {
            super(FaqActivity.this, SecureGoApplication.getBaseLifecycle());
        }

        @Override
        protected void postCreate(final Bundle savedInstanceState)
        {
        	// These are locals inside postCreate, so the anonymous thread below can capture them
        	// as final values.
        	final String ELEMENT_REMOVE_SECOND = NativeBridge.a(5354);
        	final String ELEMENT_REMOVE_FIRST = NativeBridge.a(5355);

            FaqActivity.this.setTitle(R.string.info_faq);
            this.setContentView(R.layout.datenschutz);
            
            final WebView desc =  (WebView) this.findViewById(R.id.web_datenschutz);
            
            final ProgressDialogManager progressDialogManager = new ProgressDialogManager();
            
           desc.setWebChromeClient(new WebChromeClient()
           {               
                @Override
                public void onProgressChanged(final WebView view, final int newProgress)
                {
                    // This progress comes from the WebView's own loading of the HTML it is handed
                    // and of any resources that HTML refers to. The Jsoup download runs outside
                    // the WebView and reports nothing here.
                    if (newProgress < 100)
                    {
                        progressDialogManager.show(FaqController.this.getActivity(),
                                null, FaqController.this.getString(R.string.loading_faq));
                    }
                    if (newProgress == 100)
                    {                       
                        progressDialogManager.dismiss();
                    }
                }
           });
             
           // Load the page and strip elements before showing it.
           final String url = this.getString(R.string.faq_url);

           // The fetch blocks until the page arrives or fails, so it runs on a thread of its own
           // and the screen opens meanwhile; the edited page goes to the WebView on the UI thread.
           new Thread()
           {
               @Override
               public void run()
               {
                   try
                   {
                       // Jsoup sends an HTTP GET and parses the response into a Document. It
                       // throws IOException when the connection fails or the server answers with
                       // an error status.
                       final Document doc2 = Jsoup.connect(url).get();

                       // getElementById returns null when no element has that id, so each removal
                       // is guarded, and a page without the element is shown unchanged.
                       if (doc2.getElementById(ELEMENT_REMOVE_FIRST) != null)
                           doc2.getElementById(ELEMENT_REMOVE_FIRST).remove();

                       if (doc2.getElementById(ELEMENT_REMOVE_SECOND) != null)
                           doc2.getElementById(ELEMENT_REMOVE_SECOND).remove();

                       // The WebView may only be used from the UI thread, so the edited document
                       // is posted there instead of being loaded from this thread.
                       runOnUiThread(new Runnable()
                       {
                           @Override
                           public void run()
                           {
                               // Passing the source url as the base URL makes relative links,
                               // images and styles in the edited HTML resolve against the original
                               // site. The other three arguments fill the MIME type, encoding and
                               // history URL parameters.
                               desc.loadDataWithBaseURL(url, doc2.toString(), NativeBridge.a(5356), NativeBridge.a(5357), NativeBridge.a(5358));
                           }
                       });
                   } catch (IOException e1)
                   {
                       // Only IOException is caught here; apart from this log entry nothing on
                       // screen reports the failure.
                       LogFacade.logErrorWithCause(DatenschutzActivity.class.getName(), NativeBridge.a(5359), e1);
                   }
               }
           }.start();

            // Enabled before the fetched content is handed over.
            desc.getSettings().setJavaScriptEnabled(true);           
            desc.setBackgroundColor(Color.TRANSPARENT);
            
            // Base postCreate runs while the download may still be in progress.
            super.postCreate(savedInstanceState);
        }
    }

    @Override
    protected FaqController createController()
    {
        return new FaqController();
    }
}
