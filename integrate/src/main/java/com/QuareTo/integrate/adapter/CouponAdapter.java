/*
 * Binds Coupon entries to RecyclerView rows from view_coupon, showing amount and income text as
 * returned. Each row gets a click handler that logs a warning line. It then forwards the click,
 * with the row's current layout position, to the OnItemClickListener if one is set.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Coupon;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class CouponAdapter extends  RecyclerView.Adapter<CouponAdapter.Viewholder>{
	private List<Coupon> list;
	private OnItemClickListener onItemClickListener;
	
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public CouponAdapter(List<Coupon> list) {
		this.list = list;
	}
	
	@Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_coupon, parent, false);
        return new Viewholder(view);
    }
	
	@Override
	public void onBindViewHolder(final Viewholder holder, int position) {
		final Coupon info = list.get(position);
		// Both values are passed to setText as returned, with no prefix, formatting or default for
		// empty values.
		holder.tvAmount.setText(info.getAmount());
		holder.tvIncome.setText(info.getIncome());
		 
        holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.w("devuser", "  click.....");
				// Checked at click time, so a listener set after binding still receives clicks
				// from existing rows.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}
	
	class Viewholder extends RecyclerView.ViewHolder {
		TextView tvAmount;
		TextView tvIncome;
		
		public Viewholder(View view) {
			super(view);
			tvAmount = (TextView) view.findViewById(R.id.tv_coupon_amount);
			tvIncome = (TextView) view.findViewById(R.id.tv_coupon_income);
		}
	}
}
