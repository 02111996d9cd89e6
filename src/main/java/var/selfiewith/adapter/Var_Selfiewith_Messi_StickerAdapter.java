/*
 * Grid adapter for sticker images stored as assets, each read from the path folder/name and
 * decoded into a Drawable when its cell is bound. Cell size depends on the folder: "celebrity"
 * gets the tall two-column gallery size, and any other folder gets a square one third of the
 * screen wide.
 */
package var.selfiewith.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import var.selfiewith.maabappe.R;

public class Var_Selfiewith_Messi_StickerAdapter extends BaseAdapter {

	private Context mContext;
	LayoutInflater inflater = null;
	private String[] stickers;
	InputStream is;
	Drawable d;
	String folder;


	public Var_Selfiewith_Messi_StickerAdapter(Context context, String[] stickers, String foldername) {
		mContext = context;
		this.stickers = stickers;
		folder = foldername;
	
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}

	public int getCount() {
		return stickers.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) 
			vi = inflater.inflate(R.layout.var_selfiewith_messi_sticker_adapter, null);
		ImageView logo = (ImageView) vi.findViewById(R.id.img);
	
		RelativeLayout.LayoutParams c = null;
		int w = mContext.getResources().getDisplayMetrics().widthPixels;
		int m = 12 * w / 1080;
		// At w = 1080, m = 12, so celebrity cells are 516 by 596 pixels and other cells are 360 by
		// 360.
		if(folder.equals("celebrity")){
			c = new RelativeLayout.LayoutParams(
					w/2 - 2*m, w/2 - 2*m + 80);
		}
		else
			c = new RelativeLayout.LayoutParams(
					w/3, w/3);
			
	
		
		logo.setLayoutParams(c);
		// Padding scales with width and is 10 pixels at w = 1080.
		int p = mContext.getResources().getDisplayMetrics().widthPixels * 10 / 1080;
		logo.setPadding(p, p, p, p);
		try {
			is = mContext.getAssets().open(folder + "/" + stickers[position]);
			d = Drawable.createFromStream(is,null);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}  
		logo.setImageDrawable(d);
	
		return vi;
	}
	
	
}
