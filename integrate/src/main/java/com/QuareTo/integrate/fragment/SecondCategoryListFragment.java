/*
 * Lists one category's goods for the store, fetching them page by page, and merges each fetched
 * item with the caller's saved inventory list. The view is built once. lazyLoad sends the first
 * page request only when the fragment is prepared and visible and has not yet loaded, and later
 * pages come from XRecyclerView's load-more callback. Each successful response appends to
 * secondCategoryGoodses, normalizes and merges every item held so far, then refreshes the single
 * adapter. The tag passed to newInstance decides which activity's department fields are stamped on
 * items and which dialog opens when an item is tapped.
 */
package com.QuareTo.integrate.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.SecondCategoryListAdapter;
import com.QuareTo.integrate.base.BaseFragment;
import com.QuareTo.integrate.bean.MenuBean;
import com.QuareTo.integrate.bean.MenuUnitPrice;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.http.GsonRequest;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.QuareTo.integrate.ui.InventoryActivity;
import com.QuareTo.integrate.ui.InventoryOutActivity;
import com.QuareTo.integrate.ui.InventoryPutActivity;
import com.QuareTo.integrate.util.Utils;
import com.QuareTo.integrate.widget.MultiStateView;
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagDiglog;
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagOutDiglog;
import com.QuareTo.integrate.widget.shoptagdialog.ShopTagPutDiglog;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagBean;
import com.QuareTo.integrate.widget.shoptagdialog.tabGround.TagContainerLayout;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondCategoryListFragment extends BaseFragment {
    private View view;
    private Activity activity;
    private MultiStateView multiStateView;
    private XRecyclerView recyclerView;
    private SecondCategoryListAdapter secondCategoryListAdapter;
    /**
     * Gson target type for the response. querysGoods sets it before every request, and
     * requestNetwork passes the current value to GsonRequest.
     */
    private Type DEFAULT_TYPE;
    private GsonRequest request;

    private String storeId;
    private String menuTypeId;
    private String tag;
    /**
     * Every item fetched so far across all pages, in arrival order. The adapter is built on this
     * same list object, so appended items show after notifyDataSetChanged.
     */
    private List<SecondCategoryGoods> secondCategoryGoodses = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    /**
     * A single parameter map reused for every page request; querysGoods clears and refills it each
     * time.
     */
    private Map<String, String> para = new HashMap<>();
    private List<MenuBean> menus;

    /**
     * Set only after the first successful page has been merged; once true, lazyLoad no longer
     * sends requests.
     */
    private boolean mHasLoadedOnce;
    /**
     * True once the view and recycler are set up; lazyLoad will not load before that.
     */
    private boolean isPrepared;
    /**
     * Cleared when a page returns fewer than 10 items; from then on onLoadMore sends nothing.
     */
    private boolean hasMore = true;
    /**
     * Next page to request, starting at 1. It advances only when a page of 10 or more items
     * arrives, so a failed request asks for the same page again.
     */
    private int pageNo = 1;


    /**
     * The caller's inventory entries. The merge may replace items in this list or clear it, and
     * the same list object is handed to the item dialogs.
     */
    private List<SecondCategoryGoods> inventoryGoodsList;

    public static SecondCategoryListFragment newInstance(String menuTypeId, List<SecondCategoryGoods> inventoryGoodsList, String tag) {
        SecondCategoryListFragment f = new SecondCategoryListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("menuTypeId", menuTypeId);
        bundle.putString("tag", tag);
        // Only the runtime class is checked, so the list passed in must be an ArrayList or this
        // cast throws ClassCastException.
        bundle.putParcelableArrayList("inventoryGoodsList", (ArrayList<? extends Parcelable>) inventoryGoodsList);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle bundle = getArguments();
        // Without arguments, the category id, tag and inventory list all stay null.
        if (bundle != null) {
            menuTypeId = bundle.getString("menuTypeId");
            tag = bundle.getString("tag");
            inventoryGoodsList = bundle.getParcelableArrayList("inventoryGoodsList");
        }
        // The store id comes from the application's shared entity and is sent with every page
        // request.
        storeId = MiposApplicationUtil.quareToEntity.getStoreId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and set up only on the first call; later calls return the cached
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_category_list, container, false);
            multiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
            recyclerView = (XRecyclerView) view.findViewById(R.id.rv_state);
            initView();
            // Marked prepared before lazyLoad so this same call can send the first request if the
            // fragment is already visible.
            isPrepared = true;
            lazyLoad();
        }

        // The cached view may still hang in its previous container, and Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh is turned off, so the list only grows through load-more.
        recyclerView.setPullRefreshEnabled(false);
    }

    private void initData() {

        querysGoods();
    }

    private void initEvent() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    querysGoods();
                }
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from BaseFragment. Loading needs all three at once: a prepared view, a
        // visible fragment and no completed load.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            initData();
        }
        // The load-more listener is attached only after page 1 has been requested, so scrolling
        // cannot ask for a page before that.
        initEvent();
    }


    /**
     * 获取平台商品
     */
    private void querysGoods() {
        // The type is set here because requestNetwork reads the field's current value when it
        // builds the request.
        DEFAULT_TYPE = new TypeToken<RequestResult<List<SecondCategoryGoods>>>() {
        }.getType();
        para.clear();
        para.put("storeId", storeId);
        para.put("menuTypeId", menuTypeId);
        // pageNo is not advanced here; the response handler does that, so each request is for the
        // page after the last full page received.
        para.put("pageNo", String.valueOf(pageNo));
        requestNetwork("PosMenuV2Controller", "list", para);

    }

    /**
     * 发起网络请求
     *
     * @param controllerName 控制类
     * @param cmd            方法名
     * @param params         请求参数
     */
    private void requestNetwork(String controllerName, final String cmd, Map<String, String> params) {
        request = new GsonRequest(Config.REAL_URL2,
                new Response.Listener<RequestResult>() {
                    @Override
                    public void onResponse(RequestResult result) {

                        // A code of "1" means success. Any other code shows the server's message
                        // and leaves pageNo and hasMore unchanged.
                        if (result.code.equals("1")) {

                            if (cmd.equals("list")) {
                                // A page of 10 or more items means more may follow. For example,
                                // page 1 brings 10 items and pageNo becomes 2; page 2 brings 4,
                                // hasMore turns false and load-more is switched off.
                                if (((List<SecondCategoryGoods>) result.data).size() >= 10) {
                                    pageNo++;
                                } else {
                                    hasMore = false;
                                    recyclerView.setNoMore(true);
                                    recyclerView.setLoadingMoreEnabled(false);
                                }
                                setMenuListAdapter((List<SecondCategoryGoods>) result.data);
                            }
                        } else {
                            showToast(result.message);
                            // Stops the load-more footer. EMPTY is shown only when nothing has
                            // loaded yet, so items from earlier pages stay on screen.
                            recyclerView.loadMoreComplete();
                            MultiStateView.ViewState viewState = secondCategoryGoodses.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY;
                            multiStateView.setViewState(viewState);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        showToast("发现错误,请稍后再试.");
                        // A network or parse failure gets the same footer reset and state choice
                        // as a server error, with a fixed toast text.
                        recyclerView.loadMoreComplete();

                        MultiStateView.ViewState viewState = secondCategoryGoodses.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY;
                        multiStateView.setViewState(viewState);
                    }
                },
                DEFAULT_TYPE);
        request.addRequestMap(controllerName, cmd, params);
        MiposApplicationUtil.addRequest(request, this);
    }

    /**
     * 加载列表
     */
    private void setMenuListAdapter(final List<SecondCategoryGoods> pageGoods) {

        // The new page is appended, but the loop below walks the whole list, so items from earlier
        // pages are normalized and merged again on every page.
        secondCategoryGoodses.addAll(pageGoods);


        for (int j = 0; j < secondCategoryGoodses.size(); j++) {
            SecondCategoryGoods secondCategoryGoods = secondCategoryGoodses.get(j);
            // Department id and name are copied from the static fields of the activity named by
            // tag; any other tag leaves them as they are.
            if ("InventoryActivity".equals(tag)) {
                secondCategoryGoods.setDepartTypeID(InventoryActivity.DepartTypeID);
                secondCategoryGoods.setDepartTypeName(InventoryActivity.DepartTypeName);
            } else if ("InventoryOutActivity".equals(tag)) {
                secondCategoryGoods.setDepartTypeID(InventoryOutActivity.DepartTypeID);
                secondCategoryGoods.setDepartTypeName(InventoryOutActivity.DepartTypeName);
            } else if ("InventoryPutActivity".equals(tag)) {
                secondCategoryGoods.setDepartTypeID(InventoryPutActivity.DepartTypeID);
                secondCategoryGoods.setDepartTypeName(InventoryPutActivity.DepartTypeName);
            }


            // A null unit list becomes an empty one, so the size checks below and the dialogs can
            // use it directly.
            if (secondCategoryGoods.getMenuUnitPriceList() == null) {
                secondCategoryGoods.setMenuUnitPriceList(new ArrayList<MenuUnitPrice>());
            }
            // An item with no unit entries gets one entry built from its own prices, stock, id and
            // unit (stored as MenuUnit2), with an empty MenuUnit. After this step every item has
            // at least one unit entry.
            if (secondCategoryGoods.getMenuUnitPriceList().size() == 0) {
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

            // Saved entries are matched to this item by MenuID, so each saved entry is expected to
            // carry a MenuID.
            for (int i = 0; i < inventoryGoodsList.size(); i++) {
                if (inventoryGoodsList.get(i).getMenuID().equals(secondCategoryGoods.getMenuID())) {
                    // A saved entry that is this very object was merged on an earlier pass and
                    // needs no work.
                    if (inventoryGoodsList.get(i) == secondCategoryGoods) {

                    } else {
                        // When the unit counts agree, actual stock, out stock and modified price
                        // are copied unit by unit, by position, and the fetched item takes the
                        // saved entry's place. For example, with 2 units on both sides, both
                        // units' values are copied and the list then holds the fetched object.
                        if (inventoryGoodsList.get(i).getMenuUnitPriceList().size() == secondCategoryGoods.getMenuUnitPriceList().size()) {
                            for (int k = 0; k < secondCategoryGoods.getMenuUnitPriceList().size(); k++) {
                                secondCategoryGoods.getMenuUnitPriceList().get(k).setActualStockNumber(inventoryGoodsList.get(i).getMenuUnitPriceList().get(k).getActualStockNumber());
                                secondCategoryGoods.getMenuUnitPriceList().get(k).setOutStockNumber(inventoryGoodsList.get(i).getMenuUnitPriceList().get(k).getOutStockNumber());
                                secondCategoryGoods.getMenuUnitPriceList().get(k).setModifyMenuPrice0(inventoryGoodsList.get(i).getMenuUnitPriceList().get(k).getModifyMenuPrice0());
                            }

                            inventoryGoodsList.remove(i);
                            inventoryGoodsList.add(i, secondCategoryGoods);
                        } else {
                            // When the unit counts differ, the whole saved list is emptied and
                            // saved empty under all three store keys. Because the list is now
                            // empty, later items find no match.
                            inventoryGoodsList.clear();
                            Utils.saveList(getActivity(), "inventoryGoodsList_1_" + storeId, inventoryGoodsList);
                            Utils.saveList(getActivity(), "inventoryGoodsList_2_" + storeId, inventoryGoodsList);
                            Utils.saveList(getActivity(), "inventoryGoodsList_3_" + storeId, inventoryGoodsList);
                            break;

                        }
                    }
                }
            }
        }
        // Set after the first merged page, so lazyLoad will not load again.
        mHasLoadedOnce = true;
        // The adapter and its click listener are created once; later pages only notify the
        // existing adapter.
        if (secondCategoryListAdapter == null) {
            secondCategoryListAdapter = new SecondCategoryListAdapter(secondCategoryGoodses, getContext());
            recyclerView.setAdapter(secondCategoryListAdapter);
            secondCategoryListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tags come only from unit entries that have a MenuUnitPriceCode, and
                    // duplicates are dropped according to TagBean's equals.
                    List<TagBean> tagBeanList = new ArrayList<TagBean>();
                    List<MenuUnitPrice> menuUnitPriceList = secondCategoryGoodses.get(position).getMenuUnitPriceList();
                    if (menuUnitPriceList != null) {
                        for (int j = 0; j < menuUnitPriceList.size(); j++) {
                            if (menuUnitPriceList.get(j).getMenuUnitPriceCode() != null) {
                                TagBean tagBean = new TagBean(menuUnitPriceList.get(j).getMenuUnit(), 0.0, 0);
                                if (tagBeanList.contains(tagBean) == false) {
                                    tagBeanList.add(tagBean);
                                }
                            }

                        }
                    }
                    // All three dialogs get the same colors, the tags, the tapped item and the
                    // shared inventoryGoodsList object. A tag that matches none of them opens no
                    // dialog.
                    if ("InventoryActivity".equals(tag)) {
                        new ShopTagDiglog.Builder(getActivity())
                                .setBanViewColor(new TagContainerLayout.ViewColor())
                                .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.backGroundColor), 0, ContextCompat.getColor(getActivity(), R.color.textColor)))
                                .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.blue_d7e6fc), 0, ContextCompat.getColor(getActivity(), R.color.blue_4d94fd)))
                                .setTagBean(tagBeanList).setGoodsBean(secondCategoryGoodses.get(position)).setInventoryGoodsList(inventoryGoodsList).create().show();
                    } else if ("InventoryOutActivity".equals(tag)) {
                        new ShopTagOutDiglog.Builder(getActivity())
                                .setBanViewColor(new TagContainerLayout.ViewColor())
                                .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.backGroundColor), 0, ContextCompat.getColor(getActivity(), R.color.textColor)))
                                .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.blue_d7e6fc), 0, ContextCompat.getColor(getActivity(), R.color.blue_4d94fd)))
                                .setTagBean(tagBeanList).setGoodsBean(secondCategoryGoodses.get(position)).setInventoryGoodsList(inventoryGoodsList).create().show();
                    } else if ("InventoryPutActivity".equals(tag)) {
                        new ShopTagPutDiglog.Builder(getActivity())
                                .setBanViewColor(new TagContainerLayout.ViewColor())
                                .setDefaultViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.backGroundColor), 0, ContextCompat.getColor(getActivity(), R.color.textColor)))
                                .setClickViewColor(new TagContainerLayout.ViewColor(ContextCompat.getColor(getActivity(), R.color.blue_d7e6fc), 0, ContextCompat.getColor(getActivity(), R.color.blue_4d94fd)))
                                .setTagBean(tagBeanList).setGoodsBean(secondCategoryGoodses.get(position)).setInventoryGoodsList(inventoryGoodsList).create().show();
                    }
                }
            });
        }


        // Runs for every successful page: it stops the load-more footer, redraws the list and
        // picks CONTENT or EMPTY from the total item count.
        recyclerView.loadMoreComplete();
        secondCategoryListAdapter.notifyDataSetChanged();
        MultiStateView.ViewState viewState = secondCategoryGoodses.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY;
        multiStateView.setViewState(viewState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop the support library's child fragment manager so it is rebuilt when the view is recreated
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            // A missing field or denied access is rethrown unchecked, so a support library without
            // this private field crashes here.
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
