/*
 * Checks the editor opened from the launcher on the red 400×300 photo: the photo's fit, moving,
 * zooming and locking it, replacing it, the effect list, and saving. Touches go to savelay while
 * the checks read img's transform, and the lock state is read through the centre pixel of the lock
 * icon.
 */
package var.selfiewith.maabappe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import android.support.v7.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EditTest extends AppTest {

    /**
     * Centre pixel of the bitmap that the ImageView shows, used to tell the lock icon's two states
     * apart.
     */
    static int centre(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void opensOnTheFittedPhotoInAScreenWideSquare_andBackLeaves() {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        View savelay = edit.findViewById(R.id.savelay);
        int w = edit.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, savelay.getWidth());
        assertEquals(w, savelay.getHeight());
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.img)).getDrawable()).getBitmap();
        assertEquals(w, shown.getWidth());
        // Fitted to the screen width with the aspect kept; for example, w = 480 gives 480×360.
        assertEquals(w * 300 / 400, shown.getHeight());
        edit.findViewById(R.id.back).performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void photoMovesAndZooms_lockFreezesIt() {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        View savelay = edit.findViewById(R.id.savelay);
        ImageView img = edit.findViewById(R.id.img);
        ImageView lock = edit.findViewById(R.id.lock);
        int unlocked = centre(lock);

        // A drag by (30, 20) adds the same amounts to img's translation.
        drag(savelay, 100, 100, 130, 120);
        assertEquals(30, img.getTranslationX(), 0.5);
        assertEquals(20, img.getTranslationY(), 0.5);
        touch(savelay, MotionEvent.ACTION_DOWN, 140, 160);
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action bits, which is how a
        // second finger's down is encoded.
        touch(savelay, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 140, 160, 180, 160);
        // The fingers go from 40 px apart to 80 px apart, which doubles the scale.
        touch(savelay, MotionEvent.ACTION_MOVE, 120, 160, 200, 160);
        assertEquals(2, img.getScaleX(), 0.01);
        assertEquals(2, img.getScaleY(), 0.01);
        // The line between the fingers turns from horizontal to vertical, which adds 90°.
        touch(savelay, MotionEvent.ACTION_MOVE, 160, 120, 160, 200);
        assertEquals(90, img.getRotation(), 0.5);

        lock.performClick();
        assertNotEquals(unlocked, centre(lock));
        // While locked, a 100 px drag leaves the translation at 30.
        drag(savelay, 100, 100, 200, 200);
        assertEquals(30, img.getTranslationX(), 0.5);
        lock.performClick();
        assertEquals(unlocked, centre(lock));
        drag(savelay, 100, 100, 110, 100);
        // Unlocked again, a 10 px drag moves the translation on from 30 to 40.
        assertEquals(40, img.getTranslationX(), 0.5);
    }

    @Test
    public void addimageReplacesThePhoto() throws Exception {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        edit.findViewById(R.id.addimage).performClick();
        answerPick(edit, image("other.png", 1000, 2000, Color.GREEN));
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.img)).getDrawable()).getBitmap();
        // Fitted to the screen like the first photo.
        int h = edit.getResources().getDisplayMetrics().heightPixels;
        // A 1000×2000 picture is limited by the screen height: it is h tall and h/2 wide, and
        // (h/4, h/2) is its centre.
        assertEquals(h, shown.getHeight());
        assertEquals(h / 2, shown.getWidth());
        assertEquals(Color.GREEN, shown.getPixel(h / 4, h / 2));
    }

    @Test
    public void effectListLaysAnEffectOverThePhoto_andTheFirstClearsIt() throws Exception {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        View lay = edit.findViewById(R.id.effect_lay);
        ImageView effect = edit.findViewById(R.id.effect);
        assertEquals(View.GONE, lay.getVisibility());
        edit.findViewById(R.id.addeffect).performClick();
        idle();
        assertEquals(View.VISIBLE, lay.getVisibility());
        RecyclerView list = edit.findViewById(R.id.effect_list);
        assertEquals(edit.getAssets().list("effect").length, list.getAdapter().getItemCount());

        list.getChildAt(1).performClick();
        // Glide loads the effect on its own threads, so the test waits for the drawable to appear.
        waitFor(() -> effect.getDrawable() != null);
        // The first item clears the effect, and a second tap on addeffect hides the list again.
        list.getChildAt(0).performClick();
        assertNull(effect.getDrawable());
        edit.findViewById(R.id.addeffect).performClick();
        assertEquals(View.GONE, lay.getVisibility());
    }

    @Test
    public void doneSavesTheCanvasAsJpeg_andShowsIt() {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        // Adds item 2 from the addsticker picker before saving.
        addSticker(edit, 1, 2);
        edit.findViewById(R.id.done).performClick();
        assertEquals("Image Saved in " + edit.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        Var_Selfiewith_Messi_Save_Show show = next(edit, Var_Selfiewith_Messi_Save_Show.class);
        File saved = new File(show.getIntent().getStringExtra("path"));
        // The picture is saved as img_<digits>.jpg in a folder named by app_name, the same folder
        // the launcher lists.
        assertTrue(saved.getName().matches("img_\\d+\\.jpg"));
        assertEquals(edit.getString(R.string.app_name), saved.getParentFile().getName());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        int w = edit.getResources().getDisplayMetrics().widthPixels;
        assertEquals(w, jpeg.getWidth());
        // The left edge at mid-height still shows the red photo; the centre, under the sticker,
        // must match 0xff1e88e5 within JPEG loss.
        assertColor(Color.RED, jpeg.getPixel(10, w / 2));
        assertColor(0xff1e88e5, jpeg.getPixel(w / 2, w / 2));
        // The editor finishes once the picture is saved and the viewer is started.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void doneWithoutItsFolderToastsTheError() {
        Var_Selfiewith_Messi_Edit edit = openEditor();
        // With the editor's folder removed, done must show the error toast, trailing space
        // included, and start no activity.
        edit.mGalleryFolder.delete();
        edit.findViewById(R.id.done).performClick();
        assertEquals("Error in Image Saved ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
