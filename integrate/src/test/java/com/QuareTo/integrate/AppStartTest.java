/*
 * Robolectric tests that open the app the way the home screen does, by resolving the launcher
 * activity from the manifest. One test checks that the index grid shows a row for each entry of
 * one string array, and that a tap starts the class named at the same index of a parallel array.
 * The other test checks that the swipe-back layout springs back after a short edge drag and closes
 * the screen after a long one. The main looper is idled after starting and after each drag, so
 * posted work and animations finish before anything is asserted.
 */
package com.QuareTo.integrate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.base.SwipeBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Starts the activity the manifest names as launcher, as the system would.
     */
    @SuppressWarnings("unchecked")
    private Activity startLauncher() throws Exception {
        // Limiting the package makes resolveActivity pick this app's own launcher entry.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        // The manifest gives only a class name string, so the cast to an Activity class is
        // unchecked.
        Class<? extends Activity> cla = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup() drives the activity through create, start, resume and visible, so its views are
        // laid out with real sizes; drag depends on the decor's width and height.
        Activity activity = Robolectric.buildActivity(cla, main).setup().get();
        // Runs work posted during startup, such as the grid filling its rows, before the tests
        // look at them.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsTheScreensAndATapStartsTheNamedOne() throws Exception {
        Activity activity = startLauncher();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MiposWaiterApplication);
        // The store id set up at startup must match the string resource, so the app's global
        // entity is filled during launch.
        assertEquals(activity.getString(R.string.session_store_id), MiposApplicationUtil.quareToEntity.getStoreId());

        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_index);
        String[] texts = activity.getResources().getStringArray(R.array.index_texts);
        String[] classes = activity.getResources().getStringArray(R.array.index_classes);
        // RecyclerView creates children only for visible rows, so this check needs every index
        // entry to fit on the screen.
        assertEquals(texts.length, grid.getChildCount());
        View first = grid.getChildAt(0);
        assertEquals(texts[0], ((TextView) first.findViewById(R.id.tv_option_text)).getText().toString());

        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The texts and classes arrays are parallel, so tapping row 0 must start the class named
        // at index 0.
        assertEquals(classes[0], started.getComponent().getClassName());
    }

    @Test
    public void dragFromTheLeftEdgeClosesTheScreen() throws Exception {
        Activity activity = startLauncher();
        View decor = activity.getWindow().getDecorView();
        View content = ((ViewGroup) ((SwipeBackActivity) activity).getSwipeBackLayout()).getChildAt(0);

        // Let go at a fifth of the width, it slides back; at three fifths, it slides off and closes.
        drag(decor, 0.2f);
        // After the short drag the content is back at left 0 and the activity keeps running.
        assertEquals(0, content.getLeft());
        assertFalse(activity.isFinishing());
        drag(decor, 0.6f);
        // After the long drag the content has slid a full width to the right and the activity is
        // finishing.
        assertEquals(decor.getWidth(), content.getLeft());
        assertTrue(activity.isFinishing());
    }

    /**
     * A slow drag from the left edge to the given share of the width, let go there.
     */
    private void drag(View decor, float share) {
        float y = decor.getHeight() / 2f;
        // Starting one pixel in keeps the touch inside the left edge zone that the swipe-back
        // layout reacts to.
        float x = 1;
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves in tenths of the width until it reaches the share. For 0.6 the moves
        // land at 0.1 through 0.6 of the width. Moves are 200ms apart, so the drag is slow and
        // release speed plays little part in whether the screen closes.
        for (int i = 1; x < decor.getWidth() * share; i++) {
            x = decor.getWidth() * 0.1f * i;
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 200, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, x, y, 0));
        // Two seconds of idle lets the settle or slide-off animation run to its end.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
