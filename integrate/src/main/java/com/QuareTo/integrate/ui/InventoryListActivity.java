/*
 * Shows the goods picked for a stock count, lets the user delete rows or edit each unit's actual
 * count, and submits the differences as stock records. The goods list arrives as a parcelable
 * intent extra and is shown by InventoryListAdapter. Deletes and edits are copied by index into
 * InventoryActivity's static inventoryGoodsList, so both lists must hold the same goods in the
 * same order. menuIntout turns changed units into StockInventory records, and requestNetwork posts
 * them. On success both lists are cleared, the empty list is saved, and the activity finishes with
 * RESULT_SUBMIT.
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
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagDiglog;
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

public class InventoryListActivity extends TitleActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private InventoryListAdapter adapter;
    private MultiStateView multiStateView;
    private GsonRequest request;
    /**
     * Assigned in menuIntout just before requestNetwork, which passes it to GsonRequest, so it
     * must be set before any request is built.
     */
    private Type DEFAULT_TYPE;
    /**
     * Reused map of request fields, cleared at the start of each submission so nothing from an
     * earlier attempt is sent.
     */
    private Map<String, String> para = new HashMap<String, String>();
    private String storeId;
    private TextView tab_1;
    private TextView tab_2;
    private TextView tab_3;
    /**
     * Result codes for the caller: RESULT_SUCCESS comes from tab_2, RESULT_SUBMIT after a
     * successful submit, and RESULT_DELETE when leaving by back or navigation after a row was
     * deleted.
     */
    public static final int RESULT_SUCCESS = 3;
    public static final int RESULT_SUBMIT = 4;
    public static final int RESULT_DELETE = 5;
    /**
     * Set only by the delete listener and read only by the back and navigation handlers; tab_1 and
     * tab_2 finish without checking it.
     */
    private boolean isDelete = false;//是否删除数据过，用于控制是否保存删除操作

    /**
     * Passed to the adapter and to ShopTagDiglog, which writes actual counts into these objects;
     * menuIntout later reads the counts from here.
     */
    private List<SecondCategoryGoods> inventoryGoodsList;
    private InformationDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_list);
        initView();
        setAdapter();//盘点商品list
    }

    private void initView() {
        setTitle(getResources().getString(R.string.menu_inventory));
        setNavigationIcon(0);
        storeId = MiposApplicationUtil.quareToEntity.getStoreId();

        // The delete and dismiss listeners mirror changes into
        // InventoryActivity.inventoryGoodsList by index, so this extra must match that list item
        // for item.
        inventoryGoodsList = getIntent().getParcelableArrayListExtra("inventoryGoodsList");
        System.out.println("::::::::::::::::::::::inventoryGoodsList2:"+inventoryGoodsList.toString());
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        recyclerView = (RecyclerView) findViewById(R.id.view_recyclerView);
        tab_1 = (TextView)findViewById(R.id.tab_1);
        tab_2 = (TextView)findViewById(R.id.tab_2);
        tab_3 = (TextView)findViewById(R.id.tab_3);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The data is already local, so the view goes straight to the content state without a
        // loading phase.
        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);

        tab_3.setText(getResources().getString(R.string.inventory_submit));
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        // Matches onBackPressed: RESULT_DELETE is returned if rows were deleted, otherwise no
        // result is set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelete){
                    setResult(RESULT_DELETE);
                    finish();
                }else {
                    finish();
                }
            }
        });
        // Confirming dismisses the dialog first and then runs the same submission that tab_3
        // triggers.
        dialog = new InformationDialog(this, R.style.dialog, getResources().getString(R.string.inventory_submit), new InformationDialog.ConfirmButtonListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                menuIntout();
            }
        });
    }

    private void setAdapter() {
        // The adapter is created once over inventoryGoodsList; later calls only refresh it.
        if (adapter == null) {
            adapter = new InventoryListAdapter(inventoryGoodsList, this,"InventoryActivity");
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();

        // Removes the row from the adapter's list and from the static list at the same position,
        // which works only while both lists share their order.
        adapter.setOnItemDeleteListener(new InventoryListAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                adapter.getList().remove(position);
                InventoryActivity.inventoryGoodsList.remove(position);
                adapter.notifyDataSetChanged();
                isDelete = true;
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Builds one tag per unit that has a non-null price code, skipping any unit whose
                // TagBean the list already contains.
                List<TagBean> tag = new ArrayList<TagBean>();
                List<MenuUnitPrice> menuUnitPriceList = inventoryGoodsList.get(position).getMenuUnitPriceList();
                if (menuUnitPriceList != null) {
                    for (int i = 0; i < menuUnitPriceList.size(); i++) {
                        if (menuUnitPriceList.get(i).getMenuUnitPriceCode() != null) {
                            TagBean tb = new TagBean(menuUnitPriceList.get(i).getMenuUnit(), 0, 0);
                            if (!tag.contains(tb)) {
                                tag.add(tb);
                            }
                        }
                    }
                }
                ShopTagDiglog.Builder builer = new ShopTagDiglog.Builder(InventoryListActivity.this);
                builer.setBanViewColor(new TagContainerLayout.ViewColor())
                        .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(InventoryListActivity.this,R.color.backGroundColor) , 0, ContextCompat.getColor(InventoryListActivity.this,R.color.textColor)))
                        .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(InventoryListActivity.this,R.color.blue_d7e6fc) , 0, ContextCompat.getColor(InventoryListActivity.this,R.color.blue_4d94fd)))
                        .setTagBean(tag)
                        .setGoodsBean(inventoryGoodsList.get(position))
                        .setInventoryGoodsList(inventoryGoodsList)
                        .setModify(true)
                        .setOnDismissClickListener(new ShopTagDiglog.OnDismissClickListener() {
                            @Override
                            public void onItemClick() {
                                // When the dialog closes, the edited actual counts are copied unit
                                // by unit into the static list's item at the same position. This
                                // assumes both items list the same number of units in the same
                                // order.
                                List<MenuUnitPrice> menuUnitPriceList1 = InventoryActivity.inventoryGoodsList.get(position).getMenuUnitPriceList();
                                List<MenuUnitPrice> menuUnitPriceList2 = inventoryGoodsList.get(position).getMenuUnitPriceList();
                                for (int i = 0; i < menuUnitPriceList1.size(); i++) {
                                    menuUnitPriceList1.get(i).setActualStockNumber(menuUnitPriceList2.get(i).getActualStockNumber());
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }).create().show();
            }
        });
    }
    /**
     * 盘点出入库提交
     */
    private void menuIntout() {
        // A null list returns before the progress indicator is shown, so nothing is left spinning.
        if (inventoryGoodsList == null)
            return;
        showProgress();
        // One bill id per submission, shared by every record built below and sent as the billId
        // field.
        String billId = storeId + System.currentTimeMillis();
        List<StockInventory> stockInventoryList = new ArrayList<>();
        for (int i = 0; i < inventoryGoodsList.size(); i++) {
            if (inventoryGoodsList.get(i).getMenuUnitPriceList() != null) {
                for (int j = 0; j < inventoryGoodsList.get(i).getMenuUnitPriceList().size(); j++) {
                    MenuUnitPrice menuUnitPrice = inventoryGoodsList.get(i).getMenuUnitPriceList().get(j);
                    // Only units with an entered count that differs, as a string, from the stored
                    // count become records. Example: actual "12" and stock "10" give stockMinus 2.
                    // Actual "7" and stock "10" give -3.
                    if ((menuUnitPrice.getActualStockNumber() != null && !menuUnitPrice.getActualStockNumber().equals(menuUnitPrice.getStockNumber()))) {
                        double stockMinus = Utils.sub(Double.valueOf(menuUnitPrice.getActualStockNumber()), Double.valueOf(menuUnitPrice.getStockNumber()));
                        StockInventory stockInventory = new StockInventory();
                        // Record codes are storeId plus the current millisecond and the count of
                        // records before it, so none share a code; the bill id is the request's.
                        stockInventory.setStockBatchRecordCode(storeId+(System.currentTimeMillis()+stockInventoryList.size()));
                        stockInventory.setStoreId(storeId);
                        stockInventory.setMenuName(inventoryGoodsList.get(i).getMenuName());
                        stockInventory.setMenuId(inventoryGoodsList.get(i).getMenuID());
                        if (menuUnitPrice.getMenuUnitPriceCode() != null) {
                            stockInventory.setMenuUnitPriceCode(menuUnitPrice.getMenuUnitPriceCode());
                        }
                        // When a second unit is present, the stored unit text becomes the first
                        // unit, a space, and then the second unit.
                        if (menuUnitPrice.getMenuUnit2() != null && !"".equals(menuUnitPrice.getMenuUnit2())) {//单位1-单位2
                            stockInventory.setMenuUnit(menuUnitPrice.getMenuUnit() + " " + menuUnitPrice.getMenuUnit2());
                        } else {
                            stockInventory.setMenuUnit(menuUnitPrice.getMenuUnit());
                        }
                        // A positive difference is a profit. Anything else, including 0, is
                        // recorded as a loss.
                        if (stockMinus > 0) {//盘盈
                            stockInventory.setType("inventoryProfit");
                        } else { //盘亏
                            stockInventory.setType("inventoryLoss");
                        }
                        stockInventory.setBillId(billId);//盘点数量不为0默认设置billId
                        // The record keeps the magnitude only, with the direction carried by the
                        // type. The -3 example is stored as "3.0" with type inventoryLoss.
                        stockInventory.setStockNumber(String.valueOf(Math.abs(stockMinus)));
                        stockInventory.setCostPrice(menuUnitPrice.getMenuPrice0());
                        stockInventory.setUserName(MiposApplicationUtil.quareToEntity.getUserName());
                        // Each time field formats its own new Date with the pattern shown, from
                        // full timestamp down to year.
                        stockInventory.setCreateTime(Utils.getTime(new Date(), "yyyy-MM-dd HH:mm:ss"));                      stockInventory.setDayNumber(Utils.getTime(new Date(), "yyyyMMdd"));
                        stockInventory.setMonthNumber(Utils.getTime(new Date(), "yyyyMM"));
                        stockInventory.setYearNumber(Utils.getTime(new Date(), "yyyy"));
                        stockInventory.setMenuTypeId(inventoryGoodsList.get(i).getMenuTypeID());
                        if (inventoryGoodsList.get(i).getMenuTypeName() != null) {
                            stockInventory.setMenuTypeName(inventoryGoodsList.get(i).getMenuTypeName());
                        }
                        stockInventory.setDepartTypeId(inventoryGoodsList.get(i).getDepartTypeID());
                        stockInventory.setDepartTypeName(inventoryGoodsList.get(i).getDepartTypeName());
                        // Remaining quantity is the counted amount, not the difference.
                        stockInventory.setRemainNumber(Double.valueOf(menuUnitPrice.getActualStockNumber()));//剩余库存数量
                        // Example: counted 12 at a cost price (menuPrice0) of 2.5 gives a
                        // remaining amount of 30.0.
                        stockInventory.setRemainAmount(Double.valueOf(menuUnitPrice.getActualStockNumber()) * Double.valueOf(menuUnitPrice.getMenuPrice0()));//剩余库存金额=剩余库存数量(实时库存)*成本单价
                        stockInventoryList.add(stockInventory);
                    }
                }
            }
        }
        // If no unit changed, no request is sent. The progress indicator is hidden and a toast is
        // shown after a 100 ms delay on a Handler, then the method returns.
        if(stockInventoryList.size()==0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dissProgress();
                    showToast(getResources().getString(R.string.inventory_quantity_toast));
                }
            },100);
            return;
        }
        // cmd and maincmd are passed to addRequestMap along with the fields; the response handler
        // checks cmd before acting.
        final String cmd = "menuIntout";
        String maincmd = "PosStockV3Controller";
        DEFAULT_TYPE = new TypeToken<RequestResult<List<InventorySuccess>>>() {
        }.getType();

        para.clear();
        para.put("storeId", storeId);
        para.put("billId", billId);
        para.put("billType", "inventory");
        // All records go in one field as a Gson-serialized JSON array.
        para.put("stockJsonString", new Gson().toJson(stockInventoryList));
        requestNetwork(maincmd, cmd, para);
    }


    /**
     * 请求
     */
    private void requestNetwork(final String maincmd, final String cmd, Map<String, String> para) {
        // The response is parsed with DEFAULT_TYPE, so the caller must set it before calling.
        request = new GsonRequest(Config.REAL_URL2, new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult requestResult) {
                dissProgress();
                // Code "1" means the stock change succeeded. Any other code shows the server's
                // message, leaves both lists unchanged, and keeps the screen open so the user can
                // resubmit.
                if (requestResult.code.equals("1")) {//出入库成功
                    if (cmd.equals("menuIntout")) {//出入库
                        showToast(getResources().getString(R.string.inventory_success));
                        inventoryGoodsList.clear();
                        InventoryActivity.inventoryGoodsList.clear();
                        // Saves the now empty list under the store-specific key, so a count stored
                        // earlier under that key is overwritten with an empty one.
                        Utils.saveList(InventoryListActivity.this, "inventoryGoodsList_1_" + storeId, inventoryGoodsList);
                        setResult(RESULT_SUBMIT);
                        finish();
                    }
                } else {
                    showToast(requestResult.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network failure the lists are left as they were and the progress indicator
                // is hidden, so the user can submit again.
                volleyError.printStackTrace();
                showToast(getResources().getString(R.string.fail_to_open_network_alert));
                dissProgress();
            }
        }, DEFAULT_TYPE);
        // Attaches the command names and fields, then queues the request through the application
        // helper, tagged with this activity.
        request.addRequestMap(maincmd, cmd, para);
        MiposApplicationUtil.addRequest(request, this);
    }

    @Override
    public void onClick(View view) {
        // tab_1 closes with no result set, tab_2 returns RESULT_SUCCESS, and tab_3 submits at once
        // without the confirmation dialog.
        switch (view.getId()){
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
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the navigation icon, so a deletion is reported back whichever way the user
        // leaves.
        if (isDelete){
            setResult(RESULT_DELETE);
            finish();
        }else {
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
