/*
 * Shows floor statistics as a list, with an info icon that opens an explanation popup. init
 * inflates the layout, finds the list and the icon, and builds the popup once. setFloorData
 * rebuilds one shared list of six label/value rows from the statistics bean and hands it to an
 * adapter that is created on the first call. The adapter keeps that same list instance, so later
 * calls only clear and refill it and then notify the adapter.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.HomeFloorAdapter;
import com.QuareTo.integrate.bean.FloorStatistics;
import com.QuareTo.integrate.bean.HomeStatistics_;
import com.QuareTo.integrate.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeFloorView extends LinearLayout implements View.OnClickListener{

    private Context context;
    private ListView listView;
    private HomeFloorAdapter floorAdapter;

    private List<FloorStatistics> list;

    public HomeFloorView(Context context) {
        this(context,null);
    }

    public HomeFloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_home_floor,this);
        listView = (ListView) findViewById(R.id.mlv_floor);
        findViewById(R.id.iv_floor).setOnClickListener(this);
        popupWindow = new PopupWindow(inflater.inflate(R.layout.view_floor_explain,null),ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shadow_left));
    }

    public void setFloorData(HomeStatistics_ data){
        // The list is created once and then reused, so the adapter, which holds this same
        // instance, sees every refill.
        if(list == null)
            list = new ArrayList<>();
        list.clear();
        list.add(new FloorStatistics("翻台率",data.getFtRate()));
        list.add(new FloorStatistics("开台率",data.getKtRate()));
        list.add(new FloorStatistics("上座率",data.getSzRate()));
        // The two count values go through Utils.StringToInt and are turned back into text, while
        // the rates and the average are shown as received.
        list.add(new FloorStatistics("开单数",""+ Utils.StringToInt(data.getOrderNum())));
        list.add(new FloorStatistics("消费人数",""+Utils.StringToInt(data.getPeopleNum())));
        list.add(new FloorStatistics("人均消费",data.getXfAvg()));
        setFloorAdapter();
    }

    private PopupWindow popupWindow;

    private void setFloorAdapter(){
        // The adapter is created and attached only on the first call; after that,
        // notifyDataSetChanged is enough because the list object never changes.
        if(floorAdapter == null) {
            floorAdapter  = new HomeFloorAdapter(context,list);
            listView.setAdapter(floorAdapter);
        }
        floorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_floor:
                // If the popup is already showing it is dismissed first, so every tap shows it
                // again below the icon.
                if(popupWindow.isShowing())
                    popupWindow.dismiss();
                popupWindow.showAsDropDown(v);
                break;
        }
    }
}
