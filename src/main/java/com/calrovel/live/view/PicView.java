/*
 * Displays one bitmap that the user can pan with one finger and pinch-zoom with two.
 * setImageBitmap sets mode 1, so the next onDraw fits the bitmap to the view and records minScale,
 * scale, offsets and the scaled image size. onTouchEvent turns gestures into mode 2 or 3 (zoom in
 * or out) or mode 4 (drag), stores the pending dx, dy or scale, and calls invalidate. onDraw then
 * picks the matching draw method, which rebuilds the shared matrix from scratch and writes the new
 * offsets and size back, so touch clamping works against the last drawn state. Fitting needs the
 * view size that onLayout caches.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PicView extends View {

    /**
     * Draw mode read by onDraw: 1 fit, 2 zoom in, 3 zoom out, 4 drag; any other value just redraws
     * with the current matrix.
     */
    private int mode;
    private int viewHeight;
    private int viewWidth;
    private Bitmap bitmap;
    /**
     * lastX and lastY hold the previous one-finger position, with -1 meaning no anchor yet; dx, dy
     * and scaleFactor are pending changes that the next draw applies.
     */
    private float lastX, lastY, midX, midY, dx, dy, scaleFactor;
    /**
     * Screen position of the image's top-left corner and its current scale, written back by each
     * draw method.
     */
    private float offsetX, offsetY, scale;
    /**
     * Set when fitting; zoom is held between minScale and 4 × minScale.
     */
    private float minScale;
    private float imageWidth, imageHeight;
    private Matrix matrix = new Matrix();
    private double lastSpacing;

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        mode = 1;
        invalidate();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is cached only when the bounds change; drawFitted and the clamps read these fields.
        if (changed) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            default:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the finger distance when the second finger lands, so the first
                // two-finger move compares against it.
                if (event.getPointerCount() == 2)
                    lastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float curX = event.getX();
                    float curY = event.getY();
                    // After a reset the first move only sets the anchor, so dx and dy are zero
                    // instead of a jump from a stale point.
                    if (lastX == -1 && lastY == -1) {
                        lastX = curX;
                        lastY = curY;
                    }
                    mode = 4;
                    dx = curX - lastX;
                    dy = curY - lastY;
                    // A step that would move an edge inside the view is dropped whole, not
                    // shortened. Example: view 1000 wide, image 1500, offsetX -400, dx -200 gives
                    // 1000 - (-600) = 1600 > 1500, so dx becomes 0.
                    if (offsetX + dx > 0) {
                        dx = 0;
                    } else if (viewWidth - (offsetX + dx) > imageWidth) {
                        dx = 0;
                    }
                    if (offsetY + dy > 0) {
                        dy = 0;
                    } else if (viewHeight - (offsetY + dy) > imageHeight) {
                        dy = 0;
                    }
                    invalidate();
                    lastX = curX;
                    lastY = curY;
                } else if (event.getPointerCount() == 2) {
                    updateMidpoint(event);
                    double newSpacing = spacing(event);
                    // A growing distance means zoom in, otherwise zoom out; a move already at the
                    // limit in that direction is ignored and lastSpacing keeps its old value.
                    if (newSpacing > lastSpacing) {
                        mode = 2;
                    } else {
                        mode = 3;
                    }
                    if ((mode == 2 && scale < minScale * 4) || (mode == 3 && scale > minScale)) {
                        // The ratio is taken against the last accepted spacing, so scale
                        // accumulates across moves and is then clamped; e.g. minScale 0.5, scale
                        // 1.8, ratio 1.25 gives 2.25, cut to 2.0.
                        scaleFactor = (float) (newSpacing / lastSpacing);
                        scale = scale * scaleFactor;
                        if (scale > minScale * 4) {
                            scale = minScale * 4;
                        } else if (scale < minScale) {
                            scale = minScale;
                        }
                        invalidate();
                        lastSpacing = newSpacing;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so 2 means one finger remains;
                // clearing the anchor keeps it from jumping.
                if (event.getPointerCount() == 2) {
                    lastX = -1;
                    lastY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                lastX = -1;
                lastY = -1;
                break;
        }
        return true;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            // The fitted bitmap is drawn, then the default branch draws it again with the same
            // matrix.
            case 1:
                drawFitted(canvas);
                // falls through to the default draw
            default:
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, matrix, null);
                }
                break;
            case 2:
            case 3:
                drawZoomed(canvas);
                break;
            case 4:
                drawDragged(canvas);
                break;
        }
    }

    private void drawZoomed(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        matrix.postScale(scale, scale);
        float newImageWidth = bitmap.getWidth() * scale;
        float newImageHeight = bitmap.getHeight() * scale;
        float newOffsetX;
        float newOffsetY;
        // While the previously drawn image is narrower than the view it is centred on that axis;
        // otherwise the offset is scaled about the pinch midpoint, so the point under the fingers
        // stays put, and then clamped. Example: offsetX -100, midX 300, factor 1.5 gives -300, and
        // the image point 400 px in lands at -300 + 600 = 300.
        if (imageWidth < viewWidth) {
            newOffsetX = (viewWidth - newImageWidth) / 2;
        } else {
            newOffsetX = offsetX * scaleFactor + midX * (1 - scaleFactor);
            if (newOffsetX > 0) {
                newOffsetX = 0;
            } else if (viewWidth - newOffsetX > newImageWidth) {
                newOffsetX = viewWidth - newImageWidth;
            }
        }
        if (imageHeight < viewHeight) {
            newOffsetY = (viewHeight - newImageHeight) / 2;
        } else {
            newOffsetY = offsetY * scaleFactor + midY * (1 - scaleFactor);
            if (newOffsetY > 0) {
                newOffsetY = 0;
            } else if (viewHeight - newOffsetY > newImageHeight) {
                newOffsetY = viewHeight - newImageHeight;
            }
        }
        matrix.postTranslate(newOffsetX, newOffsetY);
        offsetX = newOffsetX;
        offsetY = newOffsetY;
        imageWidth = newImageWidth;
        imageHeight = newImageHeight;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    private void drawDragged(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        // dx and dy were already clamped in onTouchEvent.
        float newOffsetX = offsetX + dx;
        float newOffsetY = offsetY + dy;
        matrix.postScale(scale, scale);
        matrix.postTranslate(newOffsetX, newOffsetY);
        offsetX = newOffsetX;
        offsetY = newOffsetY;
        canvas.drawBitmap(bitmap, matrix, null);
    }

    private void drawFitted(Canvas canvas) {
        if (bitmap != null) {
            matrix.reset();
            int bmWidth = bitmap.getWidth();
            int bmHeight = bitmap.getHeight();
            // A bitmap that fits both ways is centred at scale 1; otherwise the axis that
            // overflows more fills the view. Example: 2000 × 1000 in 1000 × 1500 gives ratio 0.5,
            // an image of 1000 × 500 and offsetY 500.
            if (bmWidth <= viewWidth && bmHeight <= viewHeight) {
                float newOffsetX = (viewWidth - bitmap.getWidth()) / 2.0f;
                float newOffsetY = (viewHeight - bitmap.getHeight()) / 2.0f;
                matrix.postTranslate(newOffsetX, newOffsetY);
                this.offsetX = newOffsetX;
                this.offsetY = newOffsetY;
                this.minScale = 1.0f;
                this.scale = minScale;
                this.imageWidth = bmWidth;
                this.imageHeight = bmHeight;
            } else if ((bmWidth - viewWidth) > (bmHeight - viewHeight)) {
                float ratio = viewWidth / (bmWidth * 1.0f);
                matrix.postScale(ratio, ratio);
                float newOffsetY = (viewHeight - bmHeight * ratio) / 2;
                matrix.postTranslate(0, newOffsetY);
                offsetY = newOffsetY;
                this.minScale = ratio;
                scale = minScale;
            } else {
                float ratio = viewHeight / (bmHeight * 1.0f);
                matrix.postScale(ratio, ratio);
                float newOffsetX = (viewWidth - bmWidth * ratio) / 2;
                matrix.postTranslate(newOffsetX, 0);
                offsetX = newOffsetX;
                this.minScale = ratio;
                scale = minScale;
            }
            imageWidth = bmWidth * minScale;
            imageHeight = bmHeight * minScale;
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    /**
     * Straight-line distance between the first two pointers.
     */
    private double spacing(MotionEvent event) {
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    private void updateMidpoint(MotionEvent event) {
        float x0 = event.getX(0), y0 = event.getY(0);
        float x1 = event.getX(1), y1 = event.getY(1);
        midX = (x0 + x1) / 2;
        midY = (y0 + y1) / 2;
    }
}
