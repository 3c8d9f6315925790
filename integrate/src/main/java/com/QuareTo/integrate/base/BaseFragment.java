package com.QuareTo.integrate.base;

import android.support.v4.app.Fragment;
import android.view.Gravity;

import com.QuareTo.integrate.util.ToastMsg;

/**
 * Fragment that loads its data only once it is shown to the user (e.g. as the current page of a
 * ViewPager): subclasses load in lazyLoad, which runs each time the fragment becomes visible.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the last visibility hint; it starts as false.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the view is created, so lazyLoad may run while the fragment
        // has no views yet.
        isVisible = isVisibleToUser;
        if (isVisibleToUser)
            lazyLoad();
    }

    protected abstract void lazyLoad();

    public void showToast(String msg) {
        ToastMsg.showToastMsg(getActivity(), msg, Gravity.CENTER);
    }
}
