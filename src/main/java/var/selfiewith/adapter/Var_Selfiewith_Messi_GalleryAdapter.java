/*
 * Gallery grid adapter that shows one image per string in the list, loads each with Glide and
 * clips it to a thumbnail shape. getView sizes each cell from the screen width and starts an
 * asynchronous Glide load. When the bitmap arrives, the callback passes it through getMask before
 * showing it. getItem and getItemId both return the position, so callers work with indices into
 * the list.
 */
package var.selfiewith.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

import var.selfiewith.maabappe.R;

public class Var_Selfiewith_Messi_GalleryAdapter extends BaseAdapter {

	private Context mContext;
	LayoutInflater inflater = null;
	private ArrayList<String> image;

	public Var_Selfiewith_Messi_GalleryAdapter(Context context, ArrayList<String> myimage) {
		mContext = context;
		image = myimage;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return image.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) 
			vi = inflater.inflate(R.layout.var_selfiewith_messi_gallery_adapter, null);
		ImageView img = (ImageView) vi.findViewById(R.id.image);
		RelativeLayout.LayoutParams c = null;
		img.setScaleType(ScaleType.FIT_XY);
		int w = mContext.getResources().getDisplayMetrics().widthPixels;
		// Margins scale from a 1080-pixel-wide reference. At w = 1080, m = 12 and m2 = 4, so a
		// cell is 516 by 596 pixels and two cells fit across with their side margins.
		int m = 12 * w / 1080;
		int m2 = 4 * w / 1080;
		c = new RelativeLayout.LayoutParams(
				w/2 - 2*m, w/2 - 2*m + 80);
		c.setMargins(m, m, m, m2);
		img.setLayoutParams(c);
		int p = 4 * w / 1080;
		img.setPadding(p, p, p, p);
		String url = image.get(position);
		Glide.with(img.getContext())
		.load(url)
		.asBitmap()
		.centerCrop()
		.into(new BitmapImageViewTarget(img) {
			@Override
			protected void setResource(Bitmap resource) {
				img.setImageBitmap(getMask(resource));
				img.setScaleType(ScaleType.CENTER_CROP);

			}
		});

		return vi;
	}
	
	 // Clips the image to the shape of the thumbnail background
	 Bitmap getMask(Bitmap userimageBitmap) {  
	        Bitmap mask = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.thumb_bg);
	        int w = mContext.getResources().getDisplayMetrics().widthPixels;
	        mask = Bitmap.createScaledBitmap(mask, w/2, w/2, true);
	        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);  
	        Canvas mCanvas = new Canvas(result);  
	        Paint mPaint =new Paint(Paint.ANTI_ALIAS_FLAG);  
	        // DST_IN keeps the photo's pixels only where the mask is opaque. The photo is drawn
	        // unscaled at the origin into a result that is w/2 pixels square.
	        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));  
	        mCanvas.drawBitmap(userimageBitmap, 0, 0, null);  
	        mCanvas.drawBitmap(mask, 0, 0, mPaint);  
	        mPaint.setXfermode(null);  
	        return result;  
	    } 
}
