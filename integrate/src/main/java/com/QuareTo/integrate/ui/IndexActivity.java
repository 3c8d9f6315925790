/*
 * Builds a launcher grid from three parallel resource arrays: a label, an icon and a class name.
 * Position i of each array forms one entry, so the arrays must line up. A tap starts the activity
 * named by the class-name string.
 */
package com.QuareTo.integrate.ui;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.adapter.IndexOptionsAdapter;
import com.QuareTo.integrate.base.TitleActivity;
import com.QuareTo.integrate.bean.IndexOptions;
import com.QuareTo.integrate.interfaces.OnItemClickListener;
import com.QuareTo.integrate.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: a grid of the app's screens, from the index_* arrays in res/values. A tap starts
 * the screen whose class the entry names.
 */
public class IndexActivity extends TitleActivity {

    /**
     * Each cell is a third of the screen width, for example 1080 / 3 = 360 pixels.
     */
    private static final int COLUMNS = 3;

    private List<IndexOptions> options = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        setTitle(getResources().getString(R.string.app_name));

        String[] texts = getResources().getStringArray(R.array.index_texts);
        String[] classes = getResources().getStringArray(R.array.index_classes);
        TypedArray images = getResources().obtainTypedArray(R.array.index_images);
        // The loop runs over texts, so index_classes must be at least as long, or classes[i]
        // throws. A missing icon resolves to 0.
        for (int i = 0; i < texts.length; i++) {
            options.add(new IndexOptions(texts[i], images.getResourceId(i, 0), R.drawable.index_option_bg, classes[i]));
        }
        // The TypedArray must be recycled once read, so every getResourceId call comes before this
        // line.
        images.recycle();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_index);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        IndexOptionsAdapter adapter = new IndexOptionsAdapter(options, Utils.getScreenWidth(this) / COLUMNS);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // setClassName takes the class name as a string, so a wrong entry in index_classes
                // fails only when that cell is tapped.
                intent.setClassName(IndexActivity.this, options.get(position).getCla());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
