/*
 * Binds a list of Account records to RecyclerView rows inflated from view_account, showing ID,
 * name, balance and credit limit, with both amounts prefixed by ￥. The caller supplies the list at
 * construction and may register an OnItemClickListener, and rows report clicks with their current
 * layout position.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Account;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class AccountAdapter extends  RecyclerView.Adapter<AccountAdapter.Viewholder>{
	/**
	 * Held by reference: getItemCount treats a null list as empty, but onBindViewHolder reads it
	 * directly.
	 */
	private List<Account> list;
	private OnItemClickListener onItemClickListener;
	private Context context;
	
	public AccountAdapter(List<Account> list,Context context) {
		this.list = list;
		this.context = context;
	}
	@Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_account, parent, false);
        return new Viewholder(view);
    }
	
	@Override
	public void onBindViewHolder(final Viewholder holder, int position) {
		Account info = list.get(position);
		holder.tvAccountId.setText(info.getAccountID());
		holder.tvAccountName.setText(info.getAccountName());
		holder.tvAccountBalance.setText("￥" + info.getBalance());
		holder.tvAccountCreditLimit.setText("￥" + info.getCreditLimit());
        // The click handler is attached only if a listener was set before this row was bound. Call
        // setOnItemClickListener before the list is shown, or rows bound earlier stay unclickable
        // until they are rebound.
        if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// getLayoutPosition is read at click time instead of capturing the bound
					// position, so the reported index follows later moves.
					onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}
	
	class Viewholder extends RecyclerView.ViewHolder {
		TextView tvAccountId;
		TextView tvAccountName;
		TextView tvAccountBalance;
		TextView tvAccountCreditLimit;
		public Viewholder(View view) {
			super(view);
			tvAccountId = (TextView) view.findViewById(R.id.tv_account_id);
			tvAccountName = (TextView) view.findViewById(R.id.tv_account_name);
			tvAccountBalance = (TextView) view.findViewById(R.id.tv_account_balance);
			tvAccountCreditLimit = (TextView) view.findViewById(R.id.tv_account_creditLimit);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
