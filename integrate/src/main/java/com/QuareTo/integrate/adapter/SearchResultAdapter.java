/*
 * Shows search results from a list of MenuBean in a RecyclerView, each row with the menu name and
 * a label. The label normally shows the menu's type name but reads 已选择 for entries already marked
 * selected. Clicks are forwarded to an OnItemClickListener with the row view and its current
 * position.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuBean;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.Viewholder> {
    private Context context;
    private List<MenuBean> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SearchResultAdapter(List<MenuBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SearchResultAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_result, parent,
                false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        MenuBean menu = list.get(position);
        holder.tvTxt.setText(menu.getMenuName());
        // The type name is set first on every bind, so a recycled row that showed 已选择 is reset
        // when its new item is not selected.
        holder.tvLabel.setText(menu.getMenuTypeName());
        if (menu.isSelected()) {
            holder.tvLabel.setText("已选择");
        }

        // A click handler is attached only if a listener is registered when the row binds; rows
        // bound while none was set get no handler until they are bound again.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == list ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView tvTxt, tvLabel;

        public Viewholder(View itemView) {
            super(itemView);
            tvTxt = (TextView) itemView.findViewById(R.id.tv_search_result);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_search_label);
        }
    }
}
