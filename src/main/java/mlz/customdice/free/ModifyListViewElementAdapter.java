/*
 * Shows one row per dice of the game being edited, each with a label, a menu and a nested grid of
 * that dice's sides. Rows are indexed by position in diceNoList, and the dice number at a position
 * is the key into the table of side lists handed to each grid adapter. The menu either copies the
 * dice in the database and appends the copy under lastDiceNo + 1, or opens RemoveDiceDialog. Its
 * confirmation comes back to removeDiceListener, which deletes the dice from the database and the
 * list. The list and table are shared with ModifyActivity, and the code reads CurrentData.name,
 * lastDiceNo and askforDiceQuantity.
 */
package mlz.customdice.free;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Dictionary;

public class ModifyListViewElementAdapter extends BaseAdapter implements ListAdapter, RemoveDiceDialog.Listener {
    /**
     * The same list object as ModifyActivity.diceNoList, so removals through either name are seen
     * by both.
     */
    private final ArrayList<Integer> diceNoList;
    /**
     * Maps each dice number to its sides; it is the Hashtable built in ModifyActivity.
     */
    private final Dictionary<Integer, ArrayList<DiceSide>> diceSides;
    private final Context context;
    /**
     * Overwritten on every getView call with the convertView passed in. removeDiceListener anchors
     * its Snackbar on it.
     */
    View tempView;

    public ModifyListViewElementAdapter(ArrayList<Integer> diceNoList, Context context, Dictionary<Integer,
            ArrayList<DiceSide>> diceSides) {
        this.diceNoList = diceNoList;
        this.context = context;
        this.diceSides = diceSides;
    }

    @Override
    public int getCount() {
        return diceNoList.size();
    }

    @Override
    public Object getItem(int position) {
        return diceNoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        tempView = convertView;
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listview_element_modify, null);
        }
        TextView listItemText = view.findViewById(R.id.list_item_string);

        // When the game asks for a dice count, every row shows the same model label. Otherwise
        // rows are numbered by position + 1 rather than by stored dice number, so stored numbers
        // [2, 5] are labelled 1 and 2.
        if (CurrentData.askforDiceQuantity) {
            listItemText.setText(context.getString(R.string.dice_model));
        } else {
            listItemText.setText(context.getString(R.string.dice) + (position + 1));
        }

        ImageButton moreButton = view.findViewById(R.id.moreImage);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu,
                        popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        if (item.getItemId() == R.id.copy_menu_item) {


                            // The same rule as ModifyActivity's fab: when the game asks for a
                            // count and already has a dice, no copy is made and the info dialog
                            // shows the count.
                            if (CurrentData.askforDiceQuantity && diceNoList.size() != 0) {
                                FragmentManager fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                                InfoAskForDiceNoDialog infoAskForDiceNoDialog = new InfoAskForDiceNoDialog();
                                Bundle args = new Bundle();
                                args.putInt("currentDiceQuantity", diceNoList.size());
                                infoAskForDiceNoDialog.setArguments(args);
                                infoAskForDiceNoDialog.show(fragmentManager, context.getString(R.string.when_you_turn_this_option_on_you_will_be_asked_for_the_number_of_dice_every_time_you_start_your_dice_only_use_this_option_when_you_have_one_dice_and_you_just_want_copies_of_this_dice));
                            } else {

                                SQLiteDatabase sqLiteDatabase = new DatabaseHelper(context).getReadableDatabase();

                                // Copies the dice by its stored number in the database. The new
                                // dice takes lastDiceNo + 1 and is appended at the end, so
                                // position still names the source in the next line.
                                ArrayList<DiceSide> copiedSides = DatabaseHelper.copyDice(sqLiteDatabase, diceNoList.get(position), CurrentData.name);

                                // The copy's number is above every existing one, so the list stays
                                // sorted and the new row lands last.
                                diceNoList.add(CurrentData.lastDiceNo + 1);
                                // The copy's sides carry the IDs of its own new rows, so editing
                                // one leaves the source alone.
                                diceSides.put(CurrentData.lastDiceNo + 1, copiedSides);
                                CurrentData.lastDiceNo++;
                                sqLiteDatabase.close();

                                // Called before the Snackbar, so the size read next already counts
                                // the copy.
                                notifyDataSetChanged();

                                // The message joins the new dice count and the source's 1-based
                                // position. For example, copying the first of two dice gives 3 and
                                // 1.
                                Snackbar.make(v, context.getString(R.string.copy_a_dice1) + diceNoList.size() + context.getString(R.string.copy_a_dice2) + (position + 1), Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }

                        } else if (item.getItemId() == R.id.delete_menu_item) {
                            FragmentManager dialogManager = ((AppCompatActivity) context).getSupportFragmentManager();
                            RemoveDiceDialog removeDiceDialog = new RemoveDiceDialog();
                            Bundle args = new Bundle();
                            args.putInt("position", position);
                            removeDiceDialog.setArguments(args);
                            removeDiceDialog.setListener(ModifyListViewElementAdapter.this);
                            removeDiceDialog.show(dialogManager, context.getString(R.string.remove_dice_question));
                        }
                        return true;
                    }
                });
                popupMenu.show();
                // Runs as soon as the menu opens, before any item is chosen.
                ModifyListViewElementAdapter.this.notifyDataSetChanged();
            }
        });

        // NESTED GridView
        ModifyGridViewElementAdapter gridAdapter = new ModifyGridViewElementAdapter(diceSides.get(diceNoList.get(position)), context, diceNoList.get(position));
        GridView gridView_dicepictures = view.findViewById(R.id.gridview_dicesides);
        gridView_dicepictures.setAdapter(gridAdapter);

        return view;
    }

    @Override
    public void removeDiceListener(int position) {
        SQLiteDatabase sqLiteDatabase = new DatabaseHelper(context).getReadableDatabase();

        // The dice is deleted by its stored number and the game name, not by its row position.
        DatabaseHelper.deleteDice(sqLiteDatabase, diceNoList.get(position), CurrentData.name);
        sqLiteDatabase.close();
        // The message uses position + 1, the same number shown in the row's label.
        Snackbar.make(tempView, context.getString(R.string.dice_was_deleted1) + (position + 1) + context.getString(R.string.dice_was_deleted2), Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();

        // Removes the dice number from the static list, which is this adapter's diceNoList, so the
        // row disappears on the following notifyDataSetChanged.
        ModifyActivity.diceNoList.remove(position);
        notifyDataSetChanged();
    }
}
