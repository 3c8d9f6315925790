package com.QuareTo.integrate.interfaces;

import android.view.View;

public interface OnImageClickListener {
    /**
     * ImageView点击事件的监听器
     *
     * @param position 当前点击的ImageView在RecyclerView中位置
     * @param isRemove 当前点击的ImageView的按钮是移除按钮还是添加按钮
     */
    void onClick(View view, int position, boolean isRemove);
}
