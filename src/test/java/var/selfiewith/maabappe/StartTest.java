/*
 * Robolectric tests for the start screen and the saved-picture viewer: a cancelled and then a real
 * pick from the start button, the grid of saved pictures read from the external "Selfie With"
 * folder and refreshed on resume, and the viewer opened with a path extra. Each test builds its
 * activity with setup(), so create through resume have run before any view is looked up.
 */
package var.selfiewith.maabappe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void pickedPhotoOpensTheEditor_cancelledPickStays() {
        Var_Selfiewith_Messi_Start start = Robolectric.buildActivity(Var_Selfiewith_Messi_Start.class).setup().get();
        start.findViewById(R.id.start).performClick();
        // A pick answered with null must leave the activity where it is, so nothing is queued as
        // the next started activity.
        answerPick(start, null);
        assertNull(shadowOf(start).getNextStartedActivity());

        start.findViewById(R.id.start).performClick();
        answerPick(start, photo);
        assertEquals(Var_Selfiewith_Messi_Edit.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // The picked picture is checked through the static Var_Selfiewith_Messi_Utils.bit rather
        // than through the intent.
        assertEquals(400, Var_Selfiewith_Messi_Utils.bit.getWidth());
        assertEquals(Color.RED, Var_Selfiewith_Messi_Utils.bit.getPixel(200, 150));
    }

    @Test
    public void savedPicturesShowMasked_areReadAgain_andATapShowsOne() throws Exception {
        // Pictures go into the folder before the activity is built, since the grid count is
        // checked right after setup.
        File folder = new File(Environment.getExternalStorageDirectory(), "Selfie With");
        folder.mkdirs();
        image("img_1.jpg", 300, 300, Color.BLUE).renameTo(new File(folder, "img_1.jpg"));
        image("img_2.jpg", 300, 300, Color.GREEN).renameTo(new File(folder, "img_2.jpg"));
        // A non-image entry; the count of 2 below shows the grid leaves it out.
        new File(folder, "notes.txt").createNewFile();

        ActivityController<Var_Selfiewith_Messi_Start> controller =
                Robolectric.buildActivity(Var_Selfiewith_Messi_Start.class).setup();
        Var_Selfiewith_Messi_Start start = controller.get();
        GridView grid = start.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.image);
        // Thumbnails may arrive after setup, so the test polls until the ImageView holds a
        // BitmapDrawable before reading pixels.
        waitFor(() -> thumb.getDrawable() instanceof BitmapDrawable);
        Bitmap masked = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // A transparent corner with blue at the centre shows the thumbnail is cut to a mask, not
        // shown as the full square.
        assertEquals(Color.TRANSPARENT, masked.getPixel(0, 0));
        assertColor(Color.BLUE, masked.getPixel(masked.getWidth() / 2, masked.getHeight() / 2));

        image("img_3.jpg", 300, 300, Color.RED).renameTo(new File(folder, "img_3.jpg"));
        // A pause and resume alone, without recreating the activity, must pick up the third file;
        // the grid is looked up again before counting.
        controller.pause().resume();
        grid = start.findViewById(R.id.grid);
        assertEquals(3, grid.getAdapter().getCount());

        // Position 1 must open img_2.jpg, so the grid keeps the files in the order img_1, img_2,
        // img_3.
        grid.performItemClick(null, 1, 1);
        Var_Selfiewith_Messi_Save_Show show = next(start, Var_Selfiewith_Messi_Save_Show.class);
        assertEquals(new File(folder, "img_2.jpg").getPath(), show.getIntent().getStringExtra("path"));
    }

    @Test
    public void saveShowShowsThePicture_andBackLeaves() throws Exception {
        // A 200 by 100 picture, not square, so the width and height checks would catch a swapped
        // or scaled display.
        File saved = image("shown.jpg", 200, 100, Color.BLUE);
        Var_Selfiewith_Messi_Save_Show show = Robolectric.buildActivity(Var_Selfiewith_Messi_Save_Show.class,
                new Intent().putExtra("path", saved.getPath())).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) show.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(100, shown.getHeight());
        show.findViewById(R.id.back).performClick();
        // Back finishes the viewer instead of starting another screen.
        assertTrue(show.isFinishing());
    }
}
