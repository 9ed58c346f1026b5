package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of starting the app as a user does: the launcher activity that the manifest
 * names runs, with the manifest's application, until the splash has moved on; the activity then
 * showing, the texts of its visible views and any dialog are printed.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Limited to the app's own package, so the first match is its launcher activity; get(0)
        // throws if the manifest names none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = start(launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // Each activity of the app's package that the current one starts becomes the current one
        // and is asked in turn; intents without a component or for other packages are passed over.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(activity.getPackageName())) {
                activity = start(next);
            }
        }
        System.out.println("Activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        try {
            // Focus is given after setup(), as on a device, where a window gains it once resumed.
            controller.setup().windowFocusChanged(true);
        } catch (RuntimeException e) {
            // Where a step of the app stops (a hidden string that the stand-in can't give), it is
            // told, and the screen as far as it got is shown.
            System.out.println(type.getSimpleName() + " stopped: " + e + "\n    at " + e.getStackTrace()[0]);
        }
        Activity activity = controller.get();
        // The splash moves on by a timer in real time.
        Thread.sleep(2000);
        // idleFor moves the main looper's clock on by 5 seconds, running the delayed posts that
        // the sleep alone would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText shows its hint, so the hint is what gets printed.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the listing is flat.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
