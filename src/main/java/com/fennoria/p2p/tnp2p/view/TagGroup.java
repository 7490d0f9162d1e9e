/*
 * Lays out tags as text chips that flow left to right and wrap onto new rows, with 10dp padding
 * and 10dp gaps. onMeasure walks the children with a matching wrap rule to find the total height,
 * and onLayout then places each child, starting a new row when the next one would pass the right
 * content edge. Tags are added as styled TextViews, and a click passes tagClickListener the index
 * given when the tag was added. setTags clears all views before adding, so its indexes restart at
 * 0.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.ArrayList;

public class TagGroup extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;
    private Context context;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        int padding = AppFormatUtils.dipToPx(context, 10f);
        // The gap between tags and between rows equals the padding: 10dp converted to px.
        this.horizontalSpacing = this.verticalSpacing = padding;
        this.setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Example: with a gap of 20, a content width of 300 and three tags each 120 px wide and 40
        // px tall, width runs 140, 280, then 420. Since 420 - 20 = 400 exceeds 300, the third tag
        // wraps and adds 40 + 20; the final row adds 40, for 100 plus top and bottom padding.
        int contentWidth = widthSize - this.getPaddingLeft() - this.getPaddingRight();
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childCount = this.getChildCount();
        int rowMaxHeight = 0;
        int width = 0;
        int height = 0;

        for(int index = 0; index < childCount; ++index) {
            View child = this.getChildAt(index);
            if(rowMaxHeight == 0) {
                rowMaxHeight = child.getMeasuredHeight();
            } else {
                rowMaxHeight = Math.max(rowMaxHeight, child.getMeasuredHeight());
            }

            width += child.getMeasuredWidth() + this.horizontalSpacing;
            // Subtracting the gap lets a row end with its last tag exactly at the content edge,
            // since no gap follows the last tag.
            if(width - this.horizontalSpacing > contentWidth) {
                height += rowMaxHeight + this.verticalSpacing;
                width = child.getMeasuredWidth() + this.horizontalSpacing;
                rowMaxHeight = child.getMeasuredHeight();
            }
        }

        height += rowMaxHeight;
        // With no tags the group takes no space at all, padding included.
        if(childCount == 0) {
            this.setMeasuredDimension(0, 0);
        } else if(heightMode != 0 && heightMode != -2147483648) {
            this.setMeasuredDimension(widthSize, heightSize);
        } else {
            this.setMeasuredDimension(widthSize, height + this.getPaddingTop() + this.getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        if(childCount > 0) {
            int rowMaxHeight = 0;
            int width = this.getMeasuredWidth();
            width -= this.getPaddingRight();
            int yPos = this.getPaddingTop();
            int xPos = this.getPaddingLeft();

            for(int index = 0; index < childCount; ++index) {
                View child = this.getChildAt(index);
                if(rowMaxHeight == 0) {
                    rowMaxHeight = child.getMeasuredHeight();
                } else {
                    rowMaxHeight = Math.max(rowMaxHeight, child.getMeasuredHeight());
                }

                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Wraps when the child would cross the measured width less the right padding, which
                // is the content edge since xPos already includes the left padding.
                if(xPos + childWidth > width) {
                    xPos = this.getPaddingLeft();
                    yPos += rowMaxHeight + this.verticalSpacing;
                    rowMaxHeight = child.getMeasuredHeight();
                }

                child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
                // The gap is added after every tag, so a trailing gap may pass the edge without
                // forcing a wrap.
                xPos += childWidth + this.horizontalSpacing;
            }

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The index is whatever the caller passes, not the child's position. The listener field is
     * read at click time, so setTagClickListener may be called before or after tags are added.
     */
    public void addTag(String content,final  int index) {
        TextView textView = new TextView(this.context);
        textView.setText(content);
        textView.setTextColor(ContextCompat.getColor(this.context, R.color.orange_7));
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(AppFormatUtils.dipToPx(this.context, 10f));
        gd.setShape(GradientDrawable.RECTANGLE);
        // The stroke width and the text padding are raw px, not dp, while the corner radius is
        // 10dp.
        gd.setStroke(2, ContextCompat.getColor(this.context, R.color.orange_7));
        textView.setBackground(gd);
        textView.setPadding(20, 2, 20, 2);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                tagClickListener.onTagClick(index);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        this.addView(textView);
    }

    public void addTags(ArrayList<String> tags) {
        for (int i = 0; i < tags.size(); i++) {
            this.addTag(tags.get(i),i);
        }

    }

    public void removeAllTags() {
        this.removeAllViews();
        this.postInvalidate();
    }

    public void setTags(ArrayList<String> tags) {
        this.removeAllTags();
        this.addTags(tags);
    }

    public void setTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    OnTagClickListener tagClickListener;

    public interface OnTagClickListener{
        void onTagClick(int position);
    }
}
