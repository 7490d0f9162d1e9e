/*
 * Draws a white trapezoid tab indicator under a tab strip and slides it along with a pager.
 * onSizeChanged sizes the shape to one page's share of the width and builds the path, onDraw
 * paints it at the current offset, and updateScrollOffset moves it as the pager scrolls. Call
 * setPagerSize before the first size change, because the indicator width is fixed at that point
 * while the scroll offset uses the current value.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.rey.material.widget.TabIndicatorView;

public class TabPagerIndicatorView extends TabIndicatorView {
    private Paint paint;
    private Path path;
    private int slantWidth=40;
    private int indicatorWidth;
    private int indicatorHeight;
    private int scrollOffset;
    private int indicatorOffset;
    private int pagerSize=3;

    public void setPagerSize(int size){
        this.pagerSize=size;
    }
    public TabPagerIndicatorView(Context context) {
        super(context);
        initPaint();
    }

    public TabPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        this.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void initPaint(){
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setPathEffect(new CornerPathEffect(4));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw indicator line

        canvas.save();
        // The path's origin sits 2 px below the view's height, and the shape rises from there by
        // indicatorHeight.
        canvas.translate(indicatorOffset+scrollOffset,this.getHeight()+2);
        canvas.drawPath(path,paint);

        canvas.restore();
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicatorWidth=w/pagerSize;
        indicatorHeight=h;
        // Example: a width of 900 and pagerSize 3 give indicatorWidth 300 and an offset of 300 / 2
        // - 300 / 2 = 0.
        indicatorOffset=w/pagerSize/2-indicatorWidth/2;
        buildPath();
    }

    private void buildPath(){
        path=new Path();
        path.moveTo(0,0);
        path.lineTo(indicatorWidth,0);
        // The top right corner sits slantWidth px to the left of the bottom right corner, which
        // slants the right edge; CornerPathEffect(4) rounds the corners.
        path.lineTo(indicatorWidth-slantWidth,-indicatorHeight);
        path.lineTo(0,-indicatorHeight);
        path.close();
    }

   public  void updateScrollOffset(int position, float positionOffset) {
        int xPos = getWidth() / pagerSize;
        // Example: width 900, pagerSize 3, position 1 and positionOffset 0.5 give 300 + 150 = 450
        // px.
        scrollOffset = (int) (xPos * position + xPos * positionOffset);
       invalidate();
    }
}
