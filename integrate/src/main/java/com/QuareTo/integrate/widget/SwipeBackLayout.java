package com.QuareTo.integrate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content so that dragging it from a tracked screen edge slides it away; let
 * go past a third of the width (or flung that way) it slides off and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * This is a fraction of the content width: on 1080 px content the release point must pass 324
     * px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    /**
     * Scrim alpha at zero offset, 153 of 255. It falls linearly to 0 as the content reaches the
     * right edge.
     */
    private static final int SCRIM_ALPHA = 0x99;
    /**
     * Scaled by display density, so at density 3 the minimum fling speed is 1200 px/s.
     */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private int mEdgeFlags;
    private int mContentLeft;
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // One step of a slide each animation frame, until it stops.
            if (mDragHelper.continueSettling(false))
                ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
        }
    };

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * getResources().getDisplayMetrics().density);
        setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /**
     * Which screen edges start a drag.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content off to the right; the activity finishes when it is gone.
     */
    public void scrollToFinishActivity() {
        // mContentView is set only by attachToActivity, so this must be called after it.
        if (mDragHelper.smoothSlideViewTo(mContentView, mContentView.getWidth(), 0))
            ViewCompat.postOnAnimation(this, mSettleRunnable);
    }

    /**
     * Moves the activity's window content into this layout, and this layout into the window. The
     * content gets the window background, so it stays opaque while it slides.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is removed before being added here, because a view can have only
        // one parent.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        if (background != 0)
            decorChild.setBackgroundResource(background);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, touches pass through to the content untouched.
        return mEnable && mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable)
            return false;
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here once a drag has started.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Keeps a dragged content where it is when the layout runs again.
        if (mContentView != null)
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawn = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mContentLeft > 0) {
            // Darkens the uncovered strip, less so the farther the content has gone.
            int alpha = (int) (SCRIM_ALPHA * (1 - (float) mContentLeft / getWidth()));
            canvas.save();
            canvas.clipRect(0, 0, mContentLeft, getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return drawn;
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            // Only the content view can be dragged, and only by a touch that starts at a tracked
            // edge.
            return view == mContentView && mDragHelper.isEdgeTouched(mEdgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range tells ViewDragHelper the view can move horizontally.
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within 0 to the width, so the content never moves left of its rest
            // position or past the right edge.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            invalidate();
            // Fires once the content is fully off screen. isFinishing stops later position changes
            // from finishing again, and the zero transition avoids a second slide.
            if (left >= changedView.getWidth() && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward fling finishes and any leftward fling returns; with no velocity the
            // threshold decides. Example: width 1080 released at 400 px finishes, since 400 > 324.
            boolean finish = xvel > 0 || (xvel == 0 && mContentLeft > releasedChild.getWidth() * FINISH_THRESHOLD);
            if (mDragHelper.settleCapturedViewAt(finish ? releasedChild.getWidth() : 0, 0))
                ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettleRunnable);
        }
    }
}
