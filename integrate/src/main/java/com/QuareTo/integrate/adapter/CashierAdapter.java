/*
 * Binds Cashier entries to RecyclerView rows from view_menustatistics, showing each subject name
 * and its income followed by 元. Every row gets a click handler that forwards to an
 * OnItemClickListener if one is set at click time.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Cashier;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class CashierAdapter extends  RecyclerView.Adapter<CashierAdapter.Viewholder>{
	private List<Cashier> list;
	private OnItemClickListener onItemClickListener;
	
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public CashierAdapter(List<Cashier> list) {
		this.list = list;
	}
	
	@Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menustatistics, parent, false);
        return new Viewholder(view);
    }
	
	@Override
	public void onBindViewHolder(final Viewholder holder, int position) {
		Cashier info = list.get(position);
		String amt = info.getIncome();
		// A null or empty income is shown as 0.00元 rather than a bare 元.
		if(TextUtils.isEmpty(amt)){
			amt = "0.00";
		}
		holder.tvAmount.setText(amt + "元");
		holder.tvName.setText(info.getSubjectName());
		 
        holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is checked when the click happens, so setOnItemClickListener works
				// even after rows are bound.
				if (onItemClickListener != null) {
					// getLayoutPosition gives the row's current index, which stays correct after
					// items move.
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
		TextView tvName;
		TextView tvAmount;
		
		public Viewholder(View view) {
			super(view);
			tvName = (TextView) view.findViewById(R.id.tv_menu_name);
			tvAmount = (TextView) view.findViewById(R.id.tv_menu_amount);
		}
	}
}
