/*
 * A LinearLayout that inflates the loading layout and keeps a reference to its text view so
 * callers can change the text. If the one-argument constructor receives a null context, it uses
 * the application context from MiposApplicationUtil instead, for both the stored context and the
 * inflater.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.QuareTo.integrate.MiposApplicationUtil;
import com.QuareTo.integrate.R;

public class LoadingView extends LinearLayout{

    public ProgressBar pb;
    public TextView tv_txt;

    LayoutInflater inflater;

    Context context;

    public LoadingView(Context context) {
        super(context);
        if(context==null){
            context= MiposApplicationUtil.getAppContext();
        }
        this.context=context;
        inflater=LayoutInflater.from(context);
        inflater.inflate(R.layout.view_load,this);
        initView();
    }

    private void initView(){
        tv_txt=(TextView)findViewById(R.id.load_txt);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
