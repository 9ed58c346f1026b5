/*
 * Shows the full text of one licence in a text view, reading it from the LizenzParams that the
 * overview screen passes as this screen's parameter. The entry's title becomes the window title.
 * Unlike the other info screens, base postCreate runs first here, and the layout is set
 * afterwards.
 */
package de.belbenia.smartphone.android.securego.frontend.info;

import android.os.Bundle;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.activity.ActivityDelegate;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity;
import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;
import de.belbenia.smartphone.android.securego.SecureGoApplication;
import de.belbenia.smartphone.android.securego.vr.R;

import java.io.Serializable;

public class LizenzDetailActivity extends BaseActivity<Serializable, Object>
{
    private final class LizenzDetailController extends ActivityDelegate<Serializable, Object>
        
    {
        private TextView lbl_lizenz;

        @Override
        protected void postCreate(final Bundle savedInstanceState)
        {
            super.postCreate(savedInstanceState);
            
            LizenzDetailActivity.this.setContentView(R.layout.lizenz);
            
            this.lbl_lizenz = (TextView) LizenzDetailActivity.this.findViewById(R.id.lbl_lizenz);            
            // Registering the label lets a long press on it open the activity's context menu.
            LizenzDetailActivity.this.registerForContextMenu(this.lbl_lizenz);
            LookAndFeel.getCurrent().applyFontSize(LizenzDetailActivity.this, this.lbl_lizenz,
                    LookAndFeel.DefaultFontSize.SMALL);
            
            // The caller has to pass a LizenzParams as the parameter, as
            // LizenzType.SQLCIPHER.openDetail does. Any other Serializable fails this cast with a
            // ClassCastException, and a null parameter fails on getText below.
            final LizenzParams params = (LizenzParams) this.getParameters();

            this.lbl_lizenz.setText(params.getText());
            this.getActivity().setTitle(params.getTitle());
        }

        private LizenzDetailController()
        {
            super(LizenzDetailActivity.this, SecureGoApplication.getBaseLifecycle());
        }
    }

    @Override
    protected LizenzDetailController createController()
    {
        return new LizenzDetailController();
    }
}
