/*
 * Searches the store's goods for a typed keyword and hands the chosen item back to the caller.
 * onClick posts storeId and queryKeys to conditionalQuery. A successful reply refills goodsList
 * and builds a matching menuList of MenuBean rows for the adapter, so row i on screen is goodsList
 * item i. Tapping a row wraps that one item in a list and finishes with RESULT_SUCCESS.
 */
package com.QuareTo.integrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.SearchResultAdapter;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.bean.MenuBean;
import com.QuareTo.integrate.bean.RequestResult;
import com.QuareTo.integrate.bean.SecondCategoryGoods;
import com.QuareTo.integrate.config.Config;
import com.QuareTo.integrate.http.GsonRequest;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品搜索
 * Finds goods by part of the name or a whole bar code (conditionalQuery) and returns the one the
 * user taps, the way ScanActivity returns scanned goods: RESULT_SUCCESS with the list "result".
 */
public class SearchInventoryActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Result code sent back with the chosen goods in the "result" extra.
     */
    public static final int RESULT_SUCCESS = 3;
    private EditText et_search;
    private String storeId;
    private GsonRequest request;
    /**
     * Request parameters, cleared and refilled on every search.
     */
    private Map<String, String> para = new HashMap<>();
    /**
     * Holds the full goods from the last good reply. menuList holds one row per entry in the same
     * order, which is what lets a row position index this list.
     */
    private List<SecondCategoryGoods> goodsList = new ArrayList<>();
    private List<MenuBean> menuList = new ArrayList<>();
    private SearchResultAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_inventory);
        setTitle(getResources().getString(R.string.search_goods));
        setNavigationIcon(0);
        // Read once, so every search is scoped to this store.
        storeId = MiposApplicationUtil.quareToEntity.getStoreId();

        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter works on this same menuList, so refilling it and calling
        // notifyDataSetChanged updates the rows.
        adapter = new SearchResultAdapter(menuList, this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<SecondCategoryGoods> result = new ArrayList<>();
                // position counts menuList rows, which mirror goodsList one to one.
                result.add(goodsList.get(position));
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("result", result);
                setResult(RESULT_SUCCESS, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        String keyword = et_search.getText().toString().trim();
        // The text is trimmed first, so a keyword of only spaces also stops here and sends no
        // request.
        if ("".equals(keyword)) {
            showToast(getResources().getString(R.string.search_keyword_empty));
            return;
        }
        showProgress();
        // Clears the map so no key from an earlier search survives.
        para.clear();
        para.put("storeId", storeId);
        para.put("queryKeys", keyword);
        request = new GsonRequest(Config.REAL_URL2, new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                dissProgress();
                // Any code but "1" is a failure: its message is shown and the earlier results stay
                // on screen, since the return comes before the lists are cleared.
                if (!result.code.equals("1")) {
                    showToast(result.message);
                    return;
                }
                // Both lists are cleared before the refill so they keep the same length. A null
                // data leaves both empty and leads to the no-goods toast.
                goodsList.clear();
                menuList.clear();
                if (result.data != null)
                    goodsList.addAll((List<SecondCategoryGoods>) result.data);
                for (SecondCategoryGoods goods : goodsList) {
                    MenuBean menu = new MenuBean(goods.getMenuID(), goods.getMenuName());
                    menu.setMenuTypeName(goods.getMenuTypeName());
                    menuList.add(menu);
                }
                adapter.notifyDataSetChanged();
                if (goodsList.size() == 0)
                    showToast(getResources().getString(R.string.search_goods_no));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the progress is closed and the earlier results stay as they
                // were.
                error.printStackTrace();
                showToast(getResources().getString(R.string.fail_to_open_network_alert));
                dissProgress();
            }
        }, new TypeToken<RequestResult<List<SecondCategoryGoods>>>() {
        }.getType());
        // Names the controller and method that the server runs with these parameters.
        request.addRequestMap("PosMenuV2Controller", "conditionalQuery", para);
        MiposApplicationUtil.addRequest(request, this);
    }
}
