/*
 * Shows each Cashier in a RecyclerView row as a subject name with its income in yuan, and forwards
 * taps to an optional listener. Rows bind straight from the list. The header map and its sorted
 * keys are built in the constructor, but onBindViewHolder reads only the list.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Cashier;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IncomesAdapter extends RecyclerView.Adapter<IncomesAdapter.ViewHolder> {
    private List<Cashier> list;
    private Map<Integer, Cashier> map;
    /**
     * Holds the item bound most recently; each bind overwrites it.
     */
    private Cashier cashier;

    Integer[] array;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public IncomesAdapter(List<Cashier> list, Map<Integer, Cashier> map) {
        this.list = list;
        this.map = map;
        // The map must be non-null. Its keys are copied and sorted once, so later map changes are
        // not reflected.
        array = map.keySet().toArray(new Integer[0]);
        Arrays.sort(array);
    }

    @Override
    public IncomesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_income, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final IncomesAdapter.ViewHolder holder, int position) {
        cashier = list.get(position);
        holder.tvName.setText(cashier.getSubjectName());
        // The income text is shown as given, with no formatting or empty check, followed by 元.
        holder.tvTotalIncome.setText(cashier.getIncome() + "元");
        Log.w("yang", cashier.getIncome() + "元");
        // Checked at bind time, so rows bound before setOnItemClickListener get no click handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at tap time, so the index tracks rows that moved
                    // since binding.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since there is no null guard here.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvTotalIncome;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_subject_name);
            tvTotalIncome = (TextView) itemView.findViewById(R.id.tv_subject_amount);
        }
    }

    /**
     * Looks up the same header view ids that IncomeInnerAdapter uses for its section headers.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeaderName;
        TextView tvHeaderTotalIncome;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvHeaderName = (TextView) itemView.findViewById(R.id.tv_income_title_name);
            tvHeaderTotalIncome = (TextView) itemView.findViewById(R.id.tv_income_title_totalIncome);
        }
    }
}
