/*
 * Callback with one method that hands an Intent to whoever implements it.
 */
package com.QuareTo.integrate.interfaces;

import android.content.Intent;

/**
 * 用来弹出DailogFragment之后,处理完点击事件之后,dismiss,并打开其他的activity
 */

public interface OnIntentActivityListener {
    void onStartActivity(Intent intent);
}
