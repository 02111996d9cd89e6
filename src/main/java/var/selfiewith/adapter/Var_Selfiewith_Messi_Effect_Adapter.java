package var.selfiewith.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import var.selfiewith.maabappe.R;
import var.selfiewith.maabappe.Var_Selfiewith_Messi_Edit;

/**
 * Horizontal list of the assets in effect/, one thumbnail each. A tap hands its position to the
 * editor's setEffect.
 */
public class Var_Selfiewith_Messi_Effect_Adapter extends RecyclerView.Adapter<Var_Selfiewith_Messi_Effect_Adapter.Holder> {

	private Var_Selfiewith_Messi_Edit mContext;
	private String[] effects;

	public Var_Selfiewith_Messi_Effect_Adapter(Var_Selfiewith_Messi_Edit context, String[] effects) {
		mContext = context;
		this.effects = effects;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(mContext).inflate(R.layout.var_selfiewith_messi_effect_adapter, parent, false));
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		Glide.with(mContext).load(Uri.parse("file:///android_asset/effect/" + effects[position])).into(holder.img);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the tap happens, not captured at bind time, because a
				// holder is recycled across rows and would otherwise report a stale index.
				mContext.setEffect(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return effects.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		ImageView img;

		Holder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.img);
		}
	}
}
