/*
 * Provides the shared screen for inventory subclasses, each supplying its list key, title, list
 * screen and static selection list. onCreate restores the saved selection and then loads either
 * departments or, for business types "100" and "11", categories straight into the left list. Every
 * reply goes through requestNetwork, which chooses what to build from the command and the business
 * type. Each left-list tap or refresh rebuilds the pager from scratch, removing the old fragments
 * first. Scan and search results go through showGoods to the subclass's dialog, and onDestroy
 * saves the selection under the screen's key and empties it.
 */
package com.QuareTo.integrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.FirstCategoryListAdapter;
import com.QuareTo.integrate.adapter.ViewPagerStateAdapter;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.bean.FirstCategory;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.bean.SecondCategory;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.fragment.SecondCategoryListFragment;
import com.QuareTo.integrate.http.GsonRequest;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.QuareTo.integrate.util.Utils;
import com.QuareTo.integrate.widget.MultiStateView;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagBean;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen of stock-out (InventoryOutActivity) and stocktake (InventoryActivity), built like
 * InventoryPutActivity: categories on the left, a pager of goods per category, scan and search,
 * and a cart bar that opens the list screen. Each screen keeps its selection in its own static
 * list, saved under the store's "_<listKey>_" key between visits, and its department in its own
 * statics, which the goods pages read by the screen's name.
 */
