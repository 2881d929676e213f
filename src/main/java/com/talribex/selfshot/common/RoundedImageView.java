/*
 * SurfaceView that registers itself as its own holder callback and leaves all three callbacks
 * empty. onDraw fills the holder's canvas with green.
 */
package com.talribex.selfshot.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RoundedImageView extends SurfaceView implements SurfaceHolder.Callback {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        getHolder().addCallback(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.v("", "Null check");
        SurfaceHolder holder = getHolder();
        // The holder's canvas replaces the argument and must be handed back through
        // unlockCanvasAndPost.
        canvas = holder.lockCanvas();
        canvas.drawColor(Color.GREEN);
        holder.unlockCanvasAndPost(canvas);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
