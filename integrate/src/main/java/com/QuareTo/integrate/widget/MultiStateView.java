package com.QuareTo.integrate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Locale;

/**
 * Shows one state of a screen part at a time. Each child belongs to the state its android:tag
 * names ("empty"); children without a tag are the content.
 */
public class MultiStateView extends FrameLayout {

    public enum ViewState {
        CONTENT, EMPTY
    }

    private ViewState mViewState = ViewState.CONTENT;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the stored state once the XML children exist; before inflation finishes there
        // are no children to hide.
        setViewState(mViewState);
    }

    public void setViewState(ViewState state) {
        mViewState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Object tag = child.getTag();
            // Locale.ROOT keeps upper-casing the same under any device locale. A tag that is not a
            // ViewState name makes valueOf throw IllegalArgumentException.
            ViewState childState = tag == null ? ViewState.CONTENT : ViewState.valueOf(tag.toString().toUpperCase(Locale.ROOT));
            child.setVisibility(childState == state ? View.VISIBLE : View.GONE);
        }
    }
}
