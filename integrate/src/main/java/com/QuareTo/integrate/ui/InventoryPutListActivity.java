/*
 * Shows the goods picked for stock intake, lets the user edit or remove entries, and submits them
 * to the server as one "in" bill. The list arrives as an intent extra and is kept in step with
 * InventoryPutActivity's static inventoryGoodsList by matching positions, both on delete and after
 * the edit dialog closes. On submit, menuIntout turns every unit price with a non-zero count into
 * a StockInventory record and passes them as JSON to requestNetwork. A success reply clears both
 * lists and the saved copy, then finishes with RESULT_SUBMIT; leaving after a delete finishes with
 * RESULT_DELETE.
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
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagPutDiglog;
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

/**
 * 进货清单列表页
 */
public class InventoryPutListActivity extends TitleActivity implements View.OnClickListener {
    private String storeId;
    private TextView tab_1;
    private TextView tab_2;
    private TextView tab_3;

    private MultiStateView multiStateView;
    private List<SecondCategoryGoods> inventoryGoodsList;//清点清单集合
    private InventoryListAdapter adapter;
    /**
     * Request parameters reused for every call; menuIntout clears them before filling them again.
     */
    private Map<String, String> para = new HashMap<>();
    private RecyclerView recyclerView;
    private GsonRequest request;
    /**
     * Response type handed to GsonRequest; it must be set before requestNetwork builds the
     * request.
     */
    private Type DEFAULT_TYPE;
    private InformationDialog dialog;
    /**
     * Once set, it stays true for the life of the screen, so both back paths report RESULT_DELETE.
     */
    private boolean isDelete = false;//true 代表进行过删除操作
    /**
     * Result codes for the caller: tab_2 finishes with RESULT_SUCCESS, a server-accepted submit
     * with RESULT_SUBMIT, and leaving after a delete with RESULT_DELETE; tab_1 finishes without
     * setting any result.
     */
    public static final int RESULT_SUCCESS = 3;
    public static final int RESULT_SUBMIT = 4;
    public static final int RESULT_DELETE = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_list);
        initView();
        setAdapter();
    }

    /**
     * 初始化View
     */
    private void initView() {

        setTitle(getResources().getString(R.string.menu_put_of_stock));
        setNavigationIcon(0);
        storeId = MiposApplicationUtil.quareToEntity.getStoreId();

        // This list is the one shared with the adapter, the edit dialog and menuIntout, so edits
        // made through any of them show up in the others.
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
        //送出按妞
        tab_3.setText(getResources().getString(R.string.in_submit));

        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDelete == true) {
                    //返回删除状态
                    setResult(RESULT_DELETE);
                    finish();
                } else {
                    finish();
                }

            }
        });
        /* 进货提交确认对话框*/
        dialog = new InformationDialog(this, R.style.dialog, getResources().getString(R.string.in_submit), new InformationDialog.ConfirmButtonListener() {
            @Override
            public void confirm() {
                dialog.dismiss();

                menuIntout();

            }
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {

        // The adapter is built only once, but the listeners below are set again on each call.
        if (adapter == null) {
            adapter = new InventoryListAdapter(inventoryGoodsList, this, "InventoryPutActivity");
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        adapter.setOnItemDeleteListener(new InventoryListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                // The same position is removed from the static list as well, so both lists must
                // keep their entries in the same order for later position lookups to match.
                adapter.getList().remove(position);
                InventoryPutActivity.inventoryGoodsList.remove(position);
                adapter.notifyDataSetChanged();
                isDelete = true;
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Builds one tag per unit that has a price code; units with a null code get no
                // tag, and list.contains relies on TagBean's equals to drop repeats.
                List<TagBean> list = new ArrayList<TagBean>();
                List<MenuUnitPrice> menuUnitPriceList = inventoryGoodsList.get(position).getMenuUnitPriceList();
                if (menuUnitPriceList != null) {
                    for (int j = 0; j < menuUnitPriceList.size(); j++) {
                        if (menuUnitPriceList.get(j).getMenuUnitPriceCode() != null) {
                            TagBean bean = new TagBean(menuUnitPriceList.get(j).getMenuUnit(), 0, 0);
                            if (!list.contains(bean)) {
                                list.add(bean);
                            }
                        }

                    }
                }

                new ShopTagPutDiglog.Builder(InventoryPutListActivity.this)
                        .setBanViewColor(new TagContainerLayout.ViewColor())
                        .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(InventoryPutListActivity.this, R.color.backGroundColor), 0, ContextCompat.getColor(InventoryPutListActivity.this, R.color.textColor)))
                        .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(InventoryPutListActivity.this, R.color.blue_d7e6fc), 0, ContextCompat.getColor(InventoryPutListActivity.this, R.color.blue_4d94fd)))
                        .setTagBean(list)
                        .setGoodsBean(inventoryGoodsList.get(position))
                        .setInventoryGoodsList(inventoryGoodsList)
                        .setModify(true)
                        .setOnDismissClickListener(new ShopTagPutDiglog.OnDismissClickListener() {
                            @Override
                            public void onItemClick() {
                                // Copies the entered count and modified price from this screen's
                                // entry into the static list's entry at the same position, unit by
                                // unit; both unit price lists are read with the same index, so
                                // they need the same length and order.
                                List<MenuUnitPrice> menuUnitPriceList1 = InventoryPutActivity.inventoryGoodsList.get(position).getMenuUnitPriceList();
                                List<MenuUnitPrice> menuUnitPriceList2 = inventoryGoodsList.get(position).getMenuUnitPriceList();
                                for (int i = 0; i < menuUnitPriceList1.size(); i++) {
                                    menuUnitPriceList1.get(i).setOutStockNumber(menuUnitPriceList2.get(i).getOutStockNumber());
                                    menuUnitPriceList1.get(i).setModifyMenuPrice0(menuUnitPriceList2.get(i).getModifyMenuPrice0());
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
     * 进货出库
     */
    private void menuIntout() {

        // With no list there is nothing to send, and the progress indicator is not shown.
        if (inventoryGoodsList == null) {
            return;
        }
        showProgress();

        List<StockInventory> list = new ArrayList<>();
        // One bill id for the whole submission; every record and the bill-level parameter carry
        // this same value.
        String billId = storeId + System.currentTimeMillis();
        for (int i = 0; i < inventoryGoodsList.size(); i++) {
            if (inventoryGoodsList.get(i).getMenuUnitPriceList() != null) {

                for (int j = 0; j < inventoryGoodsList.get(i).getMenuUnitPriceList().size(); j++) {
                    MenuUnitPrice menuUnitPrice = inventoryGoodsList.get(i).getMenuUnitPriceList().get(j);
                    // Only units with an entered count go into the bill: a null count or the exact
                    // string "0" is skipped, while a value such as "0.0" passes this check.
                    if (menuUnitPrice.getOutStockNumber() != null && !menuUnitPrice.getOutStockNumber().equals("0")) {
                        StockInventory inventoryBean = new StockInventory();
                        // Record code and bill id are built as storeId followed by the current
                        // millis, for example store "S1" at 1700000000000 gives "S11700000000000";
                        // each record adds the count of those before it, so no two share a code.
                        inventoryBean.setStockBatchRecordCode(storeId + (System.currentTimeMillis() + list.size()));
                        inventoryBean.setStoreId(storeId);
                        inventoryBean.setMenuName(inventoryGoodsList.get(i).getMenuName());
                        inventoryBean.setMenuId(inventoryGoodsList.get(i).getMenuID());
                        if (menuUnitPrice.getMenuUnitPriceCode() != null) {
                            inventoryBean.setMenuUnitPriceCode(menuUnitPrice.getMenuUnitPriceCode());
                        }
                        // A second unit name, when present and not empty, is joined to the first
                        // with a space, for example "box" and "12 pcs" give "box 12 pcs".
                        if (menuUnitPrice.getMenuUnit2() != null && !"".equals(menuUnitPrice.getMenuUnit2())) {
                            inventoryBean.setMenuUnit(menuUnitPrice.getMenuUnit() + " " + menuUnitPrice.getMenuUnit2());
                        } else {
                            inventoryBean.setMenuUnit(menuUnitPrice.getMenuUnit());
                        }

                        inventoryBean.setType("in");

                        inventoryBean.setBillId(billId);


                        if (menuUnitPrice.getOutStockNumber() != null) {
                            inventoryBean.setStockNumber(menuUnitPrice.getOutStockNumber());
                        } else {
                            inventoryBean.setStockNumber("0");
                        }

                        // A price edited in the dialog takes precedence; otherwise the unit's base
                        // price0 is sent as the cost.
                        if (menuUnitPrice.getModifyMenuPrice0() != null) {
                            inventoryBean.setCostPrice(menuUnitPrice.getModifyMenuPrice0());
                        } else {
                            inventoryBean.setCostPrice(menuUnitPrice.getMenuPrice0());
                        }

                        inventoryBean.setUserName(MiposApplicationUtil.quareToEntity.getUserName());
                        // Each date field calls new Date() separately, so the four values come
                        // from four clock reads.
                        inventoryBean.setCreateTime(Utils.getTime(new Date(), "yyyy-MM-dd HH:mm:ss"));
                        inventoryBean.setDayNumber(Utils.getTime(new Date(), "yyyyMMdd"));
                        inventoryBean.setMonthNumber(Utils.getTime(new Date(), "yyyyMM"));
                        inventoryBean.setYearNumber(Utils.getTime(new Date(), "yyyy"));

                        inventoryBean.setMenuTypeId(inventoryGoodsList.get(i).getMenuTypeID());

                        if (inventoryGoodsList.get(i).getMenuTypeName() != null) {
                            inventoryBean.setMenuTypeName(inventoryGoodsList.get(i).getMenuTypeName());
                        }

                        inventoryBean.setDepartTypeId(inventoryGoodsList.get(i).getDepartTypeID());
                        inventoryBean.setDepartTypeName(inventoryGoodsList.get(i).getDepartTypeName());
                        // The unit's current stock number and the entered count are both parsed as
                        // doubles and passed to Utils.add; the remaining amount multiplies that
                        // result by price0, so a result of 8 at price 2.5 gives 20.0.
                        double remainNumber = Utils.add(Double.valueOf(menuUnitPrice.getStockNumber()), Double.valueOf(menuUnitPrice.getOutStockNumber()));
                        inventoryBean.setRemainNumber(remainNumber);
                        inventoryBean.setRemainAmount(remainNumber * Double.valueOf(menuUnitPrice.getMenuPrice0()));

                        list.add(inventoryBean);

                    }
                }
            }
        }

        // When every count was empty or "0", no request is sent; after 100 ms the progress
        // indicator is hidden and a toast asks for a quantity.
        if(list.size() == 0){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dissProgress();
                    showToast(getResources().getString(R.string.in_quantity_toast));
                }
            }, 100);
        }else {
            DEFAULT_TYPE = new TypeToken<RequestResult<List<InventorySuccess>>>() {
            }.getType();
            para.clear();
            para.put("storeId", storeId);
            // This bill id is the same value set on every record.
            para.put("billId", billId);
            para.put("billType", "in");
            // All records travel in one parameter as a Gson JSON array.
            para.put("stockJsonString", new Gson().toJson(list));
            requestNetwork("PosStockV3Controller", "menuIntout", para);
        }
    }

    /**
     * 网络请求
     *
     * @param controller 请求功能
     * @param cmd        命令
     * @param map        请求参数的集合
     */
    private void requestNetwork(String controller, final String cmd, Map<String, String> map) {

        request = new GsonRequest(Config.REAL_URL2, new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {

                dissProgress();

                // Only code "1" counts as success; any other code shows the server's message and
                // leaves the list as it is.
                if (result.code.equals("1")) {
                    if (cmd.equals("menuIntout")) {
                        //进货成功
                        showToast(getResources().getString(R.string.in_success));

                        // Both lists are cleared before saving, so the stored copy under
                        // "inventoryGoodsList_3_" plus the store id becomes empty.
                        inventoryGoodsList.clear();
                        InventoryPutActivity.inventoryGoodsList.clear();

                        //l清空本地数据保存
                        Utils.saveList(InventoryPutListActivity.this, "inventoryGoodsList_3_" + storeId, inventoryGoodsList);

                        setResult(RESULT_SUBMIT);
                        finish();
                    }

                } else {
                    showToast(result.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure keeps the list, so the user can submit again.
                error.printStackTrace();
                showToast(getResources().getString(R.string.fail_to_open_network_alert));
                dissProgress();
            }
        }, DEFAULT_TYPE);

        request.addRequestMap(controller, cmd, map);
        MiposApplicationUtil.addRequest(request, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_1:
                finish();
                break;
            case R.id.tab_2:
                setResult(RESULT_SUCCESS);
                finish();
                break;
            case R.id.tab_3:
                menuIntout();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same result handling as the toolbar's navigation button.
        if (isDelete == true) {
            //返回删除状态
            setResult(RESULT_DELETE);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
