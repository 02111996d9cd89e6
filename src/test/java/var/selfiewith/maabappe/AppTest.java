/*
 * Base for the Robolectric tests, run with native graphics so that bitmaps hold real pixels.
 * Before each test, a Gallery provider is registered under the "media" authority and a red 400×300
 * PNG is written to the cache folder; answerPick then points the provider at a chosen file and
 * feeds the pick result back. The helpers take started intents off the shadow activities' lists,
 * build activities through their lifecycle, return results the way the system does, idle the main
 * looper, and synthesise touch events.
 */
package var.selfiewith.maabappe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Runs the app from its launcher, with a gallery that answers picks with real image files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /** The gallery: a content URI whose DATA column names {@link #picked}. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The URI and selection are ignored and one row holding picked's path comes back, so the
         * projection must have exactly one column, as DATA alone does.
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {picked.getPath()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Static because Robolectric creates the Gallery instance, which reads the file from here.
     */
    static File picked;
    File photo;

    @Before
    public void setUpGallery() throws Exception {
        // "media" is the authority of EXTERNAL_CONTENT_URI and of the result URI below, so both
        // resolve to Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // EditTest's fitting checks are computed from this 4:3 size.
        photo = image("photo.png", 400, 300, Color.RED);
    }

    static File image(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The extension picks the format: a name ending in .jpg is written as JPEG, any other
            // as PNG, both at quality 100.
            b.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the pick that the activity just started, with the file or (null) cancelled. */
    static void answerPick(Activity activity, File file) {
        Intent pick = startedForResult(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        picked = file;
        // The result carries the same fixed URI whether the pick succeeded or was cancelled, and
        // Gallery ignores which URI it is given.
        shadowOf(activity).receiveResult(pick, file == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    /** Takes the activity that `from` started last for a result off both of its lists. */
    static Intent startedForResult(Activity from) {
        // The pick is also recorded as a plain started activity; taking it off here means a later
        // next(from, ...) does not meet it.
        shadowOf(from).getNextStartedActivity();
        return shadowOf(from).getNextStartedActivityForResult().intent;
    }

    /** The activity that `from` started last, which must be of class c, started for real. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume until it is visible; idling
        // then runs whatever those steps posted.
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    /** Hands what `callee` set as its result back to `caller`, as the system does. */
    static void returnResult(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        // The caller's pending request comes off both of its lists before the callee's code and
        // intent are delivered.
        shadowOf(caller).receiveResult(startedForResult(caller),
                shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    Var_Selfiewith_Messi_Edit openEditor() {
        Var_Selfiewith_Messi_Start start = Robolectric.buildActivity(Var_Selfiewith_Messi_Start.class).setup().get();
        start.findViewById(R.id.start).performClick();
        answerPick(start, photo);
        return next(start, Var_Selfiewith_Messi_Edit.class);
    }

    /** addceleb (0) or addsticker (1), then a tap on the picker's item. */
    static Var_Selfiewith_Messi_Select_Sticker addSticker(Var_Selfiewith_Messi_Edit edit, int pos, int item) {
        edit.findViewById(pos == 0 ? R.id.addceleb : R.id.addsticker).performClick();
        Intent intent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Var_Selfiewith_Messi_Select_Sticker select =
                Robolectric.buildActivity(Var_Selfiewith_Messi_Select_Sticker.class, intent).setup().get();
        GridView grid = select.findViewById(R.id.grid);
        grid.performItemClick(null, item, item);
        returnResult(edit, select);
        return select;
    }

    /** Colours equal within JPEG's loss. */
    static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            // Each of the four bytes, from blue up to alpha, must be within 23: for example, 200
            // against 220 passes, while 200 against 224 fails.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 24);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, as Glide loads on its own threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep and an idle, about five seconds, before the final
        // assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** One touch event with one pointer (x, y) or two (x, y, x2, y2). */
    static boolean touch(View view, int action, float... xy) {
        // Two floats per pointer; integer division drops an odd trailing value.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            // Pointer ids are 0 and 1, the same as their indices.
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Down time equals event time, with no meta or button state, unit precision, and device,
        // source and flags all 0. The return says whether the view tree consumed the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        // A single move covers the whole distance, so a listener sees it as one delta.
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }
}
