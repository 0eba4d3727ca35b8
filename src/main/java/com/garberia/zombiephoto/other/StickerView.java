/*
 * Placement is kept as centre, scale and angle. updateMatrix turns them into the drawing matrix
 * and the four mapped corners, which drawing, the handle hit tests and getContentRect all read, so
 * every placement change must end with updateMatrix. Centring a new sticker waits for a laid-out
 * size: setWaterMark marks it pending and onSizeChanged retries. The focusable flag, set from
 * outside, turns the frame and handles on for both drawing and touch.
 */
package com.garberia.zombiephoto.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garberia.zombiephoto.R;

/**
 * One picture or text overlay on the photo. The view fills the photo area and draws its picture
 * moved, scaled and rotated about the picture's centre; while focused it also draws a frame, the
 * delete handle on the top-left corner and the resize-and-rotate handle on the bottom-right one.
 */
public class StickerView extends View {
    /**
     * Gesture chosen on ACTION_DOWN; it decides what the following moves change.
     */
    private static final int NONE = 0, DRAG = 1, CONTROL = 2;

    private final boolean isText;
    private Bitmap bitmap;
    private final Bitmap deleteBitmap, controlBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Corners in bitmap order (top-left, top-right, bottom-right, bottom-left) as drawn
    private final float[] corners = new float[8];
    /**
     * Centre is in view pixels; scale 1 is the bitmap's own size; positive degrees turn clockwise
     * on screen.
     */
    private float centerX, centerY, scale = 1f, degrees;
    /**
     * Set while a new sticker waits for the view's size before it can be centred.
     */
    private boolean centerPending;
    private int mode = NONE;
    private float lastX, lastY;

    private String text = "", color, font;
    private int align = 1, circle = 0;
    private boolean edit;

    public StickerView(Context context, boolean isText) {
        super(context);
        this.isText = isText;
        // Handles are 24 dp squares, and that width is also their hit box.
        int handle = DisplayUtil.dip2px(context, 24);
        deleteBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete), handle, handle, true);
        controlBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sticker_control), handle, handle, true);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(DisplayUtil.dip2px(context, 1.5f));
        // Stickers start unfocused, so no frame or handles show until a caller focuses one.
        setFocusable(false);
    }

    /**
     * A new sticker shows the bitmap at the centre at its own size; otherwise the bitmap replaces
     * the current one, keeping its place, size and angle.
     */
    public void setWaterMark(Bitmap bitmap, boolean isNew) {
        this.bitmap = bitmap;
        if (isNew) {
            scale = 1f;
            degrees = 0;
            centerPending = true;
            // Does nothing before layout; onSizeChanged centres the sticker later.
            placeAtCenter();
        }
        // For a replacement, the old scale now applies to the new bitmap, so a bigger bitmap draws
        // bigger.
        updateMatrix();
    }

    private void placeAtCenter() {
        if (centerPending && getWidth() > 0) {
            centerX = getWidth() / 2f;
            centerY = getHeight() / 2f;
            centerPending = false;
            updateMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        placeAtCenter();
    }

    private void updateMatrix() {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        // Order matters: the bitmap centre goes to the origin, is scaled and rotated there, then
        // moves to the centre point. A 100 by 50 bitmap at scale 2, 0 degrees, centre (300, 200)
        // takes its top-left (0, 0) to (-50, -25), then (-100, -50), then (200, 150).
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        matrix.postTranslate(centerX, centerY);
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
        invalidate();
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (isFocusable()) {
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps from the bottom-left back to the top-left to close the frame.
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], framePaint);
            }
            // Handles are centred on the mapped corners, so they follow rotation.
            canvas.drawBitmap(deleteBitmap, corners[0] - deleteBitmap.getWidth() / 2f, corners[1] - deleteBitmap.getHeight() / 2f, null);
            canvas.drawBitmap(controlBitmap, corners[4] - controlBitmap.getWidth() / 2f, corners[5] - controlBitmap.getHeight() / 2f, null);
        }
    }

    /**
     * The bounds of the drawn picture, in the coordinates of the photo area.
     */
    public RectF getContentRect() {
        // An axis-aligned box around the turned corners, so it can include empty space beside a
        // rotated picture; drag hits use it.
        RectF rect = new RectF(corners[0], corners[1], corners[0], corners[1]);
        for (int i = 2; i < 8; i += 2) {
            rect.union(corners[i], corners[i + 1]);
        }
        return rect;
    }

    public boolean isInDelete(float x, float y) {
        return isNear(x, y, corners[0], corners[1], deleteBitmap.getWidth());
    }

    public boolean isInController(float x, float y) {
        return isNear(x, y, corners[4], corners[5], controlBitmap.getWidth());
    }

    private static boolean isNear(float x, float y, float px, float py, float size) {
        return Math.abs(x - px) <= size / 2f && Math.abs(y - py) <= size / 2f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Delete wins over control and drag, and both handles work only while focused.
                if (isFocusable() && isInDelete(x, y)) {
                    ((ViewGroup) getParent()).removeView(this);
                    return true;
                } else if (isFocusable() && isInController(x, y)) {
                    mode = CONTROL;
                } else if (getContentRect().contains(x, y)) {
                    mode = DRAG;
                } else {
                    // Outside the picture the touch goes on to the views below
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Drag moves the centre by the finger's step since the last event.
                    centerX += x - lastX;
                    centerY += y - lastY;
                } else if (mode == CONTROL) {
                    // The bottom-right corner follows the finger: its distance from the centre
                    // gives the scale and its direction the angle.
                    float dx = x - centerX, dy = y - centerY;
                    float halfW = bitmap.getWidth() / 2f, halfH = bitmap.getHeight() / 2f;
                    // For a 200 by 100 bitmap the half-diagonal is hypot(100, 50), about 111.8, so
                    // a finger 223.6 px from the centre gives scale 2. Since atan2(50, 100) is
                    // about 26.57 degrees, a finger straight right of the centre gives degrees of
                    // about -26.57, putting the bottom-right corner level with the centre.
                    scale = (float) (Math.hypot(dx, dy) / Math.hypot(halfW, halfH));
                    degrees = (float) Math.toDegrees(Math.atan2(dy, dx) - Math.atan2(halfH, halfW));
                }
                lastX = x;
                lastY = y;
                updateMatrix();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return true;
        }
        // Other actions, such as a second finger, are consumed only while a gesture runs.
        return mode != NONE;
    }

    public String getText() {
        // A picture sticker reports no text even if setText stored some.
        return isText ? text : "";
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
