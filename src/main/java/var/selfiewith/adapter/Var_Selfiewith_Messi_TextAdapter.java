/*
 * Shows one grid cell per font file name. getView reuses a recycled cell when it is given one,
 * builds a Typeface from fonts/<name>, and labels the cell with the name minus its extension.
 * getItem and getItemId both return the position, so a caller maps a click back to fonts[position]
 * itself.
 */
package var.selfiewith.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import var.selfiewith.maabappe.R;

/**
 * Grid adapter over the font files in assets fonts/, each cell showing its name in its own face.
 */
public class Var_Selfiewith_Messi_TextAdapter extends BaseAdapter {

	private Context mContext;
	LayoutInflater inflater = null;
	private String[] fonts;

	public Var_Selfiewith_Messi_TextAdapter(Context context, String[] fonts) {
		mContext = context;
		this.fonts = fonts;
		inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return fonts.length;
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
			vi = inflater.inflate(R.layout.var_selfiewith_messi_text_adapter, null);
		TextView text = (TextView) vi.findViewById(R.id.text);
		// A new Typeface is created from the asset on every bind, including each time a recycled
		// cell is rebound.
		text.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fonts[position]));
		// Only the last dot and what follows it are dropped: "Sans.ttf" becomes "Sans", "a.b.ttf"
		// becomes "a.b", and a name with no dot stays whole.
		text.setText(fonts[position].replaceFirst("\\.[^.]*$", ""));
		return vi;
	}
}
