/*
 * Binds each MenuUnitPrice in the list to a row showing its unit, stock and price, plus a decimal
 * stepper whose value is written back into the item's actual stock number. onBindViewHolder fills
 * the row from the item and attaches fresh callbacks on every bind. Both stepper change callbacks
 * compare the new value with the item's stored actual stock, or its plain stock if none is stored,
 * and report +1 or -1 to the change listener before storing the new value as text. The list is
 * held by reference, so the caller's own item objects carry the edited counts.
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
import com.QuareTo.integrate.widget.adderEdtDoubleView;
import com.QuareTo.integrate.widget.adderEdtView;

import java.util.List;

public class ShopTagDialogAdapter extends RecyclerView.Adapter<ShopTagDialogAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference rather than copied; the stepper callbacks mutate these same item objects,
     * and any change to the list's size must be followed by a notify call for rows to match.
     */
    private List<MenuUnitPrice> list;
    private OnItemClickListener onItemClickListener;
    private OnItemValueChangeListener onItemValueChangeListener;
    private OnItemValueInputListener onItemValueInputListener;
    private String goodsType;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemValueChangeListener(OnItemValueChangeListener onItemValueChangeListener) {
        this.onItemValueChangeListener = onItemValueChangeListener;
    }

    public void setOnItemValueInputListener(OnItemValueInputListener onItemValueInputListener) {
        this.onItemValueInputListener = onItemValueInputListener;
    }

    public ShopTagDialogAdapter(List<MenuUnitPrice> list, String goodsType) {
        this.list = list;
        this.goodsType = goodsType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =	LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shop_dialog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder,  int position) {
        final MenuUnitPrice item = list.get(position);
        // Hides tab4 and shows tab4_edt, so this row offers the editable stepper instead of the
        // plain cell.
        holder.tab4.setVisibility(View.GONE);
        holder.tab4_edt.setVisibility(View.VISIBLE);

        // Prefers the secondary unit when it is non-empty. For example, menuUnit2 "box" is shown
        // over menuUnit "piece", but an empty menuUnit2 falls back to menuUnit.
        if((item.getMenuUnit2() != null) && (!"".equals(item.getMenuUnit2()))){
            holder.tab1.setText(item.getMenuUnit2());
        }else{
            holder.tab1.setText(item.getMenuUnit());
        }

        //库存
        holder.tab2.setText(item.getStockNumber());
        holder.tab3.setText(item.getMenuPrice0());

        // The stepper starts from the edited actual stock if one was stored, otherwise from the
        // plain stock. The chosen string must parse as a decimal, or Double.valueOf throws while
        // binding.
        if (item.getActualStockNumber() != null && !item.getActualStockNumber().equals("")) {
            holder.adderEdtDoubleView.setValue(Double.valueOf(item.getActualStockNumber()));
        } else {
            holder.adderEdtDoubleView.setValue(Double.valueOf(item.getStockNumber()));
        }

        // The baseline is read from the item at callback time, not at bind time, so it is the last
        // value stored by any earlier step.
        holder.adderView.setOnValueChangeListene(new adderEdtView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                int stockNumber;
                if (item.getActualStockNumber() != null && !item.getActualStockNumber().equals("")) {
                    stockNumber = Integer.valueOf(item.getActualStockNumber());
                } else {
                    stockNumber = Integer.valueOf(item.getStockNumber());
                }
                if(onItemValueChangeListener != null){
                    // Only a strict rise counts as +1. With a stored 3, a new value of 4 gives +1,
                    // while 2 or an unchanged 3 gives -1.
                    if(value > stockNumber ){
                        onItemValueChangeListener.onItemValueChange(item,1);
                    }else{
                        onItemValueChangeListener.onItemValueChange(item,-1);
                    }
                }
                item.setActualStockNumber(String.valueOf(value));

            }
        });
        // Decimal counterpart of the callback above. The comparison must run before the store
        // below, or the baseline would already equal the new value and every step would report -1.
        holder.adderEdtDoubleView.setOnValueChangeListene(new adderEdtDoubleView.OnValueChangeListener() {
            @Override
            public void onValueChange(double value) {
                Double stockNumber;
                if (item.getActualStockNumber() != null && !item.getActualStockNumber().equals("")) {
                    stockNumber = Double.valueOf(item.getActualStockNumber());
                } else {
                    stockNumber = Double.valueOf(item.getStockNumber());
                }
                if(onItemValueChangeListener != null){
                    if(value > stockNumber ){
                        onItemValueChangeListener.onItemValueChange(item,1);
                    }else{
                        onItemValueChangeListener.onItemValueChange(item,-1);
                    }
                }
                // String.valueOf(double) stores text such as "2.0", which later binds read back as
                // the stepper's start value.
                item.setActualStockNumber(String.valueOf(value));

            }
        });
        // Typed input only records the value; it neither compares with the old amount nor notifies
        // any listener.
        holder.adderEdtDoubleView.setOnValueInputListene(new adderEdtDoubleView.OnValueInputListener() {
            @Override
            public void onValueInput(double value) {
                item.setActualStockNumber(String.valueOf(value));
            }
        });

        // The click handler is attached only if a listener was set before this row was bound, so
        // set the listener before items are shown.
        if (onItemClickListener != null) {
            // getLayoutPosition is read when the click happens, so it reflects where the holder
            // sits at that moment, not the position it was bound at.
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

    /**
     * Caches the row's views once per inflated layout, so binds do not repeat the findViewById
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tab1; //规格单位
        TextView tab2; //库存
        TextView tab3; //单价
        adderEdtView adderView;
        adderEdtDoubleView adderEdtDoubleView;
        LinearLayout tab4,tab4_edt;

        public ViewHolder( View view) {
            super(view);
            tab1 = (TextView) view.findViewById(R.id.tab1);
            tab2 = (TextView) view.findViewById(R.id.tab2);
            tab3 = (TextView) view.findViewById(R.id.tab3);
            tab4 = (LinearLayout) view.findViewById(R.id.tab4);
            tab4_edt = (LinearLayout) view.findViewById(R.id.tab4_edt);
            adderView = (adderEdtView) view.findViewById(R.id.adderview);
            adderEdtDoubleView = (adderEdtDoubleView) view.findViewById(R.id.adderEdtDoubleView);
        }
    }

    // 自定义接口，用于回调点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    // 自定义接口，用于回调加减点击事件
    public interface OnItemValueChangeListener {
        /**
         * change is +1 when the stepper value rose past the stored amount and -1 otherwise; this
         * adapter never sends 0.
         */
        void onItemValueChange(MenuUnitPrice item, int change);
    }
    // 自定义接口，用于回调输入数值事件
    public interface OnItemValueInputListener {
        void onItemValueInput(MenuUnitPrice item, double value);
    }
}
