/*
 * A RelativeLayout made of an image and a caption, inflated from one layout by each constructor.
 * Callers set the caption text, show or hide the caption, and pass in bitmaps that are scaled to
 * the image view's size before they are displayed.
 */
package com.QuareTo.integrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuareTo.integrate.R;
import com.QuareTo.integrate.util.Utils;

public class ImagephotoView extends RelativeLayout {
    private TextView photoName;
    private ImageView photo;

    public ImagephotoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_imagephoto, this);
        initView();
    }

    public ImagephotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_imagephoto, this);
        initView();
    }

    public ImagephotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.view_imagephoto, this);
        initView();
    }

    private void initView() {
        photoName = (TextView) findViewById(R.id.tv_photoName);
        photo = (ImageView) findViewById(R.id.iv_photo);
    }

    public void setText(String text) {
        photoName.setText(text);
    }

    public void isTextVisibility(boolean b) {
        if (b) {
            photoName.setVisibility(VISIBLE);
        } else {
            // GONE is used rather than INVISIBLE, so the hidden caption takes up no layout space.
            photoName.setVisibility(GONE);
        }
    }

    public ImageView getImage() {
        return photo;
    }

    public void setImage(Bitmap bitmap) {
        int width = photo.getWidth();
        int height = photo.getHeight();
        // Before the first layout both sizes are 0, so a 220x200 target is used instead. This
        // happens only when both are zero; a single zero dimension is passed on to
        // Utils.zoomBitmap unchanged.
        if (height == 0 && width == 0) {
            width = 220;
            height = 200;
        }
        photo.setImageBitmap(Utils.zoomBitmap(bitmap, width, height));
    }
}
