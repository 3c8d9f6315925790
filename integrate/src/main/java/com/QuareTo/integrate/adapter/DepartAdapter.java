/*
 * Binds a list of DepartStatistics to RecyclerView rows that show a name and an income amount in
 * yuan, and forwards row taps to an optional OnItemClickListener. The list is held by reference,
 * so the caller must call the RecyclerView notify methods after changing it.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.DepartStatistics;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class DepartAdapter extends RecyclerView.Adapter<DepartAdapter.Viewholder> {
    /**
     * Optional. It is checked when the tap happens, not when the row is bound, so it may be set
     * after rows are already on screen.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private List<DepartStatistics> list;

    public DepartAdapter(List<DepartStatistics> list) {
        this.list = list;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menustatistics, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        DepartStatistics departStatistics = list.get(position);
        String income = departStatistics.getIncome();
        // A null or empty income shows as "0.00元". Any other string is shown unchanged, so "12.5"
        // becomes "12.5元".
        if (TextUtils.isEmpty(income)) {
            income = "0.00";
        }
        holder.tvAmount.setText(income + "元");
        holder.tvName.setText(departStatistics.getDepartTypeName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getLayoutPosition is read at tap time, so the reported index follows rows
                    // that moved after binding.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty view instead of an exception.
        return list == null ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAmount;

        public Viewholder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_menu_name);
            tvAmount = (TextView) itemView.findViewById(R.id.tv_menu_amount);
        }
    }
}
