/*
 * Fills the grid of one dice's side pictures and adds a trailing add cell. Every position but the
 * last inflates the picture layout and shows the side at that index, and the last position
 * inflates the add-button layout. Tapping a picture stores its dice number, ID and bitmap in
 * CurrentData and opens DiceSideDialog. Tapping the add cell stores the dice number, starts
 * PaintActivity and finishes the hosting activity.
 */
package mlz.customdice.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public class ModifyGridViewElementAdapter extends BaseAdapter {

    /**
     * The side list of one dice, held by reference: ModifyActivity keeps the same list object in
     * its table, keyed by dice number.
     */
    private ArrayList<DiceSide> diceSides;
    private Context context;
    /**
     * The stored number of the dice this grid shows, not its row position; both click handlers
     * copy it into CurrentData.diceNo.
     */
    private int diceNo;

    public ModifyGridViewElementAdapter(ArrayList<DiceSide> dicePictureList, Context context, int diceNo) {
        this.diceSides = dicePictureList;
        this.context = context;
        this.diceNo = diceNo;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button. For example, 3 sides give 4 cells: positions 0 to 2
        // are pictures and 3 is the add cell.
        return diceSides.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return diceSides.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled add cell has no picture view, so a picture cell inflates its own in its place.
        if (view == null || view instanceof GridViewAddButton) {
            view = inflater.inflate(R.layout.gridview_element_modify, null);
        }

        // Every position except the last shows a picture.
        if (position != getCount() - 1) {
            ImageView diceSidePicture = view.findViewById(R.id.grid_item_imageView);
            diceSidePicture.setImageBitmap(diceSides.get(position).diceSidePicture);
            diceSidePicture.setAdjustViewBounds(true);

            diceSidePicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    FragmentManager fragManager = ((AppCompatActivity) context).getSupportFragmentManager();

                    DiceSideDialog diceSideDialog = new DiceSideDialog();

                    Bundle args = new Bundle();

                    args.putParcelable("BitmapImage", diceSides.get(position).diceSidePicture);
                    args.putInt("position", position);
                    // Fields that ModifyActivity.onClickModifyDiceSide and the painting screen
                    // read after the dialog; CurrentData.id is the value the delete button deletes
                    // by.
                    CurrentData.diceNo = diceNo;
                    CurrentData.id = diceSides.get(position).ID;
                    CurrentData.bitmap = diceSides.get(position).diceSidePicture;

                    diceSideDialog.setArguments(args);

                    diceSideDialog.show(fragManager, context.getString(R.string.modify_dice_side_title));

                }
            });
        } else {
            // The add cell always inflates a fresh view rather than reusing the one chosen above.
            view = inflater.inflate(R.layout.gridview_element_modify_add_button, null);

            GridViewAddButton button = view.findViewById(R.id.grid_item_add_button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CurrentData.diceNo = diceNo;

                    Intent intent = new Intent(context, PaintActivity.class);

                    // The dice number was stored just before this, so the painting screen starts
                    // with the target dice already in CurrentData.
                    context.startActivity(intent);

                    ((Activity) context).finish();

                }
            });

        }

        return view;
    }

}
