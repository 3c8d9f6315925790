/*
 * Callback with one method that passes one integer position back.
 */
package com.QuareTo.integrate.interfaces;

/**
 * 将当前的选中的位置返回
 */
public interface OnSetPositionListener {
    void setPosition(int position);
}
