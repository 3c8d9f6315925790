package com.QuareTo.integrate.interfaces;

/**
 * This is not View.OnClickListener, despite the same simple name, so check imports.
 */
public interface OnClickListener {
    /**
     * 条目点击事件的监听器
     * @param type 选中的条目类型
     */
    void onItemClick(int type);
}
