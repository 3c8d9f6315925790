/*
 * Feeds a ListView-style widget with one row per BalanceDetail. Each row shows a label from the
 * remark or pay method, the creation time, and a signed amount colored by direction. With no tag,
 * the row also shows the resulting balance and signs the amount by optType. With a tag, it hides
 * the balance and shows payAmount instead. Rows are reused through a ViewHolder kept in the view's
 * tag.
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
import com.QuareTo.integrate.bean.BalanceDetail;

import java.text.DecimalFormat;
import java.util.List;

public class BalanceDetailAdapter extends BaseAdapter{
	LayoutInflater inflater;
	
	private List<BalanceDetail> list;
	private String tag;
	private Context context;
	private int selectedPosition = 0;
	private DecimalFormat df = new DecimalFormat("#,###.00");
	 
	public BalanceDetailAdapter(Context context, List<BalanceDetail> list,String tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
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
		ViewHolder holder;  
		if(convertView==null){
			convertView = inflater.inflate(R.layout.adapter_balance_detail, null);
			holder = new ViewHolder();
			holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_balance_remark);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_balance_time);
			holder.tvPayWay = (TextView) convertView.findViewById(R.id.tv_balance_money);
			holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_balance_total);
			convertView.setTag(holder);  
		} else{  
			holder = (ViewHolder) convertView.getTag(); 
		}
		
		BalanceDetail info = list.get(position);
		
		holder.tvRemark.setText(returnPayWay(info));
		holder.tvTime.setText(info.getCreateTime());
		
		// Green is the default color. Only optType "0" switches it, and the tagged branch always
		// keeps green.
		int color = context.getResources().getColor(R.color.material_green);
		if(TextUtils.isEmpty(tag)){
			holder.tvBalance.setText("余额" + formatMoney(info.getNewMoney()));
			String optType = info.getOptType();
			// An empty optType is treated as "1", so it takes the increase branch.
			if(TextUtils.isEmpty(optType)){
				optType ="1";
			}
			if(optType.equals("0")){// 0: 减少金额
				color = context.getResources().getColor(R.color.rb_selected_color);
				holder.tvPayWay.setText("-" + formatMoney(info.getMoney()));
			}else{
				// A negative amount already carries its sign, so no "+" is added. Double.valueOf
				// throws on non-numeric text.
				if(!TextUtils.isEmpty(info.getMoney()) && Double.valueOf(info.getMoney()) < 0){
					holder.tvPayWay.setText(formatMoney(info.getMoney()));
				}else{
					holder.tvPayWay.setText("+" + formatMoney(info.getMoney()));
				}
			}
		}else{
			holder.tvBalance.setVisibility(View.GONE);
			// There is no empty check here, so payAmount must be a numeric string or
			// Double.valueOf throws.
			if(Double.valueOf(info.getPayAmount()) < 0){
				holder.tvPayWay.setText(formatMoney(info.getPayAmount()));
			}else{
				holder.tvPayWay.setText("+" + formatMoney(info.getPayAmount()));
			}
		}
		
		holder.tvPayWay.setTextColor(color);
	    return convertView;
	}
	
	/**
	 * A non-empty remark wins. Otherwise payWay "1" and "2" map to fixed WeChat Pay and Alipay
	 * labels, an empty payWay gives "", and any other code falls through to return the empty
	 * remark itself.
	 */
	private String returnPayWay(BalanceDetail info){
		if(TextUtils.isEmpty(info.getRemark())){
			String payWay = info.getPayWay();
			if(TextUtils.isEmpty(payWay)){
				return "";
			}
			if(payWay.equals("1")){
				return "微信支付";
			}else if(payWay.equals("2")){
				return "支付宝支付";
			}
			
		}
		return info.getRemark();
	}
	
	private String formatMoney(String money){
		if(TextUtils.isEmpty(money)){
			return "0.00";
		}else{
			Float f = Float.parseFloat(money);
			if(f == 0){
				return "0.00";
			}else if(f < 0){
				// Negative amounts are returned unformatted, so "-12.5" stays "-12.5". By
				// contrast, "0.5" becomes "0.50" and "2500" becomes "2,500.00".
				return money;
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
		 TextView tvRemark;
		 TextView tvTime;
		 TextView tvPayWay;
		 TextView tvBalance;
	 }
	
}
