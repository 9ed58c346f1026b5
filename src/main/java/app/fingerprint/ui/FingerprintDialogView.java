/*
 * Content of the fingerprint dialog: it inflates a layout with a title, description, icon, status
 * text and cancel button, and reports events to a FingerprintDialogListener. showSuccess swaps in
 * the success icon and colour, then notifies onFingerprintAccepted 1300 ms later. showError shows
 * the error icon and text for 1300 ms, then restores the fingerprint icon, the hint colour and the
 * previous status text. The icon and status views are looked up in initViews, which the
 * constructor runs, so both show methods depend on construction having finished.
 */
package app.fingerprint.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.belbenia.smartphone.android.securego.vr.R;

import crashreport.NativeBridge;

/**
 * A view with fingerprint elements, like a hint for the fingerprint input, a fingerprint icon
 * etc. displayed in an alert dialog.
 */
public class FingerprintDialogView extends LinearLayout {

    private ImageView iconView;
    private TextView statusView;

    // Interface to listen to user based events.
    private FingerprintDialogListener listener;

    public FingerprintDialogView(
            Context context,
            int headerTextId,
            int descriptionTextId,
            int cancelTextId,
            FingerprintDialogListener listener) {
        super(context);
        this.listener = listener;

        this.initViews(context, headerTextId, descriptionTextId, cancelTextId);
    }

    /**
     * Displays a success icon and shows the given text.
     */
    public void showSuccess(final String userId, int textId) {
        this.iconView.setImageResource(R.drawable.ic_fingerprint_success);
        this.statusView.setTextColor(ResourcesCompat.getColor(getResources(),
                R.color.fingerprint_success_color,
                null));
        this.statusView.setText(textId);

        // The 1300 ms delay keeps the success state visible before the listener reacts. The
        // controller turns that callback into onFingerprintLogon.
        this.iconView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The listener is notified after a short delay.
                        listener.onFingerprintAccepted(userId);
                    }
                },
                1300);
    }

    /**
     * Displays an error icon and shows the given text.
     */
    public void showError(int textId) {
        // The current status text is captured before it is overwritten, so the delayed reset can
        // restore it. If a second error arrives within 1300 ms, the captured text is the first
        // error message, and that message is what the second reset puts back.
        final String hint = this.statusView.getText().toString();
        this.iconView.setImageResource(R.drawable.ic_fingerprint_error);
        this.statusView.setTextColor(ResourcesCompat.getColor(getResources(),
                R.color.fingerprint_error_color,
                null));
        this.statusView.setText(textId);

        // After 1300 ms the icon, colour and text return to the hint state shown before this
        // error.
        this.iconView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        iconView.setImageResource(R.drawable.ic_fp_40px);
                        statusView.setTextColor(ResourcesCompat.getColor(getResources(),
                                R.color.fingerprint_hint_color,
                                null));
                        statusView.setText(hint);
                    }
                },
                1300);

    }

    /**
     * Initializes all views of the fingerprint dialog view.
     */
    private void initViews(
            Context context,
            int headerTextId,
            int descriptionTextId,
            int cancelTextId) {

        // Inflating with attachToRoot set to true makes the layout's views children of this
        // LinearLayout. That is why the findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                NativeBridge.getString(2837));
        inflater.inflate(R.layout.fingerprint_dialog_layout, this, true);

        TextView headerTextView = (TextView) findViewById(R.id.fingerprint_title);
        headerTextView.setText(headerTextId);

        TextView descriptionTextView = (TextView) findViewById(R.id.fingerprint_description);
        descriptionTextView.setText(descriptionTextId);

        this.iconView = (ImageView) this.findViewById(R.id.fingerprint_icon);
        this.statusView = (TextView) this.findViewById(R.id.fingerprint_status);

        Button cancelButton = (Button) findViewById(R.id.cancelButton);
        cancelButton.setText(cancelTextId);
        // The click only forwards to listener.onCancel; the owner decides what cancelling means.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    /**
     * Callbacks from the view to its owner: acceptance follows showSuccess after its delay, and
     * cancel follows a click on the cancel button.
     */
    public interface FingerprintDialogListener {
        void onFingerprintAccepted(String userId);

        void onCancel();
    }
}
