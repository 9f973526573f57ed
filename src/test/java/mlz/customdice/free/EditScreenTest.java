/*
 * Drives the dice-editing screen of the app as a user would and checks both what the screen shows
 * and what the database holds. Each test opens a game that exists at start through the inherited
 * edit helper. It then uses the add button, a row's overflow menu, taps on side cells or the
 * advanced settings menu. Expectations from sides map each dice number to its count of stored
 * sides, and count checks MAINTABLE rows for a game's ask flag.
 */
package mlz.customdice.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class EditScreenTest extends AppTest {

    /**
     * Each row of this list holds one dice with its grid of sides, so the adapter count is the
     * number of dice in the game.
     */
    static ListView list(ModifyActivity modify) {
        return modify.findViewById(R.id.listview_modify);
    }

    /**
     * Detects the ask-for-dice-number info dialog by type among the attached support fragments;
     * with no fragments the stream is empty and anyMatch gives false.
     */
    static boolean infoShown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InfoAskForDiceNoDialog);
    }

    @Test
    public void addDiceMakesAnEmptyDice() {
        ModifyActivity modify = edit("Colour dice").get();

        modify.findViewById(R.id.fab).performClick();
        idle();

        assertEquals(2, list(modify).getAdapter().getCount());
        // The new dice is stored as number 2 with no sides, and dice 1 keeps its 6.
        assertEquals(Map.of(1, 6, 2, 0), sides("Colour dice"));
        // Even with no sides the grid has one cell, the add cell that PaintTest's newSide clicks
        // as the last child.
        assertEquals(1, grid(modify, 1).getAdapter().getCount());
    }

    @Test
    public void copyDiceRepeatsItsSidesUnderTheNextNumber() {
        ModifyActivity modify = edit("Decision dice").get();

        // Decision dice starts with dice of 3 and 4 sides; copying dice 1 adds dice 3 with its 3
        // sides.
        popup(list(modify).getChildAt(0).findViewById(R.id.moreImage), R.id.copy_menu_item);

        assertEquals(Map.of(1, 3, 2, 4, 3, 3), sides("Decision dice"));
        ListView list = list(modify);
        // Row position 2 is the copy; its grid has 4 cells, the 3 copied sides plus the add cell.
        GridView copy = list.getAdapter().getView(2, null, list).findViewById(R.id.gridview_dicesides);
        assertEquals(4, copy.getAdapter().getCount());

        copy.getAdapter().getView(0, null, copy).findViewById(R.id.grid_item_imageView).performClick();
        dialog().findViewById(R.id.deleteButton).performClick();
        // Deleting a side of the copy leaves dice 1 at 3 sides, so the copy has its own stored
        // sides.
        assertEquals(Map.of(1, 3, 2, 4, 3, 2), sides("Decision dice"));
    }

    @Test
    public void deleteDiceThroughItsRowMenu() {
        ModifyActivity modify = edit("Decision dice").get();

        popup(list(modify).getChildAt(1).findViewById(R.id.moreImage), R.id.delete_menu_item);
        // The row menu only asks; the dice is removed once the confirmation's positive button is
        // pressed.
        click(dialog(), Dialog.BUTTON_POSITIVE);

        assertEquals(1, list(modify).getAdapter().getCount());
        assertEquals(Map.of(1, 3), sides("Decision dice"));
    }

    @Test
    public void tappedSideIsDeletedOrOpenedForRedrawing() {
        ModifyActivity modify = edit("Colour dice").get();
        // Tapping a side cell opens a dialog that offers delete and modify.
        grid(modify, 0).getChildAt(0).performClick();
        dialog().findViewById(R.id.deleteButton).performClick();

        assertEquals(Map.of(1, 5), sides("Colour dice"));
        // After a deletion the screen is started again, so later lookups must use the returned
        // activity, not the old one.
        modify = follow(modify, ModifyActivity.class);
        // The 5 remaining sides plus the add cell give 6 cells.
        assertEquals(6, grid(modify, 0).getAdapter().getCount());

        grid(modify, 0).getChildAt(2).performClick();
        dialog().findViewById(R.id.modifyButton).performClick();
        Intent paint = shadowOf(modify).getNextStartedActivity();
        assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
        // The extra tells the paint screen to replace an existing side; CurrentData.bitmap carries
        // the tapped side's pixels for it to start from.
        assertTrue(paint.getBooleanExtra("modifyDiceSide", false));
        assertTrue(CurrentData.bitmap.sameAs(((DiceSide) grid(modify, 0).getAdapter().getItem(2)).diceSidePicture));
    }

    @Test
    public void sideCellCanTakeTheRecycledAddCell() {
        GridView grid = grid(edit("Colour dice").get(), 0);

        // The add cell is offered as convertView for a side's position; the adapter must still
        // return a cell that holds an ImageView.
        View cell = grid.getAdapter().getView(0, grid.getChildAt(grid.getChildCount() - 1), grid);

        assertTrue(cell.findViewById(R.id.grid_item_imageView) instanceof ImageView);
    }

    @Test
    public void gameThatAsksGetsNoSecondDice() {
        ModifyActivity modify = edit("Normal dice").get();

        modify.findViewById(R.id.fab).performClick();
        idle();

        // Normal dice asks for the number of dice, so the add button shows the info dialog instead
        // of adding a dice.
        assertTrue(infoShown(modify));
        assertEquals(Map.of(1, 6), sides("Normal dice"));
    }

    @Test
    public void advancedSettingsSwitchTheAskFlagOfAOneDiceGame() {
        ActivityController<ModifyActivity> controller = edit("Colour dice");
        ModifyActivity modify = controller.get();

        shadowOf(modify).clickMenuItem(R.id.action_advanced_settings);
        AdvancedSettingsActivity settings = follow(modify, AdvancedSettingsActivity.class);
        SwitchCompat ask = settings.findViewById(R.id.askForDiceNoSwitch);
        // Colour dice has a single dice, so switching on is accepted and written to MAINTABLE at
        // once.
        ask.performClick();

        assertTrue(ask.isChecked());
        assertEquals(1, count("SELECT * FROM MAINTABLE WHERE DiceGameName = 'Colour dice' AND ASKFORDICENO = 1"));
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        // Restarting makes the edit screen read the game again; its one row is then labelled with
        // the dice_model string.
        restart(controller);
        assertEquals(modify.getString(R.string.dice_model),
                ((TextView) list(modify).getChildAt(0).findViewById(R.id.list_item_string)).getText().toString());
    }

    @Test
    public void advancedSettingsRefuseToAskInAGameOfTwoDice() {
        ModifyActivity modify = edit("Decision dice").get();

        shadowOf(modify).clickMenuItem(R.id.action_advanced_settings);
        AdvancedSettingsActivity settings = follow(modify, AdvancedSettingsActivity.class);
        SwitchCompat ask = settings.findViewById(R.id.askForDiceNoSwitch);
        // A game of two dice cannot ask: the switch turns back off, the info dialog shows on the
        // settings screen and the flag stays 0.
        ask.performClick();
        idle();

        assertFalse(ask.isChecked());
        assertTrue(infoShown(settings));
        assertEquals(1, count("SELECT * FROM MAINTABLE WHERE DiceGameName = 'Decision dice' AND ASKFORDICENO = 0"));
    }
}
