/*
 * Runs the photo edit screen. The photo in Var_Selfiewith_Messi_Utils.bit, which must be set
 * before this activity starts, is scaled to fit the screen and shown in a draggable ImageView
 * inside a square capture area, savelay. An asset overlay image and any number of sticker views
 * are layered over it. The toolbar opens the gallery picker, the text screen or the sticker
 * picker, with static pos telling the picker which set to show. Every GET_STICKER result with
 * RESULT_OK turns the static stickBit into a new sticker in frame. Done captures savelay, writes
 * it as a JPEG to the app folder and opens the save-show screen with that path.
 */
package var.selfiewith.maabappe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import var.selfiewith.adapter.Var_Selfiewith_Messi_Effect_Adapter;
import var.selfiewith.sticker.Var_Selfiewith_Messi_StickerView;
import var.selfiewith.touch.Var_Selfiewith_Messi_MultiTouchListener;

public class Var_Selfiewith_Messi_Edit extends Activity {
    ImageView img;
    ImageView effect;
    ImageView addimage,addceleb,addefect,addtext,addsticker;
    ImageView back,done;
    ImageView lock;
    /**
     * Both the text screen and the sticker picker use GET_STICKER, so onActivityResult handles
     * their results the same way, by building a sticker from stickBit.
     */
    int RESULT_LOAD_IMAGE=111;
    int GET_STICKER=333;
    TextView title;
    LinearLayout effect_lay;
    RelativeLayout mainlay;
    RecyclerView effect_list;
    RecyclerView.LayoutManager lm;
    String[] effects;
    Var_Selfiewith_Messi_Effect_Adapter adapter;
    FrameLayout frame;
    RelativeLayout savelay;
    String savedPath;

    File mGalleryFolder;

