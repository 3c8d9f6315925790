/*
 * Feeds a list of withdrawal records into a list widget, one row per Withdrawal in the list passed
 * to the constructor. getView inflates a row once, keeps its text views in a ViewHolder stored as
 * the row's tag, and on each call fills them from the record at that position. The status code
 * string drives both the label, through formatStatus, and the text colour chosen inline, so a new
 * code needs handling in both places. The list is held by reference, so callers change it and then
 * call update or setSelectedPosition to redraw.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Withdrawal;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 提现记录列表
 */
public class NewWithdrawalAdapter extends BaseAdapter {
    private Context context;
    private List<Withdrawal> list;
    LayoutInflater inflater;
    /**
     * Index recorded by setSelectedPosition; starts at 0.
     */
    private int selectedPosition = 0;
    private DecimalFormat df = new DecimalFormat("#,###.00");

    public NewWithdrawalAdapter(Context context, List<Withdrawal> list) {
        this.context = context;
        this.list = list;
        // The inflater is fetched once from the given context's system service and shared by every
        // row this adapter builds.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count follows the live list size, so changes to the caller's list show after
        // notifyDataSetChanged.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A null convertView means no recycled row is offered; only then is the layout inflated
        // and its views looked up, and the holder is kept in the tag so later reuse skips
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_newwithdrawal,
                    null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.tv_withdrawal_time);
            holder.tvPerson = (TextView) convertView
                    .findViewById(R.id.tv_withdrawal_person);
            holder.tvBankName = (TextView) convertView
                    .findViewById(R.id.tv_withdrawal_bank);
            holder.tvBankId = (TextView) convertView
                    .findViewById(R.id.tv_withdrawal_bank_id);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_withdrawal_status);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Withdrawal wi = list.get(position);
        holder.tvTime.setText(wi.getCreatetime());//申请时间
        // Each value gets a label prefix; tvPerson shows the bank account and tvBankId shows the
        // amount, whatever the field names suggest.
        holder.tvPerson.setText("收款账户：" + wi.getBankid());//提现银行卡账户
        holder.tvBankName.setText("收款户名：" + wi.getAccountname());//户名
        holder.tvBankId.setText("提现金额：" + wi.getAmount());//提现金额
        String status = wi.getStatus();
        holder.tvStatus.setText(formatStatus(status));

        // Gray is the fallback for any code not listed below. Codes 0, 5 and 6 turn red, 1, 3, 4
        // and 7 green, and 2 blue; for example status "6" gets the label 银行拒绝 in style_red.
        int color = context.getResources().getColor(R.color.gray);//0：提现失败；1：提现成功；2：申请提现；3：审核通过
        if ("0".equals(status)) {
            color = context.getResources().getColor(R.color.style_red);
        } else if (status.equals("1")) {
            color = context.getResources().getColor(R.color.material_green);
        } else if (status.equals("2")) {
            color = context.getResources().getColor(R.color.blue_);
        } else if (status.equals("3")) {
            color = context.getResources().getColor(R.color.material_green);
        } else if (status.equals("4")) {
            color = context.getResources().getColor(R.color.material_green);
        } else if (status.equals("5")) {
            color = context.getResources().getColor(R.color.style_red);
        } else if (status.equals("6")) {
            color = context.getResources().getColor(R.color.style_red);
        } else if (status.equals("7")) {
            color = context.getResources().getColor(R.color.material_green);
        }
        holder.tvStatus.setTextColor(color);

        // Both branches set visibility because a recycled row may still show the remark of the
        // record it displayed before.
        if (!TextUtils.isEmpty(wi.getRemark())) {
            holder.tvRemark.setText(wi.getRemark());
            holder.tvRemark.setVisibility(View.VISIBLE);
        } else {
            holder.tvRemark.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Maps each known status code to its label by exact string match; any other code, such as "8",
     * falls through to 处理中.
     */
    private String formatStatus(String status) {
        String ret;
        //0：提现失败；1：提现成功；2：申请提现；3：审核通过'4：转账中','5：申请失败','6：银行拒绝','7：银行处理中'
        if (status.equals("0")) {
            ret = "提现失败";
        } else if (status.equals("1")) {
            ret = "提现成功";
        } else if (status.equals("2")) {
            ret = "申请提现";
        } else if (status.equals("3")) {
            ret = "审核通过";
        } else if (status.equals("4")) {
            ret = "转账中";
        } else if (status.equals("5")) {
            ret = "申请失败";
        } else if (status.equals("6")) {
            ret = "银行拒绝";
        } else if (status.equals("7")) {
            ret = "银行处理中";
        } else {
            ret = "处理中";
        }
        return ret;
    }

    /**
     * Holds a row's views so a recycled row can be refilled without searching the view tree again.
     */
    class ViewHolder {
        // 申请时间
        TextView tvTime;
        // 银行卡账户
        TextView tvPerson;

        TextView tvBankName;
        // 提现金额
        TextView tvBankId;
        // 提现状态
        TextView tvStatus;
        //备注
        TextView tvRemark;
    }

    /**
     * Redraws the visible rows from the current list contents.
     */
    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Stores the index and asks the list to rebind its rows; the index is not checked against the
     * list size.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
