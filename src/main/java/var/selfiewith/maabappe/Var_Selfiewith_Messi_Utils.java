/*
 * Static holder for the photo bitmap that the edit screen displays and replaces.
 */
package var.selfiewith.maabappe;

import android.graphics.Bitmap;

public class Var_Selfiewith_Messi_Utils {
    public static Bitmap bit;
}
