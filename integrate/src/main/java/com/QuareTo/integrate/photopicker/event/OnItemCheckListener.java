package com.QuareTo.integrate.photopicker.event;

import com.QuareTo.integrate.photopicker.entity.Photo;

/**
 * Unlike most listeners here, this callback returns a boolean that the caller can act on.
 */
public interface OnItemCheckListener {
    /**
     * Item被选中的后的监听器
     *
     * @param position      被选中的position
     * @param photo         对应被选中的Item
     * @param isAdd         添加/移除,如果已经添加了就移除
     * @param selectedItemCount 当前一共选中了的个数
     */
    boolean OnItemCheck(int position, Photo photo, boolean isAdd, int selectedItemCount);
}
