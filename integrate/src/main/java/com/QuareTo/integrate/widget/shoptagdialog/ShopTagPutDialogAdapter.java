/*
 * Binds each MenuUnitPrice to a row where the unit price is editable text and an integer stepper
 * edits the item's outgoing quantity. Binding first detaches the previous price watcher, then
 * writes the price text, and only then attaches a new watcher tied to the current item. Because of
 * this order, the bind's own setText never writes into any item. Price edits go to
 * modifyMenuPrice0, and stepper input and changes update outStockNumber, reporting to the input
 * and change listeners the same way for every row.
 */
package com.QuareTo.integrate.widget.shoptagdialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.widget.adderEdtView;

import java.util.List;

public class ShopTagPutDialogAdapter extends RecyclerView.Adapter<ShopTagPutDialogAdapter.ViewHolder> {
    private Context context;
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

    public ShopTagPutDialogAdapter(List<MenuUnitPrice> list) {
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
        // Must run before the setText calls below; otherwise the watcher from the holder's
        // previous item would fire and copy this item's price into that other item.
        if (holder.priceWatcher != null) {
            holder.tab3_edt.removeTextChangedListener(holder.priceWatcher);
        }

        // Swaps the read-only price cell for the editable one.
        holder.tab3.setVisibility(View.GONE);
        holder.tab3_edt.setVisibility(View.VISIBLE);

        if((item.getMenuUnit2() != null) && (!"".equals(item.getMenuUnit2()))){
            holder.tab1.setText(item.getMenuUnit2());
        }else{
            holder.tab1.setText(item.getMenuUnit());
        }
        holder.tab2.setText(item.getStockNumber());
        // An edited price that is non-empty wins over the original menuPrice0 for display.
        if(item.getModifyMenuPrice0() != null && !item.getModifyMenuPrice0().equals("")){
            holder.tab3_edt.setText(item.getModifyMenuPrice0());
            System.out.print(":::::::::::::::::0000000000002:" + item.getModifyMenuPrice0());
        }else{
            holder.tab3_edt.setText(item.getMenuPrice0());
            System.out.print(":::::::::::::::::0000000000001:" + item.getMenuPrice0());

        }
        // The floor is 0; an empty stored quantity is shown as 0 and also written back as "0", so
        // the model always has a number after binding.
        holder.adderView.setMinValue(0);
        if(item.getOutStockNumber() != null && !item.getOutStockNumber().equals("")){
            holder.adderView.setValue(Integer.valueOf(item.getOutStockNumber()));
        }else{
            holder.adderView.setValue(0);
            item.setOutStockNumber("0");
        }

        // A listener is added on every bind; with recycled holders this is replaced, as is the
        // text watcher below.
        holder.tab3_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Clearing a field whose text is exactly "0" lets the user type without deleting
                // it first. The resulting empty text is ignored by the watcher below, so the item
                // keeps its previous price.
                if(hasFocus){
                    //选中如果文本是0的情况下，将其置空
                    String textValue=holder.tab3_edt.getText().toString().trim();
                    if("0".equals(textValue)){
                        holder.tab3_edt.setText("");
                    }
                }
            }
        });
        // addTextChangedListener stacks, so the watcher from the previous bind is removed at the
        // start of each bind and only the current item's watcher stays attached.
        holder.tab3_edt.addTextChangedListener(holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is never stored, so clearing the field leaves the last non-empty
                // price in modifyMenuPrice0. For example, editing "12" down to "" keeps "12" in
                // the item.
                if(!"".equals(s.toString())){
                    item.setModifyMenuPrice0(s.toString());
                }
            }
        });

        // Typed quantities are forwarded unchanged to the input listener, then stored as text.
        holder.adderView.setOnValueInputListene(new adderEdtView.OnValueInputListener() {
            @Override
            public void onValueInput(int value) {
                if(onItemValueInputListener != null){
                    onItemValueInputListener.onItemValueInput(item,value);
                }
                item.setOutStockNumber(String.valueOf(value));
            }
        });
        // Reads the previous quantity from the item before overwriting it, so it can report a
        // direction.
        holder.adderView.setOnValueChangeListene(new adderEdtView.OnValueChangeListener() {
            @Override
            public void onValueChange(int value) {
                int value1 = 0;
                if(item.getOutStockNumber() != null && !item.getOutStockNumber().equals("")){
                    value1 = Integer.valueOf(item.getOutStockNumber());
                }
                if(onItemValueChangeListener != null){
                    if(value > value1){
                        onItemValueChangeListener.onItemValueChange(item,1);
                    }else{
                        // With stored 0 and a new value of 0, the report is 0. With stored 3 and a
                        // new value of 2, it is -1. A rise such as 3 to 4 was already reported as
                        // +1 above.
                        if(value1 == 0){
                            onItemValueChangeListener.onItemValueChange(item,0);
                        }else{
                            onItemValueChangeListener.onItemValueChange(item,-1);
                        }
                    }
                }
                item.setOutStockNumber(String.valueOf(value));


            }
        });
        // The click handler is attached only when a listener exists at bind time; the position is
        // read when the click happens.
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
        EditText tab3_edt ;
        /**
         * Remembers the watcher attached on the last bind, so the next bind can remove exactly
         * that one.
         */
        TextWatcher priceWatcher;
        adderEdtView adderView;
        LinearLayout tab4;

        public ViewHolder( View view) {
            super(view);
            tab1 = (TextView) view.findViewById(R.id.tab1);
            tab2 = (TextView) view.findViewById(R.id.tab2);
            tab3 = (TextView) view.findViewById(R.id.tab3);
            tab3_edt = (EditText) view.findViewById(R.id.tab3_edt);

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
        void onItemValueChange(MenuUnitPrice item, int change);
    }
    // 自定义接口，用于回调输入数值事件
    public interface OnItemValueInputListener {
        void onItemValueInput(MenuUnitPrice item, int value);
    }
}
