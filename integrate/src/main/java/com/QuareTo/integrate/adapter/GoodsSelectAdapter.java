/*
 * Shows each MenuBean as a one-letter tile and runs a two-tap removal of the last tile. The first
 * deleteMenu call on the last entry dims it to half opacity, and a second call confirms by
 * returning true. The isDelete flag and lastObj, the entry armed for removal, are shared between
 * deleteMenu and onBindViewHolder. onBindViewHolder dims only the tile whose ID matches lastObj
 * while isDelete is false. The caller removes the entry itself when deleteMenu returns true.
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

public class GoodsSelectAdapter extends RecyclerView.Adapter<GoodsSelectAdapter.Viewholder> {
    private List<MenuBean> list;
    private OnItemClickListener onItemClickListener;
    /**
     * True means no tile is armed. False means lastObj is dimmed and waiting for a second tap.
     */
    private boolean isDelete = true;
    private MenuBean lastObj;
    private Context context;

    public GoodsSelectAdapter(List<MenuBean> list, Context context) {
        this.list = list;
        this.context = context;
        // The constructor needs a non-null list. lastObj starts as the first entry, or stays null
        // for an empty list.
        if (this.list.size() > 0) {
            lastObj = this.list.get(0);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_goods_select, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        MenuBean menuBean = list.get(position);
        // Menu names must be non-empty, because substring(0, 1) throws on an empty string.
        holder.tvTxt.setText(menuBean.getMenuName().substring(0, 1));
        if (!isDelete) {
            if (lastObj != null) {
                if (menuBean.getMenuID().equals(lastObj.getMenuID())) {
                    holder.tvTxt.setAlpha(0.5f);
                } else {
                    holder.tvTxt.setAlpha(1f);
                }
            } else {
                holder.tvTxt.setAlpha(1f);
            }
        } else {
            holder.tvTxt.setAlpha(1f);
        }
        // The listener is read at bind time, so setting it later only affects rows bound
        // afterwards.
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
        return list == null ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView tvTxt;

        public Viewholder(View itemView) {
            super(itemView);
            tvTxt = (TextView) itemView.findViewById(R.id.tv_select_name);
        }
    }

    /**
     * Trace with [A, B] and lastObj A: deleteMenu(B) arms B, dims it and returns false. A second
     * deleteMenu(B) finds lastObj equal to B with isDelete false, so it sets isDelete to true and
     * returns true. Passing any entry other than the last, or calling on an empty list, disarms
     * and returns false without a redraw.
     */
    public boolean deleteMenu(MenuBean obj) {
        if (list.size() > 0) {
            // Only the entry at the end of the list can be deleted.
            MenuBean lastEntry = list.get(list.size() - 1);
            if (lastEntry.getMenuID().equals(obj.getMenuID())) {
                if (lastObj != null) {
                    if (lastObj.getMenuID().equals(obj.getMenuID())) {
                        if (isDelete) {
                            isDelete = false;
                            lastObj = obj;
                            notifyItemChanged(list.size() - 1);
                        } else {
                            isDelete = true;
                        }
                    } else {
                        isDelete = false;
                        lastObj = obj;
                        notifyItemChanged(list.size() - 1);
                    }
                } else {
                    isDelete = false;
                    lastObj = obj;
                    notifyItemChanged(list.size() - 1);
                }
            } else {
                isDelete = false;
            }
        } else {
            isDelete = false;
        }
        return isDelete;
    }
}
