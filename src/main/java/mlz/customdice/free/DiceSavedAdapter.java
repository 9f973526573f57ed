package mlz.customdice.free;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Grid of the dice set aside, each showing the side it was set aside with. Tapping one puts it back
 * on the table with that face.
 */
public class DiceSavedAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The same list and table as PlayDiceResultAdapter's, which hides the dice listed here.
     */
    private final ArrayList<Integer> diceSavedNoList;
    private final Hashtable<Integer, DiceSide> savedDiceSides;
    private final PlayDiceResultAdapter diceResultAdapter;

    public DiceSavedAdapter(Context context, ArrayList<Integer> diceSavedNoList,
                            Hashtable<Integer, DiceSide> savedDiceSides, PlayDiceResultAdapter diceResultAdapter) {
        this.context = context;
        this.diceSavedNoList = diceSavedNoList;
        this.savedDiceSides = savedDiceSides;
        this.diceResultAdapter = diceResultAdapter;
    }

    @Override
    public int getCount() {
        return diceSavedNoList.size();
    }

    @Override
    public Object getItem(int position) {
        return savedDiceSides.get(diceSavedNoList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int diceNo = diceSavedNoList.get(position);
        ImageView diceImage = new ImageView(context);
        diceImage.setImageBitmap(savedDiceSides.get(diceNo).diceSidePicture);
        diceImage.setAdjustViewBounds(true);

        diceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the dice roll the put-back button is disabled, and no dice comes back.
                if (!PlayActivity.isPutAllDiceBackButtonEnabled()) return;

                diceSavedNoList.remove(Integer.valueOf(diceNo));
                savedDiceSides.remove(diceNo);
                calculate();
                diceResultAdapter.restoreDice(diceNo);

                if (diceSavedNoList.isEmpty()) {
                    PlayActivity.setPutAllDiceBackButtonVisibility(View.INVISIBLE);
                }
            }
        });
        return diceImage;
    }

    public void calculate() {
        notifyDataSetChanged();
    }
}
