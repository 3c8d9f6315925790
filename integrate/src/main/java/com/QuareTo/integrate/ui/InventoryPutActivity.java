/*
 * Runs the screen for putting goods on shelves: it loads categories from the server, shows them as
 * a left list with a tabbed pager of goods fragments, and keeps the selected goods in the static
 * inventoryGoodsList. For business types "100" and "11" a single second-category request fills
 * both the left list and a one-page pager; for other types a first-category request runs, and each
 * selected first category then fetches its own second categories. Scan and search results come
 * back through onActivityResult, which merges them into the shared list and opens a tag dialog.
 * The list is saved per store in onDestroy and read back in initData.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.FirstCategoryListAdapter;
import com.QuareTo.integrate.adapter.ViewPagerStateAdapter;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.bean.Depart;
import com.QuareTo.integrate.bean.FirstCategory;
import com.QuareTo.integrate.bean.MenuBean;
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
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagPutDiglog;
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
 * 商品上架模块
 */
public class InventoryPutActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Covers the left category list; it switches to EMPTY when the category response has no rows.
     */
    private MultiStateView multiStateView;
    /**
     * Covers the tab pager; it switches to EMPTY only when a second-category response has no rows.
     */
    private MultiStateView multiStateView2;
    private RecyclerView recycler1;
    private SlidingTabLayout tabLayout;
    /**
     * Holds the most recent request; every query replaces it.
     */
    private GsonRequest request;
    private FirstCategoryListAdapter firstCategoryListAdapter;
    /**
     * One parameter map is shared by every query, and each query clears it before filling it, so
     * no key from an earlier query is sent again.
     */
    private Map<String, String> para = new HashMap<String, String>();
    private List<Depart> departs;
    private ViewPagerStateAdapter adapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments;
    private ImageView mBtnScan;
    private TextView iv_search;
    private ViewPager viewpager;
    private LinearLayout car_rl;
    private TextView tab_1;
    /**
     * Request code for both ScanActivity and SearchInventoryActivity, because both return goods
     * that go through the same merge step.
     */
    public static final    int     REQUEST_A        = 0x1;
    /**
     * Request code for InventoryPutListActivity, whose result codes are handled separately in
     * onActivityResult.
     */
    public static final    int     REQUEST_B        = 0x2;
    /**
     * Holds the Gson target type for the next response; each query sets it before requestNetwork,
     * because the request reads it when it is built.
     */
    private                Type    DEFAULT_TYPE;
    private                boolean isDestory        = false;
    /**
     * Not read by the code shown here.
     */
    private                String  updateTime       = "";
    /**
     * Holds the selected goods, shared by reference with every SecondCategoryListFragment and with
     * the tag dialog, so their changes appear here without copying; it is saved per store in
     * onDestroy and reloaded in initData.
     */
    public static List<SecondCategoryGoods> inventoryGoodsList = new ArrayList<>();
    /**
     * Grows with each flattened second-category response, and the refresh paths index it by
     * CurFirstCategoryPos.
     */
    public static List<SecondCategory> secondCategoryArrayList = new ArrayList<>();
    private List<MenuBean> menuBeen = new ArrayList<>();
    /**
     * Holds the position and id of the current left-list entry, which the dialog-dismiss and
     * RESULT_DELETE paths use to reload the same category; an empty id means nothing has loaded
     * yet, and those paths then do nothing.
     */
    private int CurFirstCategoryPos = 0;
    private String CurFirstCategoryId = "";
    /**
     * Public static and set to the current first category each time one becomes current in the
     * two-level mode.
     */
    public static String DepartTypeID = "";
    public static String DepartTypeName = "";
    private String storeId;
    private TextView tab_2;
    private LinearLayout ll_middle;

    /**
     * 商品上架模块
     */
    @Override
    public void onCreate ( Bundle savedInstanceState )
    {
        // initView has to run before initData, because initData uses storeId and the views that
        // initView sets up.
        super.onCreate( savedInstanceState );

        setContentView(R.layout.activity_inventory);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // Passing 0 to setNavigationIcon is handled by TitleActivity.
        setTitle(getResources().getString(R.string.menu_put_of_stock));
        setNavigationIcon(0);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        multiStateView2 = (MultiStateView) findViewById(R.id.multiStateView2);
        recycler1 = (RecyclerView) findViewById(R.id.recycler1);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mBtnScan = (ImageView) findViewById(R.id.mBtnScan);
        car_rl = (LinearLayout) findViewById(R.id.car_rl);
        ll_middle = (LinearLayout) findViewById(R.id.ll_middle);
        tab_1 = (TextView) findViewById(R.id.tab_1);
        tab_2 = (TextView) findViewById(R.id.tab_2);
        iv_search = (TextView) findViewById(R.id.iv_search);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps one page on each side of the current tab alive, so next to the current page at
        // most one neighbour per side stays built.
        viewpager.setOffscreenPageLimit(1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler1.setLayoutManager(manager);
        // The list's size does not depend on its item contents, so RecyclerView can skip a full
        // relayout when items change.
        recycler1.setHasFixedSize(true);
        recycler1.setItemAnimator(new DefaultItemAnimator());

        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        mBtnScan.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // storeId goes into every request and into the names of the saved-list keys, so each store
        // keeps its own selection.
        storeId=MiposApplicationUtil.quareToEntity.getStoreId();
    }

    private void initData() {
        // Restores the selection saved by onDestroy for this store; onDestroy also clears the
        // static list, so this addAll does not add duplicates to an old instance's data.
        List<SecondCategoryGoods> list = Utils.getList(this, "inventoryGoodsList_3_"+storeId, SecondCategoryGoods.class);
        if (list!=null && list.size()>0)  inventoryGoodsList.addAll(list);
        if (fragments==null)
        {
            fragments = new ArrayList<>();
        }
        // Business types "100" and "11" skip the first-category level: a second-category query
        // without a depart id builds the left list directly.
        if (MiposApplicationUtil.quareToEntity.getBusinessType().equals("100") || MiposApplicationUtil.quareToEntity.getBusinessType().equals("11"))
        {
            querysSecondCategory("");
        }
        else
        {
            querysFirstCategory();
        }

    }

    /**
     * 查询一级分类
     */
    private void querysFirstCategory()
    {
        showProgress();
        // The Gson type must be set before requestNetwork, because the GsonRequest constructor
        // reads DEFAULT_TYPE.
        DEFAULT_TYPE = new TypeToken<RequestResult<List<FirstCategory>>>(){}.getType();
        para.clear();
        para.put("storeId",storeId);
        requestNetwork("DepartManager","departTypeList",para);
    }

    /**
     * 查询二级分类
     */
    private void querysSecondCategory(String departTypeId)
    {
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult<List<SecondCategory>>>(){}.getType();
        para.clear();
        para.put("storeId",storeId);
        if (!MiposApplicationUtil.quareToEntity.getBusinessType().equals("100") && !MiposApplicationUtil.quareToEntity.getBusinessType().equals("11"))
        {
            // A depart id is sent only in the two-level mode; in the flattened mode the server is
            // asked for every second category of the store.
            para.put("menuDepartTypeId",departTypeId);
        }
        requestNetwork("PosMenuCategoryV2Controller","secondCategoryList",para);
    }


    /**
     * 请求网络
     */
    private void requestNetwork(final String module, final String cmd, Map<String,String> map) {

        // The callbacks decide what to do by the cmd string, so a departTypeList response goes to
        // the first-category handler and a secondCategoryList response goes to either the
        // flattened or the two-level handler.
        request = new GsonRequest( Config.REAL_URL2, new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult Result) {
                // The progress indicator is closed before the response is parsed, so even a
                // response with an error code hides it.
                dissProgress();
                // A code of "1" marks success; any other code shows the server's message and
                // leaves the current views as they are.
                if (Result.code.equals("1"))
                {
                    if (cmd.equals("departTypeList"))
                    {
                        // This unchecked cast works only because querysFirstCategory set
                        // DEFAULT_TYPE to a FirstCategory list just before this request.
                        initFirstCategory((List<FirstCategory>) Result.data);
                    }
                    if (cmd.equals("secondCategoryList"))
                    {
                        // The business-type check is repeated here so that one command name can
                        // serve both layouts.
                        if (MiposApplicationUtil.quareToEntity.getBusinessType().equals("100") || MiposApplicationUtil.quareToEntity.getBusinessType().equals("11"))
                        {
                            initFirstCategory2((List<SecondCategory>) Result.data);
                        }
                        else
                        {
                            initSecondCategory((List<SecondCategory>) Result.data);
                        }

                    }
                }
                else {
                    showToast(Result.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error a generic failure toast is shown and the views stay
                // unchanged.
                error.printStackTrace();
                showToast(getResources().getString(R.string.fail_to_open_network_alert));
                dissProgress();
            }
        }, DEFAULT_TYPE);

        request.addRequestMap(module, cmd, map);
        // The request is queued through the application helper with this activity passed along.
        MiposApplicationUtil.addRequest(request, this);
    }

    /**
     * 初始化一级菜单
     */
    private void initFirstCategory(final List<FirstCategory> firstCategoryList)
    {
        if (firstCategoryList.size()>0)
        {
            // The second-category query for the first entry starts before the current id and the
            // static depart fields are set; this is harmless because the response arrives
            // asynchronously, after the lines below have run.
            querysSecondCategory(firstCategoryList.get(0).getDepartTypeID());
            CurFirstCategoryId = firstCategoryList.get(0).getDepartTypeID();
            DepartTypeName = firstCategoryList.get(0).getDepartTypeName();
            DepartTypeID = firstCategoryList.get(0).getDepartTypeID();
        }

        // The adapter and its click listener are built only the first time, so the listener keeps
        // the list from the first response.
        if (firstCategoryListAdapter==null)
        {
            firstCategoryListAdapter = new FirstCategoryListAdapter(firstCategoryList, this);
            recycler1.setAdapter(firstCategoryListAdapter);
            firstCategoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // A tap stores the position and id first, so the dismiss and delete refresh
                    // paths reload the same category, then it highlights the row and fetches that
                    // category's second categories.
                    CurFirstCategoryPos = position;
                    CurFirstCategoryId = firstCategoryList.get(position).getDepartTypeID();

                    DepartTypeName = firstCategoryList.get(position).getDepartTypeName();
                    DepartTypeID = firstCategoryList.get(position).getDepartTypeID();

                    firstCategoryListAdapter.setSelectPos(position);
                    firstCategoryListAdapter.notifyDataSetChanged();
                    querysSecondCategory(firstCategoryList.get(position).getDepartTypeID());
                }
            });
        }

        multiStateView.setViewState( firstCategoryList.size()>0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
    }

    /**
     * 初始化二级菜单
     */
    private void initSecondCategory(final List<SecondCategory> secondCategoryList)
    {
        // Fragments from the last build are removed from the fragment manager before new ones are
        // created; without this, old pages would stay in the manager alongside the new ones.
        removeFragment();
        titles.clear();
        fragments.clear();
        // Builds one tab per second category, titled by its menu type name; each fragment gets the
        // same inventoryGoodsList reference, so a selection made on any tab lands in the shared
        // list.
        for (int i = 0; i < secondCategoryList.size(); i++) {
            titles.add(secondCategoryList.get(i).getMenuTypeName());
            fragments.add(SecondCategoryListFragment.newInstance(
                    secondCategoryList.get(i).getMenuTypeID(),
                    inventoryGoodsList,"InventoryPutActivity"));
        }
        viewpager.removeAllViews();
        // A new adapter is made each time, so the pager shows the fresh fragment list instead of
        // pages it has cached.
        adapter = new ViewPagerStateAdapter(fragments, titles, getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setViewPager(viewpager);
        // Goes back to the first tab after every rebuild, so a category switch always opens on its
        // first page.
        tabLayout.setCurrentTab(0);
        tabLayout.notifyDataSetChanged();
        multiStateView2.setViewState( secondCategoryList.size()>0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
    }

    /**
     * 初始化一级菜单
     */
    private void initFirstCategory2(final List<SecondCategory> secondCategoryList)
    {
        // Keeps a static copy that the dismiss and delete paths index by CurFirstCategoryPos,
        // because they rebuild the page without a new request.
        secondCategoryArrayList.addAll(secondCategoryList);
        final List<FirstCategory> list = new ArrayList<>();
        // Wraps each second category in a FirstCategory that has only its name set, so the same
        // left-list adapter can show it.
        for (int i = 0; i < secondCategoryList.size(); i++) {
            FirstCategory category = new FirstCategory();
            category.setDepartTypeName(secondCategoryList.get(i).getMenuTypeName());
            list.add(category);
        }

        if (secondCategoryList.size()>0)
        {
            // Shows the first category's page right away; for example, a response with categories
            // A and B opens on a one-tab pager for A.
            initSecondCategory2(secondCategoryList.get(0));
            CurFirstCategoryId = secondCategoryList.get(0).getDepartTypeID();
        }

        if (firstCategoryListAdapter==null)
        {
            firstCategoryListAdapter = new FirstCategoryListAdapter(list, this);
            recycler1.setAdapter(firstCategoryListAdapter);
            firstCategoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CurFirstCategoryPos = position;
                    CurFirstCategoryId = secondCategoryList.get(position).getDepartTypeID();
                    firstCategoryListAdapter.setSelectPos(position);
                    firstCategoryListAdapter.notifyDataSetChanged();
                    // In the flattened mode a tap rebuilds the pager locally from the tapped
                    // category and sends no request.
                    initSecondCategory2(secondCategoryList.get(position));
                }
            });
        }

        multiStateView.setViewState( secondCategoryList.size()>0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY);
    }

    /**
     * 初始化二级菜单
     */
    private void initSecondCategory2(final SecondCategory secondCategory)
    {
        // Same rebuild as initSecondCategory but for exactly one category, so the pager always has
        // a single tab here.
        removeFragment();
        titles.clear();
        fragments.clear();
        titles.add(secondCategory.getMenuTypeName());
        fragments.add(SecondCategoryListFragment.newInstance(
                secondCategory.getMenuTypeID(),
                inventoryGoodsList,"InventoryPutActivity"));
        viewpager.removeAllViews();
        adapter = new ViewPagerStateAdapter(fragments, titles, getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        tabLayout.setViewPager(viewpager);
        tabLayout.setCurrentTab(0);
        tabLayout.notifyDataSetChanged();
    }

    /**
     * 移除碎片
     */
    private void removeFragment()
    {
        // Takes every fragment the support fragment manager holds, not only the pager's pages, and
        // removes each one that is non-null.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (null!=fragments&&fragments.size()>0)
        {
            FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
            for (Fragment fragment: fragments){
                if (null!=fragment){
                    ft.remove(fragment);
                }
            }
            // commitAllowingStateLoss lets the removal happen even after the activity state has
            // been saved, where a plain commit would throw.
            ft.commitAllowingStateLoss();
        }
    }

    private void  initEvent () {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.mBtnScan:
                startActivityForResult(new Intent(this, ScanActivity.class), REQUEST_A);
                break;
            case R.id.tab_1:
                Intent intent = new Intent(InventoryPutActivity.this, InventoryPutListActivity.class);
                // The cast works because inventoryGoodsList is created as an ArrayList.
                intent.putParcelableArrayListExtra("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
                startActivityForResult(intent,REQUEST_B);
                break;
            case R.id.tab_2:
                // Clears the whole selection; the label then shows the select_index text followed
                // by 0.
                inventoryGoodsList.clear();
                if (inventoryGoodsList!=null) {
                    tab_1.setText(getResources().getString(R.string.select_index)+inventoryGoodsList.size());
                }
                break;
            case R.id.iv_search:
                // Search goes through REQUEST_A as well, so its result is merged just like a scan.
                startActivityForResult(new Intent(this, SearchInventoryActivity.class), REQUEST_A);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode)
        {
            case REQUEST_A:
                    // RESULT_SUCCESS from scan or search means goods were returned under "result".
                    if (resultCode==ScanActivity.RESULT_SUCCESS)
                    {
                        // Each returned goods item is first given at least one unit-price entry,
                        // then matched by menu id against the existing selection.
                        List<SecondCategoryGoods> secondCategoryGoodsList = data.getParcelableArrayListExtra("result");

                        for (int i = 0; i < secondCategoryGoodsList.size(); i++) {
                            SecondCategoryGoods secondCategoryGoods = secondCategoryGoodsList.get(i);
                            // Goods without unit prices get a single entry built from their own
                            // prices, stock and unit, with that unit moved into MenuUnit2 and
                            // MenuUnit left empty; so every item has a unit list of size at least
                            // one before the merge.
                            if (secondCategoryGoods.getMenuUnitPriceList()==null)
                            {
                                secondCategoryGoods.setMenuUnitPriceList(new ArrayList<MenuUnitPrice>());
                            }
                            if (secondCategoryGoods.getMenuUnitPriceList().size()==0)
                            {
                                MenuUnitPrice menuUnitPrice = new MenuUnitPrice();
                                menuUnitPrice.setMenuPrice0(secondCategoryGoods.getMenuPrice0());
                                menuUnitPrice.setMenuPrice1(secondCategoryGoods.getMenuPrice1());
                                menuUnitPrice.setMenuPrice3(secondCategoryGoods.getMenuPrice3());
                                menuUnitPrice.setStockNumber(secondCategoryGoods.getStockNumber());
                                menuUnitPrice.setMenuUnit2(secondCategoryGoods.getMenuUnit());
                                menuUnitPrice.setMenuID(secondCategoryGoods.getMenuID());
                                menuUnitPrice.setMenuUnit("");
                                secondCategoryGoods.getMenuUnitPriceList().add(menuUnitPrice);
                            }


                            // Only a different object with the same menu id counts as a match; the
                            // same instance already in the list is left alone.
                            for (int j = 0; j <inventoryGoodsList.size(); j++) {
                                if (inventoryGoodsList.get(j).getMenuID().equals(secondCategoryGoods.getMenuID()))
                                {
                                    if (inventoryGoodsList.get(j)!=secondCategoryGoods)
                                    {
                                        // If the unit counts differ, for example 2 saved units
                                        // against 1 returned, the whole selection is dropped and
                                        // the empty list is saved under all three per-store keys,
                                        // then this inner loop stops.
                                        if (inventoryGoodsList.get(j).getMenuUnitPriceList().size()!=secondCategoryGoods.getMenuUnitPriceList().size())
                                        {
                                            inventoryGoodsList.clear();
                                            Utils.saveList(this, "inventoryGoodsList_1_"+storeId, inventoryGoodsList);
                                            Utils.saveList(this, "inventoryGoodsList_2_"+storeId, inventoryGoodsList);
                                            Utils.saveList(this, "inventoryGoodsList_3_"+storeId, inventoryGoodsList);
                                            break;
                                        }
                                        else
                                        {
                                            // With equal counts the values the user entered are
                                            // carried over index by index: for 2 units, entries 0
                                            // and 1 of the returned item take the saved actual
                                            // stock, out-of-stock count and modified price 0.
                                            for (int k = 0; k < secondCategoryGoods.getMenuUnitPriceList().size(); k++) {

                                                secondCategoryGoods.getMenuUnitPriceList().get(k).setActualStockNumber(
                                                        inventoryGoodsList.get(j).getMenuUnitPriceList().get(k).getActualStockNumber()
                                                );
                                                secondCategoryGoods.getMenuUnitPriceList().get(k).setOutStockNumber(
                                                        inventoryGoodsList.get(j).getMenuUnitPriceList().get(k).getOutStockNumber()
                                                );
                                                secondCategoryGoods.getMenuUnitPriceList().get(k).setModifyMenuPrice0(
                                                        inventoryGoodsList.get(j).getMenuUnitPriceList().get(k).getModifyMenuPrice0()
                                                );
                                            }
                                            // The returned object takes the old one's place at the
                                            // same index, so the list keeps its order and now
                                            // holds the fresh instance with the carried-over
                                            // values.
                                            inventoryGoodsList.remove(j);
                                            inventoryGoodsList.add(j,secondCategoryGoods);
                                        }
                                    }
                                }
                            }
                            }

                        // Tags come from the first returned goods only; a unit becomes a tag only
                        // when its unit-price code is non-null, and the contains check skips a tag
                        // equal to one already added.
                        List<TagBean> items = new ArrayList<>();
                        List<MenuUnitPrice> menuUnitPriceList = secondCategoryGoodsList.get(0).getMenuUnitPriceList();
                        if (menuUnitPriceList!=null)
                        {
                            for (int i = 0; i < menuUnitPriceList.size(); i++) {
                                if (menuUnitPriceList.get(i).getMenuUnitPriceCode()!=null)
                                {
                                    TagBean tagBean = new TagBean(menuUnitPriceList.get(i).getMenuUnit(), 0, 0);
                                    if (!items.contains(tagBean)) items.add(tagBean);
                                }
                            }
                        }

                        // The dialog gets the first returned goods and the shared list itself, so
                        // what it puts into the list is kept here.
                        ShopTagPutDiglog.Builder builder = new ShopTagPutDiglog.Builder(InventoryPutActivity.this);
                        builder.setBanViewColor(new TagContainerLayout.ViewColor())//设置禁用样式
                                .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(this,R.color.backGroundColor),0, ContextCompat.getColor(this,R.color.textColor)))//设置默认样式
                                .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(this,R.color.blue_d7e6fc),0,ContextCompat.getColor(this,R.color.blue_4d94fd)))//设置点击样式
                                .setTagBean(items)//设置标签
                                .setGoodsBean(secondCategoryGoodsList.get(0))
                                .setInventoryGoodsList(inventoryGoodsList)
                                .setOnDismissClickListener(new ShopTagPutDiglog.OnDismissClickListener() {
                            @Override
                            public void onItemClick() {
                                // On dismiss the current category is redrawn so its fragments show
                                // the changed selection: the flattened mode rebuilds from the
                                // cached categories, and the two-level mode queries the server
                                // again.
                                if (MiposApplicationUtil.quareToEntity.getBusinessType().equals("100") || MiposApplicationUtil.quareToEntity.getBusinessType().equals("11"))
                                {
                                    if (!"".equals(CurFirstCategoryId)) {
                                        firstCategoryListAdapter.setSelectPos(CurFirstCategoryPos);
                                        firstCategoryListAdapter.notifyDataSetChanged();
                                        initSecondCategory2(secondCategoryArrayList.get(CurFirstCategoryPos));
                                    }
                                }
                                else
                                {
                                    if (!"".equals(CurFirstCategoryId)) {
                                        firstCategoryListAdapter.setSelectPos(CurFirstCategoryPos);
                                        firstCategoryListAdapter.notifyDataSetChanged();
                                        querysSecondCategory(CurFirstCategoryId);
                                    }
                                }
                            }
                        }).create().show();
                        }
                break;
            case REQUEST_B:
                switch (resultCode) {
                    // RESULT_SUCCESS starts scanning again, RESULT_SUBMIT closes this screen too, and
                    // RESULT_DELETE reloads the current category after the list screen has changed
                    // the selection.
                    case InventoryPutListActivity.RESULT_SUCCESS:
                        // Reopens the scanner under REQUEST_A, so the next scan passes through the
                        // same merge and dialog path.
                        Intent intent = new Intent(InventoryPutActivity.this, ScanActivity.class);
                        startActivityForResult(intent, REQUEST_A);
                        break;
                    case InventoryPutListActivity.RESULT_SUBMIT:
                        // After the list screen submits, this screen closes as well; onDestroy
                        // then saves the list under the third key and clears it.
                        finish();
                        break;
                    case InventoryPutListActivity.RESULT_DELETE:
                        // Uses the same refresh as the dialog dismiss, so the pages show the list
                        // screen's deletions.
                        if (MiposApplicationUtil.quareToEntity.getBusinessType().equals("100") || MiposApplicationUtil.quareToEntity.getBusinessType().equals("11"))
                        {
                            if (!"".equals(CurFirstCategoryId)) {
                                firstCategoryListAdapter.setSelectPos(CurFirstCategoryPos);
                                firstCategoryListAdapter.notifyDataSetChanged();
                                initSecondCategory2(secondCategoryArrayList.get(CurFirstCategoryPos));
                            }
                        }
                        else
                        {
                            if (!"".equals(CurFirstCategoryId)) {
                                firstCategoryListAdapter.setSelectPos(CurFirstCategoryPos);
                                firstCategoryListAdapter.notifyDataSetChanged();
                                querysSecondCategory(CurFirstCategoryId);
                            }
                        }
                        break;

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the bottom bar matches the list after scans,
        // dialogs or the list screen have changed it.
        if (inventoryGoodsList!=null) {

            if (inventoryGoodsList.size() > 0) {
                // The cast requires ll_middle's parent to be a RelativeLayout; the 45 dp bottom
                // margin leaves room for the bar that becomes visible below.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_middle.getLayoutParams();
                layoutParams.bottomMargin = Utils.dip2px(this, 45);
                ll_middle.setLayoutParams(layoutParams);
                ll_middle.requestLayout();
                car_rl.setVisibility(View.VISIBLE);
                // Shows the select_index text followed by the count; for example, 3 selected goods
                // puts 3 after the label.
                tab_1.setText(getResources().getString(R.string.select_index) + inventoryGoodsList.size());

            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_middle.getLayoutParams();
                // With an empty selection the margin goes back to 0 and the bar is hidden, so the
                // middle area fills the space.
                layoutParams.bottomMargin = 0;
                ll_middle.setLayoutParams(layoutParams);
                ll_middle.requestLayout();
                car_rl.setVisibility(View.GONE);
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestory = true;
        // Saves the selection under the third per-store key that initData reads; the list is then
        // cleared because it is static and would otherwise carry over to the next instance.
        Utils.saveList(this, "inventoryGoodsList_3_"+storeId, inventoryGoodsList);
        inventoryGoodsList.clear();

    }

}
