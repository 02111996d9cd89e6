/*
 * Drives the text-adding activity as the editor starts it: the first prompt, the size bar, the
 * font grid, the colour dialog, and the finish that returns the text as a sticker, then the ways
 * of leaving. Every dialog is reached through ShadowDialog.getLatestDialog, so each check runs
 * against the dialog that the last tap opened.
 */
package var.selfiewith.maabappe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AddTextTest extends AppTest {

    /**
     * Two faces are told apart by the width each one gives "Hello" at text size 50.
     */
    static float width(Typeface face) {
        Paint paint = new Paint();
        paint.setTextSize(50);
        paint.setTypeface(face);
        return paint.measureText("Hello");
    }

    /**
     * Taps the colour button and returns the picker from the dialog that the tap opened.
     */
    static ColorPicker colourDialog(Var_Selfiewith_Messi_AddText add) {
        add.findViewById(R.id.color).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.picker);
    }

    @Test
    public void textWithSizeFontAndColourBecomesASticker() throws Exception {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        edit.findViewById(R.id.addtext).performClick();
        // peekNextStartedActivityForResult leaves the request in the editor's list, so
        // returnResult can take it off later.
        Var_Selfiewith_Messi_AddText add = Robolectric.buildActivity(Var_Selfiewith_Messi_AddText.class,
                shadowOf(edit).peekNextStartedActivityForResult().intent).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        EditText enter = prompt.findViewById(R.id.entertext);
        prompt.findViewById(R.id.submit).performClick();
        // Submitting empty text sets this error and keeps the prompt open.
        assertEquals("Enter Text", enter.getError().toString());
        assertTrue(prompt.isShowing());
        enter.setText("Hello");
        prompt.findViewById(R.id.submit).performClick();
        assertFalse(prompt.isShowing());
        TextView text = add.findViewById(R.id.text);
        assertEquals("Hello", text.getText().toString());

        add.findViewById(R.id.size).performClick();
        SeekBar seek = add.findViewById(R.id.size_seek);
        assertEquals(View.VISIBLE, seek.getVisibility());
        seek.setProgress(60);
        // Progress 60 gives 70 sp, that is, progress plus 10, converted to pixels with
        // scaledDensity.
        assertEquals(70 * add.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.1);

        add.findViewById(R.id.style).performClick();
        GridView fonts = ShadowDialog.getLatestDialog().findViewById(R.id.stylelist);
        assertEquals(add.getAssets().list("fonts").length, fonts.getAdapter().getCount());
        float first = width(((TextView) fonts.getAdapter().getView(0, null, fonts)).getTypeface());
        float second = width(((TextView) fonts.getAdapter().getView(1, null, fonts)).getTypeface());
        // The first two fonts must differ by more than half a pixel, or the selection check below
        // could pass with either face.
        assertNotEquals(first, second, 0.5);
        fonts.performItemClick(null, 1, 1);
        assertEquals(second, width(text.getTypeface()), 0.01);

        int black = text.getCurrentTextColor();
        ColorPicker picker = colourDialog(add);
        assertEquals(0xff80ff00, picker.getOldCenterColor());
        picker.setColor(Color.BLUE);
        // Cancel keeps the colour the text had before the picker opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertEquals(black, text.getCurrentTextColor());
        picker = colourDialog(add);
        picker.setColor(Color.BLUE);
        // The expected colour is read back from the picker rather than taken as Color.BLUE.
        int blue = picker.getColor();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(blue, text.getCurrentTextColor());
        // The applied colour becomes the old centre colour the next time the dialog opens.
        assertEquals(blue, colourDialog(add).getOldCenterColor());

        // Lets pending layout run so the text view has its width before Done is pressed.
        idle();
        add.findViewById(R.id.done).performClick();
        returnResult(edit, add);
        // The sticker bitmap is as wide as the laid-out text view, and it lands in the editor's
        // frame as the frame's only child.
        assertEquals(text.getWidth(), Var_Selfiewith_Messi_Edit.stickBit.getWidth());
        assertEquals(1, ((FrameLayout) edit.findViewById(R.id.frame)).getChildCount());
    }

    @Test
    public void cancelLeavesOnlyFromTheFirstPrompt_andBackLeaves() {
        // Started without the editor's intent; the first prompt shows at once.
        Var_Selfiewith_Messi_AddText add = Robolectric.buildActivity(Var_Selfiewith_Messi_AddText.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(add.isFinishing());

        add = Robolectric.buildActivity(Var_Selfiewith_Messi_AddText.class).setup().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.entertext)).setText("Hi");
        prompt.findViewById(R.id.submit).performClick();
        // Tapping the text opens the prompt again, and cancelling this second prompt keeps the
        // activity open.
        add.findViewById(R.id.text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(add.isFinishing());
        add.findViewById(R.id.back).performClick();
        assertTrue(add.isFinishing());
    }
}
