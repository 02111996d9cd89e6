/*
 * A single Matrix holds the sticker's whole placement, and drawing, hit testing and every gesture
 * read or change it. corners() maps the bitmap's outline and centre through that matrix on each
 * draw and each touch. onTouchEvent picks a mode on ACTION_DOWN (delete handle, scale handle or
 * bitmap body) and applies it on each ACTION_MOVE, using the finger's change since the previous
 * event. Centring happens only in onSizeChanged, so SetStickBitmap has to come before the view
 * gets its size for the first placement to apply.
 */
package var.selfiewith.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the editor's canvas: its bitmap drawn through a matrix, placed in the middle at
 * first. One finger on the bitmap moves it; the handle at its bottom-right corner scales and
 * rotates it about its centre. In edit mode a border, the delete handle (top-left) and the scale
 * handle show. A touch that misses the bitmap and its handles is left to the views below.
 */
public class Var_Selfiewith_Messi_StickerView extends View {

    /**
     * onDeleteClick fires when the delete handle is pressed in edit mode. onEdit and then onTop
     * fire when the bitmap of a sticker that is not in edit mode is pressed.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Var_Selfiewith_Messi_StickerView stickerView);

        void onTop(Var_Selfiewith_Messi_StickerView stickerView);
    }

    private static final int NONE = 0, DRAG = 1, ZOOM = 2;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Set once the bitmap has been centred, so later size changes keep the user's moves.
     * SetStickBitmap clears it.
     */
    private boolean placed;
    private boolean isInEdit;
    private OperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Twelve density-independent pixels expressed in screen pixels, for example 24 px at density
     * 2. The value sets both the size of the drawn handles and their touch radius.
     */
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY;

    public Var_Selfiewith_Messi_StickerView(Context context) {
        super(context);
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(handleRadius / 6);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void SetStickBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBitmap != null && !placed && w > 0 && h > 0) {
            // Centred, and shrunk to fit when larger than the view.
            float scale = Math.min(1f, Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight()));
            matrix.setScale(scale, scale);
            // Example: a 1080×1080 view with a 2160×1080 bitmap gives scale 0.5 and a drawn size
            // of 1080×540, shifted by (0, 270) to centre it.
            matrix.postTranslate((w - mBitmap.getWidth() * scale) / 2, (h - mBitmap.getHeight() * scale) / 2);
            placed = true;
        }
    }

    /** The bitmap's corners on the view, clockwise from top-left, then its centre. */
    private float[] corners() {
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // Indices 0–1 are the top-left corner (the delete handle), 4–5 the bottom-right corner
        // (the scale handle), and 8–9 the centre used as the pivot.
        float[] p = {0, 0, bw, 0, bw, bh, 0, bh, bw / 2, bh / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] p = corners();
            // The modulo closes the outline: at i = 6 the segment runs from the bottom-left corner
            // back to the top-left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(p[0], p[1], handleRadius, deletePaint);
            canvas.drawCircle(p[4], p[5], handleRadius, scalePaint);
        }
    }

    private boolean onHandle(float[] p, int i, float x, float y) {
        return Math.hypot(x - p[i], y - p[i + 1]) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        // The touch is mapped back through the inverse and tested against the unrotated bitmap
        // rectangle, so hits follow the sticker's rotation and scale.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= mBitmap.getWidth() && pt[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the body, so a press on a handle that overlaps the
                // bitmap acts as the handle. A delete press returns at once and sets no mode.
                if (isInEdit && onHandle(p, 0, x, y)) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    return true;
                } else if (isInEdit && onHandle(p, 4, x, y)) {
                    mode = ZOOM;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    if (!isInEdit && operationListener != null) {
                        operationListener.onEdit(this);
                        operationListener.onTop(this);
                    }
                } else {
                    // Returning false on ACTION_DOWN means the rest of this gesture is not
                    // delivered here, so it goes to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // The handle follows the finger: scaled by the change of its distance from the
                    // centre, turned by the change of its angle.
                    float cx = p[8], cy = p[9];
                    // Example: centre (100, 100), last point (150, 100), finger now at (100, 200).
                    // The distance goes from 50 to 100, giving scale 2, and the angle goes from 0°
                    // to 90°, giving a 90° turn.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    // Both steps pivot on the centre taken before this move, so the centre stays
                    // put while the handle tracks the finger.
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(degrees, cx, cy);
                }
                invalidate();
                break;
            default:
                // ACTION_POINTER_DOWN also lands here, so a second finger ends the current drag or
                // zoom.
                mode = NONE;
        }
        // These are stored after every handled event, so each move applies only the change since
        // the previous one.
        lastX = x;
        lastY = y;
        return true;
    }
}
