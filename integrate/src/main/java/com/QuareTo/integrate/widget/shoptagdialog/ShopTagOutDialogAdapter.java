/*
 * Binds each MenuUnitPrice to a row showing its unit, stock and price, with an integer stepper
 * that edits the item's outgoing quantity, stored as text in outStockNumber. Binding starts the
 * stepper from that quantity, writing "0" into the item when it is empty, so every bound item
 * carries a number. Stepper changes are compared with the stored quantity to report +1, -1 or 0 to
 * the change listener, while typed input is passed on as-is to the input listener. Each callback
 * then saves the new value into the same item object the caller passed in.
 */
package com.QuareTo.integrate.widget.shoptagdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.widget.adderEdtView;

import java.util.List;

public class ShopTagOutDialogAdapter extends RecyclerView.Adapter<ShopTagOutDialogAdapter.ViewHolder> {
    private Context context;
    /**
     * Items are mutated in place by the stepper callbacks; the caller reads outStockNumber back
     * from these objects.
     */
    private List<MenuUnitPrice> list;
    private OnItemClickListener onItemClickListener;
    private OnItemValueChangeListener onItemValueChangeListener;
    private OnItemValueInputListener onItemValueInputListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemValueChangeListener(OnItemValueChangeListener onItemValueChangeListener) {
        this.onItemValueChangeListener = onItemValueChangeListener;
    }

    public void setOnItemValueInputListener(OnItemValueInputListener onItemValueInputListener) {
        this.onItemValueInputListener = onItemValueInputListener;
    }

    public ShopTagOutDialogAdapter(List<MenuUnitPrice> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =	LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_input_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  int position) {
        final MenuUnitPrice item = list.get(position);

        if((item.getMenuUnit2() != null) && (!"".equals(item.getMenuUnit2()))){
            holder.tab1.setText(item.getMenuUnit2());
        }else{
            holder.tab1.setText(item.getMenuUnit());
        }
        holder.tab2.setText(item.getStockNumber());
        holder.tab3.setText(item.getMenuPrice0());
        // The floor of 0 keeps the outgoing quantity non-negative.
        holder.adderView.setMinValue(0);
        // A stored quantity must be integer text for Integer.valueOf. An empty or null one both
        // shows and stores 0, which also gives the change callback a baseline.
        if(item.getOutStockNumber() != null && !item.getOutStockNumber().equals("")){
            holder.adderView.setValue(Integer.valueOf(item.getOutStockNumber()));
        }else{
            holder.adderView.setValue(0);
            item.setOutStockNumber("0");
        }

        // Typed input goes straight to the input listener with the raw value, with no direction
        // computed, and is then stored.
        holder.adderView.setOnValueInputListene(new adderEdtView.OnValueInputListener() {
            @Override
            public void onValueInput(int value) {
                if(onItemValueInputListener != null){
                    onItemValueInputListener.onItemValueInput(item,value);
                }
                item.setOutStockNumber(String.valueOf(value));
            }
        });
        holder.adderView.setOnValueChangeListene(new adderEdtView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                // Defaults to 0 so a missing stored quantity behaves like zero.
                int value1 = 0;
                if(item.getOutStockNumber() != null && !item.getOutStockNumber().equals("")){
                    value1 = Integer.valueOf(item.getOutStockNumber());
                }
                if(onItemValueChangeListener != null){
                    // A rise reports +1. Otherwise 0 is reported when the old amount was already
                    // zero, for example stored 0 and value 0, and -1 in every other case, for
                    // example stored 2 and value 1.
                    if(value > value1){
                        onItemValueChangeListener.onItemValueChange(item,1);
                    }else{
                        if(value1 == 0){
                            onItemValueChangeListener.onItemValueChange(item,0);
                        }else{
                            onItemValueChangeListener.onItemValueChange(item,-1);
                        }
                    }
                }
                // The store runs after the comparison so that the comparison sees the previous
                // amount.
                item.setOutStockNumber(String.valueOf(value));

            }
        });
        // The click handler is attached only when a listener exists at bind time, and the position
        // is read when the click happens.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 触发单击事件
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tab1; //规格单位
        TextView tab2; //库存
        TextView tab3; //单价
        adderEdtView adderView;
        LinearLayout tab4;

        public ViewHolder( View view) {
            super(view);
            tab1 = (TextView) view.findViewById(R.id.tab1);
            tab2 = (TextView) view.findViewById(R.id.tab2);
            tab3 = (TextView) view.findViewById(R.id.tab3);
            tab4 = (LinearLayout) view.findViewById(R.id.tab4);
            adderView = (adderEdtView) view.findViewById(R.id.adderview);
        }
    }

    // 自定义接口，用于回调点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    // 自定义接口，用于回调加减点击事件
    public interface OnItemValueChangeListener {
        /**
         * change is +1 for an increase, -1 for a decrease or no change from a non-zero amount, and
         * 0 when the old amount was zero.
         */
        void onItemValueChange(MenuUnitPrice item, int change);
    }
    // 自定义接口，用于回调输入数值事件
    public interface OnItemValueInputListener {
        void onItemValueInput(MenuUnitPrice item, int value);
    }
}
