/*
 * Contract for activities that expose a SwipeBackLayout, can switch its gesture on or off, and can
 * finish by sliding it away.
 */
package com.QuareTo.integrate.base;

import com.QuareTo.integrate.widget.SwipeBackLayout;

public interface SwipeBackActivityBase {

    public SwipeBackLayout getSwipeBackLayout();

    public void setSwipeBackEnable(boolean enable);

    public void scrollToFinishActivity();

}
