/*
 * Lists shift records in a RecyclerView, each row giving the person on the shift, the shift time
 * and the real income. Views are inflated from view_shift and looked up once per holder in the
 * Viewholder constructor; onBindViewHolder only copies values from the Shift at the given
 * position.
 */
package com.QuareTo.integrate.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.Shift;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.List;

public class ShiftAdapter extends RecyclerView.Adapter<ShiftAdapter.Viewholder> {
    private List<Shift> list;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ShiftAdapter(List<Shift> list) {
        this.list = list;
    }

    @Override
    public ShiftAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shift, parent,
                false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        Shift shift = list.get(position);
        holder.tvShiftPerson.setText(shift.getShiftPerson());
        holder.tvShiftTime.setText(shift.getShiftTime());
        // Real income is prefixed with the ￥ sign and shown as returned, with no formatting or
        // empty check.
        holder.tvIncomeReal.setText("￥" + shift.getIncomeReal());
    }

    @Override
    public int getItemCount() {
        // Returns zero when the list is null, so an adapter built with null shows nothing.
        return null == list ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView tvShiftPerson, tvShiftTime, tvIncomeReal;

        /**
         * Views are found once when the holder is created, so binding does no view tree search.
         */
        public Viewholder(View itemView) {
            super(itemView);
            tvShiftPerson = (TextView) itemView.findViewById(R.id.tv_shift_person);
            tvShiftTime = (TextView) itemView.findViewById(R.id.tv_shift_time);
            tvIncomeReal = (TextView) itemView.findViewById(R.id.tv_shift_income_real);
        }
    }
}
