/*
 * Feeds an AdapterView with option cells, each built from an IndexOptions icon resource and label.
 * A ViewHolder stored in the view tag lets recycled views skip the view lookups.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.IndexOptions;
import com.QuareTo.integrate.util.Utils;

import java.util.List;

public class MainOptionsAdapter extends BaseAdapter {

	private Context context;
	private List<IndexOptions> list;

	private LayoutInflater inflater;

	public MainOptionsAdapter(Context context, List<IndexOptions> list) {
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
			// Inflated without a parent, so the root's XML layout params do not apply; they are
			// set explicitly below.
			convertView = inflater.inflate(R.layout.view_index_option, null);
			holder = new ViewHolder();
			holder.tvText = (TextView) convertView.findViewById(R.id.tv_option_text);
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_option);
			convertView.setTag(holder);

			// The cell height is 100/480 of the screen height. The multiplication comes first so
			// that integer division keeps precision: a 1920-px screen gives 400 px. It is set only
			// on fresh views, and recycled views keep it.
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Utils.getScreenHeight(context) * 100 / 480);
			convertView.setLayoutParams(param);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IndexOptions option = list.get(position);
		holder.iv_img.setImageResource(option.getRes());
		holder.tvText.setText(option.getText());


		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tvText;
	}
}
