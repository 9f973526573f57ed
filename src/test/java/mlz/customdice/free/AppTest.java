package mlz.customdice.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.TreeMap;

/**
 * Drives the app as a person would: starts MainActivity, follows the activities it starts, and
 * answers dialogs and popup menus.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static SQLiteDatabase db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    }

    static MainActivity startMain() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        return main;
    }

    /** The row of the main list (or of any list of rows with list_item_string) that shows text. */
    static View row(Activity activity, int listId, String text) {
        ListView list = activity.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.list_item_string)).getText().toString().equals(text)) return row;
        }
        fail("no row " + text);
        return null;
    }

    /** Starts the activity that from asked for, as the system would, and checks its class. */
    static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return launch(from, type).get();
    }

    /** Back from a screen that covered this one. */
    static void restart(ActivityController<?> controller) {
        controller.pause().stop().restart().start().resume();
        idle();
    }

    /** Opens a game's edit screen by its settings button in the main list. */
    static ActivityController<ModifyActivity> edit(String game) {
        MainActivity main = startMain();
        row(main, R.id.listview_main, game).findViewById(R.id.settingsDiceGameImage).performClick();
        return launch(main, ModifyActivity.class);
    }

    /** The grid of side pictures in a row of the edit screen. */
    static GridView grid(ModifyActivity modify, int row) {
        return ((ListView) modify.findViewById(R.id.listview_modify)).getChildAt(row).findViewById(R.id.gridview_dicesides);
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    static EditText field(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Types text into the dialog's field and confirms. */
    static void answer(String text) {
        AlertDialog dialog = dialog();
        field(dialog.getWindow().getDecorView()).setText(text);
        click(dialog, Dialog.BUTTON_POSITIVE);
    }

    /** Clicks a button that shows a popup menu, then the menu's item. */
    static void popup(View moreButton, int itemId) {
        moreButton.performClick();
        idle();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        idle();
    }

    /** Pictured sides per dice number of a game, read back through DatabaseHelper.getImage. */
    static TreeMap<Integer, Integer> sides(String game) {
        TreeMap<Integer, Integer> sides = new TreeMap<>();
        Cursor cursor = db().rawQuery("SELECT DICENUMBER, DICEPICTURE FROM DICEGAMESTABLE WHERE DiceGameName = ?", new String[]{game});
        while (cursor.moveToNext()) {
            int pictured = DatabaseHelper.getImage(cursor.getBlob(1)) == null ? 0 : 1;
            sides.merge(cursor.getInt(0), pictured, Integer::sum);
        }
        cursor.close();
        return sides;
    }

    static int count(String sql, String... args) {
        Cursor cursor = db().rawQuery(sql, args);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
