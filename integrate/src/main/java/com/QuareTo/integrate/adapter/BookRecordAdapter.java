/*
 * Binds BookRecord bookings to RecyclerView rows, filling person, weekday, phone, arrival time,
 * table, remark and booking time. It then styles each row by its status and by whether the arrival
 * time has passed. Bookings with status "0" whose arrival is still ahead keep green and accent
 * styling; all others are grayed and given a status icon. Rows report clicks to an optional
 * OnItemClickListener with their current layout position.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.BookRecord;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.QuareTo.integrate.util.Utils;

import java.util.List;

public class BookRecordAdapter extends RecyclerView.Adapter<BookRecordAdapter.Viewholder> {
    private List<BookRecord> list;
    private OnItemClickListener onItemClickListener;
    private Context context;  
    
    public BookRecordAdapter(Context context, List<BookRecord> list) {
        this.context = context;
        this.list = list;
    }

	@Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bookrecord, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        final BookRecord info = list.get(position);
        holder.tvBookMan.setText(info.getBookPerson());
        // Utils.getWeekDay derives the weekday label from the same arrival time string that is
        // compared against the current time below.
        holder.tvBookWeek.setText(Utils.getWeekDay(info.getArriveTime()));
        holder.tvBookPhone.setText(info.getPhone());
        holder.tvBookArriveTime.setText("到场时间: " + info.getArriveTime());
        holder.tvBookTable.setText(info.getTableName());
        holder.tvBookSpecialExplain.setText(info.getRemark());
        holder.tvBookTime.setText((info.getBookTime()));
        
        // These defaults are the active styling. All five values are applied on every bind, so a
        // recycled row never keeps the gray look from an earlier booking.
        int weekDayBg = R.drawable.green_bg;
        int statusBg = R.drawable.transfer;
        int bookPerson = R.drawable.icon_person_focus;
        int arriveTimeColor = context.getResources().getColor(R.color.colorAccent);
        int tvBookTableBg = context.getResources().getColor(R.color.colorAccent);
        // arrivalPassed is true once the arrival time has passed.
        boolean arrivalPassed = Utils.getTime(info.getArriveTime()) < System.currentTimeMillis();// false(当前时间<到场时间)
        // Status "0" with arrival still ahead keeps the defaults. getStatus() must be non-null,
        // because equals is called on it.
        if (info.getStatus().equals("0") && !arrivalPassed) {
        	 
        } else {
            weekDayBg = R.drawable.gray_bg;
            // Trace: status "0" with arrival passed gives icon_nowork. Any other status gives
            // icon_cancel whether or not arrival has passed, because the next line overrides the
            // first choice.
            statusBg = arrivalPassed ? R.drawable.icon_nowork : R.drawable.transfer;
            statusBg = info.getStatus().equals("0") ? statusBg : R.drawable.icon_cancel;
            bookPerson = R.drawable.icon_person_normal;
            arriveTimeColor = context.getResources().getColor(R.color.gray);
            tvBookTableBg = context.getResources().getColor(R.color.grey);
        }
        holder.ivPerson.setImageResource(bookPerson);
        holder.tvBookArriveTime.setTextColor(arriveTimeColor);
        holder.tvBookWeek.setBackgroundResource(weekDayBg);
        holder.tvBookTable.setBackgroundColor(tvBookTableBg);
        holder.ivStatus.setImageResource(statusBg);
        
        // Attached only if a listener was set before this bind; rows bound earlier get no handler
        // until they are rebound.
        if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			});
		}       
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
    	ImageView ivPerson;
        TextView tvBookMan;
        TextView tvBookWeek;
        TextView tvBookPhone;
        TextView tvBookArriveTime;
        TextView tvBookTable;
        TextView tvBookSpecialExplain;
        TextView tvBookTime;
        ImageView ivStatus;
		
		public Viewholder(View view) {
			super(view);
			ivPerson = (ImageView) view.findViewById(R.id.iv_book_person);
			tvBookMan = (TextView) view.findViewById(R.id.tv_book_name);
			tvBookWeek = (TextView) view.findViewById(R.id.tv_book_week);
			tvBookPhone = (TextView) view.findViewById(R.id.tv_book_phone);
			tvBookArriveTime = (TextView) view.findViewById(R.id.tv_book_arriveTime);
			tvBookTable = (TextView) view.findViewById(R.id.tv_book_table);
			tvBookSpecialExplain = (TextView) view.findViewById(R.id.tv_book_special_explain);
			tvBookTime = (TextView) view.findViewById(R.id.tv_book_time);
			ivStatus = (ImageView) view.findViewById(R.id.iv_book_status);
		}
    	
    }

	/**
	 * Call this before the list is first bound, as required by the click setup in
	 * onBindViewHolder.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
