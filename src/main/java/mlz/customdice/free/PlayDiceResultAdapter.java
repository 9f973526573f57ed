/*
 * Shows one rolled dice side per grid cell and lets the player set dice aside into a second grid.
 * getView rolls a random side for each unsaved dice and records it in randomValues. Tapping a dice
 * copies its side into diceSavedNoList and savedDiceSides, hides the cell, and refreshes the
 * DiceSavedAdapter that shares those collections and drives the saved grid. shuffleAnimation
 * switches getView to a spinning blank dice for a short time, restoreDice makes it reuse the
 * recorded sides instead of rolling, and putAllDiceBack empties both saved collections.
 */
package mlz.customdice.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

public class PlayDiceResultAdapter extends BaseAdapter {

    int numColumns;

    private final Context context;
    /**
     * Side index last shown at each grid position, one slot per dice in diceNoList; read back
     * while a restore is in progress so unsaved dice keep their faces.
     */
    int[] randomValues;

    final ArrayList<Integer> diceNoList;
    /**
     * Dice numbers the player has set aside; shared with diceSavedAdapter together with
     * savedDiceSides, which maps each of them to the side it showed when tapped.
     */
    final ArrayList<Integer> diceSavedNoList = new ArrayList<>();

    private final Hashtable<Integer, ArrayList<DiceSide>> diceSides;
    private final Hashtable<Integer, DiceSide> savedDiceSides = new Hashtable<>();

    /**
     * -1 means the next refresh rolls new sides; any other value makes getView reuse randomValues
     * until the last position has been built.
     */
    int restoreDiceNo = -1;
    int diceImagePaddingHorizontal = 0;
    int diceImagePaddingVertical = 0;

    GridView diceSavedGridView;
    DiceSavedAdapter diceSavedAdapter;

    boolean animateShuffle = false;
    Bitmap shuffleAnimationDice;
    Bitmap outputimage;



    /**
     * Every dice number in diceNoList must be a key in diceSides with at least one side, or
     * getView fails on the lookup or on Random.nextInt.
     */
    public PlayDiceResultAdapter(Context context, ArrayList<Integer> diceNoList,
                                 Hashtable<Integer, ArrayList<DiceSide>> diceSides, int numColumns,
                                 GridView diceSavedGridView) {

        this.context = context;
        this.diceNoList = diceNoList;
        this.diceSides = diceSides;
        this.numColumns=numColumns;

        this.diceSavedGridView = diceSavedGridView;

        diceSavedAdapter = new DiceSavedAdapter(context, diceSavedNoList, savedDiceSides,
                this);

        // The saved grid gets one more column than the result grid.
        this.diceSavedGridView.setNumColumns(numColumns + 1);
        this.diceSavedGridView.setAdapter(diceSavedAdapter);

        randomValues = new int[this.diceNoList.size()];

        WindowManager mWinMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = mWinMgr.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        // Both sizes use the screen width less 45dp on each side, so the dice images are square;
        // for example 1080px at density 3 gives 1080 - 270 = 810.
        int height = dm.widthPixels - Math.round(45 * 2 * dm.density);
        int width = dm.widthPixels - Math.round(45 * 2 * dm.density);

        // Padding shrinks as more dice share the grid; counts not listed here, such as 5 or more
        // than 6, keep zero padding.
        switch (diceNoList.size()) {
            case 1: {
                diceImagePaddingHorizontal = diceImagePaddingVertical = (int) (width * 0.1);
                break;
            }
            case 2: {
                diceImagePaddingVertical = (int) (width * 0.1);
                diceImagePaddingHorizontal = (int) (width * 0.02);
                break;
            }
            case 3: {
                diceImagePaddingVertical = (int) (width * 0.04);
                diceImagePaddingHorizontal = (int) (width * 0.02);
                break;
            }
            case 4: {
                diceImagePaddingVertical = (int) (width * 0.04);
                diceImagePaddingHorizontal = (int) (width * 0.06);
                break;
            }
            case 6: {
                diceImagePaddingVertical = diceImagePaddingHorizontal = (int) (width * 0.02);
                break;
            }
        }

        Bitmap emptyDice = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_dice);
        Bitmap scaledDice = Bitmap.createScaledBitmap(emptyDice, width, height, false);
        shuffleAnimationDice = PaintView.getRoundedCornerBitmap(scaledDice);

        // Margin added around the blank dice so its corners stay inside the bitmap while it
        // rotates: with width 810 the border is 234.9, the canvas is 1044 pixels square and the
        // dice is drawn 117 pixels in from each edge.
        double diceBorder = width * 0.29;



