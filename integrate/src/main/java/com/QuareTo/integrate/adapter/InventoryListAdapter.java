/*
 * Shows one card per goods entry for the stock-count, outgoing and incoming screens, with the
 * screen chosen by the tag string given at construction. Each card gets a name, an image loaded
 * through Glide, a subtotal and a nested InventorySecondListAdapter listing the entry's unit-price
 * rows. getCount uses the same tag-specific row tests as that nested adapter's constructor, so the
 * subtotal equals the number of nested rows shown. Click and delete callbacks are wired while
 * binding and report the holder's layout position at click time.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class InventoryListAdapter extends RecyclerView.Adapter<InventoryListAdapter.Viewholder> {

	/**
	 * Held by reference and returned as is by getList; getItemCount treats null as an empty list.
	 */
	private List<SecondCategoryGoods> list;
	private Context context;
	/**
	 * Compared with "InventoryActivity", "InventoryOutActivity" and "InventoryPutActivity". It
	 * picks the quantity label and the subtotal filter, and it is passed on to each nested
	 * adapter; any other value gives a subtotal of 0.
	 */
	private String tag;

	private OnItemClickListener onItemClickListener;

	/**
	 * Both listeners are read only while a row is being bound, so a listener set after binding
	 * reaches only rows bound later.
	 */
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private OnItemDeleteListener onItemDeleteListener;

	public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
		this.onItemDeleteListener = onItemDeleteListener;
	}

	/**
	 * Fired by a row's delete icon with the row view and its layout position at click time.
	 */
	public interface OnItemDeleteListener {
		void onItemDelete(View view, int position);
	}

	public InventoryListAdapter(List<SecondCategoryGoods> list, Context context, String tag) {
		this.list = list;
		this.context = context;
		this.tag = tag;
	}

	@Override
	public InventoryListAdapter.Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inventory_list_item, parent, false);
		return new Viewholder(view);
	}

	@Override
	public void onBindViewHolder(final Viewholder holder, int position) {

		SecondCategoryGoods entity = list.get(position);


		// The label is set only for the outgoing and incoming screens; for other tags the layout's
		// own text stays.
		if ("InventoryOutActivity".equals(tag)) {
			holder.changeName.setText(context.getResources().getString(R.string.outgoing_quantity));
		} else if ("InventoryPutActivity".equals(tag)) {
			holder.changeName.setText(context.getResources().getString(R.string.quantity_of_warehousing));
		}

		holder.tv_title.setText(entity.getMenuName());

		// With a null price list the subtotal is left unset, and the nested adapter below
		// receives an empty list.
		if (entity.getMenuUnitPriceList() != null) {
			holder.tv_stock.setText(context.getResources().getString(R.string.subtotal) + getCount(entity.getMenuUnitPriceList()));
		}

		// No request is made for a null or empty path; if loading fails, Glide shows default_bg.
		if (entity.getPicSmallUrl() != null && !entity.getPicSmallUrl().equals("")) {
			Glide.with(context)
					.load(Config.URL_IMAGE + entity.getPicSmallUrl())
					.error(R.drawable.default_bg)
					.into(holder.iv_image);
		}

		// A fresh nested adapter and layout manager are made on every bind. The constructor
		// filters the rows by tag, so the nested list shows exactly the rows getCount counted.
		InventorySecondListAdapter adapter = new InventorySecondListAdapter(entity.getMenuUnitPriceList() != null
				? entity.getMenuUnitPriceList() : new ArrayList<MenuUnitPrice>(), context, tag);
		holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
		holder.recyclerView.setHasFixedSize(true);
		holder.recyclerView.setAdapter(adapter);
		// Taps on the nested list count as a click on the whole item
		holder.recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP is forwarded, so one tap gives one click. Returning false leaves
				// the event unconsumed, so the nested RecyclerView still receives it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					holder.itemView.performClick();
				}
				return false;
			}
		});

		if (onItemDeleteListener != null) {
			holder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// getLayoutPosition is read when the click happens, not when the row is bound.
					onItemDeleteListener.onItemDelete(holder.itemView, holder.getLayoutPosition());
				}
			});
		}

		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
				}
			});
		}
	}

	/**
	 * Counts the unit-price rows that the nested list would show for this tag. Example for the
	 * outgoing screen: out-stock values "3", "0" and "" give 1. Unknown tags give 0. The list must
	 * be non-null.
	 */
	public int getCount(List<MenuUnitPrice> menuUnitPriceList) {
		List<MenuUnitPrice> list = new ArrayList<>();
		if ("InventoryActivity".equals(tag)) {
			for (int i = 0; i < menuUnitPriceList.size(); i++) {
				// Stock count: a row counts when an actual stock was entered and differs, as a
				// string, from the stored stock number.
				if (menuUnitPriceList.get(i).getActualStockNumber() != null && !menuUnitPriceList.get(i).getActualStockNumber().equals("") &&
						!menuUnitPriceList.get(i).getActualStockNumber().equals(menuUnitPriceList.get(i).getStockNumber())) {
					list.add((MenuUnitPrice) menuUnitPriceList.get(i).clone());
				}
			}
		} else if ("InventoryOutActivity".equals(tag)) {
			for (int i = 0; i < menuUnitPriceList.size(); i++) {
				// Outgoing: the out-stock must be non-empty and not the literal "0".
				if (menuUnitPriceList.get(i).getOutStockNumber() != null && !menuUnitPriceList.get(i).getOutStockNumber().equals("") &&
						!menuUnitPriceList.get(i).getOutStockNumber().equals("0")) {
					list.add((MenuUnitPrice) menuUnitPriceList.get(i).clone());
				}
			}
		} else if ("InventoryPutActivity".equals(tag)) {
			for (int i = 0; i < menuUnitPriceList.size(); i++) {
				if (menuUnitPriceList.get(i).getOutStockNumber() != null && !menuUnitPriceList.get(i).getOutStockNumber().equals("") &&
						!menuUnitPriceList.get(i).getOutStockNumber().equals("0")) {
					list.add((MenuUnitPrice) menuUnitPriceList.get(i).clone());
				}
			}


			// A price-edited row is added only if its menu ID is not among the rows already picked
			// by quantity. Example: row A has out-stock "2"; row B has out-stock "0" but a
			// modified price of "12" against "10", and a different ID. The result is 2. If B had
			// A's menu ID, the result would be 1.
			List<MenuUnitPrice> inList = new ArrayList<>();
			inList.addAll(list);
			boolean flag = false;
			for (int i = 0; i < menuUnitPriceList.size(); i++) {
				if (menuUnitPriceList.get(i).getModifyMenuPrice0() != null && !menuUnitPriceList.get(i).getModifyMenuPrice0().equals("") &&
						!menuUnitPriceList.get(i).getModifyMenuPrice0().equals(menuUnitPriceList.get(i).getMenuPrice0())) {
					for (int j = 0; j < inList.size(); j++) {
						if (inList.get(j).getMenuID().equals(menuUnitPriceList.get(i).getMenuID())) {
							flag = true;
							break;
						}
					}

					if (!flag) {
						list.add((MenuUnitPrice) menuUnitPriceList.get(i).clone());
					}
					// Reset for the next row, because the inner loop sets it only on a match.
					flag = false;
				}
			}
		}
		return list.size();
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}

	public List<SecondCategoryGoods> getList() {
		return list;
	}

	/**
	 * Looks up the child views once per inflated row, so binding avoids repeated findViewById
	 * calls.
	 */
	class Viewholder extends RecyclerView.ViewHolder {

		TextView tv_title;
		TextView tv_stock;
		TextView changeName;
		ImageView iv_image;
		ImageView iv_delete;
		RecyclerView recyclerView;
		RelativeLayout ll_click;

		public Viewholder(View itemView) {
			super(itemView);

			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
			changeName = (TextView) itemView.findViewById(R.id.changeName);
			iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
			iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
			recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
			ll_click = (RelativeLayout) itemView.findViewById(R.id.ll_click);
		}
	}
}
