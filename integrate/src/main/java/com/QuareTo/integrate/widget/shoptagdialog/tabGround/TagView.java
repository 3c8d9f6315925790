/*
 * Draws one tag as a centred TextView whose rounded, bordered background and text colour come from
 * a ViewColor, with an optional red circle badge painted over the top right corner after the text.
 * The badge setters invalidate the view, so the next draw shows the new flag or text. Every size
 * is scaled by the display density read once in the constructor. OnTagClickListener is the
 * callback type that TagContainerLayout calls on a tap or long tap.
 */
package com.QuareTo.integrate.widget.shoptagdialog.tabGround;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tag of a TagContainerLayout: its title in a rounded box coloured by its state, with an
 * optional red badge in the top right corner showing a count.
 */
public class TagView extends TextView {
    private boolean enableRedCircle = false;
    private String redCircleText = "";
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp. Padding, corner radius, stroke and badge sizes are all multiplied by it; at
     * density 2 the 16dp side padding becomes 32px.
     */
    private final float density;

    public TagView(Context context, String title) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        setText(title);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        // The int casts truncate, so at density 1.5 the padding is 24px across and 12px down.
        setPadding((int) (16 * density), (int) (8 * density), (int) (16 * density), (int) (8 * density));
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        // Paint sizes are in pixels, so the badge text is scaled by hand here, while
        // setTextSize(14) above goes through TextView's own unit handling.
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Paints the tag in the colours of one state (default, chosen or banned).
     */
    public void setViewColor(TagContainerLayout.ViewColor viewColor) {
        // A new drawable is built on each call, so no two tags share a background object and
        // repainting one tag leaves the others as they are.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setColor(viewColor.getBackgroundColor());
        // The stroke width truncates, so density 1.5 gives a 1px border.
        background.setStroke((int) density, viewColor.getBorderColor());
        setBackground(background);
        setTextColor(viewColor.getTextColor());
    }

    public void setEnableRedCircle(boolean enableRedCircle) {
        this.enableRedCircle = enableRedCircle;
        invalidate();
    }

    public void setRedCircleText(String redCircleText) {
        this.redCircleText = redCircleText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text and background are drawn first, so the badge lands on top of them.
        super.onDraw(canvas);
        if (enableRedCircle) {
            float radius = 8 * density;
            // The centre sits one radius in from the right edge and one radius down, so the circle
            // touches both edges; at density 2 on a 100px-wide tag that is (84, 16) with radius
            // 16.
            float x = getWidth() - radius;
            canvas.drawCircle(x, radius, radius, circlePaint);
            // Ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down far enough to centre the glyphs vertically on the circle. Centre alignment
            // handles the horizontal centring.
            canvas.drawText(redCircleText, x, radius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    /**
     * A tap passes the tapped view itself, while a long tap passes only its position and title.
     */
    public interface OnTagClickListener {
        void onTagClick(TagView tagView, int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }
}
