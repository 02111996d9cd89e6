package var.selfiewith.holocolorpicker;

import android.content.Context;
import android.util.AttributeSet;

import com.larswerkman.holocolorpicker.ColorPicker;

/**
 * The served HoloColorPicker ColorPicker under this app's name, for the colour dialog's layout.
 */
public class Var_Selfiewith_Messi_ColorPicker extends ColorPicker {
	public Var_Selfiewith_Messi_ColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