public abstract class InventoryBaseActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Used for both scanning and searching, whose results arrive the same way under
     * ScanActivity.RESULT_SUCCESS.
     */
    public static final int REQUEST_A = 0x1;
    /**
     * The list screen's replies: scan again, submitted, or deleted.
     */
    public static final int REQUEST_B = 0x2;
    /**
     * Part of the storage key: with key 1 and store "S1" the selection is saved as
     * "inventoryGoodsList_1_S1".
     */
    private final int listKey;
    private final int titleRes;
    private final Class<?> listActivity;
    /**
     * The subclass's static list. It is only added to, set and cleared in place, so the subclass's
     * static and this field stay the same object.
     */
    private final List<SecondCategoryGoods> inventoryGoodsList;

    private MultiStateView multiStateView, multiStateView2;
    private RecyclerView recycler1;
    private SlidingTabLayout tabLayout;
    private ViewPager viewpager;
    private LinearLayout car_rl, ll_middle;
    private TextView tab_1;
    private FirstCategoryListAdapter firstCategoryListAdapter;
    /**
     * Reused for every request, cleared and refilled each time.
     */
    private Map<String, String> para = new HashMap<String, String>();
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled only in the categories-only mode, where refresh takes the page's category from it by
     * CurFirstCategoryPos.
     */
    private List<SecondCategory> secondCategoryList = new ArrayList<>();
    private int CurFirstCategoryPos = 0;
    /**
     * Stays "" until a first entry loads, which makes refresh do nothing.
     */
    private String CurFirstCategoryId = "";
    private String storeId;

    protected InventoryBaseActivity(int listKey, int titleRes, Class<?> listActivity, List<SecondCategoryGoods> inventoryGoodsList) {
        this.listKey = listKey;
        this.titleRes = titleRes;
        this.listActivity = listActivity;
        this.inventoryGoodsList = inventoryGoodsList;
    }

    /**
     * Keeps the chosen department in the screen's statics.
     */
    protected abstract void setDepart(String departTypeID, String departTypeName);

    /**
     * Opens the screen's own unit dialog for the goods; a dismiss redraws the pages.
     */
    protected abstract void showDialog(SecondCategoryGoods goods, List<TagBean> tags, TagContainerLayout.ViewColor defaultViewColor, TagContainerLayout.ViewColor clickViewColor);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        setTitle(getResources().getString(titleRes));
        setNavigationIcon(0);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        multiStateView2 = (MultiStateView) findViewById(R.id.multiStateView2);
        recycler1 = (RecyclerView) findViewById(R.id.recycler1);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        car_rl = (LinearLayout) findViewById(R.id.car_rl);
        ll_middle = (LinearLayout) findViewById(R.id.ll_middle);
        tab_1 = (TextView) findViewById(R.id.tab_1);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps one page on each side alive around the current one.
        viewpager.setOffscreenPageLimit(1);
        recycler1.setLayoutManager(new LinearLayoutManager(this));
        recycler1.setHasFixedSize(true);
        recycler1.setItemAnimator(new DefaultItemAnimator());
        tab_1.setOnClickListener(this);
        findViewById(R.id.tab_2).setOnClickListener(this);
        findViewById(R.id.mBtnScan).setOnClickListener(this);
        findViewById(R.id.iv_search).setOnClickListener(this);
        // The session is set in the Application's onCreate, before any activity starts.
        storeId = MiposApplicationUtil.quareToEntity.getStoreId();

        // Adds the saved selection for this screen and store into the static list. onDestroy
        // empties the list, so after a normal exit it holds only what was saved.
        inventoryGoodsList.addAll(Utils.getList(this, "inventoryGoodsList_" + listKey + "_" + storeId, SecondCategoryGoods.class));
        // Without departments the category list is requested at once with no department; otherwise
        // departments come first and their reply loads the first one's categories.
        if (isSecondLevelOnly()) {
            querysSecondCategory("");
        } else {
            showProgress();
            para.clear();
            para.put("storeId", storeId);
            requestNetwork("DepartManager", "departTypeList", para, new TypeToken<RequestResult<List<FirstCategory>>>() {
            }.getType());
        }
    }

    /**
     * Business types "100" and "11" have no departments: their categories fill the left list.
     */
    private boolean isSecondLevelOnly() {
        String businessType = MiposApplicationUtil.quareToEntity.getBusinessType();
        // For example, type "100" gives true, so no department list is requested and
        // menuDepartTypeId is never sent.
        return businessType.equals("100") || businessType.equals("11");
    }

    private void querysSecondCategory(String departTypeId) {
        showProgress();
        para.clear();
        para.put("storeId", storeId);
        // The department parameter is sent only when departments exist.
        if (!isSecondLevelOnly()) {
            para.put("menuDepartTypeId", departTypeId);
        }
        requestNetwork("PosMenuCategoryV2Controller", "secondCategoryList", para, new TypeToken<RequestResult<List<SecondCategory>>>() {
        }.getType());
    }

    /**
     * Posts to the single action URL with the module and command as form fields. On success it
     * branches: departTypeList builds the left list; any other command builds the left list from
     * categories in the categories-only mode, or the pages otherwise. The unchecked casts hold
     * because each caller passes the TypeToken matching its command. Requests are tagged with this
     * activity.
     */
    private void requestNetwork(String module, final String cmd, Map<String, String> map, Type type) {
        GsonRequest request = new GsonRequest(Config.REAL_URL2, new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                // Runs first so the spinner ends for error codes too.
                dissProgress();
                // Only code "1" counts as success; any other code shows the server's message and
                // builds nothing.
                if (!result.code.equals("1")) {
                    showToast(result.message);
                } else if (cmd.equals("departTypeList")) {
                    initFirstCategory((List<FirstCategory>) result.data);
                } else if (isSecondLevelOnly()) {
                    initFirstCategory2((List<SecondCategory>) result.data);
                } else {
                    initSecondCategory((List<SecondCategory>) result.data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.fail_to_open_network_alert));
                dissProgress();
            }
        }, type);
        request.addRequestMap(module, cmd, map);
        MiposApplicationUtil.addRequest(request, this);
    }

    /**
     * Departments on the left; the first one's categories are loaded straight away.
     */
    private void initFirstCategory(final List<FirstCategory> firstCategoryList) {
        // The first department's categories load at once, and its id and name become current. An
        // empty list leaves CurFirstCategoryId "", so refresh stays inert.
        if (firstCategoryList.size() > 0) {
            querysSecondCategory(firstCategoryList.get(0).getDepartTypeID());
            CurFirstCategoryId = firstCategoryList.get(0).getDepartTypeID();
            setDepart(firstCategoryList.get(0).getDepartTypeID(), firstCategoryList.get(0).getDepartTypeName());
        }
        // Created on the first reply only; a later reply keeps the adapter and the list it was
        // built with.
        if (firstCategoryListAdapter == null) {
            firstCategoryListAdapter = new FirstCategoryListAdapter(firstCategoryList, this);
            recycler1.setAdapter(firstCategoryListAdapter);
            firstCategoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Order matters: the position and id are stored first so refresh can reproduce
                    // this state, then the highlight moves, then the pages reload.
                    CurFirstCategoryPos = position;
                    CurFirstCategoryId = firstCategoryList.get(position).getDepartTypeID();
                    setDepart(CurFirstCategoryId, firstCategoryList.get(position).getDepartTypeName());
                    firstCategoryListAdapter.setSelectPos(position);
                    firstCategoryListAdapter.notifyDataSetChanged();
                    querysSecondCategory(CurFirstCategoryId);
                }
            });
        }
        // With no departments the left pane shows its empty state.
        multiStateView.setViewState(firstCategoryList.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
    }

    /**
     * One page of goods per category of the chosen department.
     */
    private void initSecondCategory(List<SecondCategory> list) {
        // Each page receives the shared selection and this screen's simple name, such as
        // "InventoryActivity", by which it finds the screen's department statics.
        removeFragment();
        titles.clear();
        fragments.clear();
        for (SecondCategory category : list) {
            titles.add(category.getMenuTypeName());
            fragments.add(SecondCategoryListFragment.newInstance(category.getMenuTypeID(), inventoryGoodsList, getClass().getSimpleName()));
        }
        // Clears the pager's views before the new adapter is set, so no view from the previous
        // pages remains.
        viewpager.removeAllViews();
        viewpager.setAdapter(new ViewPagerStateAdapter(fragments, titles, getSupportFragmentManager()));
        tabLayout.setViewPager(viewpager);
        // Each rebuild starts on the first category's page.
        tabLayout.setCurrentTab(0);
        tabLayout.notifyDataSetChanged();
        // With no categories the goods pane shows its empty state.
        multiStateView2.setViewState(list.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
    }

    /**
     * Business types "100" and "11": the categories on the left, one page for the chosen one.
     */
    private void initFirstCategory2(final List<SecondCategory> list) {
        // The category names are put into FirstCategory objects, with only the name set, so the
        // same left-list adapter can show categories.
        secondCategoryList = list;
        List<FirstCategory> names = new ArrayList<>();
        for (SecondCategory category : list) {
            FirstCategory first = new FirstCategory();
            first.setDepartTypeName(category.getMenuTypeName());
            names.add(first);
        }
        if (list.size() > 0) {
            initSecondCategory2(list.get(0));
            // The id comes from the category's department field and is used only as a marker that
            // something is loaded.
            CurFirstCategoryId = list.get(0).getDepartTypeID();
        }
        if (firstCategoryListAdapter == null) {
            firstCategoryListAdapter = new FirstCategoryListAdapter(names, this);
            recycler1.setAdapter(firstCategoryListAdapter);
            firstCategoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CurFirstCategoryPos = position;
                    // The category is taken straight from the cached list, so this tap makes no
                    // request.
                    CurFirstCategoryId = list.get(position).getDepartTypeID();
                    firstCategoryListAdapter.setSelectPos(position);
                    firstCategoryListAdapter.notifyDataSetChanged();
                    initSecondCategory2(list.get(position));
                }
            });
        }
        multiStateView.setViewState(list.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
    }

    /**
     * Wraps one category so initSecondCategory builds a pager with exactly one page.
     */
    private void initSecondCategory2(SecondCategory category) {
        List<SecondCategory> one = new ArrayList<>();
        one.add(category);
        initSecondCategory(one);
    }

    /**
     * Takes the old pages out of the manager before a new adapter is set.
     */
    private void removeFragment() {
        // getFragments can return null or contain null entries, so both cases are skipped.
        List<Fragment> old = getSupportFragmentManager().getFragments();
        if (old != null && old.size() > 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : old) {
                if (fragment != null) ft.remove(fragment);
            }
            // Allows state loss so the removal does not throw if the activity's state has already
            // been saved.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Redraws the goods of the current category, so the pages show the changed selection.
     */
    protected void refresh() {
        // The current highlight is reapplied, then the pages are rebuilt: from the cached category
        // in the categories-only mode, or by requesting the department's categories again.
        if ("".equals(CurFirstCategoryId)) return;
        firstCategoryListAdapter.setSelectPos(CurFirstCategoryPos);
        firstCategoryListAdapter.notifyDataSetChanged();
        if (isSecondLevelOnly()) {
            initSecondCategory2(secondCategoryList.get(CurFirstCategoryPos));
        } else {
            querysSecondCategory(CurFirstCategoryId);
        }
    }

    @Override
    public void onClick(View v) {
        // Scan and search both go to REQUEST_A; tab_1 opens the list screen; tab_2 empties the
        // selection.
        switch (v.getId()) {
            case R.id.mBtnScan:
                startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_A);
                break;
            case R.id.tab_1:
                Intent intent = new Intent(this, listActivity);
                // The cast requires the subclass's static list to be an ArrayList of parcelable
                // goods.
                intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
                startActivityForResult(intent, REQUEST_B);
                break;
            case R.id.tab_2:
                inventoryGoodsList.clear();
                // Only the count text changes here; the cart bar's visibility and margin are set
                // in onResume.
                tab_1.setText(getResources().getString(R.string.select_index) + inventoryGoodsList.size());
                break;
            case R.id.iv_search:
                startActivityForResult(new Intent(this, SearchInventoryActivity.class), REQUEST_A);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other pair of request and result codes is ignored.
        if (requestCode == REQUEST_A && resultCode == ScanActivity.RESULT_SUCCESS) {
            // The result list must hold at least one goods, since showGoods opens the dialog for
            // the first one.
            showGoods(data.<SecondCategoryGoods>getParcelableArrayListExtra("result"));
        } else if (requestCode == REQUEST_B && resultCode == InventoryListActivity.RESULT_SUCCESS) {
            startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_A);
        } else if (requestCode == REQUEST_B && resultCode == InventoryListActivity.RESULT_SUBMIT) {
            // After a submit the screen closes, and onDestroy saves and clears the selection.
            finish();
        } else if (requestCode == REQUEST_B && resultCode == InventoryListActivity.RESULT_DELETE) {
            refresh();
        }
    }

    /**
     * Goods found by scan or search: each takes over the counts of its copy already selected (by
     * index of its units, or the selection is dropped when the units differ), and the first one
     * opens the screen's dialog.
     */
    private void showGoods(List<SecondCategoryGoods> goodsList) {
        // Goods without units get one unit built from their own prices, stock, unit and id, so the
        // copying and the dialog can work by unit index.
        for (SecondCategoryGoods goods : goodsList) {
            if (goods.getMenuUnitPriceList() == null) {
                goods.setMenuUnitPriceList(new ArrayList<MenuUnitPrice>());
            }
            if (goods.getMenuUnitPriceList().size() == 0) {
                MenuUnitPrice menuUnitPrice = new MenuUnitPrice();
                menuUnitPrice.setMenuPrice0(goods.getMenuPrice0());
                menuUnitPrice.setMenuPrice1(goods.getMenuPrice1());
                menuUnitPrice.setMenuPrice3(goods.getMenuPrice3());
                menuUnitPrice.setStockNumber(goods.getStockNumber());
                menuUnitPrice.setMenuUnit2(goods.getMenuUnit());
                menuUnitPrice.setMenuID(goods.getMenuID());
                // The synthesized unit's own name is left "", while its second unit field keeps
                // the goods' unit.
                menuUnitPrice.setMenuUnit("");
                goods.getMenuUnitPriceList().add(menuUnitPrice);
            }
            // An entry matches when it has the same menuID but is a different object.
            for (int j = 0; j < inventoryGoodsList.size(); j++) {
                SecondCategoryGoods old = inventoryGoodsList.get(j);
                if (!old.getMenuID().equals(goods.getMenuID()) || old == goods) continue;
                // When the unit counts differ, the whole selection is emptied and stored empty
                // under keys 1, 2 and 3, and the inner loop stops.
                if (old.getMenuUnitPriceList().size() != goods.getMenuUnitPriceList().size()) {
                    inventoryGoodsList.clear();
                    Utils.saveList(this, "inventoryGoodsList_1_" + storeId, inventoryGoodsList);
                    Utils.saveList(this, "inventoryGoodsList_2_" + storeId, inventoryGoodsList);
                    Utils.saveList(this, "inventoryGoodsList_3_" + storeId, inventoryGoodsList);
                    break;
                }
                // Counts are copied by position. For example, an old entry with two units counted
                // 5 and 3 hands 5 and 3 to the new goods' first and second units.
                for (int k = 0; k < goods.getMenuUnitPriceList().size(); k++) {
                    MenuUnitPrice from = old.getMenuUnitPriceList().get(k);
                    MenuUnitPrice to = goods.getMenuUnitPriceList().get(k);
                    to.setActualStockNumber(from.getActualStockNumber());
                    to.setOutStockNumber(from.getOutStockNumber());
                    to.setModifyMenuPrice0(from.getModifyMenuPrice0());
                }
                // The new goods then replace the old entry at the same index, so the dialog edits
                // what is in the selection.
                inventoryGoodsList.set(j, goods);
            }
        }
        List<TagBean> items = new ArrayList<>();
        // Only units with a price code become tags, and repeated names are skipped through
        // items.contains, that is, by TagBean's equals.
        for (MenuUnitPrice menuUnitPrice : goodsList.get(0).getMenuUnitPriceList()) {
            if (menuUnitPrice.getMenuUnitPriceCode() != null) {
                TagBean tagBean = new TagBean(menuUnitPrice.getMenuUnit(), 0, 0);
                if (!items.contains(tagBean)) items.add(tagBean);
            }
        }
        // Unselected tags use the background colour with normal text; a clicked tag uses light
        // blue with blue text.
        showDialog(goodsList.get(0), items,
                new TagContainerLayout.ViewColor(ContextCompat.getColor(this, R.color.backGroundColor), 0, ContextCompat.getColor(this, R.color.textColor)),
                new TagContainerLayout.ViewColor(ContextCompat.getColor(this, R.color.blue_d7e6fc), 0, ContextCompat.getColor(this, R.color.blue_4d94fd)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With goods selected the cart bar shows under the lists, which move up to make room.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_middle.getLayoutParams();
        // A 45 margin, through Utils.dip2px, leaves room for the cart bar when anything is
        // selected; an empty selection hides the bar and removes the margin.
        layoutParams.bottomMargin = inventoryGoodsList.size() > 0 ? Utils.dip2px(this, 45) : 0;
        ll_middle.setLayoutParams(layoutParams);
        car_rl.setVisibility(inventoryGoodsList.size() > 0 ? View.VISIBLE : View.GONE);
        tab_1.setText(getResources().getString(R.string.select_index) + inventoryGoodsList.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved before clearing, so the stored list is the one the user left, and the next visit
        // restores it.
        Utils.saveList(this, "inventoryGoodsList_" + listKey + "_" + storeId, inventoryGoodsList);
        inventoryGoodsList.clear();
    }
}
