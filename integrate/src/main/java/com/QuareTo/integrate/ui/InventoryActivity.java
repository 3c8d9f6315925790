/*
 * The stocktake screen is the base inventory screen set up with list key 1, its own title and
 * InventoryListActivity as the list screen. Its state lives in statics: the shared goods selection
 * and the chosen department. The base writes the department through setDepart, and the unit dialog
 * edits the selection directly.
 */
package com.QuareTo.integrate.ui;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagDiglog;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagBean;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品盘点模块
 * Stocktake: the counted stock of goods, submitted by InventoryListActivity as an inventory bill.
 */
public class InventoryActivity extends InventoryBaseActivity {
    /**
     * Static, so the goods pages, the dialog and the list screen work on the same selection;
     * onDestroy saves and clears it.
     */
    public static List<SecondCategoryGoods> inventoryGoodsList = new ArrayList<>();
    /**
     * The department of the last left-list tap, read by the goods pages; it stays "" until a
     * department list arrives.
     */
    public static String DepartTypeID = "";
    public static String DepartTypeName = "";

    public InventoryActivity() {
        // Passes the static list itself, not a copy, so the base class and the dialog change the
        // same object.
        super(1, R.string.menu_inventory, InventoryListActivity.class, inventoryGoodsList);
    }

    @Override
    protected void setDepart(String departTypeID, String departTypeName) {
        DepartTypeID = departTypeID;
        DepartTypeName = departTypeName;
    }

    @Override
    protected void showDialog(SecondCategoryGoods goods, List<TagBean> tags, TagContainerLayout.ViewColor defaultViewColor, TagContainerLayout.ViewColor clickViewColor) {
        // The ban colour is left at ViewColor's defaults, while the default and clicked colours
        // come from showGoods.
        new ShopTagDiglog.Builder(this)
                .setBanViewColor(new TagContainerLayout.ViewColor())
                .setDefaultViewColor(defaultViewColor)
                .setClickViewColor(clickViewColor)
                .setTagBean(tags)
                .setGoodsBean(goods)
                .setInventoryGoodsList(inventoryGoodsList)
                .setOnDismissClickListener(new ShopTagDiglog.OnDismissClickListener() {
                    @Override
                    public void onItemClick() {
                        // Redraws after the dialog closes, so the counts just edited show on the
                        // goods pages.
                        refresh();
                    }
                }).create().show();
    }
}
