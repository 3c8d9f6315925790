/*
 * Activity base that puts every screen inside R.layout.activity_title: the subclass layout is
 * inflated and added to the contentView frame below a Toolbar used as the support action bar. It
 * also sets titles, wires the navigation button to finish or to the navigationOnClick hook, and
 * checks that required text fields are filled.
 */
package com.QuareTo.integrate.base;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.QuareTo.integrate.R;

public class TitleActivity extends BaseActivity {

    public Toolbar toolbar;
    private FrameLayout contentView;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        // Each call replaces the whole window content and looks up the toolbar again, so calling
        // it twice leaves only the last view.
        super.setContentView(R.layout.activity_title);
        initView();
        contentView.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }


    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        contentView = (FrameLayout) findViewById(R.id.contentView);
        setSupportActionBar(toolbar);
    }

    /**
     * Works only after setContentView, because the support action bar comes from the toolbar set
     * there.
     */
    public void setTitle(String titleText) {
        getSupportActionBar().setTitle(titleText);
    }

    /**
     * 设置左边按钮
     */
    public void setNavigationIcon(int resId) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (resId != 0)
            toolbar.setNavigationIcon(resId);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 设置左边按钮
     */
    public void setNavigationIcon() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.header_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigationOnClick();
            }
        });
    }

    protected void navigationOnClick() {

    }

    // 验证全部输入框是否有输入
    public boolean checkInput(String[] msgStr, String... str) {
        // The first empty input selects the message at the same index, so msgStr needs at least as
        // many entries as str. With inputs ("Bob", "") the second message is shown and false is
        // returned. An empty message at that index counts as a pass.
        String msg = "";
        for (int i = 0; i < str.length; i++) {
            if (TextUtils.isEmpty(str[i])) {
                msg = msgStr[i];
                break;
            }
        }
        if (TextUtils.isEmpty(msg)) {
            return true;
        } else {
            showToast(msg);
            return false;
        }
    }


    public String getRS(int sId) {
        return getResources().getString(sId);
    }


}
