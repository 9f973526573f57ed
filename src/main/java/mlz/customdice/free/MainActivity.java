/*
 * Shows the dice sets stored in the SQLite table MAINTABLE as a list, and opens a naming dialog
 * from the floating button so a new set can be created. On first launch, when that table has no
 * rows, initializeDice seeds built-in sets: it scales bundled drawables to a square one side wide,
 * rounds their corners and stores them through DatabaseHelper before the list is read.
 * diceGameList, listViewAdapter and lView are shared between onCreate and onRestart, which
 * re-reads the table and swaps in a fresh adapter. A scroll listener hides the button while
 * scrolling and brings it back 2300 ms after the last scroll state change.
 */
package mlz.customdice.free;

import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.ArrayList;

/**
 * Each row of MAINTABLE becomes one DiceGame entry, and the list view renders those entries
 * through MainListViewElementAdapter.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Filled from MAINTABLE in the order the query returns rows; onCreate builds it and onRestart
     * replaces it with a new instance.
     */
    ArrayList<DiceGame> diceGameList;
    ListView lView;
    /**
     * Hidden and shown by the scroll listener in onCreate; its click opens ChooseNameDialog.
     */
    ExtendedFloatingActionButton fab;

    /**
     * Built over diceGameList; onRestart replaces it rather than updating it, because diceGameList
     * is reassigned to a new list there.
     */
    MainListViewElementAdapter listViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before setContentView so the splash screen is in place before the main layout
        // is inflated.
        SplashScreen.installSplashScreen(this);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fab = findViewById(R.id.fab);
        // Each click creates a new ChooseNameDialog and shows it with the support fragment
        // manager, using a localized prompt string as the fragment tag.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseNameDialog chooseNameDialog = new ChooseNameDialog();
                chooseNameDialog.show(getSupportFragmentManager(), getString(R.string.what_name_should_your_new_dices_have));
            }
        });

        // One helper-backed connection serves the first query, the optional seeding and the
        // re-query; it is closed only after the list has been built.
        SQLiteDatabase dbr = new DatabaseHelper(this).getReadableDatabase();
        Cursor cursor = dbr.rawQuery("SELECT DiceGameName, ASKFORDICENO FROM MAINTABLE", null);

        // An empty table means no sets exist yet, so the built-in sets are written first; when the
        // table already has rows this block is skipped and nothing is reseeded.
        if(cursor.getCount() == 0) {
            initializeDice(dbr);
            cursor.close();
            // The first cursor was opened before the inserts and has no rows, so it is closed and
            // the same query runs again to pick up the seeded sets.
            cursor = dbr.rawQuery("SELECT DiceGameName, ASKFORDICENO FROM MAINTABLE", null);
        }

        diceGameList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("DiceGameName"));
            // ASKFORDICENO is stored as an integer; only the value 1 maps to true, and 0 or any
            // other number maps to false.
            int askFlag = cursor.getInt(cursor.getColumnIndexOrThrow("ASKFORDICENO"));
            diceGameList.add(new DiceGame(name, askFlag == 1));
        }

        listViewAdapter = new MainListViewElementAdapter(diceGameList, this);
        lView = findViewById(R.id.listview_main);

        // A new scroll state hides the button at once, and it reappears only after scrolling has
        // stopped changing state for 2300 ms.
        lView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Belongs to this listener instance and counts non-idle state changes; each delayed
            // task compares its own snapshot against it to decide whether it is still the newest.
            int handlerCounter = 0;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Both touch scrolling and fling count as non-idle, so each hides the button and
                // schedules its own delayed show.
                if (i != SCROLL_STATE_IDLE) {
                    fab.hide();
                    handlerCounter++;
                    // show the button again only if no newer scroll happened in the meantime
                    final int localHandlerCounter = handlerCounter;
                    // The Handler is created on the UI thread that delivers scroll callbacks, so
                    // the delayed task runs there and may touch fab directly.
                    Handler handler = new Handler();
                    // Example: a scroll at t=0 sets the counter to 1 and a fling at t=1000 ms sets
                    // it to 2; the task due at 2300 ms holds 1, sees 2 and does nothing, while the
                    // task due at 3300 ms holds 2 and shows the button.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (localHandlerCounter == handlerCounter) fab.show();
                        }
                    }, 2300);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        // The cursor and database can be closed here because every row has already been copied
        // into diceGameList.
        cursor.close();
        dbr.close();

        // The adapter is attached only after the list is complete, so the first layout pass
        // already shows every set.
        lView.setAdapter(listViewAdapter);

    }

    /**
     * Runs only from onCreate when MAINTABLE is empty, and writes five sets through the connection
     * it receives. Every picture goes through the same steps: decode the drawable, scale it to a
     * diceWidth by diceHeight square, then round its corners with
     * PaintView.getRoundedCornerBitmap. For each set the pictures are added first and then the set
     * entry, always with the same localized name string.
     */
    private void initializeDice(SQLiteDatabase dbr) {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Both sides come from the screen width minus 90 dp converted to pixels, which makes the
        // picture square. For example, a 1080 px wide screen at density 3 gives 1080 - round(3 ×
        // 90) = 810, so every picture is 810 × 810.
        int diceHeight = metrics.widthPixels - Math.round(metrics.density * 90);
        int diceWidth = metrics.widthPixels - Math.round(metrics.density * 90);

        // The start time is taken before any decoding, so the printed duration covers all
        // decoding, scaling and database writes.
        long startTime = System.currentTimeMillis();

        Bitmap img1 = BitmapFactory.decodeResource(getResources(), R.drawable.dice1);
        // The last argument false turns off bilinear filtering, so scaling samples pixels directly
        // without smoothing.
        Bitmap img1scaled = Bitmap.createScaledBitmap(img1, diceWidth, diceHeight, false);
        Bitmap img1rounded = PaintView.getRoundedCornerBitmap(img1scaled);

        Bitmap img2 = BitmapFactory.decodeResource(getResources(), R.drawable.dice2);
        Bitmap img2scaled = Bitmap.createScaledBitmap(img2, diceWidth, diceHeight, false);
        Bitmap img2rounded = PaintView.getRoundedCornerBitmap(img2scaled);

        Bitmap img3 = BitmapFactory.decodeResource(getResources(), R.drawable.dice3);
        Bitmap img3scaled = Bitmap.createScaledBitmap(img3, diceWidth, diceHeight, false);
        Bitmap img3rounded = PaintView.getRoundedCornerBitmap(img3scaled);

        Bitmap img4 = BitmapFactory.decodeResource(getResources(), R.drawable.dice4);
        Bitmap img4scaled = Bitmap.createScaledBitmap(img4, diceWidth, diceHeight, false);
        Bitmap img4rounded = PaintView.getRoundedCornerBitmap(img4scaled);

        Bitmap img5 = BitmapFactory.decodeResource(getResources(), R.drawable.dice5);
        Bitmap img5scaled = Bitmap.createScaledBitmap(img5, diceWidth, diceHeight, false);
        Bitmap img5rounded = PaintView.getRoundedCornerBitmap(img5scaled);

        Bitmap img6 = BitmapFactory.decodeResource(getResources(), R.drawable.dice6);
        Bitmap img6scaled = Bitmap.createScaledBitmap(img6, diceWidth, diceHeight, false);
        Bitmap img6rounded = PaintView.getRoundedCornerBitmap(img6scaled);

        // Six pictures are stored under the normal_dice name, each with the integer argument 1,
        // before the set itself is registered.
        DatabaseHelper.addDicePicture(dbr, getString(R.string.normal_dice), 1, img1rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.normal_dice), 1, img2rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.normal_dice), 1, img3rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.normal_dice), 1, img4rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.normal_dice), 1, img5rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.normal_dice), 1, img6rounded);

        // The boolean passed here is true for the normal, twelf_sided_dice and twenty_sided_dice
        // sets and false for the color and decision sets.
        DatabaseHelper.addDiceGame(dbr, getString(R.string.normal_dice), true);

        // The twenty written_dice pictures are decoded and rounded once, then shared by the next
        // two sets instead of being decoded again.
        Bitmap imgw1 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice1);
        Bitmap imgw1scaled = Bitmap.createScaledBitmap(imgw1, diceWidth, diceHeight, false);
        Bitmap imgw1rounded = PaintView.getRoundedCornerBitmap(imgw1scaled);

        Bitmap imgw2 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice2);
        Bitmap imgw2scaled = Bitmap.createScaledBitmap(imgw2, diceWidth, diceHeight, false);
        Bitmap imgw2rounded = PaintView.getRoundedCornerBitmap(imgw2scaled);

        Bitmap imgw3 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice3);
        Bitmap imgw3scaled = Bitmap.createScaledBitmap(imgw3, diceWidth, diceHeight, false);
        Bitmap imgw3rounded = PaintView.getRoundedCornerBitmap(imgw3scaled);

        Bitmap imgw4 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice4);
        Bitmap imgw4scaled = Bitmap.createScaledBitmap(imgw4, diceWidth, diceHeight, false);
        Bitmap imgw4rounded = PaintView.getRoundedCornerBitmap(imgw4scaled);

        Bitmap imgw5 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice5);
        Bitmap imgw5scaled = Bitmap.createScaledBitmap(imgw5, diceWidth, diceHeight, false);
        Bitmap imgw5rounded = PaintView.getRoundedCornerBitmap(imgw5scaled);

        Bitmap imgw6 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice6);
        Bitmap imgw6scaled = Bitmap.createScaledBitmap(imgw6, diceWidth, diceHeight, false);
        Bitmap imgw6rounded = PaintView.getRoundedCornerBitmap(imgw6scaled);

        Bitmap imgw7 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice7);
        Bitmap imgw7scaled = Bitmap.createScaledBitmap(imgw7, diceWidth, diceHeight, false);
        Bitmap imgw7rounded = PaintView.getRoundedCornerBitmap(imgw7scaled);

        Bitmap imgw8 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice8);
        Bitmap imgw8scaled = Bitmap.createScaledBitmap(imgw8, diceWidth, diceHeight, false);
        Bitmap imgw8rounded = PaintView.getRoundedCornerBitmap(imgw8scaled);

        Bitmap imgw9 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice9);
        Bitmap imgw9scaled = Bitmap.createScaledBitmap(imgw9, diceWidth, diceHeight, false);
        Bitmap imgw9rounded = PaintView.getRoundedCornerBitmap(imgw9scaled);

        Bitmap imgw10 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice10);
        Bitmap imgw10scaled = Bitmap.createScaledBitmap(imgw10, diceWidth, diceHeight, false);
        Bitmap imgw10rounded = PaintView.getRoundedCornerBitmap(imgw10scaled);

        Bitmap imgw11 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice11);
        Bitmap imgw11scaled = Bitmap.createScaledBitmap(imgw11, diceWidth, diceHeight, false);
        Bitmap imgw11rounded = PaintView.getRoundedCornerBitmap(imgw11scaled);

        Bitmap imgw12 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice12);
        Bitmap imgw12scaled = Bitmap.createScaledBitmap(imgw12, diceWidth, diceHeight, false);
        Bitmap imgw12rounded = PaintView.getRoundedCornerBitmap(imgw12scaled);

        Bitmap imgw13 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice13);
        Bitmap imgw13scaled = Bitmap.createScaledBitmap(imgw13, diceWidth, diceHeight, false);
        Bitmap imgw13rounded = PaintView.getRoundedCornerBitmap(imgw13scaled);

        Bitmap imgw14 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice14);
        Bitmap imgw14scaled = Bitmap.createScaledBitmap(imgw14, diceWidth, diceHeight, false);
        Bitmap imgw14rounded = PaintView.getRoundedCornerBitmap(imgw14scaled);

        Bitmap imgw15 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice15);
        Bitmap imgw15scaled = Bitmap.createScaledBitmap(imgw15, diceWidth, diceHeight, false);
        Bitmap imgw15rounded = PaintView.getRoundedCornerBitmap(imgw15scaled);

        Bitmap imgw16 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice16);
        Bitmap imgw16scaled = Bitmap.createScaledBitmap(imgw16, diceWidth, diceHeight, false);
        Bitmap imgw16rounded = PaintView.getRoundedCornerBitmap(imgw16scaled);

        Bitmap imgw17 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice17);
        Bitmap imgw17scaled = Bitmap.createScaledBitmap(imgw17, diceWidth, diceHeight, false);
        Bitmap imgw17rounded = PaintView.getRoundedCornerBitmap(imgw17scaled);

        Bitmap imgw18 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice18);
        Bitmap imgw18scaled = Bitmap.createScaledBitmap(imgw18, diceWidth, diceHeight, false);
        Bitmap imgw18rounded = PaintView.getRoundedCornerBitmap(imgw18scaled);

        Bitmap imgw19 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice19);
        Bitmap imgw19scaled = Bitmap.createScaledBitmap(imgw19, diceWidth, diceHeight, false);
        Bitmap imgw19rounded = PaintView.getRoundedCornerBitmap(imgw19scaled);

        Bitmap imgw20 = BitmapFactory.decodeResource(getResources(), R.drawable.written_dice20);
        Bitmap imgw20scaled = Bitmap.createScaledBitmap(imgw20, diceWidth, diceHeight, false);
        Bitmap imgw20rounded = PaintView.getRoundedCornerBitmap(imgw20scaled);

        // The twelf_sided_dice set takes the first twelve written pictures, imgw1rounded to
        // imgw12rounded, in ascending order.
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw1rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw2rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw3rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw4rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw5rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw6rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw7rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw8rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw9rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw10rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw11rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twelf_sided_dice), 1, imgw12rounded);
        DatabaseHelper.addDiceGame(dbr, getString(R.string.twelf_sided_dice), true);

        // The twenty_sided_dice set stores all twenty written pictures and passes the same first
        // twelve Bitmap objects to addDicePicture a second time.
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw1rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw2rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw3rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw4rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw5rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw6rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw7rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw8rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw9rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw10rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw11rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw12rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw13rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw14rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw15rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw16rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw17rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw18rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw19rounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.twenty_sided_dice), 1, imgw20rounded);
        DatabaseHelper.addDiceGame(dbr, getString(R.string.twenty_sided_dice), true);

        // Six solid colour pictures form the color_dice set, stored in the order black, blue,
        // green, red, orange, yellow.
        Bitmap imgbl = BitmapFactory.decodeResource(getResources(), R.drawable.dice_black);
        Bitmap imgblscaled = Bitmap.createScaledBitmap(imgbl, diceWidth, diceHeight, false);
        Bitmap imgblrounded = PaintView.getRoundedCornerBitmap(imgblscaled);

        Bitmap imgblue = BitmapFactory.decodeResource(getResources(), R.drawable.dice_blue);
        Bitmap imgbluescaled = Bitmap.createScaledBitmap(imgblue, diceWidth, diceHeight, false);
        Bitmap imgbluerounded = PaintView.getRoundedCornerBitmap(imgbluescaled);

        Bitmap imggreen = BitmapFactory.decodeResource(getResources(), R.drawable.dice_green);
        Bitmap imggreenscaled = Bitmap.createScaledBitmap(imggreen, diceWidth, diceHeight, false);
        Bitmap imggreenrounded = PaintView.getRoundedCornerBitmap(imggreenscaled);

        Bitmap imgred = BitmapFactory.decodeResource(getResources(), R.drawable.dice_red);
        Bitmap imgredscaled = Bitmap.createScaledBitmap(imgred, diceWidth, diceHeight, false);
        Bitmap imgredrounded = PaintView.getRoundedCornerBitmap(imgredscaled);

        Bitmap imgorange = BitmapFactory.decodeResource(getResources(), R.drawable.dice_orange);
        Bitmap imgorangescaled = Bitmap.createScaledBitmap(imgorange, diceWidth, diceHeight, false);
        Bitmap imgorangerounded = PaintView.getRoundedCornerBitmap(imgorangescaled);

        Bitmap imgyellow = BitmapFactory.decodeResource(getResources(), R.drawable.dice_yellow);
        Bitmap imgyellowscaled = Bitmap.createScaledBitmap(imgyellow, diceWidth, diceHeight, false);
        Bitmap imgyellowrounded = PaintView.getRoundedCornerBitmap(imgyellowscaled);

        DatabaseHelper.addDicePicture(dbr, getString(R.string.color_dice), 1, imgblrounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.color_dice), 1, imgbluerounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.color_dice), 1, imggreenrounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.color_dice), 1, imgredrounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.color_dice), 1, imgorangerounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.color_dice), 1, imgyellowrounded);
        DatabaseHelper.addDiceGame(dbr, getString(R.string.color_dice), false);


        // Seven answer pictures form the decision_dice set, and they are split into two groups by
        // the integer argument below.
        Bitmap imgYes = BitmapFactory.decodeResource(getResources(), R.drawable.yes);
        Bitmap imgYesscaled = Bitmap.createScaledBitmap(imgYes, diceWidth, diceHeight, false);
        Bitmap imgYesrounded = PaintView.getRoundedCornerBitmap(imgYesscaled);

        Bitmap imgNo = BitmapFactory.decodeResource(getResources(), R.drawable.no);
        Bitmap imgNoscaled = Bitmap.createScaledBitmap(imgNo, diceWidth, diceHeight, false);
        Bitmap imgNorounded = PaintView.getRoundedCornerBitmap(imgNoscaled);

        Bitmap imgMaybe = BitmapFactory.decodeResource(getResources(), R.drawable.maybe);
        Bitmap imgMaybescaled = Bitmap.createScaledBitmap(imgMaybe, diceWidth, diceHeight, false);
        Bitmap imgMayberounded = PaintView.getRoundedCornerBitmap(imgMaybescaled);

        Bitmap imgNow = BitmapFactory.decodeResource(getResources(), R.drawable.now);
        Bitmap imgNowscaled = Bitmap.createScaledBitmap(imgNow, diceWidth, diceHeight, false);
        Bitmap imgNowrounded = PaintView.getRoundedCornerBitmap(imgNowscaled);

        Bitmap imgWeek = BitmapFactory.decodeResource(getResources(), R.drawable.next_week);
        Bitmap imgWeekscaled = Bitmap.createScaledBitmap(imgWeek, diceWidth, diceHeight, false);
        Bitmap imgWeekrounded = PaintView.getRoundedCornerBitmap(imgWeekscaled);

        Bitmap imgSoon = BitmapFactory.decodeResource(getResources(), R.drawable.soon);
        Bitmap imgSoonscaled = Bitmap.createScaledBitmap(imgSoon, diceWidth, diceHeight, false);
        Bitmap imgSoonrounded = PaintView.getRoundedCornerBitmap(imgSoonscaled);

        Bitmap imgTomorrow = BitmapFactory.decodeResource(getResources(), R.drawable.tomorrow);
        Bitmap imgTomorrowscaled = Bitmap.createScaledBitmap(imgTomorrow, diceWidth, diceHeight, false);
        Bitmap imgTomorrowrounded = PaintView.getRoundedCornerBitmap(imgTomorrowscaled);

        // The yes, no and maybe pictures pass 1 as the integer argument, while now, next week,
        // soon and tomorrow pass 2; every other seeded picture passes 1.
        DatabaseHelper.addDicePicture(dbr, getString(R.string.decision_dice), 1, imgYesrounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.decision_dice), 1, imgNorounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.decision_dice), 1, imgMayberounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.decision_dice), 2, imgNowrounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.decision_dice), 2, imgWeekrounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.decision_dice), 2, imgSoonrounded);
        DatabaseHelper.addDicePicture(dbr, getString(R.string.decision_dice), 2, imgTomorrowrounded);
        DatabaseHelper.addDiceGame(dbr, getString(R.string.decision_dice), false);

        long endTime = System.currentTimeMillis();

        // Prints the elapsed milliseconds for the whole seeding step to standard output.
        System.out.println("That took " + (endTime - startTime) + " milliseconds");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        // Called when the activity comes back after being stopped, for example after another
        // screen has created a set. The list is rebuilt from MAINTABLE so such changes appear
        // without recreating the activity.
        super.onRestart();

        // A new connection is opened here because the one from onCreate was closed once the list
        // had been built.
        SQLiteDatabase dbr = new DatabaseHelper(this).getReadableDatabase();
        System.out.println("SELECT DiceGameName, ASKFORDICENO FROM MAINTABLE");
        Cursor cursor = dbr.rawQuery("SELECT DiceGameName, ASKFORDICENO FROM MAINTABLE", null);

        // The old list is emptied and then replaced by a new instance, so the old adapter can no
        // longer reach the current data; this is why a new adapter is created below.
        diceGameList.clear();
        diceGameList = new ArrayList<>();
        // Rows are mapped exactly as in onCreate, where only ASKFORDICENO equal to 1 yields true;
        // no seeding happens here, so an empty table gives an empty list.
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndexOrThrow("DiceGameName"));
            int askFlag = cursor.getInt(cursor.getColumnIndexOrThrow("ASKFORDICENO"));
            diceGameList.add(new DiceGame(name, askFlag == 1));
        }
        cursor.close();
        dbr.close();

        // The new adapter wraps the freshly built list and replaces the one attached in onCreate.
        listViewAdapter = new MainListViewElementAdapter(diceGameList, this);

        lView.setAdapter(listViewAdapter);

        // Called after setAdapter on the new adapter, so the list view redraws from the fresh
        // data.
        listViewAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The one-argument add gives the item id Menu.NONE, which is 0; onOptionsItemSelected
        // relies on that id. Returning true makes the menu show.
        menu.add("About");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Id 0 matches the "About" item added without an explicit id. AboutDialog is shown with
        // the platform FragmentManager, unlike the support manager used for the FAB dialog.
        if (id == 0) {
            FragmentManager fm = getFragmentManager();
            AboutDialog aboutdialog = new AboutDialog();
            aboutdialog.show(fm, "AboutDialog");
        }
        // The item is always passed on to the superclass, including after the about dialog has
        // been shown, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
