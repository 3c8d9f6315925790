/*
 * Shows wallet transactions in a list widget, one row per WalletItem: the weekday of the
 * transaction, its date part, its type text and an amount. getView inflates adapter_wallet_item
 * only when no recycled row is given and keeps the four text views in a ViewHolder on the row's
 * tag. For transaction type 4 the row shows the free amount in place of the regular amount. update
 * and setSelectedPosition redraw the rows after the caller changes the list or the chosen index.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.WalletItem;
import com.QuareTo.integrate.util.Utils;

import java.util.List;

public class WalletItemAdapter extends BaseAdapter {
    private Context context;
    private List<WalletItem> list;
    LayoutInflater inflater;
    private int selectedPosition = 0;

    public WalletItemAdapter(Context context, List<WalletItem> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_wallet_item,
                    null);
            holder = new ViewHolder();
            holder.tvSeq = (TextView) convertView
                    .findViewById(R.id.tv_account_seq);
            holder.tvDate = (TextView) convertView
                    .findViewById(R.id.tv_tran_date);
            holder.tvType = (TextView) convertView
                    .findViewById(R.id.tv_tran_type_str);
            holder.tvAmt = (TextView) convertView.findViewById(R.id.tv_free_amt);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WalletItem wi = list.get(position);
        String ttransactionDate = wi.getTtransactionDate();
        // The date string is turned into a time by Utils.getTime and that time into a weekday by
        // Utils.getWeek.
        holder.tvSeq.setText(Utils.getWeek(Utils.getTime(ttransactionDate)));//交易日的星期
        // Only the text before the first space is shown, so a value holding a date and a time
        // keeps just the date; with no space the whole string is shown.
        holder.tvDate.setText(ttransactionDate.split(" ")[0]);//交易时间
        // tvAmt carries the type text and tvType carries the amount, matching the ViewHolder
        // comments rather than the field names.
        holder.tvAmt.setText(wi.getTtransactionTypeStr());//交易类型
        String amt = wi.getAmt();
        // Type "4" replaces the amount with getFreeAmt; every other type shows getAmt.
        if (wi.getTtransactionType().equals("4")) {
            amt = wi.getFreeAmt();
        }
        holder.tvType.setText(amt);//金额

        return convertView;
    }

    /**
     * Caches a row's views so a recycled row is refilled without findViewById.
     */
    class ViewHolder {
        // 星期
        TextView tvSeq, tvText;
        // 交易日期
        TextView tvDate;
        // 交易金额
        TextView tvType;
        // 交易类型
        TextView tvAmt;
    }

    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Stores the chosen index and redraws the rows.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
