/*
 * Checks the database layer through the AppTest helpers: the games MainActivity stores on first
 * start, the numbering and copied rows of copyDice, and that deletes keep to one game. Expected
 * values are maps from dice number to pictured sides, as AppTest.sides returns them.
 */
package mlz.customdice.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataLayerTest extends AppTest {

    @Test
    public void firstStartSeedsFiveGamesOnce() {
        MainActivity main = startMain();

        ListView list = main.findViewById(R.id.listview_main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((DiceGame) list.getAdapter().getItem(i)).getName());
        assertEquals(List.of("Normal dice", "Twelve-sided dice", "Twenty-sided dice", "Colour dice", "Decision dice"), names);
        // Decision dice is the only seeded game with two dice, one with 3 pictured sides and one
        // with 4.
        assertEquals(Map.of(1, 6), sides("Normal dice"));
        assertEquals(Map.of(1, 12), sides("Twelve-sided dice"));
        assertEquals(Map.of(1, 20), sides("Twenty-sided dice"));
        assertEquals(Map.of(1, 6), sides("Colour dice"));
        assertEquals(Map.of(1, 3, 2, 4), sides("Decision dice"));

        // A second start must not seed again: there are still five MAINTABLE rows and six Normal
        // dice sides.
        startMain();
        assertEquals(5, count("SELECT * FROM MAINTABLE"));
        assertEquals(6, sides("Normal dice").get(1).intValue());
    }

    @Test
    public void copyDiceTakesTheNumberAfterTheHighestAndCopiesEveryRow() {
        SQLiteDatabase db = db();
        DatabaseHelper.addDicePicture(db, "A", 1, picture(Color.RED));
        DatabaseHelper.addDicePicture(db, "A", 1, null);
        DatabaseHelper.addDicePicture(db, "A", 3, picture(Color.BLUE));
        DatabaseHelper.addDicePicture(db, "B", 1, picture(Color.GREEN));
        // With 3 as the highest number, the copy of dice 1 must become dice 4, skipping the gap at
        // 2.
        CurrentData.lastDiceNo = 3;

        DatabaseHelper.copyDice(db, 1, "A");

        // Dice 4 counts one pictured side although it holds two rows, because sides ignores the
        // row without a picture; the next line counts both rows.
        assertEquals(Map.of(1, 1, 3, 1, 4, 1), sides("A"));
        assertEquals(2, count("SELECT * FROM DICEGAMESTABLE WHERE DiceGameName = 'A' AND DICENUMBER = 4"));
        // The same bytes in the same ID order show that the copy keeps the pictures and their
        // order.
        assertArrayEquals(blobs("A", 1), blobs("A", 4));
        assertEquals(Map.of(1, 1), sides("B"));
    }

    @Test
    public void deletesTouchOnlyTheirOwnGame() {
        SQLiteDatabase db = db();
        for (String game : new String[]{"A", "B"}) {
            DatabaseHelper.addDiceGame(db, game, false);
            DatabaseHelper.addDicePicture(db, game, 1, picture(Color.RED));
            DatabaseHelper.addDicePicture(db, game, 2, picture(Color.BLUE));
        }

        // Only the dice 1 of A goes; the dice 1 of B, with the same number, stays.
        DatabaseHelper.deleteDice(db, 1, "A");
        assertEquals(Map.of(2, 1), sides("A"));
        assertEquals(Map.of(1, 1, 2, 1), sides("B"));

        DatabaseHelper.deleteDiceGame(db, "B");
        assertEquals(Map.of(), sides("B"));
        assertEquals(0, count("SELECT * FROM MAINTABLE WHERE DiceGameName = 'B'"));
        assertEquals(Map.of(2, 1), sides("A"));
        assertEquals(1, count("SELECT * FROM MAINTABLE WHERE DiceGameName = 'A'"));
    }

    static Bitmap picture(int color) {
        // A 4x4 bitmap in one colour is enough for a stored picture; the colour only tells rows
        // apart.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static byte[][] blobs(String game, int diceNo) {
        Cursor cursor = db().rawQuery("SELECT DICEPICTURE FROM DICEGAMESTABLE WHERE DiceGameName = ? AND DICENUMBER = ? ORDER BY ID",
                new String[]{game, String.valueOf(diceNo)});
        // Each blob lands at its cursor position, so the rows stay in ID order; no rows give an
        // empty array.
        byte[][] blobs = new byte[cursor.getCount()][];
        while (cursor.moveToNext()) blobs[cursor.getPosition()] = cursor.getBlob(0);
        cursor.close();
        return blobs;
    }
}
