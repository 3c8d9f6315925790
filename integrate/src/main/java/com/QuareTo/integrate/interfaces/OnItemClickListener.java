/*
 * Click callback that gets the clicked View and its integer position.
 */
package com.QuareTo.integrate.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
