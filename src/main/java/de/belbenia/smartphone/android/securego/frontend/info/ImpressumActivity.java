/*
 * Shows an imprint screen made of a version label and an HTML page. The label is built from
 * AppInfo's version name and version code and set directly. The page is fetched with Jsoup on a
 * background thread, two elements are removed by id and every match of a selector is removed, and
 * the result goes into the WebView on the UI thread. postCreate starts that thread, finishes the
 * view setup and calls base postCreate without waiting for it. Download failures are only logged.
 */
package de.belbenia.smartphone.android.securego.frontend.info;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.display.ProgressDialogManager;
import de.belbenia.smartphone.android.common.util.AppInfo;
import de.belbenia.smartphone.android.common.util.LogFacade;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.NativeBridge;

import java.io.IOException;
import java.io.Serializable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ImpressumActivity extends BaseActivity<Serializable, Void>
{
    private final class ImpressumController extends ActivityDelegate<Serializable, Void>
        
    {
        @Override
        protected void onResume()
        {
            super.onResume();
        }

        private ImpressumController()
        {
            super(ImpressumActivity.this, SecureGoApplication.getBaseLifecycle());
        }

        @Override
        protected void postCreate(final Bundle savedInstanceState)
        {
        	// ELEMENTS_REMOVE is used below as a CSS selector with select(), while the other two
        	// are single element ids.
        	final String ELEMENTS_REMOVE = NativeBridge.a(537);
        	final String ELEMENT_REMOVE_SECOND = NativeBridge.a(538);
        	final String ELEMENT_REMOVE_FIRST = NativeBridge.a(539);
        	
			this.setContentView(R.layout.impressum);
			ImpressumActivity.this.setTitle(R.string.info_impressum);
			
			final TextView txtversion = (TextView) this.findViewById(R.id.lbl_version);

			// Version name and version code are joined into one label text, which is set without
			// waiting for the page.
			final String version = AppInfo.getVersionName()
			        + NativeBridge.a(540)
			        + AppInfo.getVersionCode() + NativeBridge.a(541);
			
			final WebView wbview = (WebView) this.findViewById(R.id.web_extended_impressum);

			final ProgressDialogManager progressDialogManager = new ProgressDialogManager();

            wbview.setWebChromeClient(new WebChromeClient()
            {               
                @Override
                public void onProgressChanged(final WebView view, final int newProgress)
                {
                    // The dialog repeats its show call on each update below 100 and is dismissed
                    // at exactly 100; this progress covers only the WebView's own loading of the
                    // handed-over HTML, not the Jsoup download.
                    if (newProgress < 100)
                    {
                        progressDialogManager.show(ImpressumController.this.getActivity(),
                                null, ImpressumController.this.getString(R.string.loading_impressum));
                    }
                    if (newProgress == 100)
                    {                       
                        progressDialogManager.dismiss();
                    }
                }
           });
            
			// Load the page and strip elements before showing it.
			final String url = this.getString(R.string.impressum_url);

			// The fetch blocks until the page arrives or fails, so it runs on a thread of its own and
			// the screen opens meanwhile; the edited page goes to the WebView on the UI thread.
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// The call blocks until the response is parsed, which is why it runs on
						// this thread; a connection failure or an HTTP error status ends up in the
						// IOException handler below.
						final Document doc2 = Jsoup.connect(url).get();

						// Each id is looked up before removal, because getElementById gives null
						// for an id the page lacks.
						if (doc2.getElementById(ELEMENT_REMOVE_FIRST) != null)
							doc2.getElementById(ELEMENT_REMOVE_FIRST).remove();

						if (doc2.getElementById(ELEMENT_REMOVE_SECOND) != null)
							doc2.getElementById(ELEMENT_REMOVE_SECOND).remove();

						// select returns an Elements list, which is empty when nothing matches.
						// Calling remove on that list detaches every match, so three matching
						// nodes are all taken out, and an empty list changes nothing.
						if (doc2.select(ELEMENTS_REMOVE) != null)
							doc2.select(ELEMENTS_REMOVE).remove();

						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// The source url serves as the base URL, so relative links and
								// resources in the edited page still resolve against the original
								// site; the next three arguments fill the MIME type, encoding and
								// history URL parameters.
								wbview.loadDataWithBaseURL(url, doc2.toString(), NativeBridge.a(542), NativeBridge.a(543), NativeBridge.a(544));
							}
						});
					} catch (IOException e1)
					{
						// No message is shown to the user; the WebView just receives no page.
						LogFacade.logErrorWithCause(DatenschutzActivity.class.getName(), NativeBridge.a(545), e1);
					}
				}
			}.start();

			// Only text that the page leaves unsized uses this default of 12 instead of the
			// WebView default of 16.
			wbview.getSettings().setDefaultFontSize(12);
            wbview.setBackgroundColor(Color.TRANSPARENT);
			txtversion.setText(version);
			
            super.postCreate(savedInstanceState);
        }
    }

    @Override
    protected ImpressumController createController()
    {
        return new ImpressumController();
    }
}
