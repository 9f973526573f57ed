package mlz.customdice.free;

import android.graphics.Bitmap;

/**
 * One side picture of a dice, with the ID of its DICEGAMESTABLE row.
 */
public class DiceSide {
    int ID;
    Bitmap diceSidePicture;

    public DiceSide(int ID, Bitmap diceSidePicture) {
        this.ID = ID;
        this.diceSidePicture = diceSidePicture;
    }
}
