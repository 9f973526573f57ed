package mlz.customdice.free;

import android.graphics.Bitmap;

/**
 * What the screens hand each other: the game that is open and the dice or side being worked on.
 */
public class CurrentData {
    static String name;
    static boolean askforDiceQuantity;
    /** The number chosen in AskForDiceNoDialog, or -1 for a game that does not ask. */
    static int diceNoQuantity = -1;
    /** The highest dice number of the game; a new or copied dice gets the next one. */
    static int lastDiceNo;
    static int diceNo;
    /** DICEGAMESTABLE ID of the side tapped in the edit screen. */
    static int id;
    static Bitmap bitmap;
}