        outputimage = Bitmap.createBitmap((int) (shuffleAnimationDice.getWidth() + diceBorder),
                (int) (shuffleAnimationDice.getHeight() + diceBorder), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(outputimage);

        canvas.drawBitmap(shuffleAnimationDice, (int) (diceBorder / 2), (int) (diceBorder / 2), null);

    }

    @Override
    public int getCount() {
        return diceNoList.size();
    }



    /**
     * Items are looked up by position in diceNoList inside getView, so no item object or stable id
     * is provided.
     */
    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is not reused; each call builds a fresh ImageView with its own click
        // listener.
        final ImageView diceImage = new ImageView(context);
        final int diceNo = diceNoList.get(position);
        int sideIndex;


        if (!animateShuffle) { //if it's not shuffle animation

            if (!diceSavedNoList.contains(diceNo)) { //if this dice is not saved

                if (restoreDiceNo == -1) { //if it's not restore dice

                    Random rnd = new Random();
                    sideIndex = rnd.nextInt(diceSides.get(diceNo).size());

                    // Recorded so that a later restore can redraw this dice with the same side.
                    randomValues[position] = sideIndex;

                } else { //if it's restore dice

                    sideIndex = randomValues[position];
                }

                diceImage.setImageBitmap(diceSides.get(diceNo).get(sideIndex).diceSidePicture);

                // With a single dice there is nothing to set aside, so no tap handler is attached.
                if (diceNoList.size() > 1) {

                    final int chosenSide = sideIndex;

                    // Tapping saves the dice with the side it shows now, refreshes the saved grid
                    // and hides this cell; INVISIBLE keeps the cell's layout space, so the other
                    // dice stay where they are.
                    diceImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            diceSavedNoList.add(diceNo);
                            savedDiceSides.put(diceNo, diceSides.get(diceNo).get(chosenSide));

                            diceSavedAdapter.calculate();

                            if (diceSavedNoList.size() >= 1) {
                                PlayActivity.setPutAllDiceBackButtonVisibility(View.VISIBLE);
                            }

                            diceImage.setVisibility(View.INVISIBLE);
                        }
                    });
                }

            } else { //if this dice is saved

                // Saved dice keep their cell but are hidden, so the remaining dice do not shift to
                // other positions.
                diceImage.setImageBitmap(savedDiceSides.get(diceNo).diceSidePicture);
                diceImage.setVisibility(View.INVISIBLE);
            }

            // Restore mode ends once the final position has been built, so the following refresh
            // rolls again.
            if (position == getCount() - 1) {

                restoreDiceNo = -1;
            }

            diceImage.setFocusable(true);
            diceImage.setClickable(true);

            //Ripple effect
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                TypedValue outValue = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                diceImage.setForeground(AppCompatResources.getDrawable(context, outValue.resourceId));
            }

        } else { //if it's shuffle animation

            // During the shuffle only unsaved dice spin, each turning two full revolutions about
            // its centre over 2500 ms.
            if (!diceSavedNoList.contains(diceNo)) {

                diceImage.setImageBitmap(outputimage);

                RotateAnimation animation = new RotateAnimation(0, 720,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(2500);

                diceImage.startAnimation(animation);

            } else {

                diceImage.setImageBitmap(savedDiceSides.get(diceNo).diceSidePicture);
                diceImage.setVisibility(View.INVISIBLE);
            }
        }
        diceImage.setAdjustViewBounds(true);
        diceImage.setPadding(diceImagePaddingHorizontal, diceImagePaddingVertical, diceImagePaddingHorizontal, diceImagePaddingVertical);


        return diceImage;
    }

    public void calculate(){

        notifyDataSetChanged();
    }

    /**
     * The flag is cleared after 2000 ms without a refresh, so rolled sides appear only on the next
     * notifyDataSetChanged, for example through calculate. The Handler posts to the looper of the
     * thread that calls this method.
     */
    public void shuffleAnimation() {

        animateShuffle = true;

        notifyDataSetChanged();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateShuffle = false;
            }
        }, 2000);
    }

    /**
     * getView only checks whether restoreDiceNo differs from -1; the number itself is not read
     * there.
     */
    public void restoreDice(int diceNo) {

        restoreDiceNo = diceNo;

        notifyDataSetChanged();
    }

    /**
     * restoreDice runs before the lists are cleared so the grid redraws with the sides stored in
     * randomValues instead of new rolls; with nothing saved, only the saved grid is emptied and
     * refreshed.
     */
    public void putAllDiceBack() {

        for (int diceNo : diceSavedNoList) {

            restoreDice(diceNo);
        }

        savedDiceSides.clear();
        diceSavedNoList.clear();
        diceSavedAdapter.calculate();

        PlayActivity.setPutAllDiceBackButtonVisibility(View.INVISIBLE);
    }
}
