/*
 * Lists IncomeStatistics rows for a ListView-style widget, each showing a subject name and its
 * paid sum in yuan. The selected row is white and the others are half-transparent. Selection is
 * kept in selectedPosition and read in getView, so changing the highlight takes
 * setSelectedPosition followed by update.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.IncomeStatistics;

import java.util.List;

public class HomeIncomeAdapter extends BaseAdapter {
    private Context context;
    private List<IncomeStatistics> list;
    LayoutInflater inflater;
    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public HomeIncomeAdapter(Context context,
                             List<IncomeStatistics> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // Both colors are looked up on every bind and set for each row, because a recycled view
        // may carry the previous row's highlight.
        int color = context.getResources().getColor(R.color.half_transparent);
        if (selectedPosition == position) {
            color = context.getResources().getColor(R.color.white);
        }
        IncomeStatistics cashier = list.get(position);
        holder.tvName.setText(cashier.getSubjectName());
        // The sum is concatenated as is, so 35.5 shows as "35.5元", with no rounding or grouping.
        holder.tvValue.setText(cashier.getSumPaid() + "元");
        holder.tvName.setTextColor(color);
        holder.tvValue.setTextColor(color);
        return convertView;
    }

    public void update() {
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Stores the index without redrawing. Call update afterwards for the new highlight to
        // appear.
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
}
