package com.QuareTo.integrate.base;

import android.app.Activity;
import android.view.View;

import com.QuareTo.integrate.widget.SwipeBackLayout;

/**
 * Gives an activity a SwipeBackLayout: made in onCreate, so it can be set up there, and put
 * around the content in onPostCreate, once the content exists.
 */
public class SwipeBackActivityHelper {

    private Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Must run before onPostCreate and findViewById; until it does, the layout is null.
     */
    public void onActivityCreate() {
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public View findViewById(int id) {
        if (mSwipeBackLayout != null)
            return mSwipeBackLayout.findViewById(id);
        // Before onActivityCreate there is no layout to search, so null is returned.
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
