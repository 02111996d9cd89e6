/*
 * Shows a grid of asset images from one of two folders, picked by Var_Selfiewith_Messi_Edit.pos:
 * celebrity in 2 columns when pos is 0, sticker in 3 columns otherwise. Tapping an entry decodes
 * that asset and stores its bitmap in the static Var_Selfiewith_Messi_Edit.stickBit. The screen
 * then returns RESULT_OK and finishes, and the edit screen builds a sticker from stickBit.
 */
package var.selfiewith.maabappe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import var.selfiewith.adapter.Var_Selfiewith_Messi_StickerAdapter;

public class Var_Selfiewith_Messi_Select_Sticker extends Activity {
    GridView grid;
    TextView title;
    ImageView back;
    String[] sticker;
    String folder;
    Drawable d;
    InputStream is;
    Var_Selfiewith_Messi_StickerAdapter adapter ;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.var_selfiewith_messi_select_sticker);
        grid= (GridView) findViewById(R.id.grid);
        title= (TextView) findViewById(R.id.title);
        back= (ImageView) findViewById(R.id.back);
        // pos is read only here, when the screen is created.
        if (Var_Selfiewith_Messi_Edit.pos==0)
        {
            try {
                grid.setNumColumns(2);
                title.setText("Celebrity");
                folder = "celebrity";
                sticker = getResources().getAssets().list("celebrity");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            try {
                grid.setNumColumns(3);
                title.setText("Sticker");
                folder = "sticker";
                sticker = getResources().getAssets().list("sticker");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
         // The adapter gets the names and the folder, so the grid positions line up with the
         // sticker array used on tap.
         adapter = new Var_Selfiewith_Messi_StickerAdapter(Var_Selfiewith_Messi_Select_Sticker.this,sticker,folder);
        grid.setAdapter(adapter);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the asset at folder/name; if opening or decoding throws, d keeps its
                // previous value.
                try {
                    is =getAssets().open (folder+"/" +sticker[position]);
                    d= Drawable.createFromStream(is, null);
                    is.close();
                }catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The cast expects the asset to decode to a BitmapDrawable, as bitmap image files
                // do.
                BitmapDrawable bitmapDrawable = ((BitmapDrawable) d);
                // stickBit is set before setResult and finish, so it is in place when the caller's
                // onActivityResult runs.
                Var_Selfiewith_Messi_Edit.stickBit = bitmapDrawable.getBitmap();
                Intent in=new Intent(getApplicationContext(),Var_Selfiewith_Messi_Edit.class);
                // The intent carries no extras; the caller reads only the result code and
                // stickBit.
                setResult(RESULT_OK,in);
                finish();
            }
        });
        setLayout();
    }
    /**
     * The back button is sized relative to a 1080x1920 reference screen and inset 30 pixels from
     * the left.
     */
    void setLayout(){

        RelativeLayout.LayoutParams paramback = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*70/1080, getResources().getDisplayMetrics().heightPixels*55/1920);
        paramback.addRule(RelativeLayout.CENTER_VERTICAL);
        paramback.setMargins(30,0,0,0);
        back.setLayoutParams(paramback);

    }
}
