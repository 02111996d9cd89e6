package var.selfiewith.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.larswerkman.holocolorpicker.OpacityBar;

/**
 * The served HoloColorPicker OpacityBar under this app's name, for the colour dialog's layout.
 */
public class Var_Selfiewith_Messi_OpacityBar extends OpacityBar {
	public Var_Selfiewith_Messi_OpacityBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
