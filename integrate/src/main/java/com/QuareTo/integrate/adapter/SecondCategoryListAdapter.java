/*
 * Adapts a category's goods to a RecyclerView of cards showing a picture, a name, a price with its
 * unit, and the stock. Each bind formats the text from string resources. The picture is loaded
 * with Glide from the image prefix joined with the goods' small-picture path. Taps are passed on
 * with the row's current position.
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
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Goods of one category: picture, name, unit price and stock. A tap hands the position to the
 * listener, which opens the goods' unit dialog.
 */
public class SecondCategoryListAdapter extends RecyclerView.Adapter<SecondCategoryListAdapter.Viewholder> {
    private List<SecondCategoryGoods> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SecondCategoryListAdapter(List<SecondCategoryGoods> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_second_category, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(final Viewholder holder, int position) {
        SecondCategoryGoods goods = list.get(position);
        holder.tv_name.setText(goods.getMenuName());
        // Fills the goods_price format with price 0 and the unit, and goods_stock with the stock
        // number, so the wording and order live in the resources.
        holder.tv_price.setText(context.getResources().getString(R.string.goods_price, goods.getMenuPrice0(), goods.getMenuUnit()));
        holder.tv_stock.setText(context.getResources().getString(R.string.goods_stock, goods.getStockNumber()));
        // A null or empty path skips Glide, since joining only the prefix would request the image
        // folder itself.
        if (goods.getPicSmallUrl() != null && !goods.getPicSmallUrl().equals("")) {
            // For example, a picSmallUrl of "a/b.jpg" loads Config.URL_IMAGE + "a/b.jpg", and a
            // failed load shows default_bg.
            Glide.with(context)
                    .load(Config.URL_IMAGE + goods.getPicSmallUrl())
                    .error(R.drawable.default_bg)
                    .into(holder.iv_image);
        } else {
            // Set explicitly so a recycled view does not keep the picture of the goods it showed
            // before.
            holder.iv_image.setImageResource(R.drawable.default_bg);
        }
        // The handler is attached only if a listener was set before this row was bound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the layout position at click time, so the index matches the list even
                    // after rows move.
                    onItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        TextView tv_name, tv_price, tv_stock;

        public Viewholder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_goods_price);
            tv_stock = (TextView) itemView.findViewById(R.id.tv_goods_stock);
        }
    }
}
