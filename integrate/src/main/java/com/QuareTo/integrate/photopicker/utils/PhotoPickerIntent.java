/*
 * Static helpers that write photo picker options into an Intent as extras under fixed keys. The
 * receiving screen must read the same keys, including the lowercase "column". Each call overwrites
 * the earlier value for its key.
 */
package com.QuareTo.integrate.photopicker.utils;

import android.content.Intent;

import java.util.ArrayList;

@Deprecated
public class PhotoPickerIntent {

    public static void setPhotoCount(Intent intent, int count) {

        intent.putExtra("MAX_COUNT", count);
    }


    public static void setShowCamera(Intent intent, boolean show) {

        intent.putExtra("SHOW_CAMERA", show);
    }


    public static void setShowGif(Intent intent, boolean show) {
        intent.putExtra("SHOW_GIF", show);
    }


    public static void setColumn(Intent intent, int columnCount) {
        intent.putExtra("column", columnCount);
    }


    /**
     * Stored as a String ArrayList extra.
     */
    public static void setSelected(Intent intent, ArrayList<String> selected) {
        intent.putExtra("ORIGINAL_PHOTOS", selected);
    }

}
