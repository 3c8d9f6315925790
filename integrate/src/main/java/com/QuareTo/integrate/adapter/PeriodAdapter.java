/*
 * Binds billing periods to a RecyclerView, showing each period's name and its income in yuan. Rows
 * are inflated from view_menustatistics in onCreateViewHolder and filled in onBindViewHolder.
 * Clicks go to an optional OnItemClickListener that may be set before or after binding.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Period;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class PeriodAdapter extends RecyclerView.Adapter<PeriodAdapter.Viewholder> {
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private List<Period> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public PeriodAdapter(List<Period> list) {
        this.list = list;
    }

    @Override
    public PeriodAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menustatistics, parent,
                false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        Period period = list.get(position);


        String income = period.getIncome();
        // A null or empty income is shown as 0.00元 rather than a bare 元.
        if (TextUtils.isEmpty(income)) {
            income = "0.00";
        }
        holder.tvAmount.setText(income + "元");
        holder.tvName.setText(period.getBillPeriod());//bill_period

        // The click handler is attached on every bind and the listener is checked only at click
        // time, so one registered after the rows were bound still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // getLayoutPosition is read at click time, giving the row's current place even
                    // if items moved after binding.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView tvName, tvAmount;

        public Viewholder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_menu_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_menu_amount);
        }
    }
}
