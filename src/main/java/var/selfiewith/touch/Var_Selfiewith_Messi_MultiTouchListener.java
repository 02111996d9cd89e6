/*
 * The previous event's finger positions are kept in last. On each ACTION_MOVE with the same finger
 * count, the difference is applied to the view's translation (one finger) or to its scale and
 * rotation (two fingers), and then the new positions are stored. The array's length tells the
 * cases apart: two floats for one finger, four for two.
 */
package var.selfiewith.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the view that it is set on with one finger, and scales and rotates it about its centre
 * with two. Finger positions are taken in the parent's coordinates, which the view's own moves
 * do not change.
 */
public class Var_Selfiewith_Messi_MultiTouchListener implements View.OnTouchListener {
    /**
     * Null between gestures; any finger going down resets it to the current positions.
     */
    private float[] last;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float[] p = points(view, event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                last = p;
                break;
            case MotionEvent.ACTION_MOVE:
                // After a finger was lifted, or with another count of fingers, this move only
                // starts again from here.
                if (last != null && last.length == p.length) {
                    if (p.length == 2) {
                        view.setTranslationX(view.getTranslationX() + p[0] - last[0]);
                        view.setTranslationY(view.getTranslationY() + p[1] - last[1]);
                    } else {
                        // Example: fingers that go from 40 px apart to 80 px apart double the
                        // current scale, and X and Y scale stay equal.
                        float scale = view.getScaleX() * distance(p) / distance(last);
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        view.setRotation(view.getRotation() + angle(p) - angle(last));
                    }
                }
                last = p;
                break;
            default:
                // Any other action, such as a finger lifting, clears last, so the next move only
                // records positions.
                last = null;
        }
        return true;
    }

    /** The first one or two fingers, mapped from the view's coordinates to its parent's. */
    private static float[] points(View view, MotionEvent event) {
        int n = Math.min(event.getPointerCount(), 2);
        float[] p = new float[n * 2];
        for (int i = 0; i < n; i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        // getMatrix applies the view's translation, scale and rotation, so the points land in the
        // parent's frame up to the view's fixed left/top offset. That offset cancels out in every
        // difference used here.
        view.getMatrix().mapPoints(p);
        return p;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
