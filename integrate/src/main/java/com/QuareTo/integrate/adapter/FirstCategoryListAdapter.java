/*
 * Adapts the category list of the inventory screens to a RecyclerView, highlighting one row and
 * reporting taps. A tap does not move the highlight by itself: the listener must call setSelectPos
 * and notifyDataSetChanged, so rows are redrawn with the new colours.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.FirstCategory;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

/**
 * Left-hand category list of the inventory screens; the row at the selected position is drawn
 * highlighted. The caller moves the selection with setSelectPos and then notifies.
 */
public class FirstCategoryListAdapter extends RecyclerView.Adapter<FirstCategoryListAdapter.Viewholder> {
    /**
     * Held by reference, not copied, so changes the caller makes show after a notify.
     */
    private List<FirstCategory> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first row is highlighted before any tap; a value outside the list
     * highlights no row.
     */
    private int selectPos = 0;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FirstCategoryListAdapter(List<FirstCategory> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_first_category, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        holder.tv_name.setText(list.get(position).getDepartTypeName());
        // Every bind sets both colours, selected or not, so a recycled row never keeps the
        // highlight of the row it showed before.
        boolean selected = position == selectPos;
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.backGroundColor));
        holder.tv_name.setTextColor(ContextCompat.getColor(context, selected ? R.color.blue_4d94fd : R.color.textColor));
        // With no listener set before binding, rows bound then get no click handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Takes the position at click time, not the captured bind position, so it
                    // stays right after rows move.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public Viewholder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_category_name);
        }
    }
}
