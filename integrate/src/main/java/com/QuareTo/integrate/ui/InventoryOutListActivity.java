/*
 * Shows the goods queued for stock-out, lets the user edit each unit's outgoing quantity or delete
 * rows, and submits them as one "loss" bill. The goods list arrives as a parcelable intent extra
 * and is kept aligned by index with InventoryOutActivity's static list: a delete removes the same
 * position from both, and counts edited in ShopTagOutDiglog are copied back unit by unit. On
 * submit, menuIntout turns each unit price whose outgoing count is set and not "0" into a
 * StockInventory row, serializes the rows with Gson and passes them to requestNetwork, which posts
 * them through GsonRequest. A successful reply clears both lists, saves the empty list for the
 * store and finishes with RESULT_SUBMIT. Leaving in any other way reports RESULT_DELETE when rows
 * were removed.
 */
package com.QuareTo.integrate.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.InventoryListAdapter;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.bean.InventorySuccess;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.bean.StockInventory;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.http.GsonRequest;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.QuareTo.integrate.util.Utils;
import com.QuareTo.integrate.view.InformationDialog;
import com.QuareTo.integrate.widget.MultiStateView;
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagOutDiglog;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagBean;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryOutListActivity extends TitleActivity implements View.OnClickListener {


    private MultiStateView multiStateView;
    private RecyclerView recyclerView;
    /**
     * Request parameters are reused for each submission, so menuIntout clears them before
     * refilling.
     */
    private Map<String, String> para = new HashMap<>();
    private GsonRequest request;
    /**
     * Set by menuIntout just before requestNetwork reads it, so the response parser type is always
     * assigned first.
     */
    private Type DEFAULT_TYPE;
    /**
     * Result codes for the caller: tab_2 returns RESULT_SUCCESS, a successful submit returns
     * RESULT_SUBMIT, and leaving after a delete returns RESULT_DELETE.
     */
    public static final int RESULT_SUCCESS = 3;
    public static final int RESULT_SUBMIT = 4;
    public static final int RESULT_DELETE = 5;
    private InventoryListAdapter adapter;
    /**
     * Becomes true after the first row delete and is never reset, so the back paths know to return
     * RESULT_DELETE.
     */
    private boolean isDelete = false;
    private InformationDialog dialog;
    /**
     * Goods shown here. Positions must match InventoryOutActivity.inventoryGoodsList, because
     * deletes and count syncs use the same index on both lists.
     */
    private List<SecondCategoryGoods> inventoryGoodsList;
    private String storeId;
    private TextView tab_1, tab_2, tab_3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_list);
        initView();
        setAdapter();
    }

    private void initView() {
        setTitle(getResources().getString(R.string.menu_out_of_stock));
        setNavigationIcon(0);
        storeId = MiposApplicationUtil.quareToEntity.getStoreId();
        // The caller must put this list in the intent, because it is dereferenced on the next
        // line.
        inventoryGoodsList = getIntent().getParcelableArrayListExtra("inventoryGoodsList");
        System.out.println("::::::::::::::::::::::inventoryGoodsList2:" + inventoryGoodsList.toString());
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        recyclerView = (RecyclerView) findViewById(R.id.view_recyclerView);
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        tab_3 = (TextView) findViewById(R.id.tab_3);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
        tab_3.setText(getResources().getString(R.string.out_submit));

        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);


        // Toolbar back works the same as onBackPressed: it returns RESULT_DELETE if any row was
        // deleted, and otherwise finishes without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelete) {
                    setResult(RESULT_DELETE);
                    finish();
                } else
                    finish();
            }
        });
        // On confirm the dialog dismisses itself before submitting, so it is gone while the
        // progress indicator runs.
        dialog = new InformationDialog(InventoryOutListActivity.this, R.style.dialog, getResources().getString(R.string.out_submit), new InformationDialog.ConfirmButtonListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                menuIntout();
            }
        });

    }

    /**
     * 预出库
     */
    private void setAdapter() {

        // The adapter is created only once. The listeners below are attached again on each call,
        // replacing the earlier ones.
        if (adapter == null) {
            adapter = new InventoryListAdapter(inventoryGoodsList, InventoryOutListActivity.this, "InventoryOutActivity");
            recyclerView.setAdapter(adapter);

        }
        adapter.notifyDataSetChanged();

        // Removes the position from the adapter's list and from InventoryOutActivity's static list
        // together, so the two stay aligned by index.
        adapter.setOnItemDeleteListener(new InventoryListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View v, int position) {
                adapter.getList().remove(position);
                InventoryOutActivity.inventoryGoodsList.remove(position);
                adapter.notifyDataSetChanged();
                isDelete = true;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Builds one tag per unit that has a price code. contains, which relies on
                // TagBean's equals, skips a tag already added.
                List<TagBean> list = new ArrayList<>();
                List<MenuUnitPrice> menuUnitPriceList = inventoryGoodsList.get(position).getMenuUnitPriceList();
                if (menuUnitPriceList != null) {
                    for (int i = 0; i < menuUnitPriceList.size(); i++) {
                        if (menuUnitPriceList.get(i).getMenuUnitPriceCode() != null) {
                            TagBean t = new TagBean(menuUnitPriceList.get(i).getMenuUnit(), 0.00, 0);
                            if (!list.contains(t))
                                list.add(t);
                        }
                    }
                }

                // Opens the unit picker in modify mode with the tapped goods item and the whole
                // list. Counts edited there are read back in the dismiss listener.
                new ShopTagOutDiglog.Builder(InventoryOutListActivity.this)
                        .setBanViewColor(new TagContainerLayout.ViewColor())
                        .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(InventoryOutListActivity.this, R.color.backGroundColor), 0, ContextCompat.getColor(InventoryOutListActivity.this, R.color.textColor)))
                        .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(InventoryOutListActivity.this, R.color.blue_d7e6fc), 0, ContextCompat.getColor(InventoryOutListActivity.this, R.color.blue_4d94fd)))
                        .setTagBean(list)
                        .setGoodsBean(inventoryGoodsList.get(position))
                        .setInventoryGoodsList(inventoryGoodsList)
                        .setModify(true)
                        .setOnDismissClickListener(new ShopTagOutDiglog.OnDismissClickListener() {
                            @Override
                            public void onItemClick() {
                                // Copies each unit's outgoing count from this screen's entry to
                                // InventoryOutActivity's entry at the same position. Both price
                                // lists must keep the same order, and the second must be at least
                                // as long as the first.
                                List<MenuUnitPrice> menuUnitPriceList1 = InventoryOutActivity.inventoryGoodsList.get(position).getMenuUnitPriceList();
                                List<MenuUnitPrice> menuUnitPriceList2 = inventoryGoodsList.get(position).getMenuUnitPriceList();
                                for (int i = 0; i < menuUnitPriceList1.size(); i++) {
                                    menuUnitPriceList1.get(i).setOutStockNumber(menuUnitPriceList2.get(i).getOutStockNumber());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * 预出库提交
     */
    private void menuIntout() {
        if (inventoryGoodsList == null)
            return;
        showProgress();


        // One bill id is shared by every row in this submission. For example, storeId "12" with a
        // clock of 5000 gives "125000".
        String billId = storeId + System.currentTimeMillis();
        List<StockInventory> list = new ArrayList<>();
        for (int i = 0; i < inventoryGoodsList.size(); i++) {
            SecondCategoryGoods s = inventoryGoodsList.get(i);
            if (s.getMenuUnitPriceList() == null) {
                continue;
            }
            for (int j = 0; j < s.getMenuUnitPriceList().size(); j++) {
                MenuUnitPrice menuUnitPrice = s.getMenuUnitPriceList().get(j);
                // Only an unset count or the exact text "0" is skipped. Every other value becomes
                // a row.
                if (menuUnitPrice.getOutStockNumber() == null || menuUnitPrice.getOutStockNumber().equals("0")) {
                    continue;
                }
                StockInventory in = new StockInventory();
                // The batch code is built from storeId plus the current millisecond and the count
                // of rows before it, so no two rows share a value; the bill id is the one sent in
                // the request map.
                in.setStockBatchRecordCode(storeId + (System.currentTimeMillis() + list.size()));
                in.setStoreId(storeId);
                in.setMenuName(inventoryGoodsList.get(i).getMenuName());
                in.setMenuId(inventoryGoodsList.get(i).getMenuID());
                if (menuUnitPrice.getMenuUnitPriceCode() != null)
                    in.setMenuUnitPriceCode(menuUnitPrice.getMenuUnitPriceCode());
                // A secondary unit is appended after a space, so "box" and "6 pcs" give "box 6
                // pcs". An empty or null secondary unit leaves the main unit alone.
                if (menuUnitPrice.getMenuUnit2() != null && !"".equals(menuUnitPrice.getMenuUnit2()))
                    in.setMenuUnit(menuUnitPrice.getMenuUnit() + " " + menuUnitPrice.getMenuUnit2());
                else
                    in.setMenuUnit(menuUnitPrice.getMenuUnit());
                // Every row is stored as a "loss", which matches the billType sent in the request.
                in.setType("loss");
                in.setBillId(billId);
                in.setStockNumber(menuUnitPrice.getOutStockNumber());
                in.setCostPrice(menuUnitPrice.getMenuPrice0());
                in.setUserName(MiposApplicationUtil.quareToEntity.getUserName());
                // The same current date is written in four granularities so the server can group
                // the rows by day, month and year.
                in.setCreateTime(Utils.getTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                in.setDayNumber(Utils.getTime(new Date(), "yyyyMMdd"));
                in.setMonthNumber(Utils.getTime(new Date(), "yyyyMM"));
                in.setYearNumber(Utils.getTime(new Date(), "yyyy"));
                in.setMenuTypeId(inventoryGoodsList.get(i).getMenuTypeID());
                if (inventoryGoodsList.get(i).getMenuTypeName() != null)
                    in.setMenuTypeName(inventoryGoodsList.get(i).getMenuTypeName());
                in.setDepartTypeId(inventoryGoodsList.get(i).getDepartTypeID());
                in.setDepartTypeName(inventoryGoodsList.get(i).getDepartTypeName());
                // The stock number, outgoing count and price must be non-null and numeric for
                // Double.valueOf to succeed.
                double remainNumber = Utils.sub(Double.valueOf(menuUnitPrice.getStockNumber()), Double.valueOf(menuUnitPrice.getOutStockNumber()));
                in.setRemainNumber(remainNumber);
                // Remaining value is the remaining quantity times the unit price, so a remainder
                // of 7 at price 2.5 gives 17.5.
                in.setRemainAmount(remainNumber * Double.valueOf(menuUnitPrice.getMenuPrice0()));
                list.add(in);
            }
        }
        // When no unit had an outgoing count, nothing is sent. After 100 ms the progress indicator
        // is dismissed and a toast asks for quantities.
        if (list.size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dissProgress();
                    showToast(getResources().getString(R.string.out_quantity_toast));
                }
            }, 100);
            return;
        }
        DEFAULT_TYPE = new TypeToken<RequestResult<List<InventorySuccess>>>() {
        }.getType();

        para.clear();
        para.put("storeId", storeId);
        para.put("billId", billId);
        para.put("billType", "loss");
        // All rows go as one JSON array string under a single parameter.
        para.put("stockJsonString", new Gson()
                .toJson(list));

        requestNetwork("PosStockV3Controller", "menuIntout", para);

    }


    private void requestNetwork(String controller, final String cmd, Map<String, String> map) {

        // Posts to Config.REAL_URL2 and parses the reply as DEFAULT_TYPE. Code "1" means success,
        // and any other code shows the server's message.
        request = new GsonRequest(Config.REAL_URL2,
                new Response.Listener<RequestResult>() {
                    @Override
                    public void onResponse(RequestResult result) {
                        dissProgress();
                        if ((result.code).equals("1")) {
                            // Only the menuIntout command has a success action. For any other
                            // command, a success just dismisses the progress indicator.
                            if (cmd.equals("menuIntout")) {
                                showToast(getResources().getString(R.string.out_success));
                                // On success both this list and InventoryOutActivity's list are
                                // emptied, the empty list is saved under the stock-out key, and
                                // RESULT_SUBMIT tells the caller the pending goods were submitted.
                                inventoryGoodsList.clear();
                                InventoryOutActivity.inventoryGoodsList.clear();
                                // Saving the emptied list under the store-specific key leaves no
                                // pending stock-out goods stored for this store.
                                Utils.saveList(InventoryOutListActivity.this, "inventoryGoodsList_2_" + storeId, inventoryGoodsList);
                                setResult(RESULT_SUBMIT);
                                finish();

                            }
                        } else {
                            showToast(result.message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the progress indicator is dismissed and a generic
                        // failure toast is shown. The lists stay as they were, so the user can
                        // retry.
                        error.printStackTrace();
                        showToast(getResources().getString(R.string.fail_to_open_network_alert));
                        dissProgress();
                    }
                }, DEFAULT_TYPE);
        // Controller and command are attached with the parameters, and the request is queued under
        // this activity.
        request.addRequestMap(controller, cmd, map);
        MiposApplicationUtil.addRequest(request, InventoryOutListActivity.this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                // Finishes without setting a result, so the caller gets the activity default,
                // RESULT_CANCELED.
                finish();
                break;
            case R.id.tab_2:
                setResult(RESULT_SUCCESS);
                finish();
                break;
            case R.id.tab_3:
                // Submits directly, without going through the confirmation dialog.
                menuIntout();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the toolbar navigation handler, so both back paths report deletions the same
        // way.
        if (isDelete) {
            setResult(RESULT_DELETE);
            finish();
        } else
            finish();
    }


    @Override
    protected void onResume() {
        // Only calls the superclass; this screen has no resume work of its own.
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only calls the superclass; in-flight requests are not cancelled here.
        super.onPause();
    }

}
