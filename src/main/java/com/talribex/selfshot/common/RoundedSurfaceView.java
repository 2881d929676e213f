/*
 * Finger-drawing surface. Single-finger moves draw line segments into an off-screen bitmap, and
 * onDraw shows that bitmap through a circular mask. surfaceChanged creates the bitmap and its
 * canvas at the surface size, so touch moves and onDraw rely on it having run first. Once a second
 * pointer goes down, drawing stops until ACTION_UP. onDraw also computes the content height below
 * the status and title bars and stores it with the view's size.
 */
package com.talribex.selfshot.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;

public class RoundedSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    Bitmap bitmap;
    Canvas bitmapCanvas;
    Context context;
    Paint paint;
    /**
     * downX and downY hold the last drawn point. Each move draws from it to the new point and then
     * advances it, so a stroke is a chain of short segments.
     */
    int downX, downY, moveX, moveY;
    int viewHeight, viewWidth, contentHeight;
    SurfaceHolder holder;
    /**
     * True from a second pointer going down until ACTION_UP.
     */
    boolean multiTouch;

    public RoundedSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect rect = new Rect();
        Window window = ((Activity)context).getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height.
        int statusBarHeight = rect.top;
        int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
        // If the content view's top is 75 and the status bar is 25, the title bar is 50.
        int titleBarHeight= contentViewTop - statusBarHeight;
        // Continuing that example, a display 1280 high gives 1280 - 25 - 50 = 1205.
        contentHeight= ((Activity)context).getWindowManager().getDefaultDisplay().getHeight() -
                statusBarHeight - titleBarHeight;
        viewHeight = getHeight();
        viewWidth = getWidth();
        Rect rect1 = new Rect(0, 0, viewWidth, viewHeight);
        // The mask's own paint: the field paint draws the lines into the bitmap.
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setFilterBitmap(true);

        paint.setDither(true);
        // The circle is centred in the bitmap with a radius of half its height: a 400x400 bitmap
        // gives centre (200, 200) and radius 200.
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getHeight() / 2, paint);
        // SRC_IN keeps the bitmap of lines only where the circle was already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // rect1 is both source and destination, so the bitmap is drawn unscaled at the view's
        // size.
        canvas.drawBitmap(bitmap, rect1, rect1, paint);
        canvas.drawColor(Color.TRANSPARENT);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Masking strips the pointer index, so a second finger's down event matches
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a fresh stroke from this point.
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!multiTouch) {
                    moveX = (int) event.getX();
                    moveY = (int) event.getY();
                    // The field paint keeps its defaults, which draw thin black lines.
                    bitmapCanvas.drawLine(downX, downY, moveX, moveY, paint);
                    downX = moveX;
                    downY = moveY;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (multiTouch)
                    multiTouch = false;
                break;
        }
        // Returning true for every event keeps the moves of the gesture coming to this view.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The lines are kept in a bitmap of the surface's size, which onDraw shows through the mask.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
