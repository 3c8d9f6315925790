/*
 * Binds per-store statistics, a name and a count, to a RecyclerView from a list of
 * StoreStatistics. The count text is normalised before display: empty becomes 0, a value
 * Utils.isNumeric accepts is parsed as an int and printed back, and anything else is shown as
 * received. Row clicks go to an optional OnItemClickListener registered before binding.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.StoreStatistics;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.QuareTo.integrate.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class StoreStatisticsAdapter extends RecyclerView.Adapter<StoreStatisticsAdapter.Viewholder> {
    private List<StoreStatistics> list;
    private OnItemClickListener onItemClickListener;

    DecimalFormat df = new DecimalFormat("#,###.00");

    public StoreStatisticsAdapter(List<StoreStatistics> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public StoreStatisticsAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_store_statistics,
                parent,
                false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        StoreStatistics oss = list.get(position);
        holder.tvText.setText(oss.getName());

        String amount = oss.getAmount();
        // A null or empty amount is treated as 0, so the row shows 0 instead of a blank.
        if (TextUtils.isEmpty(amount)) {
            amount = "0";
        }
        // Parsing and reprinting drops leading zeros, so "007" becomes 7 when Utils.isNumeric
        // accepts the text; otherwise the raw string is shown.
        if (Utils.isNumeric(amount)) {
            holder.tvAmount.setText("" + Integer.parseInt(amount));
        } else {
            holder.tvAmount.setText(amount);
        }

        // The handler is added only when a listener exists at bind time, so a listener set later
        // reaches only rows bound after it.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens, so it matches the row's current
                    // place.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return null == list ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        // 名称、数量
        TextView tvText, tvAmount;

        /**
         * Both views are looked up once per holder.
         */
        public Viewholder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tv_statistics_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_statistics_number);
        }
    }
}
