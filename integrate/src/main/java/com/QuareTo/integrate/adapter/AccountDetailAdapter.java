/*
 * Binds AccountDetail records to RecyclerView rows inflated from view_account_detail, one row per
 * list entry. Each bind copies creator, creation time, balance, amount and remark from the entry
 * at that position into the row's five TextViews, prefixing balance and amount with ￥.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.AccountDetail;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class AccountDetailAdapter extends  RecyclerView.Adapter<AccountDetailAdapter.Viewholder>{
	private List<AccountDetail> list;
	
	private OnItemClickListener onItemClickListener;
	private boolean animateItems = false;
	private static final int ANIMATED_ITEMS_COUNT = 4;
	private int lastAnimatedPosition = -1;
	
	public AccountDetailAdapter(List<AccountDetail> list) {
		// Stored by reference, so changes to the caller's list appear once the adapter is
		// notified.
		this.list = list;
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	
	@Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_account_detail, parent, false);
        return new Viewholder(view);
    }
	
	@Override
	public void onBindViewHolder(final Viewholder viewholder, int position) {
		AccountDetail info = list.get(position);
		viewholder.tvAccountDetailCreatePerson.setText(info.getCreatePerson());
		viewholder.tvAccountDetailCreateTime.setText(info.getCreateTime());
		// String concatenation renders each value through its string form, so a null balance or
		// amount shows as ￥null.
		viewholder.tvAccountBalance.setText("￥" + info.getBalance());
		viewholder.tvAccountDetailAmount.setText("￥" + info.getAmount());
		viewholder.tvAccountDetailReamrk.setText(info.getRemark());
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, so no bind is requested for it.
		return list == null ? 0 : list.size();
	}
	
	class Viewholder extends RecyclerView.ViewHolder {
		TextView tvAccountDetailCreatePerson;
		TextView tvAccountDetailCreateTime;
		TextView tvAccountBalance;
		TextView tvAccountDetailAmount;
		TextView tvAccountDetailReamrk;
		
		/**
		 * Views are looked up once per holder here, so binding a recycled row does not repeat
		 * findViewById.
		 */
		public Viewholder(View view) {
			super(view);
			tvAccountDetailCreatePerson = (TextView) view.findViewById(R.id.tv_account_detail_createPerson);
			tvAccountDetailCreateTime = (TextView) view.findViewById(R.id.tv_account_detail_createTime);
			tvAccountBalance = (TextView) view.findViewById(R.id.tv_account_detail_balance);
			tvAccountDetailAmount = (TextView) view.findViewById(R.id.tv_account_detail_amount);
			tvAccountDetailReamrk = (TextView) view.findViewById(R.id.tv_account_detail_remark);
		}
	}
	
}
