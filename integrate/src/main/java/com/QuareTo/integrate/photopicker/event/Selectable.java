/*
 * Selection contract for photos: toggle one photo, ask whether a photo is selected, count the
 * selected photos, or clear them all.
 */
package com.QuareTo.integrate.photopicker.event;

import com.QuareTo.integrate.photopicker.entity.Photo;

public interface Selectable {
    void toggleSelection(Photo photo);

    int getSelectedItemCount();

    boolean isSelected(Photo photo);

    void clearSelection();
}
