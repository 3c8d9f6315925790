package com.QuareTo.integrate.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.config.Config;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.pos.PosServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the stock screens' tests: the POS stand-in on a free loopback port with Config
 * pointed at it, screens started from the home grid, and waiting while Volley talks to it.
 */
class StockFlow {

    /**
     * Port 0 lets the system pick a free port. Config's URLs are static, so every test's setUp
     * points them at its own server before any screen builds a request.
     */
    static PosServer startServer() throws Exception {
        PosServer server = PosServer.start(0);
        Config.REAL_URL2 = "http://127.0.0.1:" + server.getPort() + "/pos/api";
        Config.URL_IMAGE = "http://127.0.0.1:" + server.getPort() + "/pos/img/";
        return server;
    }

    /**
     * Starts the launcher, taps its entry at index and starts the screen the tap asked for.
     */
    static Activity fromHome(int index) throws Exception {
        Activity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Lets the home grid lay out its rows; before that getChildAt returns null.
        idle();
        ((RecyclerView) home.findViewById(R.id.recycler_index)).getChildAt(index).performClick();
        return start(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Starts the activity the intent names, as the system would: with a parcelled copy of it.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Parcel parcel = Parcel.obtain();
        // The parcel round trip puts the extras through the same marshalling a real start would,
        // so an extra that cannot be parcelled fails here.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The app's Parcelable beans in the copied extras are unparcelled with this loader when
        // the screen reads them.
        copy.setExtrasClassLoader(StockFlow.class.getClassLoader());
        // Needs an explicit component; an intent without one fails here.
        Class<T> cla = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cla, copy).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds (at most 15 s).
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time because Volley's network threads run in real time while
        // idle() only moves the looper's clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.call())
                return;
            // The last toast goes in the failure message so a stalled wait shows what the screen
            // last reported.
            assertTrue("timed out; last toast: " + lastToast(), System.currentTimeMillis() < end);
            // Gives the network threads real time to answer before the next pass over the looper.
            Thread.sleep(20);
        }
    }

    static void idle() {
        // Advancing the clock 20 ms also runs messages posted with short delays, not only those
        // already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * The goods list of the page the pager shows, once it has loaded.
     */
    static RecyclerView goodsOnPage(final Activity activity) throws Exception {
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // The adapter is set only once loading is done, and the page's fragment needs a view
        // before its list can be found.
        waitFor(() -> pager.getAdapter() != null && ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView() != null);
        final RecyclerView goods = (RecyclerView) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())
                .getView().findViewById(R.id.rv_state);
        // An adapter alone is not enough; the rows must also be laid out before a test taps them.
        waitFor(() -> goods.getAdapter() != null && goods.getChildCount() > 0);
        return goods;
    }

    /**
     * Taps row position of a list, once it is laid out.
     */
    static void tapRow(final RecyclerView list, final int position) throws Exception {
        // The view holder stays null until the row is bound and laid out.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * In the unit dialog now showing: presses plus on the first unit row the given times, then
     * taps tab_2, which adds the goods and opens the list screen.
     */
    static Dialog addInDialog(int plus) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) dialog.findViewById(R.id.recycler);
        waitFor(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        // When tab4_edt is visible the plus button inside it is the live one; otherwise the row's
        // own btn_add is used.
        View add = row.findViewById(R.id.tab4_edt) != null && row.findViewById(R.id.tab4_edt).getVisibility() == View.VISIBLE
                ? row.findViewById(R.id.tab4_edt).findViewById(R.id.btn_add) : row.findViewById(R.id.btn_add);
        for (int i = 0; i < plus; i++)
            add.performClick();
        dialog.findViewById(R.id.tab_2).performClick();
        idle();
        return dialog;
    }

    /**
     * The text of the last toast, shown through the app's own toast view.
     */
    static String lastToast() {
        // Null when no toast has shown yet. The text is read from the toast's toast_text view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
