/*
 * Robolectric tests for the editor's picker screens and the sticker views they add: each picker's
 * title, columns and item count against its asset folder, then the touch handling of a placed
 * sticker. Touches on savelay either move the photo or fall through, while touches on a
 * Var_Selfiewith_Messi_StickerView move, scale, turn, select or delete it depending on where they
 * land, and the lock button ends editing.
 */
package var.selfiewith.maabappe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

import var.selfiewith.sticker.Var_Selfiewith_Messi_StickerView;

public class StickerTest extends AppTest {

    /**
     * The grid must offer exactly as many items as getAssets().list(folder) returns, so adding or
     * removing an asset needs no test change.
     */
    static void assertPicker(Var_Selfiewith_Messi_Select_Sticker select, String title, int columns, String folder) throws Exception {
        assertEquals(title, ((TextView) select.findViewById(R.id.title)).getText().toString());
        GridView grid = select.findViewById(R.id.grid);
        assertEquals(columns, grid.getNumColumns());
        assertEquals(select.getAssets().list(folder).length, grid.getAdapter().getCount());
    }

    @Test
    public void celebrityAndStickerPickersAddTheTappedOneInEdit() throws Exception {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        FrameLayout frame = edit.findViewById(R.id.frame);
        assertPicker(addSticker(edit, 0, 1), "Celebrity", 2, "celebrity");
        // A celebrity pick leaves its bitmap in the static stickBit, 300 pixels wide, and one view
        // in the frame.
        assertEquals(300, Var_Selfiewith_Messi_Edit.stickBit.getWidth());
        assertEquals(1, frame.getChildCount());
        assertPicker(addSticker(edit, 1, 0), "Sticker", 3, "sticker");
        assertEquals(2, frame.getChildCount());
        // The newest sticker, the last child, becomes mCurrentView.
        assertSame(frame.getChildAt(1), edit.mCurrentView);
    }

    @Test
    public void stickerMovesScalesTurnsAndDeletes_touchesBesideItReachThePhoto() {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        View savelay = edit.findViewById(R.id.savelay);
        View img = edit.findViewById(R.id.img);
        FrameLayout frame = edit.findViewById(R.id.frame);
        addSticker(edit, 1, 2);
        Var_Selfiewith_Messi_StickerView first = (Var_Selfiewith_Messi_StickerView) frame.getChildAt(0);
        // 200 x 200 in the middle of the 320 square: from 60 to 260, then moved to 100..300.
        drag(savelay, 160, 160, 200, 160);
        // The drag that began on the sticker left the photo at 0; the next starts at x 80, left of
        // the sticker at 100..300, and shifts the photo by its 10 pixels.
        assertEquals(0, img.getTranslationX(), 0);
        drag(savelay, 80, 160, 90, 160);
        assertEquals(10, img.getTranslationX(), 0.5);
        // The scale handle (300, 260), 45 degrees on around the centre (200, 160) and twice as far.
        drag(first, 300, 260, 200, 160 + 282.84f);
        // After doubling and a 45-degree turn a corner points straight down at 282.84 from the
        // centre, so a down 250 below it is inside the sticker and must be taken.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 200, 160 + 250));
        touch(first, MotionEvent.ACTION_UP, 200, 160 + 250);

        addSticker(edit, 1, 0);
        Var_Selfiewith_Messi_StickerView second = (Var_Selfiewith_Messi_StickerView) frame.getChildAt(1);
        assertSame(second, edit.mCurrentView);
        // A tap 240 below the centre, inside the first sticker, selects it again over the newer
        // one.
        drag(first, 200, 400, 200, 400);
        assertSame(first, edit.mCurrentView);
        // Its delete handle, the top-left corner, now straight above the centre.
        drag(first, 200, 160 - 282.84f, 200, 160 - 282.84f);
        // Deleting removes the view from the frame, leaving the second sticker as the only child.
        assertEquals(1, frame.getChildCount());
        assertSame(second, frame.getChildAt(0));

        drag(second, 160, 160, 160, 160);
        edit.findViewById(R.id.lock).performClick();
        drag(savelay, 10, 10, 10, 10);
        // Out of edit, its delete corner is only a part of its bitmap.
        drag(second, 60, 60, 60, 60);
        // The second sticker never moved, so (60, 60) is the top-left corner where its delete
        // handle sat, and the tap must leave it in place.
        assertEquals(1, frame.getChildCount());
    }
}
