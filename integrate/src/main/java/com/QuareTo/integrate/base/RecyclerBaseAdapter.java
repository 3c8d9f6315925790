/*
 * Turns on stable ids for all subclasses, which must then return a lasting, unique getItemId for
 * each item.
 */
package com.QuareTo.integrate.base;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerBaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public RecyclerBaseAdapter() {
        setHasStableIds(true);
    }

}
