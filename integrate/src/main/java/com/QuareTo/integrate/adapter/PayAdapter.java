/*
 * Renders payment records as rows of type, time and amount, building on AbstractAdapter for the
 * list, the inflater mInflater and a typed getItem. Each row is inflated once and its three text
 * views are cached in a ViewHolder on the row's tag for reuse.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.base.AbstractAdapter;
import com.QuareTo.integrate.bean.PayResult;

import java.util.List;

public class PayAdapter extends AbstractAdapter<PayResult> {
    public PayAdapter(Context context, List<PayResult> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            // Only a row with no recycled view is inflated; the holder then rides on the tag.
            convertView = mInflater.inflate(R.layout.adapter_pay, null);
            holder = new ViewHolder();

            holder.tvPayType = (TextView) convertView.findViewById(R.id.tv_pay_type);
            holder.tvPayTime = (TextView) convertView
                    .findViewById(R.id.tv_pay_time);
            holder.tvPayMoney = (TextView) convertView.findViewById(R.id.tv_pay_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem hands back a PayResult directly, so no cast is needed here.
        PayResult pay = getItem(position);
        // The type label is formatPayType with 收款 appended, and the amount gets 元 appended, so
        // money "12.50" shows as 12.50元.
        holder.tvPayType.setText(pay.formatPayType() + "收款");
        holder.tvPayTime.setText(pay.getCreateTime());
        holder.tvPayMoney.setText(pay.getMoney() + "元");

        return convertView;
    }

    class ViewHolder {
        // 支付类型
        TextView tvPayType;
        // 支付时间
        TextView tvPayTime;
        // 交易金额
        TextView tvPayMoney;
    }
}
