/*
 * Edits one dice game. It loads every side row of the game named in CurrentData.name from
 * DICEGAMESTABLE, groups the side pictures by dice number, and shows one list row per dice through
 * ModifyListViewElementAdapter. The extended fab appends an empty dice numbered lastDiceNo + 1,
 * unless the game asks for a dice count and already has a dice, in which case it shows an info
 * dialog. Scrolling hides both fabs and shows them again after a delay. onClickModifyDiceSide acts
 * on the side whose ID is in CurrentData.id, then either restarts this screen or opens
 * PaintActivity. The static diceNoList is shared with the list adapter, which removes from it.
 */
package mlz.customdice.free;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Objects;

public class ModifyActivity extends AppCompatActivity {
    /**
     * Static so that ModifyListViewElementAdapter.removeDiceListener can remove from it. It is the
     * same list object handed to the adapter, so the adapter sees that removal.
     */
    static ArrayList<Integer> diceNoList;
    /**
     * Opened in onCreate. The fab closes it and opens a new handle before adding a dice, and
     * onClickModifyDiceSide deletes through whichever handle is current.
     */
    SQLiteDatabase sqlDatabase;
    String name;
    /**
     * Keeps the activity as a Context for the anonymous listeners and for onOptionsItemSelected.
     */
    Context context = this;

    ModifyListViewElementAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.baseline_settings_24);


        // sql helper and receiving database
        DatabaseHelper sqlHelper = new DatabaseHelper(this);
        sqlDatabase = sqlHelper.getReadableDatabase();

        // The game name comes from CurrentData, which the main list's settings button sets before
        // starting this screen.
        name = CurrentData.name;

        // set title
        setTitle(" " + CurrentData.name);

        // Reset before the loop, so lastDiceNo ends as this game's highest dice number, or 0 when
        // no rows match. The next new dice then takes lastDiceNo + 1.
        CurrentData.lastDiceNo = 0;

        String sqlStatement = "SELECT ID, DICENUMBER, DICEPICTURE FROM DICEGAMESTABLE WHERE DiceGameName = ?;";
        // The name is bound as a query parameter rather than joined into the SQL text.
        Cursor cursor = sqlDatabase.rawQuery(sqlStatement, new String[]{name});

        // Initialize empty arrayList and hashtable
        diceNoList = new ArrayList<>();
        Hashtable<Integer, ArrayList<DiceSide>> diceSides = new Hashtable<>();


        // Each row is one dice side, and several rows can share a DICENUMBER. For example, rows
        // for dice 2, 2 and 5 give diceNoList [2, 5] and lastDiceNo 5.
        while (cursor.moveToNext()) {

            // get all Data from database
            int diceNo = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("DICENUMBER")));
            // Both columns are read as strings and parsed, so a value that isn't an integer throws
            // NumberFormatException out of onCreate.
            int diceSideID = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("ID")));

            // Add the dice no (if not already existing)
            if (!diceNoList.contains(diceNo)) {
                diceNoList.add(diceNo);
            }

            // Set last dice no
            CurrentData.lastDiceNo = StrictMath.max(CurrentData.lastDiceNo, diceNo);

            // Convert byte array to bitmap
            Bitmap diceSidePicture = DatabaseHelper.getImage(cursor.getBlob(cursor.getColumnIndexOrThrow("DICEPICTURE")));

            // Every dice number gets a side list, even when none of its rows has a picture, so the
            // adapter's lookup by number finds a list.
            if (!diceSides.containsKey(diceNo)) {
                diceSides.put(diceNo, new ArrayList<>());
            }

            // A row whose blob converts to null adds no side, but the dice still keeps its number
            // and its list.
            if (diceSidePicture != null) {
                diceSides.get(diceNo).add(new DiceSide(diceSideID, diceSidePicture));
            }

        }

        cursor.close();

        // Sorting makes row order follow dice number rather than query order. The adapter labels
        // rows by position, so this fixes which dice is called first.
        Collections.sort(diceNoList);

        // The adapter gets these same list and table objects, so later adds and removals, here or
        // in the adapter, show after notifyDataSetChanged.
        adapter = new ModifyListViewElementAdapter(diceNoList, this, diceSides);

        // get listview and set adapter
        ListView listView_modify = findViewById(R.id.listview_modify);
        listView_modify.setAdapter(adapter);


        // Find Buttons and set OnClickListeners to them

        ExtendedFloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the game asks for a dice count and already has at least one dice, no dice
                // is added; the info dialog gets the current count instead.
                if (CurrentData.askforDiceQuantity && diceNoList.size() != 0) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    InfoAskForDiceNoDialog infoAskForDiceNoDialog = new InfoAskForDiceNoDialog();
                    Bundle args = new Bundle();
                    args.putInt("currentDiceQuantity", diceNoList.size());
                    infoAskForDiceNoDialog.setArguments(args);
                    infoAskForDiceNoDialog.show(fragmentManager, getString(R.string.when_you_turn_this_option_on_you_will_be_asked_for_the_number_of_dice_every_time_you_start_your_dice_only_use_this_option_when_you_have_one_dice_and_you_just_want_copies_of_this_dice));
                } else {
                    Snackbar.make(view, R.string.new_dice_created, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                    DatabaseHelper sqlHelper = new DatabaseHelper(context);
                    // The handle opened in onCreate is closed and replaced, and
                    // onClickModifyDiceSide later deletes through this new one.
                    sqlDatabase.close();
                    sqlDatabase = sqlHelper.getReadableDatabase();

                    // The new dice is stored under lastDiceNo + 1 with no picture. For example,
                    // with dice 2 and 5 the new dice gets number 6.
                    DatabaseHelper.addDicePicture(sqlDatabase, name, CurrentData.lastDiceNo + 1, null);

                    diceNoList.add(CurrentData.lastDiceNo + 1);
                    // The new number is above every existing one, so diceNoList stays sorted
                    // without another sort, and the empty side list gives the grid only its add
                    // cell.
                    diceSides.put(CurrentData.lastDiceNo + 1, new ArrayList<>());

                    CurrentData.lastDiceNo++;

                    adapter.notifyDataSetChanged();
                    // Scrolls toward the end so that the new row, which was appended last, comes
                    // into view.
                    listView_modify.smoothScrollToPosition(adapter.getCount());
                }
            }
        });
        FloatingActionButton fabDone = findViewById(R.id.fabDone);
        fabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView_modify.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Counts scroll starts so only the last delayed task shows the fab again
            int handlerCounter = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    fab.hide();
                    fabDone.hide();

                    handlerCounter++;
                    // Created on the main thread, so it posts to the main looper and the delayed
                    // task may touch the views.
                    Handler handler = new Handler();
                    int finalHandlerCounter = handlerCounter;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only the task posted by the latest scroll start shows the fab. For
                            // example, after two scroll starts within 2300 ms the counter is 2, so
                            // the first task sees 1, not 2, and leaves the fab hidden.
                            if (finalHandlerCounter == handlerCounter) {
                                fab.show();
                            }
                            fabDone.show();
                        }
                    }, 2300);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_modify, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Back button
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_advanced_settings) {
            Intent intent = new Intent(context, AdvancedSettingsActivity.class);
            // Advanced settings gets the current number of dice as an extra.
            intent.putExtra("currentDiceQuantity", diceNoList.size());
            context.startActivity(intent);
        }

        // Any item other than home goes to super, including advanced settings after its activity
        // has been started.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds the rows from the lists already in memory when this screen comes back; the
        // database is not queried again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    public void onClickModifyDiceSide(View view) {
        if (view.getId() == R.id.deleteButton) {
            // Deletes the side whose ID the grid adapter stored in CurrentData.id when that side
            // was tapped. A new ModifyActivity then starts and this one finishes, so onCreate
            // reloads the game from the database.
            DatabaseHelper.deleteDiceSide(sqlDatabase, CurrentData.id);
            Intent intent = new Intent(context, ModifyActivity.class);
            context.startActivity(intent);
            ((AppCompatActivity) context).finish();

        } else if (view.getId() == R.id.modifyButton) {
            Intent intent = new Intent(context, PaintActivity.class);
            // The extra is set to true, and CurrentData still holds the tapped side's ID, dice
            // number and bitmap from the grid click.
            intent.putExtra("modifyDiceSide", true);
            context.startActivity(intent);
            ((AppCompatActivity) context).finish();
        }
    }

}
