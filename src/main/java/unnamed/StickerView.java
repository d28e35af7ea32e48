/*
 * Keeps the sticker's placement in one matrix from bitmap to view coordinates, used for drawing,
 * hit tests and handle positions alike. onSizeChanged places the bitmap once, and onDraw draws it,
 * plus its outline and handles at the mapped corners in edit mode. onTouchEvent takes a DOWN only
 * on a handle or on the bitmap itself, then moves the sticker or scales and turns it about its
 * centre as the finger travels. A taken DOWN calls the listener directly, so it must be set first.
 * The listener hears about deletion, selection and bring-to-front, and edit mode changes only
 * through setInEdit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture sticker laid over the whole picture area. Its bitmap starts centred; in edit mode it
 * gets a border, a delete handle on its top-left corner and a scale/rotate handle on its
 * bottom-right corner. A touch outside the bitmap and its handles is left to the views below.
 */
public class StickerView extends View {
    /**
     * onDeleted is sent on a tap on the delete handle. onSelected and then onBringToFront are sent
     * whenever a DOWN is taken on the bitmap or the scale/rotate handle.
     */
    public interface OperationListener {
        void onBringToFront(StickerView stickerView);

        void onSelected(StickerView stickerView);

        void onDeleted();
    }

    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This radius in px is used both to draw the handles and to hit-test them. It is 14 dp, for
     * example 28 px at density 2.
     */
    private final float handleRadius;
    private OperationListener operationListener;
    /**
     * placed stops a later resize from re-centring a sticker the user has moved. setBitmap clears
     * it, so a new bitmap is placed at the next size change.
     */
    private boolean inEdit, placed;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 14 * context.getResources().getDisplayMetrics().density;
        // The 3 px stroke width is used for the outline lines. The handle circles use the paint's
        // default fill style.
        paint.setStrokeWidth(3);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Centres the bitmap, shrunk to half the view if it is larger, once the view has a size. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!placed && bitmap != null && w > 0 && h > 0) {
            // For example, a 64 px square in a 1000×600 view: half the view is 500×300, so the
            // scale stays 1 and the square sits at 468, 268. A 1200×400 bitmap in the same view
            // gets min(500/1200, 300/400), which is about 0.42.
            float scale = Math.min(1f, Math.min(w / 2f / bitmap.getWidth(), h / 2f / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        // The order matters to callers: indices 0 and 1 are the delete handle's corner, and
        // indices 4 and 5 are the scale/rotate handle's corner. This needs a non-null bitmap.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // Indices (i + 2) % 8 and (i + 3) % 8 wrap the last corner back to the first,
                // which closes the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, paint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // The touch is mapped back into bitmap pixels, so a scaled or turned sticker is hit on its
        // own area and not on its bounding box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap the view takes no touches, so they fall through to the views below.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is checked first, so a press on it that is also over the
                // bitmap deletes the sticker rather than moving it.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDeleted();
                    return true;
                }
                // Handles count only in edit mode. Outside it, a touch at a corner is judged by
                // the bitmap test alone.
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    mode = MOVE;
                } else {
                    // Returning false on DOWN means the rest of this gesture is not sent here.
                    return false;
                }
                operationListener.onSelected(this);
                operationListener.onBringToFront(this);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scales and turns about the bitmap's centre so the handle follows the finger.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // For example, with the centre at 0,0, a move from 32,32 to 64,64 gives a
                    // scale of 2 and no turn. A move from 64,64 to -64,64 keeps the distance and
                    // turns the sticker 90°.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double degrees = Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // These are stored after every handled event, DOWN included, so the first MOVE is measured
        // from where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
