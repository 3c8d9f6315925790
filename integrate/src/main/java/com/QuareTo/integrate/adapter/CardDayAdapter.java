/*
 * Feeds a ListView-style widget with one row per CardDay, showing its time and its take and
 * consume counts, each followed by 张. getView inflates adapter_card_day once per new row and
 * reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.CardDay;

import java.util.List;

public class CardDayAdapter extends BaseAdapter{
	LayoutInflater inflater;
	private List<CardDay> list;
	Context context;
	private int res;
	 
	public CardDayAdapter(Context context, List<CardDay> list) {
		this.context = context;
		this.list = list;
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	   
	    res = R.drawable.shape_item_line;
	}

	@Override
	public int getCount() {
		// Unlike the RecyclerView adapters in this package, this one does not treat a null list as
		// empty; the list must be non-null.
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
		ViewHolder holder;  
		if(convertView==null){
			convertView = inflater.inflate(R.layout.adapter_card_day, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_card_time);
			holder.tvTake = (TextView) convertView.findViewById(R.id.tv_card_take);
			holder.tvUse = (TextView) convertView.findViewById(R.id.tv_card_use);
			// Storing the holder in the tag lets the else branch skip findViewById for recycled
			// rows.
			convertView.setTag(holder);  
		} else{  
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		CardDay info = list.get(position);
		holder.tvTime.setText(info.getTime());
		holder.tvTake.setText(info.getTakeTimes() + "张");
		holder.tvUse.setText(info.getConsumeTimes() + "张");
		
	    return convertView;
	}
	
	class ViewHolder{
		 TextView tvTime;
		 TextView tvTake;
		 TextView tvUse;
	 }
}
