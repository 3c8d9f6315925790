package com.QuareTo.integrate.ui;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagOutDiglog;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagBean;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品出库模块
 * Stock-out: the goods and counts to take out of stock, submitted by InventoryOutListActivity as a loss bill.
 */
public class InventoryOutActivity extends InventoryBaseActivity {
    /**
     * Static, so the goods pages, the dialog and the list screen work on the same selection;
     * onDestroy saves and clears it.
     */
    public static List<SecondCategoryGoods> inventoryGoodsList = new ArrayList<>();
    /**
     * Department chosen through setDepart. It is static, so it can be read without an instance.
     */
    public static String DepartTypeID = "";
    public static String DepartTypeName = "";

    public InventoryOutActivity() {
        // Hands the static list object itself to the base class. The base therefore holds the same
        // list that the dialog and InventoryOutListActivity change.
        super(2, R.string.menu_out_of_stock, InventoryOutListActivity.class, inventoryGoodsList);
    }

    @Override
    protected void setDepart(String departTypeID, String departTypeName) {
        DepartTypeID = departTypeID;
        DepartTypeName = departTypeName;
    }

    @Override
    protected void showDialog(SecondCategoryGoods goods, List<TagBean> tags, TagContainerLayout.ViewColor defaultViewColor, TagContainerLayout.ViewColor clickViewColor) {
        new ShopTagOutDiglog.Builder(this)
                .setBanViewColor(new TagContainerLayout.ViewColor())
                .setDefaultViewColor(defaultViewColor)
                .setClickViewColor(clickViewColor)
                .setTagBean(tags)
                .setGoodsBean(goods)
                .setInventoryGoodsList(inventoryGoodsList)
                .setOnDismissClickListener(new ShopTagOutDiglog.OnDismissClickListener() {
                    @Override
                    public void onItemClick() {
                        // Refreshes after the dialog closes, so changed counts show.
                        refresh();
                    }
                }).create().show();
    }
}
