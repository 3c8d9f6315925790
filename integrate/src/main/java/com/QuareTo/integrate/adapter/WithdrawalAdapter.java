/*
 * Binds a list of Withdrawal records to rows of R.layout.adapter_withdrawal. Each row shows the
 * time, account name, bank, account number, formatted amount, status and an optional remark.
 * getView reuses recycled rows through a ViewHolder kept in the view tag, and maps each status
 * code to a label and a text color. The list is held by reference, so callers change it in place
 * and then call update to redraw.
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
import com.QuareTo.integrate.util.Utils;

import java.text.DecimalFormat;
import java.util.List;

public class WithdrawalAdapter extends BaseAdapter {

    private Context context;
    private List<Withdrawal> list;
    /**
     * Starts at 0 and is only stored and returned here; setSelectedPosition also triggers a
     * redraw.
     */
    private int selectedPosition = 0;
    /**
     * Groups thousands with commas and forces two decimals, so 1234.5 formats as 1,234.50, before
     * Utils.formatMoney builds the final text.
     */
    private DecimalFormat df = new DecimalFormat("#,###.00");
    LayoutInflater inflater;

    public WithdrawalAdapter(Context context, List<Withdrawal> list) {
        super();
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new row is inflated and its TextViews are looked up once and cached in the tag, so
        // recycled rows skip these lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_withdrawal, null);
            holder = new ViewHolder();

            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_withdrawal_time);
            holder.tvPerson = (TextView) convertView.findViewById(R.id.tv_withdrawal_person);
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_withdrawal_bank);
            holder.tvBankId = (TextView) convertView.findViewById(R.id.tv_withdrawal_bank_id);
            holder.tvBalance = (TextView) convertView.findViewById(R.id.tv_withdrawal_money);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_withdrawal_status);
            holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();

        Withdrawal b = list.get(position);
        holder.tvTime.setText(b.getCreatetime());//提现时间
        holder.tvPerson.setText(b.getAccountname());//提现人姓名
        holder.tvBankName.setText(b.getBankname());//银行开户行
        holder.tvBankId.setText(b.getBankid());//银行账号
        holder.tvBalance.setText(Utils.formatMoney(df, b.getAmount()));//提现金额

        // status must be non-null, because equals is called on it both here and in formatStatus.
        String status = b.getStatus();
        holder.tvStatus.setText(formatStatus(status));

        // Green is the default, so "0" and any unknown code stay green; "1" turns gray and "2"
        // red.
        int color = context.getResources().getColor(R.color.material_green);
        if (status.equals("1")) {
            color = context.getResources().getColor(R.color.gray);
        } else if (status.equals("2")) {
            color = context.getResources().getColor(R.color.style_red);
        }
        holder.tvStatus.setTextColor(color);

        // The remark is hidden when it is null or empty. Setting GONE matters on a recycled row,
        // which may still show a remark from an earlier record.
        if (!TextUtils.isEmpty(b.getRemark())) {
            holder.tvRemark.setText(b.getRemark());
            holder.tvRemark.setVisibility(View.VISIBLE);
        } else
            holder.tvRemark.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * 将状态码转换为显示文字
     */
    private String formatStatus(String status) {
        // Unknown codes such as "3" fall through to the last label instead of failing.
        return status.equals("0") ? "待审核" : status.equals("1") ? "已完成" : status.equals("2") ? "未通过" : "处理中";
    }

    public void update() {
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int postion) {
        selectedPosition = postion;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class ViewHolder {
        TextView tvTime, tvPerson, tvBankName, tvBankId, tvStatus, tvRemark, tvBalance;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
