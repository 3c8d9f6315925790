/*
 * Shows one image per page from a list of path strings. Each page is inflated when needed, loaded
 * through the Glide RequestManager passed in, and its load is cleared when the page is destroyed.
 * A path that starts with "http" is loaded as a URI, and any other path as a local file. Tapping
 * an image acts like pressing back in the hosting activity.
 */
package com.QuareTo.integrate.photopicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.QuareTo.integrate.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {

    private List<String> paths = new ArrayList<>();
    private RequestManager mGlide;

    public PhotoPagerAdapter(RequestManager glide, List<String> paths) {
        // The list is kept by reference, not copied, so changes the caller makes show up after
        // notifyDataSetChanged.
        this.paths = paths;
        mGlide = glide;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        Context context = container.getContext();

        View itemView = LayoutInflater.from(context).inflate(R.layout.__picker_picker_item_pager, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_pager);

        String path = paths.get(position);
        Uri uri;
        if (path.startsWith("http")) {
            uri = Uri.parse(path);
        }
        else {
            uri = Uri.fromFile(new File(path));
        }

        // Shows a tenth-size thumbnail first and decodes at most 800x800. It shows the placeholder
        // while loading and the broken-image icon if the load fails.
        mGlide.load(uri).thumbnail(0.1f).dontAnimate().dontTransform().override(800,800).placeholder(R
                .drawable.__picker_ic_photo_black_48dp).error(R.drawable.__picker_ic_broken_image_black_48dp).into
                (imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Goes back only if the host is an Activity that is not already finishing.
                // Otherwise the tap does nothing.
                if (context instanceof Activity) {
                    if (!((Activity) context).isFinishing()) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }
        });

        // The page must be in the container before it is returned, because isViewFromObject
        // matches the page to its key by identity.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // Cancels this page's Glide request so a late load cannot land in a detached view.
        Glide.clear(itemView);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
