/*
 * Generic BaseAdapter base that keeps its rows in a List<T> called group, held by reference, plus
 * a LayoutInflater and Context for subclasses' getView. Reads and removals check for a null group
 * and an out-of-range position, so an adapter built without a list reports zero rows and getItem
 * returns null.
 */
package com.QuareTo.integrate.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> group;

    public List<T> getGroup() {
        return group;
    }

    public AbstractAdapter(Context context) {
        super();
        mInflater = LayoutInflater.from((context));
        this.mContext = context;
    }

    public AbstractAdapter(final Context context, List<T> group) {
        this(context);
        this.group = group;
    }

    protected String getResouceStr(int resId) {
        return mContext.getResources().getString(resId);
    }

    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public T getItem(int position) {
        if (group != null && position >= 0 && position < group.size())
            return group.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Removes from the shared list in place, so the caller's list shrinks too; out-of-range
     * positions are ignored and nothing is notified.
     */
    public void removeItem(int position) {
        if (group != null && position >= 0 && position < group.size()) {
            group.remove(position);
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }
    }

    @Override
    public boolean isEmpty() {
        return group == null ? true : group.isEmpty();
    }

    public void setGroup(List<T> group) {
        this.group = group;
        notifyDataSetChanged();
    }


}
