/*
 * Extends ListView to estimate how far the list has scrolled, and reports direction and arrival at
 * the last item to an optional OnSrcollListener. The view registers itself as its own scroll
 * listener. During a finger drag, onScroll stores the height and top of each first-visible child
 * in recordSp, and getListScrollY turns those records into an offset. Direction is updated
 * whenever that offset changes. It is reported, together with the bottom check, when scrolling
 * goes idle. Calling setOnScrollListener from outside replaces this wiring and stops all
 * reporting.
 */
package com.QuareTo.integrate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ScrollListenerListView extends ListView implements
		AbsListView.OnScrollListener {
	/**
	 * Last estimated offset; each new estimate is compared with it to set isScrollToUp.
	 */
	private int mScreenY = 0;
	private boolean isScrollToUp = false;
	/**
	 * True only while a finger drags, so onScroll does nothing during fling or idle callbacks.
	 */
	private boolean scrollFlag = false;

	/**
	 * Maps adapter position to the ItemRecod last seen for that item while it was the first
	 * visible child.
	 */
	private SparseArray recordSp = new SparseArray(0);
	private int mCurrentfirstVisibleItem = 0;
	/**
	 * Last position already reported as bottom, so stopping again on the same last item does not
	 * repeat scrollToBottom(true).
	 */
	private int mLastVisibleItem = 0;
	private Context context;

	public ScrollListenerListView(Context context) {
		this(context, null);
	}

	public ScrollListenerListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollListenerListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setOnScrollListener(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {// 闲置状态
			scrollFlag = false;
			if (view.getLastVisiblePosition() == (view.getCount() - 1)
					&& mLastVisibleItem != view.getLastVisiblePosition()) {
				mLastVisibleItem = view.getLastVisiblePosition();
                if(onSrcollListener!=null)
			        onSrcollListener.scrollToBottom(true);
			}
            if(onSrcollListener!=null)
            	onSrcollListener.scrollDirectionChanged(isScrollToUp);
		} else {
			// Any non-idle state tells the listener the list is no longer resting at the bottom.
			if(onSrcollListener!=null)
				onSrcollListener.scrollToBottom(false);
			if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {// 手指接触并滑动状态
				scrollFlag = true;
			} else if (scrollState == SCROLL_STATE_FLING) {// 惯性滚动状态
				scrollFlag = false;
			}
		}
	}

    // 根据已记录的各项高度估算列表当前的滚动距离
    private int getListScrollY() {
        // Positions never recorded add zero, so the estimate stays low until each row has been
        // first visible during a drag. Example: heights 100 and 120 at positions 0 and 1, with
        // position 2 first and top -30, give 220 - (-30) = 250.
        int height = 0;
        for(int i=0; i<mCurrentfirstVisibleItem; i++){
            ItemRecod ir = (ItemRecod)recordSp.get(i);
            if(ir != null){
                height += ir.height;
            }
        }

        ItemRecod ir = (ItemRecod)recordSp.get(mCurrentfirstVisibleItem);
        if(ir==null)
        	ir = new ItemRecod();
        return height - ir.top;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Skips fling callbacks, so records and direction change only under a finger drag.
		if (getChildCount() <= 0 || !scrollFlag)
			return;
		this.mCurrentfirstVisibleItem = firstVisibleItem;
		View firstChild = view.getChildAt(0);
		if (firstChild != null) {
            ItemRecod ir = (ItemRecod)recordSp.get(firstVisibleItem);
            if(ir==null)
            	ir = new ItemRecod();
			ir.height = firstChild.getHeight();
			ir.top = firstChild.getTop();
            // Reuses or replaces the entry at this position, so each item keeps only its latest
            // measurement.
            recordSp.append(firstVisibleItem, ir);
			int newScreenY = getListScrollY();
		       if(mScreenY != newScreenY){
		            // Inside the change check this means a strictly smaller offset, which counts
		            // as scrolling up.
		            if(newScreenY <= mScreenY){
		                isScrollToUp=true;
		            }else{
		                isScrollToUp=false;
		            }
		            mScreenY = newScreenY;
		       }
        }
	}
	private OnSrcollListener onSrcollListener;

	public OnSrcollListener getOnSrcollListener() {
		return onSrcollListener;
	}

	public void setOnSrcollListener(OnSrcollListener onSrcollListener) {
		this.onSrcollListener = onSrcollListener;
	}

	public interface OnSrcollListener {
        void scrollToBottom(boolean ifBottom);
        void scrollDirectionChanged(boolean scrollToUp);
	}
    class ItemRecod{
        int height = 0;
        int top = 0;
    }
}
