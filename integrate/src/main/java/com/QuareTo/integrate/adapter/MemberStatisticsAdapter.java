/*
 * Shows member statistics as option/value rows and highlights one row, the first one by default.
 * setPos moves the highlight and redraws the list. getView compares each position with pos to
 * choose the background and the text colors.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MemberStatistics;

import java.util.List;

public class MemberStatisticsAdapter extends BaseAdapter {

	private Context context;
	private List<MemberStatistics> list;

    LayoutInflater inflater;
    /**
     * Index of the highlighted row; 0 selects the first row, and an index outside the list
     * highlights nothing.
     */
    private int pos = 0;

    public MemberStatisticsAdapter(Context context, List<MemberStatistics> list) {
        this.context = context;
        this.list = list;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_memberstatistics,
                    null);
            holder = new ViewHolder();
            holder.tvKey = (TextView) convertView
                    .findViewById(R.id.tv_member_statistics_option);
            holder.tvValue = (TextView) convertView
                    .findViewById(R.id.tv_member_statistics_value);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Background and colors are set on every bind, so a recycled row that was highlighted goes
        // back to the plain look. When selected: blue selector background and white text in both
        // columns. Otherwise: transfer background, a gray option and a blue value.
        int bg = R.drawable.transfer;
        int color1 = context.getResources().getColor(R.color.gray);
        int color2 = context.getResources().getColor(R.color.blue_);
        if(pos == position) {
            bg = R.drawable.action_btn_blue_selector;
            color1 = context.getResources().getColor(R.color.white);
            color2 = context.getResources().getColor(R.color.white);
        }
        convertView.setBackgroundResource(bg);

        MemberStatistics menu = list.get(position);
        holder.tvKey.setText(menu.getOption());
        holder.tvKey.setTextColor(color1);

        holder.tvValue.setText(menu.getValue());
        holder.tvValue.setTextColor(color2);

        return convertView;
    }

	class ViewHolder {
		TextView tvKey;
		TextView tvValue;
	}

    /**
     * notifyDataSetChanged rebinds the visible rows, so the old and the new highlighted row both
     * update.
     */
    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }
}
