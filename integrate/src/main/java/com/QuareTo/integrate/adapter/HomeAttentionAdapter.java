/*
 * Feeds a ListView-style widget from a list of MenuAttention, showing each menu name. The selected
 * row is painted white and the rest half-transparent. Views are recycled through convertView, with
 * a ViewHolder stored in the view's tag, so text and color are reset on every call.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuAttention;

import java.util.List;

public class HomeAttentionAdapter extends BaseAdapter {
    private Context context;
    private List<MenuAttention> list;
    LayoutInflater inflater;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition = 0;
    private int color;

    public HomeAttentionAdapter(Context context,
                                List<MenuAttention> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        color = context.getResources().getColor(R.color.half_transparent);
    }

    class ViewHolder {
        TextView tvName;
        TextView tvValue;
    }

    @Override
    public int getCount() {
        // The list must not be null, since it is read with no guard.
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
            convertView = inflater.inflate(R.layout.adapter_home_attention, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.tv_subject_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The color is set on every bind because a recycled view may still carry the highlight
        // from another row.
        int textColor = context.getResources().getColor(R.color.half_transparent);
        if (selectedPosition == position) {
            textColor = context.getResources().getColor(R.color.white);
        }
        MenuAttention fs = list.get(position);
        holder.tvName.setText(fs.getMenuName());
        holder.tvName.setTextColor(textColor);
        return convertView;
    }

    public void update() {
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws at once. The floor, income and table adapters only store the index.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }
}
