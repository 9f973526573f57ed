package mlz.customdice.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The dice games: MAINTABLE holds one row per game, DICEGAMESTABLE one row per dice side (or a row
 * with no picture for a dice that has no side yet). The game name is the only link between them.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "customdice.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE MAINTABLE (DiceGameName TEXT, ASKFORDICENO INTEGER)");
        db.execSQL("CREATE TABLE DICEGAMESTABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, DiceGameName TEXT, "
                + "DICENUMBER INTEGER, DICEPICTURE BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void addDiceGame(SQLiteDatabase db, String name, boolean askForDiceNo) {
        ContentValues values = new ContentValues();
        values.put("DiceGameName", name);
        values.put("ASKFORDICENO", askForDiceNo ? 1 : 0);
        db.insert("MAINTABLE", null, values);
    }

    public static boolean diceGameExists(SQLiteDatabase db, String name) {
        Cursor cursor = db.rawQuery("SELECT DiceGameName FROM MAINTABLE WHERE DiceGameName = ?", new String[]{name});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Renames the game in both tables, so its pictures stay with it.
     */
    public static void renameDiceGame(SQLiteDatabase db, String oldName, String newName) {
        ContentValues values = new ContentValues();
        values.put("DiceGameName", newName);
        db.update("MAINTABLE", values, "DiceGameName = ?", new String[]{oldName});
        db.update("DICEGAMESTABLE", values, "DiceGameName = ?", new String[]{oldName});
    }

    public static void setAskForDiceNo(SQLiteDatabase db, String name, boolean askForDiceNo) {
        ContentValues values = new ContentValues();
        values.put("ASKFORDICENO", askForDiceNo ? 1 : 0);
        db.update("MAINTABLE", values, "DiceGameName = ?", new String[]{name});
    }

    /**
     * A null picture stores a row with no picture: the dice exists but has no side yet.
     */
    public static void addDicePicture(SQLiteDatabase db, String name, int diceNo, Bitmap picture) {
        ContentValues values = new ContentValues();
        values.put("DiceGameName", name);
        values.put("DICENUMBER", diceNo);
        values.put("DICEPICTURE", getBytes(picture));
        db.insert("DICEGAMESTABLE", null, values);
    }

    public static void modifyEntryPicture(SQLiteDatabase db, int id, Bitmap picture) {
        ContentValues values = new ContentValues();
        values.put("DICEPICTURE", getBytes(picture));
        db.update("DICEGAMESTABLE", values, "ID = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteDiceGame(SQLiteDatabase db, String name) {
        db.delete("MAINTABLE", "DiceGameName = ?", new String[]{name});
        db.delete("DICEGAMESTABLE", "DiceGameName = ?", new String[]{name});
    }

    public static void deleteDiceSide(SQLiteDatabase db, int id) {
        db.delete("DICEGAMESTABLE", "ID = ?", new String[]{String.valueOf(id)});
    }

    public static void deleteDice(SQLiteDatabase db, int diceNo, String name) {
        db.delete("DICEGAMESTABLE", "DICENUMBER = ? AND DiceGameName = ?", new String[]{String.valueOf(diceNo), name});
    }

    /**
     * Copies every row of the dice, the one without a picture included, to the number
     * CurrentData.lastDiceNo + 1, which the caller lists for the copy. Returns the copied
     * sides that have a picture, each with the ID of its new row.
     */
    public static ArrayList<DiceSide> copyDice(SQLiteDatabase db, int diceNo, String name) {
        ArrayList<DiceSide> copiedSides = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT DICEPICTURE FROM DICEGAMESTABLE WHERE DICENUMBER = ? AND DiceGameName = ? ORDER BY ID",
                new String[]{String.valueOf(diceNo), name});
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("DiceGameName", name);
            values.put("DICENUMBER", CurrentData.lastDiceNo + 1);
            byte[] blob = cursor.getBlob(0);
            values.put("DICEPICTURE", blob);
            long id = db.insert("DICEGAMESTABLE", null, values);
            Bitmap picture = getImage(blob);
            if (picture != null) copiedSides.add(new DiceSide((int) id, picture));
        }
        cursor.close();
        return copiedSides;
    }

    private static byte[] getBytes(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        if (image == null) return null;
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
