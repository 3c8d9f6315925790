/*
 * Shows per-category sales with the same row layout and amount formatting as MenuAdapter, and
 * reports row taps through OnItemClickListener.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuTypeStatistics;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class MenuTypeAdapter extends RecyclerView.Adapter<MenuTypeAdapter.Viewholder> {

    private List<MenuTypeStatistics> list;

    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MenuTypeAdapter(List<MenuTypeStatistics> list) {
        this.list = list;
    }

    @Override
    public MenuTypeAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menustatistics, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {

        MenuTypeStatistics entity = list.get(position);


        String amount = entity.getAmount();

        if (TextUtils.isEmpty(amount)) {
            amount = "0.00";
        }

        // Same trimming as MenuAdapter: "4.00" shows "4份", "4.5" shows "4.5份", and an empty amount
        // shows "0份".
        String s[] = amount.split("\\.");

        if (s.length > 1) {
            if (Integer.parseInt(s[1]) > 0) {
                holder.tvAmount.setText(amount + "份");
            } else {
                holder.tvAmount.setText(s[0] + "份");
            }
        } else {
            holder.tvAmount.setText(amount + "份");
        }

        holder.tvName.setText(entity.getMenuTypeName());

        // A new listener is attached on each bind. It reads the callback field when clicked, so a
        // listener set after binding still fires; getLayoutPosition gives the row's position at
        // that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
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
