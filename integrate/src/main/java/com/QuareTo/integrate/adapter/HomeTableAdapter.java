/*
 * Lists TableStatistics for a ListView-style widget, showing each table type name beside a
 * "count/total" pair, all in white. Rows reuse the adapter_income_home layout and are recycled
 * through convertView. A ViewHolder is kept in the view's tag, so the view lookups run only on
 * first inflation.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.TableStatistics;

import java.util.List;

public class HomeTableAdapter extends BaseAdapter {
    private Context context;
    private List<TableStatistics> list;
    LayoutInflater inflater;
    /**
     * -1 is an index that no row has.
     */
    private int selectedPosition = -1;
    private int color;

    public HomeTableAdapter(Context context,
                              List<TableStatistics> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fixed at white and applied to both texts of every row, whatever the selection.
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
        TableStatistics ts = list.get(position);
        holder.tvName.setText(ts.getTableTypeName());
        // Joins the two counts with a slash, so 3 and 10 give "3/10".
        holder.tvValue.setText(ts.getTableCount() + "/" + ts.getAllTableCount());
        holder.tvName.setTextColor(color);
        holder.tvValue.setTextColor(color);
        return convertView;
    }

    public void update() {
        // The list is held by reference, so call this after changing it to redraw.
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