    /**
     * Set by saveImage to the file URI of the last write attempt.
     */
    Uri mImageUri;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.var_selfiewith_messi_edit_new);
        mGalleryFolder = createFolders();
        img= (ImageView) findViewById(R.id.img);
        effect= (ImageView) findViewById(R.id.effect);
        back= (ImageView) findViewById(R.id.back);
        done= (ImageView) findViewById(R.id.done);
        lock= (ImageView) findViewById(R.id.lock);
        addimage= (ImageView) findViewById(R.id.addimage);
        addceleb= (ImageView) findViewById(R.id.addceleb);
        addefect= (ImageView) findViewById(R.id.addeffect);
        addtext= (ImageView) findViewById(R.id.addtext);
        addsticker= (ImageView) findViewById(R.id.addsticker);
        mainlay= (RelativeLayout) findViewById(R.id.mainlay);
        savelay= (RelativeLayout) findViewById(R.id.savelay);
        effect_lay= (LinearLayout) findViewById(R.id.effect_lay);
        frame= (FrameLayout) findViewById(R.id.frame);
        effect_list= (RecyclerView) findViewById(R.id.effect_list);
        title= (TextView) findViewById(R.id.title);
        // Reassigns the shared static to the scaled copy, so later readers see the screen-fitted
        // bitmap rather than the original.
        Var_Selfiewith_Messi_Utils.bit=bitmapResize(Var_Selfiewith_Messi_Utils.bit);

        // savelay becomes a centred square as wide as the screen, for example 1080x1080 on a
        // 1080-wide display; this square is exactly what getFrameBitmap captures.
        int w = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w,w);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        savelay.setLayoutParams(params);

        img.setEnabled(true);
        img.setImageBitmap(Var_Selfiewith_Messi_Utils.bit);
        img.setOnTouchListener(new Var_Selfiewith_Messi_MultiTouchListener());

        lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips img's enabled flag and swaps the lock icon to match; img starts enabled.
                if (img.isEnabled()){
                    img.setEnabled(false);
                    lock.setImageResource(R.drawable.lock);
                }
                else {
                    img.setEnabled(true);
                    lock.setImageResource(R.drawable.unlock);
                }
            }
        });
        savelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the capture area outside any sticker takes the current sticker out of
                // edit state.
                if(mCurrentView!=null)
                {
                    mCurrentView.setInEdit(false);
                }
            }
        });

        addtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getApplicationContext(),Var_Selfiewith_Messi_AddText.class);
                startActivityForResult(in,GET_STICKER);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addefect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows or hides the effect strip; the effect list itself is built once, at the
                // end of onCreate.
                if (effect_lay.getVisibility()==LinearLayout.GONE)
                {
                    effect_lay.setVisibility(LinearLayout.VISIBLE);
                }
                else
                {
                    effect_lay.setVisibility(LinearLayout.GONE);
                }

            }
        });
        addimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });
        addceleb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select_Sticker reads pos in its onCreate, so it must be set before the launch: 0
                // shows the celebrity set and 1 the sticker set.
                pos=0;
                Intent in=new Intent(getApplicationContext(),Var_Selfiewith_Messi_Select_Sticker.class);
                startActivityForResult(in,GET_STICKER);
            }
        });
        addsticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos=1;
                Intent in=new Intent(getApplicationContext(),Var_Selfiewith_Messi_Select_Sticker.class);
                startActivityForResult(in,GET_STICKER);
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves edit state before saving, so the capture is taken while no sticker is
                // being edited.
                if(mCurrentView!=null)
                {
                    mCurrentView.setInEdit(false);
                }

                if (saveImage()) {
                    Toast.makeText(getApplicationContext(),
                            "Image Saved in " + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT)
                            .show();

                    // savedPath holds the path written by saveImage.
                    Intent showIntent = new Intent(getApplicationContext(), Var_Selfiewith_Messi_Save_Show.class);
                    // The next screen gets only the file path; this activity then finishes.
                    showIntent.putExtra("path", savedPath);
                    startActivity(showIntent);
                    finish();

                } else {

                    Toast.makeText(getApplicationContext(),
                            "Error in Image Saved ", Toast.LENGTH_SHORT)
                            .show();

                }
            }
        });
        try {
            // Names of the files in the assets folder "effect"; setEffect indexes this array with
            // the same position the list uses.
            effects = getResources().getAssets().list("effect");
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new Var_Selfiewith_Messi_Effect_Adapter(Var_Selfiewith_Messi_Edit.this,effects);
        effect_list.setAdapter(adapter);
        lm = new LinearLayoutManager(Var_Selfiewith_Messi_Edit.this, LinearLayoutManager.HORIZONTAL, false);
        effect_list.setLayoutManager(lm);
        setLayout();
    }
    /**
     * Static, so it stays shared between this screen and the picker it launches.
     */
    public static int pos=0;

    /**
     * Wraps the current stickBit in a new sticker view, adds it to frame and mViews, and makes it
     * the one in edit. Delete removes it from both, and top moves it to the end of mViews and the
     * front of frame.
     */
    private void addStickerView() {
        final Var_Selfiewith_Messi_StickerView stickerView = new Var_Selfiewith_Messi_StickerView(Var_Selfiewith_Messi_Edit.this);
        stickerView.SetStickBitmap(stickBit);
        stickerView.setOperationListener(new Var_Selfiewith_Messi_StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                frame.removeView(stickerView);
            }

            @Override
            public void onEdit(Var_Selfiewith_Messi_StickerView stickerView) {
                // mCurrentView is non-null here because addStickerView always sets it before any
                // sticker can raise events.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(Var_Selfiewith_Messi_StickerView stickerView) {
                // Reorders mViews and draws the sticker above the others in frame.
                int position = mViews.indexOf(stickerView);
                // Already the last entry, meaning already topmost, so there is nothing to reorder.
                // For example, with stickers [A,B,C], raising A gives [B,C,A], and frame draws A
                // above the others.
                if (position == mViews.size() - 1) {
                    return;
                }
                Var_Selfiewith_Messi_StickerView stickerTemp = (Var_Selfiewith_Messi_StickerView) mViews.remove(position);
                // Adding at index size() appends, keeping mViews in the same order as the drawing
                // order in frame.
                mViews.add(mViews.size(), stickerTemp);
                frame.bringChildToFront(stickerTemp);
            }
        });

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    private void setCurrentEdit(Var_Selfiewith_Messi_StickerView stickerView) {
        // Only one sticker is in edit state at a time: the previous one is switched off before the
        // new one is switched on.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }
    /**
     * stickBit is static, so shared by every instance of this activity. The picker assigns
     * stickBit before returning RESULT_OK.
     */
    public Var_Selfiewith_Messi_StickerView mCurrentView;
    public static Bitmap stickBit;
    /**
     * Stickers in stacking order, with the last entry drawn on top; used only for reordering and
     * removal.
     */
    private ArrayList<View> mViews = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picked image's path comes from the MediaStore DATA column. As in onCreate, it is
        // fitted to the screen by bitmapResize.
        if (requestCode==RESULT_LOAD_IMAGE && resultCode==RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            // Resolves the picked content URI to a file path by reading the MediaStore DATA column
            // from the first row.
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            // Decodes the full file and then fits it to the screen, replacing the shared photo.
            Var_Selfiewith_Messi_Utils.bit=bitmapResize(BitmapFactory.decodeFile(filePath));
            img.setImageBitmap(Var_Selfiewith_Messi_Utils.bit);

        }
        if (requestCode==GET_STICKER && resultCode==RESULT_OK) {
            addStickerView();
        }
    }
    /**
     * Scales to fit the screen while keeping the aspect ratio; small images are enlarged too. On a
     * 1080x1920 screen, a 4000x3000 image gives width 1080 and height 1080*3000/4000=810. A
     * 3000x4000 image first gets height 1920 and width 1440; since 1440 exceeds 1080, the height
     * becomes 1920*1080/1440=1440 and the width 1080.
     */
    public Bitmap bitmapResize(Bitmap bit){

        int layoutwidth = getResources().getDisplayMetrics().widthPixels;
        int layoutheight = getResources().getDisplayMetrics().heightPixels;

        int newheight,newwidth;
        int imagewidth=bit.getWidth();
        int imageheight=bit.getHeight();
        // get image width and height after resize...
        if(imagewidth >= imageheight)
        {
            newwidth=layoutwidth;
            // Integer division truncates, so a dimension can come out one pixel short of the exact
            // ratio.
            newheight = (newwidth*imageheight)/imagewidth;
            if(newheight>layoutheight)
            {
                newwidth=(newwidth*layoutheight)/newheight;
                newheight = layoutheight;
            }
        }
        else {
            newheight = layoutheight;
            newwidth = (newheight * imagewidth) / imageheight;
            if (newwidth > layoutwidth) {
                newheight = (newheight * layoutwidth) / newwidth;
                newwidth = layoutwidth;
            }
        }
        return Bitmap.createScaledBitmap(bit, newwidth, newheight, true);
    }
    public  void setEffect(int position)
    {
        // Position 0 means no overlay, so the first asset name is never loaded.
        if (position==0)
        {
            effect.setImageDrawable(null);
        }
        else
        {
            // Glide loads the overlay straight from the APK assets through the android_asset file
            // URI.
            Glide.with(Var_Selfiewith_Messi_Edit.this).load(Uri.parse("file:///android_asset/effect/" + effects[position])).into(effect);
        }
    }

    /**
     * Writes img_<millis>.jpg into mGalleryFolder. Returns true only after the write, flush and
     * close all complete, and any exception yields false. savedPath and mImageUri are set before
     * writing, so they can hold a path even when it fails.
     */
    private boolean saveImage() {

        boolean flag = false;
        File file = null;
        // If the folder is null or missing, file stays null and the first file.getPath() call
        // throws inside the try, so the method returns false.
        if (mGalleryFolder != null) {
            if (mGalleryFolder.exists()) {
                file = new File(mGalleryFolder, "img_" + System.currentTimeMillis() + ".jpg");
            }
        }

        try {

            Bitmap selectedImage = getFrameBitmap();
            mImageUri = Uri.parse("file://" + file.getPath());

            savedPath = file.getPath();
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100, the least-compressed setting.
            selectedImage.compress(Bitmap.CompressFormat.JPEG, 100,
                    fos);
            fos.flush();
            fos.close();

            // Asks the media scanner to index the new file so gallery apps can list it.
            MediaScannerConnection.scanFile(this,
                    new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);

            flag = true;

        } catch (Exception err) {
            err.printStackTrace();
        }

        return flag;
    }
    /**
     * Renders savelay through its drawing cache and copies the result with createBitmap before
     * destroyDrawingCache releases the cache, so the returned bitmap stays usable. The capture
     * holds the photo, the overlay and the stickers, clipped to the square.
     */
    public Bitmap getFrameBitmap() {

        savelay.postInvalidate();
        savelay.setDrawingCacheEnabled(true);
        savelay.buildDrawingCache();

        Bitmap bm = Bitmap.createBitmap(savelay.getDrawingCache());
        savelay.destroyDrawingCache();

        return bm;
    }
    /**
     * Returns an app-named folder under external storage, creating it when needed; if mkdirs
     * fails, it falls back to the storage root.
     */
    private File createFolders() {
        File baseDir = Environment.getExternalStorageDirectory();

        if (baseDir == null)
            return Environment.getExternalStorageDirectory();

        File appFolder = new File(baseDir, getResources().getString(R.string.app_name));

        if (appFolder.exists())
            return appFolder;
        if (appFolder.mkdirs())
            return appFolder;

        return Environment.getExternalStorageDirectory();
    }
    void setLayout(){

        // Sizes are scaled from a 1080x1920 reference. For example, on a 720x1280 screen the lock
        // is 720*103/1080=68 by 1280*103/1920=68 pixels.
        RelativeLayout.LayoutParams paramlock=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*103/1080,getResources().getDisplayMetrics().heightPixels*103/1920);
        paramlock.setMargins(20, 20, 20, 20);
        paramlock.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lock.setLayoutParams(paramlock);
        RelativeLayout.LayoutParams paramcenter=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*214/1080,getResources().getDisplayMetrics().heightPixels*213/1920);
        paramcenter.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addceleb.setLayoutParams(paramcenter);
        // One LayoutParams instance is shared by the four small toolbar buttons, and each is
        // centred in its own parent.
        RelativeLayout.LayoutParams parambtmBtn=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*75/1080, getResources().getDisplayMetrics().heightPixels*75/1920);

        parambtmBtn.addRule(RelativeLayout.CENTER_IN_PARENT);

        addimage.setLayoutParams(parambtmBtn);
        addefect.setLayoutParams(parambtmBtn);
        addtext.setLayoutParams(parambtmBtn);
        addsticker.setLayoutParams(parambtmBtn);

        RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*70/1080, getResources().getDisplayMetrics().heightPixels*55/1920);
        paramback.leftMargin=30;
        paramback.addRule(RelativeLayout.CENTER_VERTICAL);
        back.setLayoutParams(paramback);
        RelativeLayout.LayoutParams paramdone = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*70/1080, getResources().getDisplayMetrics().heightPixels*55/1920);
        paramdone.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramdone.rightMargin=30;
        paramdone.addRule(RelativeLayout.CENTER_VERTICAL);
        done.setLayoutParams(paramdone);
    }

}
