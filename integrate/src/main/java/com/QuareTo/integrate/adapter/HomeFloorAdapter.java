/*
 * Adapts a list of FloorStatistics for a ListView-style widget, showing each name and value in
 * white on the shared adapter_income_home row layout. Rows are recycled through convertView. The
 * ViewHolder is kept in the view's tag, so the view lookups run only when a row is first inflated.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.FloorStatistics;

import java.util.List;

public class HomeFloorAdapter extends BaseAdapter {
    private Context context;
    private List<FloorStatistics> list;
    LayoutInflater inflater;
    /**
     * Defaults to -1, an index that no row has.
     */
    private int selectedPosition = -1;
    private int color;

    public HomeFloorAdapter(Context context,
                              List<FloorStatistics> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Resolved once in the constructor and applied to both text views of every row.
        color = context.getResources().getColor(R.color.white);
    }

    class ViewHolder {
        TextView tvName;
        TextView tvValue;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_income_home, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_subject_name);
            holder.tvValue = (TextView) convertView
                    .findViewById(R.id.tv_subject_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FloorStatistics fs = list.get(position);
        holder.tvName.setText(fs.getName());
        // The value is shown with no unit suffix, unlike the income adapter, which appends 元.
        holder.tvValue.setText(fs.getValue());
        holder.tvName.setTextColor(color);
        holder.tvValue.setTextColor(color);
        return convertView;
    }

    public void update() {
        // The list is held by reference, so call this after changing it to redraw the rows.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; no redraw is triggered.
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
}
