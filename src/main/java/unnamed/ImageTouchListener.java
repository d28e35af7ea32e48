/*
 * Handles a gesture in three modes. DOWN snapshots the view's current matrix and starts a drag. A
 * second finger far enough from the first switches to zoom about their midpoint, and any finger
 * lifting ends the mode. Each MOVE rebuilds the matrix from the snapshot plus the total change
 * since the mode began, so small errors do not pile up. After every event the matrix is written
 * back to the view. All gesture state lives in this object, so one instance serves one view at a
 * time.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the photo with one finger and pinch-zooms it with two, through the ImageView's image
 * matrix. A tap is handed to the picture area.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    /**
     * A finger may drift this many pixels and still count as a tap. It is also the smallest finger
     * spacing that starts a zoom, which keeps the scale from dividing by a near-zero distance.
     */
    private static final float SLOP = 10f;

    private final Matrix matrix = new Matrix(), saved = new Matrix();
    private final PointF start = new PointF(), mid = new PointF();
    private float startDistance;
    private int mode = NONE;
    private boolean moved;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Carries on from what the view shows: the fitted picture before the first touch.
                matrix.set(view.getImageMatrix());
                // The MATRIX scale type makes the view draw with the matrix set below instead of
                // fitting the picture again.
                view.setScaleType(ImageView.ScaleType.MATRIX);
                saved.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // When the fingers are closer than SLOP, the mode stays as it was.
                if (startDistance > SLOP) {
                    // The snapshot is taken again so that a zoom starts from wherever the drag had
                    // left the picture.
                    saved.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - start.x, dy = event.getY() - start.y;
                    // Once the finger passes SLOP the gesture no longer counts as a tap, even if
                    // the finger comes back.
                    moved |= Math.hypot(dx, dy) > SLOP;
                    matrix.set(saved);
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    moved = true;
                    // For example, fingers 40 px apart spreading to 80 px give a scale of 2. That
                    // doubles the snapshot's scale about the midpoint where the pinch began.
                    float scale = distance(event) / startDistance;
                    matrix.set(saved);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only an unmoved single touch becomes a click, and it is given to the picture
                // area that holds the view.
                if (!moved) {
                    ((View) view.getParent()).performClick();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch stops all changes until the next DOWN, so the
                // remaining finger does not go back to dragging.
                mode = NONE;
                break;
        }
        // This also runs for events that changed nothing, applying the same matrix again.
        view.setImageMatrix(matrix);
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
