/*
 * SeekBar whose onTouchEvent always returns false, so touches are not consumed and the thumb
 * cannot be dragged; progress changes only from code.
 */
package com.QuareTo.integrate.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 自定义SeekBarView，不响应任何触摸操作
 * 
 */
public class SeekBarVIew extends SeekBar {

	public SeekBarVIew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SeekBarVIew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeekBarVIew(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return false;
	}

}
