/*
 * Lists one inventory card's unit-price rows in four columns: unit, price, book stock and a
 * quantity that depends on the tag. The constructor filters the incoming rows by tag and stores
 * the clone() result of each kept row in a new list, which nothing shown changes later. Binding
 * then picks, per tag, which price and which quantity to display.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.interfaces.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class InventorySecondListAdapter extends RecyclerView.Adapter<InventorySecondListAdapter.Viewholder> {

	private List<MenuUnitPrice> list;
	private Context context;
	private String tag;

	private OnItemClickListener onItemClickListener;

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public InventorySecondListAdapter(List<MenuUnitPrice> list, Context context, String tag) {
		// For a tag other than the three screen names this stays empty, so no rows are shown.
		List<MenuUnitPrice> list2 = new ArrayList<>();
		// Stock count keeps rows whose entered actual stock is non-empty and differs, as a string,
		// from the stock number.
		if ("InventoryActivity".equals(tag)) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getActualStockNumber() != null && !list.get(i).getActualStockNumber().equals("") &&
						!list.get(i).getActualStockNumber().equals(list.get(i).getStockNumber())) {
					list2.add((MenuUnitPrice) list.get(i).clone());
				}
			}
		} else if ("InventoryOutActivity".equals(tag)) {
			// Outgoing keeps rows whose out-stock is non-empty and not the string "0".
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getOutStockNumber() != null && !list.get(i).getOutStockNumber().equals("") &&
						!list.get(i).getOutStockNumber().equals("0")) {
					list2.add((MenuUnitPrice) list.get(i).clone());
				}
			}
		} else if ("InventoryPutActivity".equals(tag)) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getOutStockNumber() != null && !list.get(i).getOutStockNumber().equals("") &&
						!list.get(i).getOutStockNumber().equals("0")) {
					list2.add((MenuUnitPrice) list.get(i).clone());
				}
			}


			// Incoming also keeps price-edited rows whose menu ID is not in this snapshot of the
			// quantity-picked rows. Rows added in this pass are not checked against each other, so
			// two price-edited rows that share a menu ID are both kept.
			List<MenuUnitPrice> inList = new ArrayList<>();
			inList.addAll(list2);
			boolean flag = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getModifyMenuPrice0() != null && !list.get(i).getModifyMenuPrice0().equals("") &&
						!list.get(i).getModifyMenuPrice0().equals(list.get(i).getMenuPrice0())) {
					for (int j = 0; j < inList.size(); j++) {
						if (inList.get(j).getMenuID().equals(list.get(i).getMenuID())) {
							flag = true;
							break;
						}
					}

					if (!flag) {
						list2.add((MenuUnitPrice) list.get(i).clone());
					}
					// Cleared so the next row starts unmatched.
					flag = false;
				}
			}
		}

		this.list = list2;
		this.context = context;
		this.tag = tag;
	}

	@Override
	public InventorySecondListAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inventory_second_list_item, parent, false);
		return new Viewholder(view);
	}

	@Override
	public void onBindViewHolder(final Viewholder holder, int position) {

		MenuUnitPrice entity = list.get(position);

		// The unit and the second unit are joined with no separator.
		holder.tab_1.setText(entity.getMenuUnit() + entity.getMenuUnit2());

		// Incoming shows the edited price whenever it is non-null, even when it is an empty
		// string; the other tags show the stored price.
		if ("InventoryPutActivity".equals(tag)) {
			if (entity.getModifyMenuPrice0() != null) {
				holder.tab_2.setText(entity.getModifyMenuPrice0());
			} else {
				holder.tab_2.setText(entity.getMenuPrice0());
			}
		} else {
			holder.tab_2.setText(entity.getMenuPrice0());
		}

		holder.tab_3.setText(entity.getStockNumber());

		if ("InventoryActivity".equals(tag)) {
			holder.tab_4.setText(entity.getActualStockNumber());
		} else if ("InventoryOutActivity".equals(tag)) {
			holder.tab_4.setText(entity.getOutStockNumber());
		} else if ("InventoryPutActivity".equals(tag)) {
			// Rows that came in only through the price-edit test may have no out-stock, so "0" is
			// shown instead of a blank.
			if (entity.getOutStockNumber() != null && !entity.getOutStockNumber().equals("")) {
				holder.tab_4.setText(entity.getOutStockNumber());
			} else {
				holder.tab_4.setText("0");
			}
		}

	}

	@Override
	public int getItemCount() {
		// The field is always the constructor's list, so this is that filtered list's size.
		return list == null ? 0 : list.size();
	}

	class Viewholder extends RecyclerView.ViewHolder {

		TextView tab_1;
		TextView tab_2;
		TextView tab_3;
		TextView tab_4;

		public Viewholder(View itemView) {
			super(itemView);

			tab_1 = (TextView) itemView.findViewById(R.id.tab_1);
			tab_2 = (TextView) itemView.findViewById(R.id.tab_2);
			tab_3 = (TextView) itemView.findViewById(R.id.tab_3);
			tab_4 = (TextView) itemView.findViewById(R.id.tab_4);
		}
	}
}
