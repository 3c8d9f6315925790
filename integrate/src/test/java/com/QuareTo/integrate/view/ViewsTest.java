/*
 * Checks the app's custom views in isolation on a plain Robolectric activity. show sets a view as
 * the content and idles the looper so it is laid out. popup reads the latest popup window from the
 * application's shadow. The tests cover the home floor's statistic rows and explanation popup, the
 * pay action menu's speak toggle, the input clear icon, photo scaling, loading text, list scroll
 * events, a seek bar that ignores touches and the photo pager adapter.
 */
package com.QuareTo.integrate.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.HomeStatistics_;
import com.QuareTo.integrate.photopicker.adapter.PhotoPagerAdapter;
import com.QuareTo.integrate.widget.ScrollListenerListView;
import com.QuareTo.integrate.widget.SeekBarVIew;
import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void show(View view) {
        activity.setContentView(view);
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void homeFloorListsTheDaysFiguresAndExplainsThemOnTap() {
        HomeFloorView floor = new HomeFloorView(activity);
        show(floor);
        HomeStatistics_ data = new HomeStatistics_();
        data.setFtRate("1.5");
        data.setOrderNum("12");
        data.setPeopleNum("x");
        data.setXfAvg("45.5");
        floor.setFloorData(data);
        ListAdapter rows = ((ListView) floor.findViewById(R.id.mlv_floor)).getAdapter();
        // Four values are set, but the floor always lists six rows.
        assertEquals(6, rows.getCount());
        View row = rows.getView(0, null, floor);
        assertEquals("翻台率", text(row, R.id.tv_subject_name));
        assertEquals("1.5", text(row, R.id.tv_subject_amount));
        assertEquals("12", text(rows.getView(3, null, floor), R.id.tv_subject_amount));
        // Row 4 holds the people count. Its value "x" is not a number, and it is shown as "0".
        assertEquals("0", text(rows.getView(4, null, floor), R.id.tv_subject_amount));
        assertEquals("45.5", text(rows.getView(5, null, floor), R.id.tv_subject_amount));

        floor.findViewById(R.id.iv_floor).performClick();
        assertTrue(popup().isShowing());
        // The popup's content view is a single TextView holding the floor_explain text.
        assertEquals(activity.getString(R.string.floor_explain), ((TextView) popup().getContentView()).getText().toString());
    }

    @Test
    public void payActionTogglesTheSpeakLabelFromTheStoredFlagAndReportsSave() {
        final List<Integer> ids = new ArrayList<Integer>();
        View anchor = new View(app);
        show(anchor);
        PayActionView action = new PayActionView(activity);
        action.setOnItemListener(new PayActionView.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                ids.add(id);
                // The listener stores the speak flag under PaySpeakJson in the "guid" preferences,
                // true when item 0 is reported, which is what the label is read from.
                app.getSharedPreferences("guid", Context.MODE_PRIVATE).edit().putBoolean("PaySpeakJson", id == 0).commit();
            }
        });
        // With no stored flag the label offers to turn payment speech on. Tapping it stores true
        // through the listener, switches the label and dismisses the popup.
        assertEquals("开启收款语音", text(action, R.id.btn_speak_status));
        action.show(anchor);
        assertTrue(popup().isShowing());
        action.findViewById(R.id.btn_speak_status).performClick();
        assertEquals("关闭收款语音", text(action, R.id.btn_speak_status));
        assertFalse(popup().isShowing());
        action.findViewById(R.id.btn_save).performClick();
        // The speak tap reports id 0 and save reports id 1, in that order.
        assertEquals(Arrays.asList(0, 1), ids);
    }

    @Test
    public void inputImageAndLoadingViewsShowTheirInput() {
        InputView input = new InputView(app);
        show(input);
        input.requestFocus();
        input.setText("abc");
        // Index 2 is the right-hand drawable: the clear icon appears only when the view has focus
        // and holds text.
        assertNotNull(input.getCompoundDrawables()[2]);
        // The touch lands one pixel inside the right padding, over the clear icon. Lifting there
        // empties the text and removes the icon.
        float x = input.getWidth() - input.getPaddingRight() - 1;
        input.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, input.getHeight() / 2f, 0));
        assertEquals("", input.getText().toString());
        assertNull(input.getCompoundDrawables()[2]);

        // before layout the photo is scaled to 220 x 200
        ImagephotoView photo = new ImagephotoView(app);
        photo.setText("门头照");
        photo.isTextVisibility(false);
        photo.setImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        Bitmap shown = ((BitmapDrawable) photo.getImage().getDrawable()).getBitmap();
        assertEquals(220, shown.getWidth());
        assertEquals(200, shown.getHeight());
        assertEquals("门头照", text(photo, R.id.tv_photoName));
        // isTextVisibility(false) hides the label as GONE but keeps its text.
        assertEquals(View.GONE, photo.findViewById(R.id.tv_photoName).getVisibility());

        // tv_txt is read directly; a new LoadingView shows the loading string before any call.
        assertEquals(app.getString(R.string.loading), new LoadingView(app).tv_txt.getText().toString());
        assertNotNull(new ManagerStatisticsHeaderView(app).findViewById(R.id.view_chart));
    }

    @Test
    public void listAndPagerWidgetsAnswerTheirEvents() {
        final List<String> events = new ArrayList<String>();
        ScrollListenerListView list = new ScrollListenerListView(app);
        list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        list.setOnSrcollListener(new ScrollListenerListView.OnSrcollListener() {
            @Override
            public void scrollToBottom(boolean ifBottom) {
                events.add("bottom " + ifBottom);
            }

            @Override
            public void scrollDirectionChanged(boolean scrollToUp) {
                events.add("up " + scrollToUp);
            }
        });
        show(list);
        // the bottom is reported once per new last row
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Three state changes produce four events. The second idle finds the same last row and
        // reports bottom false.
        assertEquals(Arrays.asList("bottom true", "up false", "bottom false", "up false"), events);

        SeekBarVIew seek = new SeekBarVIew(app);
        seek.setProgress(30);
        // The seek bar refuses touches: onTouchEvent returns false and the progress stays at 30.
        assertFalse(seek.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        assertEquals(30, seek.getProgress());

        // a page for each path; tapping it goes back
        FrameLayout pager = new FrameLayout(activity);
        show(pager);
        // The count follows the number of paths, whatever they point at; the loopback URL on port
        // 1 is not needed for these checks.
        PhotoPagerAdapter photos = new PhotoPagerAdapter(Glide.with(app), Arrays.asList("/sdcard/a.jpg", "http://127.0.0.1:1/b.jpg"));
        assertEquals(2, photos.getCount());
        View page = (View) photos.instantiateItem(pager, 0);
        // instantiateItem adds the page to the container it is given and returns that same view.
        assertEquals(page, pager.getChildAt(0));
        page.findViewById(R.id.iv_pager).performClick();
        // Tapping the photo finishes the hosting activity.
        assertTrue(activity.isFinishing());
        photos.destroyItem(pager, 0, page);
        // destroyItem takes the page out of the container again.
        assertEquals(0, pager.getChildCount());
    }
}
