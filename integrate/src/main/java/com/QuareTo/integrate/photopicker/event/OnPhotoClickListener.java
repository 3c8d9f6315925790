/*
 * Click callback with the view, a position, and whether the camera entry is shown.
 */
package com.QuareTo.integrate.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View v, int pos, boolean showCamera);
}
