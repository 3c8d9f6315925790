/*
 * Feeds a ListView-style widget with one row per BalanceDay, showing a period label and the income
 * total and count. When no tag was given, each row also shows the balance and the expense total
 * and count. getView reuses rows through a ViewHolder stored in the view's tag, and formatMoney
 * turns the string amounts into grouped two-decimal text. Calling setSelectedPosition stores the
 * index and redraws through notifyDataSetChanged.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.BalanceDay;

import java.text.DecimalFormat;
import java.util.List;

public class BalanceAdapter extends BaseAdapter{
	LayoutInflater inflater;
	private List<BalanceDay> list;
	/**
	 * Fixed at construction. An empty or null tag shows the full row; any other value hides the
	 * balance and the right-hand expense block on every row.
	 */
	private String tag;
	private Context context;
	private int selectedPosition = 0;
	private DecimalFormat df = new DecimalFormat("#,###.00");
	 
	public BalanceAdapter(Context context, List<BalanceDay> list, String tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	}

	@Override
	public int getCount() {
		// The list must be non-null here.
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
			convertView = inflater.inflate(R.layout.adapter_balance, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_balance_time);
			holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance_number);
			holder.tvSr = (TextView) convertView.findViewById(R.id.tv_balance_sr);
			holder.tvSrLabel = (TextView) convertView.findViewById(R.id.tv_balance_sr_label);
			holder.rightView = convertView.findViewById(R.id.view_balance_right);
			holder.tvZc = (TextView) convertView.findViewById(R.id.tv_balance_zc);
			holder.tvZcLabel = (TextView) convertView.findViewById(R.id.tv_balance_zc_label);
			convertView.setTag(holder);  
		} else{  
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		BalanceDay info = list.get(position);
		// A time with one hyphen, such as year-month, yields the second part plus 月. Any other
		// number of parts uses the last part plus 日.
		String[] time = info.getTime().split("-");
		if(time.length == 2){
			holder.tvTime.setText(time[1] + "月");
		}else {
			holder.tvTime.setText(time[time.length - 1] + "日");
		}
		// Double.valueOf throws on a non-numeric amount; an empty amount is shown as zero, as
		// formatMoney does.
		if(!TextUtils.isEmpty(info.getCzMoney()) && Double.valueOf(info.getCzMoney()) < 0){
			holder.tvSr.setText(formatMoney(info.getCzMoney()));
		}else{
			holder.tvSr.setText("+" + formatMoney(info.getCzMoney()));
		}
		holder.tvSrLabel.setText(info.getCzNumber() + "笔收入");
		
		if(TextUtils.isEmpty(tag)){
			holder.tvBalance.setText("余额" + formatMoney(info.getNexMoney()));
			holder.tvZc.setText("-" + formatMoney(info.getKfMoney()));
			holder.tvZcLabel.setText(info.getKfNumber() + "笔支出");
		}else{
			// The hidden views are never set visible again. This holds because the tag, and so the
			// branch taken, is the same for every row.
			holder.tvBalance.setVisibility(View.GONE);
			holder.rightView.setVisibility(View.GONE);		
		}
		
	    return convertView;
	}
	
	/**
	 * Example: "1234.5" becomes "1,234.50". "0.5" formats as ".50" under the pattern, so the 0
	 * branch prefixes "0" to give "0.50". An empty string gives "0.00", and non-numeric text
	 * throws NumberFormatException from parseFloat.
	 */
	private String formatMoney(String money){
		if(TextUtils.isEmpty(money)){
			return "0.00";
		}else{
			Float f = Float.parseFloat(money);
			if(f == 0){
				return "0.00";
			}else if(f < 0){
				return df.format(f);
			}else if(f < 1){
				return "0" + df.format(f);
			}else{
				return df.format(f);
			}
		}
	}
	
	public void update() {
    	notifyDataSetChanged();
    }
	
	public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
	public int getSelectedPosition() {
		return selectedPosition;
	}
	
	class ViewHolder{
		 TextView tvTime;
		 TextView tvBalance;
		 TextView tvSr;
		 TextView tvSrLabel;
		 View rightView;
		 TextView tvZc;
		 TextView tvZcLabel;
	 }
}
