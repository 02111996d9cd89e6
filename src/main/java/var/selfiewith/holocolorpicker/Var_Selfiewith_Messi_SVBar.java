package var.selfiewith.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.larswerkman.holocolorpicker.SVBar;

/**
 * The served HoloColorPicker SVBar under this app's name, for the colour dialog's layout.
 */
public class Var_Selfiewith_Messi_SVBar extends SVBar {
	public Var_Selfiewith_Messi_SVBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
