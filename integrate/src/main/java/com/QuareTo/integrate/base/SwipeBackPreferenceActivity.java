/*
 * PreferenceActivity that gains swipe-to-close through SwipeBackActivityHelper, which is created
 * in onCreate and completed in onPostCreate. The swipe methods go through the helper's layout, so
 * they need onCreate to have run first.
 */
package com.QuareTo.integrate.base;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.QuareTo.integrate.widget.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements
        SwipeBackActivityBase {

    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // When the window has no view with this id, the helper is searched too; the mHelper check
        // covers calls made before onCreate creates it.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
