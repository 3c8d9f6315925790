/*
 * Presents store entries by name in a list widget, one row per StoreInfo in the list given to the
 * constructor. Rows are inflated from adapter_store only when no recycled view is offered, and the
 * name view is cached in a ViewHolder kept on the row's tag.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.StoreInfo;

import java.util.List;

public class StoreAdapter extends BaseAdapter {
    private Context context;
    private List<StoreInfo> list;
    private LayoutInflater inflater;

    public StoreAdapter(Context context, List<StoreInfo> list) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Size is read from the caller's list on each call, so the list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled row reuses its cached holder; a new one is inflated and tagged.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_store, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_store_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        StoreInfo store = list.get(position);

        holder.tvName.setText(store.getStorename());

        return convertView;
    }

    class ViewHolder {
        // 网点名称
        TextView tvName;
    }
}
