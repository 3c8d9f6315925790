/*
 * Lists Cashier rows in a sticky-header list, grouping rows under headers taken from a map keyed
 * by row position. The map's keys are sorted into array. Both getHeaderId and getHeaderView pick
 * the first key at or after a row's position, so each key marks the last row of its group. Row
 * amounts get thousands separators, two decimals and a 元 suffix. Rows and the inflater come from
 * the base AbstractAdapter. Call setHeaderData whenever the map changes so array stays in step
 * with it.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.base.AbstractAdapter;
import com.QuareTo.integrate.bean.Cashier;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class IncomeInnerAdapter extends AbstractAdapter<Cashier> implements StickyListHeadersAdapter {
    private List<Cashier> list;
    private Map<Integer, Cashier> map;
    /**
     * The pattern "#,###.00" always gives two decimals and groups thousands, so 1234.5 becomes
     * "1,234.50". It prints no leading digit below one, so 0.5 becomes ".50".
     */
    private DecimalFormat df = new DecimalFormat("#,###.00");
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private Context context;

    Integer[] array;

    public IncomeInnerAdapter(Context context, List<Cashier> list, Map<Integer, Cashier> map) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.map = map;
        // Keys are copied and sorted once here. Later edits to the same map are not seen until
        // setHeaderData is called.
        array = map.keySet().toArray(new Integer[0]);
        Arrays.sort(array);
    }

    class HeaderViewHolder {
        TextView tvHeaderName;
        TextView tvHeaderTotalIncome;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.view_income_title, parent, false);
            holder.tvHeaderName = (TextView) convertView.findViewById(R.id.tv_income_title_name);
            holder.tvHeaderTotalIncome = (TextView) convertView.findViewById(R.id.tv_income_title_totalIncome);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        Cashier obj = null;
        // This is a linear scan of the sorted keys. With keys [3, 7], rows 0 to 3 use entry 3 and
        // rows 4 to 7 use entry 7. Rows past the last key find no entry and get blank headers.
        for (int i = 0; i < array.length; i++) {
            if (array[i] >= position) {
                if (map.containsKey(array[i])) {
                    obj = map.get(array[i]);
                    break;
                }
            }
        }
        // Cleared first so a recycled header view never shows the previous group's text.
        holder.tvHeaderName.setText("");
        holder.tvHeaderTotalIncome.setText("");
        if (obj != null) {
            // Only type 2 entries fill the header; otherwise the views stay blank.
            if (obj.getType() == 2) {
                String totalIncome = obj.getIncome();
                if (TextUtils.isEmpty(totalIncome)) {
                    totalIncome = "0";
                }
                holder.tvHeaderName.setText(obj.getSubjectName());
                // Parsed as a double so large totals keep their cents after formatting.
                holder.tvHeaderTotalIncome.setText(df.format(Double.parseDouble(totalIncome)) + "元");
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Uses the same rule as getHeaderView. With keys [3, 7], position 5 gives id 7 and
        // position 9 gives -1, so all rows after the last key share one header.
        for (int i = 0; i < array.length; i++) {
            if (array[i] >= position) {
                return array[i];
            }
        }
        return -1;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvTotalIncome;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_income, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_subject_name);
            holder.tvTotalIncome = (TextView) convertView.findViewById(R.id.tv_subject_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Cashier cashier = list.get(position);
        holder.tvName.setText(cashier.getSubjectName());
        String income = cashier.getIncome();
        // A null or empty income counts as zero. Any other non-numeric text makes parseDouble
        // throw NumberFormatException.
        if (TextUtils.isEmpty(income) || income.equals("0")) {
            income = "0";
        }
        Double value = Double.parseDouble(income);
        if (value == 0) {
            income = "0.00";
        } else {
            income = df.format(Double.parseDouble(income));
            // Restores the leading zero that the pattern omits, so 0.5 shows as "0.50元".
            if (value < 1) {
                income = "0" + income;
            }
        }
        holder.tvTotalIncome.setText(income + "元");
        if (null != onItemClickListener) {
            // The listener is read at bind time, and the position passed to this bind is the one
            // captured for the tap.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v,position);
                }
            });
        }
        return convertView;
    }

    public void setHeaderData(Map<Integer, Cashier> map) {
        this.map = map;
        array = this.map.keySet().toArray(new Integer[0]);
        Arrays.sort(array);
    }

}
