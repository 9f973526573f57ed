/*
 * Tests the main list of games: creating, refusing, renaming, deleting and playing a game, and the
 * about dialog. Name and dice-number dialogs are answered through the inherited answer helper, and
 * results are checked on the list adapter, on the intents the screen starts and on the database.
 * Five games exist at start, as emptyOrTakenNameIsRefused counts them.
 */
package mlz.customdice.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class MainScreenTest extends AppTest {

    @Test
    public void createGameOpensItForEditingAndListsItOnReturn() {
        // Built here instead of through startMain so the controller stays at hand for restart.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        main.findViewById(R.id.fab).performClick();
        // A new game is stored not asking for a number of dice and opens in the edit screen, whose
        // title has a leading space before the name.
        answer("Pirates");

        assertEquals(1, count("SELECT * FROM MAINTABLE WHERE DiceGameName = 'Pirates' AND ASKFORDICENO = 0"));
        ModifyActivity modify = follow(main, ModifyActivity.class);
        assertEquals(" Pirates", modify.getTitle().toString());

        // After the restart the rebuilt list must contain a row for the new game.
        restart(controller);
        row(main, R.id.listview_main, "Pirates");
    }

    @Test
    public void emptyOrTakenNameIsRefused() {
        MainActivity main = startMain();
        // A blank name and the name of an existing game are both refused, so neither starts an
        // activity.
        for (String name : new String[]{" ", "Colour dice"}) {
            main.findViewById(R.id.fab).performClick();
            answer(name);
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        // Only the latest toast can be read, so this checks the message for the taken name.
        assertEquals(main.getString(R.string.name_is_taken), ShadowToast.getTextOfLatestToast());
        // Still the 5 games present at start: neither refused name was stored.
        assertEquals(5, count("SELECT * FROM MAINTABLE"));
    }

    @Test
    public void renamedGameKeepsItsPicturesAndItsOwnAskFlag() {
        MainActivity main = startMain();
        // Opening a game that does not ask leaves its flag in CurrentData.
        row(main, R.id.listview_main, "Colour dice").performClick();

        // Renaming Normal dice must keep its own ask flag, true, and not take the false flag left
        // by Colour dice.
        popup(row(main, R.id.listview_main, "Normal dice").findViewById(R.id.moreImage), R.id.change_name_menu_item);
        answer("Classic");

        DiceGame renamed = (DiceGame) ((ListView) main.findViewById(R.id.listview_main)).getAdapter().getItem(0);
        assertEquals("Classic", renamed.getName());
        assertTrue(renamed.getAskForDiceNo());
        assertEquals(1, count("SELECT * FROM MAINTABLE WHERE DiceGameName = 'Classic' AND ASKFORDICENO = 1"));
        // The 6 sides of dice 1 move to the new name, and none stay under the old one.
        assertEquals(Map.of(1, 6), sides("Classic"));
        assertEquals(Map.of(), sides("Normal dice"));
    }

    @Test
    public void deleteGameThroughItsRowMenu() {
        MainActivity main = startMain();

        popup(row(main, R.id.listview_main, "Decision dice").findViewById(R.id.moreImage), R.id.delete_menu_item);
        click(dialog(), Dialog.BUTTON_POSITIVE);

        // Five games less the deleted one leaves 4 in the list.
        assertEquals(4, ((ListView) main.findViewById(R.id.listview_main)).getAdapter().getCount());
        assertEquals(0, count("SELECT * FROM MAINTABLE WHERE DiceGameName = 'Decision dice'"));
        // Deleting a game removes its stored sides too.
        assertEquals(Map.of(), sides("Decision dice"));
    }

    @Test
    public void gameThatAsksPlaysWithTheNumberOfDiceGiven() {
        MainActivity main = startMain();

        row(main, R.id.listview_main, "Normal dice").performClick();
        // Zero dice is refused, so no play screen starts.
        answer("0");
        assertNull(shadowOf(main).getNextStartedActivity());

        row(main, R.id.listview_main, "Normal dice").performClick();
        answer("3");
        // peek leaves the intent queued, so follow can still start the play screen from it.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals("Normal dice", intent.getStringExtra("name"));
        PlayActivity play = follow(main, PlayActivity.class);
        // Three dice asked for give three cells in the result grid.
        assertEquals(3, ((GridView) play.findViewById(R.id.diceResultGridview)).getAdapter().getCount());
    }

    @Test
    public void aboutShowsTheVersion() {
        MainActivity main = startMain();

        // Clicks the options item whose id is 0, which opens the about dialog.
        shadowOf(main).clickMenuItem(0);
        idle();

        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is the version label string followed directly by 1.0.
        assertEquals(main.getString(R.string.version) + "1.0", shadowOf(about).getMessage().toString());
    }
}
