/*
 * Robolectric tests for the activity delegate and a marquee helper. A Screen activity builds an
 * ActivityDelegate whose handler callbacks and back-navigation hook append strings to a shared
 * static list. Each test drives activities through their lifecycle with ActivityController and
 * then compares that list. The list is emptied before every test, so each assertion sees only its
 * own entries. A separate test taps a cell twice to toggle a marquee on a TextView.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.belbenia.smartphone.android.common.frontend.display.LookAndFeel;

import de.belbenia.smartphone.android.securego.AppTest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ActivityDelegateTest extends AppTest {

    /**
     * Static so that activities Robolectric creates from their class can write to it without a
     * reference being passed in.
     */
    static final List<String> events = new ArrayList<String>();

    public static class Screen extends BaseActivity<Serializable, Object> {
        @Override
        protected ActivityDelegate<Serializable, Object> createController() {
            return new ActivityDelegate<Serializable, Object>(this, new ActivityHandler(null) {
                @Override
                public void onResume(Activity activity) {
                    events.add("handler.onResume");
                }

                @Override
                public void onPause(Activity activity) {
                    events.add("handler.onPause");
                }

                @Override
                public void onStop(Activity activity) {
                    events.add("handler.onStop");
                }
            }) {
                // Records the simple class name of the activity reached and the info given to
                // navigateBack, e.g. Home with "timeout" gives "Home reached by back with
                // timeout", and returns true.
                @Override
                protected boolean didFinishBackNavigation(boolean cameToFrontByBack, Object info) {
                    events.add(getActivity().getClass().getSimpleName() + " reached by back with " + info);
                    return true;
                }
            };
        }
    }

    /**
     * Home and Detail differ from Screen only by class, so navigateBack can target one by class
     * and the log names it.
     */
    public static class Home extends Screen {
    }

    public static class Detail extends Screen {
    }

    @Before
    public void start() {
        events.clear();
    }

    @Test
    public void lifecycleEventsReachTheHandler() {
        // setup() runs create, start and resume, and the expected string fixes the order of the
        // recorded handler calls, with onStop first.
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        screen.get().onUserInteraction();
        screen.pause().stop();
        assertEquals("[handler.onStop, handler.onResume, handler.onPause]", events.toString());
    }

    @Test
    public void backNavigationUnwindsToTheTarget() {
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        // Home and then Detail are paused and stopped as if each were covered by the next, leaving
        // a stack of Home, Detail and Screen with Screen on top.
        home.pause().stop();
        ActivityController<Detail> detail = Robolectric.buildActivity(Detail.class).setup();
        detail.pause().stop();
        ActivityController<Screen> top = Robolectric.buildActivity(Screen.class).setup();

        ActivityDelegate.navigateBack(top.get(), Home.class, "timeout", true);
        assertTrue(top.get().isFinishing());

        // Restarting Detail stands for it coming back to the front during the unwind, and it must
        // then finish instead of staying.
        detail.restart();
        assertTrue("an activity between is finished on its way", detail.get().isFinishing());
        home.restart().start().resume();
        assertFalse(home.get().isFinishing());
        assertTrue(events.contains("Home reached by back with timeout"));
    }

    private static void tap(View view) {
        // Both events use time 0 and coordinates 0,0, and a DOWN followed by an UP makes one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aTapStartsTheMarqueeOfAValueAndTheNextStopsIt() {
        TextView value = new TextView(RuntimeEnvironment.getApplication());
        value.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        View cell = new FrameLayout(RuntimeEnvironment.getApplication());
        // The assertions expect touches on the cell to toggle the value's selected state, which is
        // what runs a marquee.
        LookAndFeel.getCurrent().applyMarquee(RuntimeEnvironment.getApplication(), value, null, cell);

        tap(cell);
        assertTrue("the marquee runs on after the finger is lifted", value.isSelected());
        tap(cell);
        assertFalse(value.isSelected());
    }
}
