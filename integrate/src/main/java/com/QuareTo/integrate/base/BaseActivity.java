/*
 * Base for swipe-back activities. After the parent's onCreate it allows the swipe gesture from the
 * left edge only and reports the app start to PushAgent. The layout is read only after
 * super.onCreate has run.
 */
package com.QuareTo.integrate.base;

import android.os.Bundle;

import com.QuareTo.integrate.widget.SwipeBackLayout;
import com.umeng.message.PushAgent;

public class BaseActivity extends SwipeBackActivity {

    public static final String TAG = "BaseActivity";
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }


}
