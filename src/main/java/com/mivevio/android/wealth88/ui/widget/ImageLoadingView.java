/*
 * Draws a loading icon stretched to fill the view; while loading is on, it animates by recoloring
 * the opaque pixels of a mutable copy in a band that rises from the bottom. A Handler message
 * increments index and invalidates, and onDraw recolors the copy for that index and, while still
 * loading, queues the next message after REFRESH_TIME. Drawing thus drives the cycle, and it stops
 * once loading is off and no new message is queued. When not loading, the untouched source bitmap
 * is drawn.
 */
package com.mivevio.android.wealth88.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mivevio.android.wealth88.R;

/**
 * loading动画效果实现类，效果是从底部至上的进行一种反方向的刷新
 */

public class ImageLoadingView extends View {
    private Paint paint;
    private Bitmap srcBitmap;
    private Bitmap mBitmap;
    
    /** 刷新频率，毫秒为单位  */
    private static final long REFRESH_TIME = 100; 
   
   /** 刷新总时间，毫秒为单位  */
    private static final long REFRESH_TOTAL_TIME = 1200;
   
    /** 是否在loading，默认不处于loading中  */
    private boolean isLoading;
    
    /**
     * This no-argument Handler binds to the looper of the thread that constructs the view; each
     * message advances the band one step.
     */
    private Handler mHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            index++;
            invalidate();
        }
    };
    
    public ImageLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public ImageLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public ImageLoadingView(Context context) {
        super(context);
        init();
    }
    
    /**  通知是否进行loading的刷新*/
    public void setLoading(boolean flag) {
        
            // Starting resets index so the band begins at the bottom; stopping needs only the
            // invalidate, because onDraw then stops queuing messages.
            isLoading = flag;
            if(isLoading){
                index = 0;
            }        
            invalidate();        
    }
    
    /**  初始化画笔和图片*/
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_icon);
        // A mutable copy is needed because setPixel throws on the immutable bitmap that
        // decodeResource returns.
        mBitmap = srcBitmap.copy(srcBitmap.getConfig(), true);
        // Sends one step even when not loading; the handler then just invalidates, and onDraw
        // queues nothing more.
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 记录loading刷新的次数，具体标识着loading的进度比 
     */
    private int index;
    /**  
     * 此方法不做过多的优化，在对每个像素依次进行赋值的时候不够高效，此方法只是给出了loading
     * 的一种实现思路.
     */
    @Override
    protected void onDraw(Canvas canvas) {       
        super.onDraw(canvas);
                
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
       
        if(isLoading){
            // Example: a 50-pixel-tall icon gives n = 50 / 12 = 4; at index 3, currentDrawHeight
            // is 50 - 12 = 38, so rows 0 to 38 take the first color and rows 39 to 49 the second.
            // The band reaches the top at index 13, when 50 - 52 <= 0.
            int num = 12;
            //每次向上刷新的高度
            int n = bitmapHeight/num;
            //刷新至位置的高度线
            int currentDrawHeight = bitmapHeight - index*n;
            for (int i = 0; i < bitmapWidth; i++) {
                for (int j = bitmapHeight - 1; j >= 0; j--) {
                    int color = mBitmap.getPixel(i, j);
                    // getPixel returns packed ARGB, and the int is negative only when alpha is 128
                    // or more, so only mostly opaque pixels are recolored; the rest are written
                    // back unchanged.
                    if (currentDrawHeight >= j && color < 0) {                        
                        mBitmap.setPixel(i, j, Color.parseColor("#621417"));
                    } else if (color < 0) {
                        mBitmap.setPixel(i, j, Color.parseColor("#d03e43"));
                    } else {
                        mBitmap.setPixel(i, j, color);
                    }
                }
            }
            //如果已经刷新到最上面，则index值重新置为0
            if(currentDrawHeight <= 0){
                index = 0;
            }               
        } 
        Rect dist = new Rect(0, 0, getWidth(), getHeight());
        
        // Bitmap filtering smooths the icon as it is scaled to the view size.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        
        if(isLoading){
            canvas.drawBitmap(mBitmap, null, dist, paint);
            // The hasMessages check keeps invalidations from other sources from stacking extra
            // messages and speeding up the animation.
            if (!mHandler.hasMessages(1)) {
                mHandler.sendEmptyMessageDelayed(1, REFRESH_TIME);
            }
        }else{
            canvas.drawBitmap(srcBitmap, null, dist, paint);
        }                
    }
        
}
