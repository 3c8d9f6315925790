/*
 * Renders IndexOptions as RecyclerView tiles, each with an icon, a label and a background taken
 * from the item, and forwards taps to an optional listener. Every tile is forced to the height
 * given to the constructor, so all rows share that height whatever the layout file says.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.IndexOptions;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class IndexOptionsAdapter extends RecyclerView.Adapter<IndexOptionsAdapter.Viewholder> {
    private List<IndexOptions> list;
    private OnItemClickListener onItemClickListener;
    /**
     * In pixels, because it is written straight into LayoutParams.height. It is applied to every
     * tile on each bind.
     */
    private int height;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public IndexOptionsAdapter(List<IndexOptions> list, int height) {
        this.list = list;
        this.height = height;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_index_option, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        IndexOptions indexOptions = list.get(position);

        holder.iv_img.setImageResource(indexOptions.getRes());
        holder.tvText.setText(indexOptions.getText());
        // The params are changed and reassigned on each bind so a recycled tile always gets this
        // height. setLayoutParams requests the relayout that a bare field write would not.
        ViewGroup.LayoutParams lp = holder.viewLayout.getLayoutParams();
        lp.height = height;
        holder.viewLayout.setLayoutParams(lp);
        // getRes and getBackRes are used as drawable resource ids.
        holder.viewLayout.setBackgroundResource(indexOptions.getBackRes());

        // Checked at bind time, so rows bound before the listener was set get no click handler
        // until they are rebound.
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
        // A null list yields zero tiles instead of an exception.
        return list == null ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        LinearLayout viewLayout;
        TextView tvText;
        ImageView iv_img;

        public Viewholder(View itemView) {
            super(itemView);
            viewLayout = (LinearLayout) itemView.findViewById(R.id.view_index_container);
            tvText = (TextView) itemView.findViewById(R.id.tv_option_text);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_option);

        }
    }
}
