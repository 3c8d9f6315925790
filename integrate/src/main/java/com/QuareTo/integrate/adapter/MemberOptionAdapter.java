/*
 * Shows Option key/value pairs as two gray text columns in an AdapterView and reuses recycled rows
 * through a ViewHolder kept in the view tag. Callers that change the list they passed in call
 * update() to redraw.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Option;

import java.util.List;

public class MemberOptionAdapter extends BaseAdapter {

	private Context context;
	private List<Option> list;

	LayoutInflater inflater;
	private int selectedPosition = -1;

	public MemberOptionAdapter(Context context, List<Option> list) {
		this.context = context;
		this.list = list;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * list must be non-null, since it is read without a check.
	 */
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
			// Inflated with no parent, so the row root's XML layout params are not applied.
			convertView = inflater.inflate(R.layout.adapter_income_home, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_subject_name);
			holder.tvValue = (TextView) convertView.findViewById(R.id.tv_subject_amount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both columns are set to gray on every bind, so a recycled row never keeps another color.
		int color2 = context.getResources().getColor(R.color.gray);

		Option menu = list.get(position);
		holder.tvName.setText(menu.getKey());
		holder.tvValue.setText(menu.getValue());

		holder.tvName.setTextColor(color2);
		holder.tvValue.setTextColor(color2);

		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvValue;
	}

	/**
	 * The list is shared by reference, so changes made by the caller show up once this is called.
	 */
	public void update() {
		this.notifyDataSetChanged();
	}

	/**
	 * Only stores the value; it triggers no redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}
}
