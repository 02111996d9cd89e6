/*
 * Full-screen viewer with no title bar: it decodes the file named by the "path" extra into a
 * bitmap, shows it, and makes its back image act like the system back key.
 */
package var.selfiewith.maabappe;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the saved JPEG named by the "path" extra.
 */
public class Var_Selfiewith_Messi_Save_Show extends Activity {
    ImageView img,back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.var_selfiewith_messi_save_show);
        img= (ImageView) findViewById(R.id.img);
        back= (ImageView) findViewById(R.id.back);
        // BitmapFactory.decodeFile returns null when the file is missing or is not an image, and
        // the ImageView is then left empty.
        img.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
