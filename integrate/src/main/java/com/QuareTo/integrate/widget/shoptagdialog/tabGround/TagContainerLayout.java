package com.QuareTo.integrate.widget.shoptagdialog.tabGround;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.QuareTo.integrate.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of TagViews, one per title, wrapping onto further lines when the width runs out. Taps and
 * long taps on a tag go to the OnTagClickListener with the tag's position and title.
 */
public class TagContainerLayout extends ViewGroup {
    private final int spacing;
    private final List<View> childViews = new ArrayList<>();
    private TagView.OnTagClickListener onTagClickListener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 8dp gap is used both between tags on a line and between lines.
        spacing = Utils.dip2px(context, 8);
    }

    /**
     * Replaces the tags with one per title, in order.
     */
    public void setTitles(List<String> titles) {
        // Both lists are cleared together so getAllChildViews matches the children and the new
        // positions start again at 0.
        removeAllViews();
        childViews.clear();
        for (int i = 0; i < titles.size(); i++) {
            // Each listener captures the position and title the tag had when it was built; a later
            // setTitles replaces the tags rather than updating them.
            final int position = i;
            final String title = titles.get(i);
            final TagView tagView = new TagView(getContext(), title);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onTagClickListener != null)
                        onTagClickListener.onTagClick(tagView, position, title);
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onTagClickListener != null)
                        onTagClickListener.onTagLongClick(position, title);
                    // The long tap counts as handled only when a listener took it; otherwise it is
                    // left unconsumed.
                    return onTagClickListener != null;
                }
            });
            addView(tagView);
            childViews.add(tagView);
        }
    }

    public List<View> getAllChildViews() {
        return childViews;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // An unspecified width never wraps, so every tag goes on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int[] size = place(maxWidth, false);
        // resolveSize keeps an exact size the parent gives and caps the wanted size at an at-most
        // limit.
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out within the width actually given, which can differ from the limit used while
        // measuring, so lines can break differently from the measure pass.
        place(r - l, true);
    }

    /**
     * Walks the tags line by line within maxWidth, laying them out when asked, and gives back the
     * width and height they take with the padding.
     */
    private int[] place(int maxWidth, boolean layout) {
        // Tags must end at or before this edge to stay on the current line.
        int right = maxWidth - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A tag wraps only when it isn't first on its line, so a tag wider than the row still
            // gets a line to itself rather than pushing every line down. E.g. no padding, 24px
            // spacing, 100px tags, 300px width: tags start at 0 and 124; a third at 248 would end
            // at 348, so it starts a new line.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            if (layout)
                child.layout(x, y, x + w, y + h);
            // The width follows the furthest right edge, so the gap after a line's last tag is
            // never counted.
            width = Math.max(width, x + w);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
        // With no visible tags this is the right padding wide and the top plus bottom padding
        // high.
        return new int[]{width + getPaddingRight(), y + lineHeight + getPaddingBottom()};
    }

    /**
     * Colours of a tag in one state; the no-argument form is the grey of a tag that can't be
     * chosen.
     */
    public static class ViewColor {
        private int backgroundColor;
        private int borderColor;
        private int textColor;

        public ViewColor() {
            this(Color.rgb(0xee, 0xee, 0xee), Color.rgb(0xdd, 0xdd, 0xdd), Color.rgb(0xaa, 0xaa, 0xaa));
        }

        public ViewColor(int backgroundColor, int borderColor, int textColor) {
            this.backgroundColor = backgroundColor;
            this.borderColor = borderColor;
            this.textColor = textColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getBorderColor() {
            return borderColor;
        }

        public int getTextColor() {
            return textColor;
        }
    }
}
