/*
 * Supplies menu entries, each an icon plus a caption, to a list or grid widget from a list of
 * IndexOptions held by reference. getView inflates view_option once per new row, keeps the icon
 * and text views in a ViewHolder on the row's tag, and sets them from the entry at the given
 * position. update and setSelectedPosition both trigger a rebind of the visible rows.
 */
package com.QuareTo.integrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.IndexOptions;

import java.util.List;

/**
 * 首页菜单
 */
public class OptionsAdapter extends BaseAdapter {
    private Context context;
    private List<IndexOptions> list;
    LayoutInflater inflater;
    private int selectedPosition = 0;

    public OptionsAdapter(Context context, List<IndexOptions> list) {
        this.context = context;
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Item count tracks the caller's list directly.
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
        // Inflation and lookup run only for a fresh row; a recycled row brings its ViewHolder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_option,
                    null);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView
                    .findViewById(R.id.iv_option);
            holder.tvText = (TextView) convertView
                    .findViewById(R.id.tv_option_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IndexOptions options = list.get(position);
        // getRes is used as a drawable resource id, and getText as the caption.
        holder.iv_img.setImageResource(options.getRes());
        holder.tvText.setText(options.getText());
        return convertView;
    }

    class ViewHolder {
        // 图标
        ImageView iv_img;
        // 文本
        TextView tvText;
    }

    public void update() {
        notifyDataSetChanged();
    }

    /**
     * Records the index and rebinds rows; getSelectedPosition returns it unchanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
