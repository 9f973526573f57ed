/*
 * Draws on the paint screen with synthetic touch strokes and reads single pixels, either from the
 * picture stored in DICEGAMESTABLE after saving or from the static PaintView.mBitmap while
 * drawing. Every stroke is a horizontal line from x 40 to 190 sampled at x 115, so one pixel per
 * height shows whether a line is there and in which colour. Strokes and undo reach mBitmap only
 * when the view draws, so each is followed by frame before pixels are read.
 */
package mlz.customdice.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Test;

import java.util.Map;

public class PaintTest extends AppTest {

    /**
     * The colour expected after button3 is pressed; BLUE is the one expected after button8.
     */
    static final int RED = Color.parseColor("#E53935");
    static final int BLUE = Color.parseColor("#1E88E5");

    /** The drawing screen for a new side of the colour dice, opened by its add cell. */
    static PaintActivity newSide() {
        ModifyActivity modify = edit("Colour dice").get();
        GridView grid = grid(modify, 0);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        return follow(modify, PaintActivity.class);
    }

    /** A horizontal stroke across the picture at height y. */
    static void stroke(PaintActivity paint, int y) {
        PaintView view = paint.findViewById(R.id.paintView);
        // Down at x 40, moves to 115 and 190 and up at 190, 10 ms apart, all at the same y, so the
        // line passes through the sampled x 115.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 115, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 190, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 190, y, 0));
        frame(paint);
    }

    /** Draws the view as a frame would, which paints the strokes into PaintView.mBitmap. */
    static void frame(PaintActivity paint) {
        PaintView view = paint.findViewById(R.id.paintView);
        // The target bitmap only gives draw a canvas of the view's size; the pixels checked are
        // those the view paints into mBitmap.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static int pixel(Bitmap picture, int y) {
        return picture.getPixel(115, y);
    }

    static Bitmap storedPicture(String where, String... args) {
        // Newest row first, so with several matches the last saved side is read; callers must
        // match at least one row.
        Cursor cursor = db().rawQuery("SELECT DICEPICTURE FROM DICEGAMESTABLE WHERE " + where + " ORDER BY ID DESC", args);
        cursor.moveToFirst();
        Bitmap picture = DatabaseHelper.getImage(cursor.getBlob(0));
        cursor.close();
        return picture;
    }

    @Test
    public void drawnSideIsSavedToItsDice() {
        PaintActivity paint = newSide();

        paint.findViewById(R.id.button3).performClick();
        stroke(paint, 100);
        paint.findViewById(R.id.fab).performClick();

        // The saved drawing adds a seventh side to dice 1.
        assertEquals(Map.of(1, 7), sides("Colour dice"));
        assertEquals(RED, pixel(storedPicture("DiceGameName = ?", "Colour dice"), 100));
        // Saving leads back to the edit screen.
        assertEquals(ModifyActivity.class.getName(), shadowOf(paint).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void redrawnSideReplacesItsPicture() {
        ModifyActivity modify = edit("Colour dice").get();
        grid(modify, 0).getChildAt(0).performClick();
        dialog().findViewById(R.id.modifyButton).performClick();
        PaintActivity paint = follow(modify, PaintActivity.class);

        paint.findViewById(R.id.button8).performClick();
        stroke(paint, 100);
        paint.findViewById(R.id.fab).performClick();

        assertEquals(Map.of(1, 6), sides("Colour dice"));
        // CurrentData.id holds the row of the side being redrawn, so the same row is read back
        // instead of a new one.
        Bitmap picture = storedPicture("ID = ?", String.valueOf(CurrentData.id));
        assertEquals(BLUE, pixel(picture, 100));
        // Off the stroke, at y 20, the old side's black stays, so the new line was drawn over the
        // existing picture.
        assertEquals(Color.BLACK, pixel(picture, 20));
    }

    @Test
    public void undoRemovesTheLastStroke() {
        PaintActivity paint = newSide();
        paint.findViewById(R.id.button3).performClick();
        stroke(paint, 60);
        paint.findViewById(R.id.button8).performClick();
        stroke(paint, 160);

        shadowOf(paint).clickMenuItem(R.id.action_undo);
        frame(paint);

        assertEquals(RED, pixel(PaintView.mBitmap, 60));
        // Undo drops only the later blue stroke: y 60 stays red and y 160 is white again.
        assertEquals(Color.WHITE, pixel(PaintView.mBitmap, 160));
    }

    @Test
    public void confirmedDeleteClearsTheDrawing() {
        PaintActivity paint = newSide();
        stroke(paint, 100);

        shadowOf(paint).clickMenuItem(R.id.action_delete);
        // The drawing is cleared only once the confirmation's positive button is pressed.
        click(dialog(), Dialog.BUTTON_POSITIVE);

        assertEquals(Color.WHITE, pixel(PaintView.mBitmap, 100));
    }

    @Test
    public void seekBarSetsThePenWidthOfTheNextStroke() {
        PaintActivity paint = newSide();
        stroke(paint, 60);

        ((SeekBar) paint.findViewById(R.id.seekBar)).setProgress(6);
        stroke(paint, 160);

        // The default pen still covers y 80, 20 px below its line at 60, and the wider first
        // stroke keeps that width after the change.
        assertEquals(Color.BLACK, pixel(PaintView.mBitmap, 60 + 20));
        assertEquals(Color.BLACK, pixel(PaintView.mBitmap, 160));
        // After progress 6 the line at 160 leaves y 180 white, so the new width is narrower and
        // applies to the later stroke.
        assertEquals(Color.WHITE, pixel(PaintView.mBitmap, 160 + 20));
    }
}
