/*
 * A LinearLayout header that inflates the business header layout into itself and keeps references
 * to its bar chart state view, its chart container and three income text views. Both constructors
 * go through init, which fills those fields.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.widget.MultiStateView;

public class ManagerStatisticsHeaderView extends LinearLayout {
    Context context;
    private MultiStateView viewBarChart;
    private FrameLayout viewChartContainer;
    private TextView tvIncome;
    private TextView tvDepartIncome,tvBalance;

    public ManagerStatisticsHeaderView(Context context) {
        this(context,null);
    }

    public ManagerStatisticsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_header_business,this);
        // The cast assumes that the layout element with this id is a MultiStateView.
        viewBarChart = (MultiStateView)findViewById(R.id.barChartMultiStateView);
        tvIncome = (TextView) findViewById(R.id.tv_income);
        viewChartContainer = (FrameLayout) findViewById(R.id.view_chart);
        tvDepartIncome = (TextView) findViewById(R.id.tv_depart_income);
        tvBalance = (TextView)findViewById(R.id.tv_depart_balance);
    }

    private void initEvent(){
        RadioGroup rgIncome = (RadioGroup)findViewById(R.id.rg_income);
        rgIncome.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

            }
        });
    }


}
