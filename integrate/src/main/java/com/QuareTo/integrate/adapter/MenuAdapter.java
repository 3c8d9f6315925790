/*
 * Shows per-menu sales as rows of a name and an amount. Each amount string is shown as a count
 * with the 份 suffix, with a zero fraction dropped.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Menu;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Viewholder>  {

    /**
     * Held by reference; a null list gives zero rows.
     */
    private List<Menu> list;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MenuAdapter(List<Menu> list) {
        this.list = list;
    }

    @Override
    public MenuAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_menustatistics, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {

        Menu entity = list.get(position);


        String amount = entity.getAmount();

        // A null or empty amount becomes "0.00", which then shows as "0份".
        if (TextUtils.isEmpty(amount)) {
            amount = "0.00";
        }

        // Example: "3.00" splits into "3" and "00"; parseInt gives 0, so the row shows "3份".
        // "2.50" keeps its fraction and shows "2.50份". "5" has no dot and shows "5份". A fraction
        // with non-digit characters makes parseInt throw NumberFormatException.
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

        holder.tvName.setText(entity.getMenuName());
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
