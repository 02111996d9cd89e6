/*
 * The start button sends an ACTION_PICK at the external image store. onActivityResult resolves the
 * returned content URI to a file path through the MediaStore DATA column, decodes that file into
 * the shared static Var_Selfiewith_Messi_Utils.bit, and only then starts the editor. onResume
 * rebuilds the list of .jpg files in the app's folder and puts a new grid adapter over it, and a
 * tap on the grid passes the matching path to the viewer.
 */
package var.selfiewith.maabappe;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import var.selfiewith.adapter.Var_Selfiewith_Messi_GalleryAdapter;

/**
 * Launcher: picks the photo for the editor and shows the pictures that the editor saved.
 */
public class Var_Selfiewith_Messi_Start extends Activity {
    /**
     * onActivityResult checks this request code, so only the result of this pick is handled.
     */
    int RESULT_LOAD_IMAGE=111;
    GridView grid;
    /**
     * Grid positions index straight into this list, because the adapter is built over it in
     * onResume.
     */
    ArrayList<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.var_selfiewith_messi_start);
        grid= (GridView) findViewById(R.id.grid);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(getApplicationContext(), Var_Selfiewith_Messi_Save_Show.class);
                in.putExtra("path", images.get(position));
                startActivity(in);
            }
        });
    }

    /**
     * Lists the .jpg files of the editor's folder again, so a picture saved meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        images.clear();
        // The folder under external storage is named by the app_name string. listFiles gives null
        // while the folder does not exist, which leaves the list empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name)).listFiles();
        if (files != null) {
            // Files are ordered by their path text, so "img_100.jpg" sorts before "img_99.jpg".
            Arrays.sort(files);
            for (File f : files) {
                if (f.getName().endsWith(".jpg"))
                    images.add(f.getPath());
            }
        }
        grid.setAdapter(new Var_Selfiewith_Messi_GalleryAdapter(this, images));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back as RESULT_CANCELED and is ignored, so the launcher stays as
        // it was.
        if (requestCode==RESULT_LOAD_IMAGE && resultCode==RESULT_OK && null != data) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
            // The bitmap is set before startActivity, so it is already in place when the editor is
            // created.
            Var_Selfiewith_Messi_Utils.bit=BitmapFactory.decodeFile(filePath);
            startActivity(new Intent(getApplicationContext(), Var_Selfiewith_Messi_Edit.class));
        }
    }
}
