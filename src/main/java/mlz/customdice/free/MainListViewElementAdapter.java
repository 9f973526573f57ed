/*
 * Binds each DiceGame in the list to a row showing its name and three touch targets. Tapping the
 * row either opens AskForDiceNoDialog, when the game's askForDiceNo flag is set, or starts
 * PlayActivity at once. The settings image starts ModifyActivity, and the more button opens a
 * popup with rename and delete. Other screens get the chosen game through the static CurrentData
 * fields (name, askforDiceQuantity, diceNoQuantity), which are set before each dialog or activity
 * starts. The rename and delete dialogs report back through changeNameListener and
 * removeDiceGameListener, which change the shared list and then call notifyDataSetChanged.
 */
package mlz.customdice.free;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class MainListViewElementAdapter extends BaseAdapter implements ListAdapter, RemoveDiceGameDialog.Listener,
        ChangeNameDialog.Listener {
    /**
     * Held by reference, not copied, so the listener methods' removals and replacements change the
     * caller's list too.
     */
    private final ArrayList<DiceGame> diceGameList;
    private final Context context;
    /**
     * Overwritten on every getView call with the convertView passed in. removeDiceGameListener
     * anchors its Snackbar on it.
     */
    View tempView;

    public MainListViewElementAdapter(ArrayList<DiceGame> diceGameDataList, Context context) {
        this.diceGameList = diceGameDataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return diceGameList.size();
    }

    @Override
    public Object getItem(int position) {
        return diceGameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can't be told apart by id; the dialogs carry the
        // position instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        tempView = convertView;
        View view = convertView;

        // Inflates only when there is no recycled row. A recycled row keeps its old views, so the
        // text and all three listeners below are set again on every call to match the new
        // position.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listview_element_main, null);
        }

        // Handle Element TextView
        TextView listItemText = view.findViewById(R.id.list_item_string);
        listItemText.setText(diceGameList.get(position).getName());

        // Handle Button
        RelativeLayout relativeLayout = view.findViewById(R.id.list_item);
        ImageButton moreButton = view.findViewById(R.id.moreImage);

        ImageButton settingsDiceGameImage = view.findViewById(R.id.settingsDiceGameImage);
        // Each listener captures the final position, so it acts on the game at the position this
        // row was last bound to.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before branching, so both the dialog path and the direct play
                // path see it.
                CurrentData.askforDiceQuantity = diceGameList.get(position).getAskForDiceNo();

                // When the flag is set, the dice count is chosen in the dialog, which receives the
                // position in its arguments; otherwise play starts without asking.
                if (diceGameList.get(position).getAskForDiceNo()) {

                    AskForDiceNoDialog askForDiceNoDialog = new AskForDiceNoDialog();
                    FragmentManager dialogManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    CurrentData.name = diceGameList.get(position).getName();

                    Bundle args = new Bundle();
                    args.putInt("position", position);
                    askForDiceNoDialog.setArguments(args);
                    askForDiceNoDialog.show(dialogManager, context.getString(R.string.how_many_dice_do_you_need));

                } else {
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtra("name", diceGameList.get(position).getName());
                    CurrentData.askforDiceQuantity = diceGameList.get(position).getAskForDiceNo();
                    // On this path no count is asked for, and diceNoQuantity is set to -1 instead
                    // of a chosen number.
                    CurrentData.diceNoQuantity = -1;
                    CurrentData.name = diceGameList.get(position).getName();
                    context.startActivity(intent);
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_main,
                        popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // Both menu items pass the row's position in a Bundle, so the dialog can
                        // hand the same position back to the listener method.
                        if (item.getItemId() == R.id.change_name_menu_item) {

                            ChangeNameDialog changeNameDialog = new ChangeNameDialog();
                            FragmentManager dialogManager = ((AppCompatActivity) context).getSupportFragmentManager();
                            CurrentData.name = diceGameList.get(position).getName();
                            // changeNameListener rebuilds the entry with this flag, so the renamed
                            // game keeps its own.
                            CurrentData.askforDiceQuantity = diceGameList.get(position).getAskForDiceNo();
                            // This adapter is the listener, so the rename and delete results come
                            // back to changeNameListener and removeDiceGameListener.
                            changeNameDialog.setListener(MainListViewElementAdapter.this);

                            Bundle args = new Bundle();
                            args.putInt("position", position);
                            changeNameDialog.setArguments(args);

                            changeNameDialog.show(dialogManager, context.getString(R.string.change_name));

                        } else if (item.getItemId() == R.id.delete_menu_item) {
                            FragmentManager dialogManager = ((AppCompatActivity) context).getSupportFragmentManager();
                            RemoveDiceGameDialog removeDiceGameDialog = new RemoveDiceGameDialog();
                            Bundle args = new Bundle();
                            args.putInt("position", position);
                            removeDiceGameDialog.setArguments(args);
                            removeDiceGameDialog.setListener(MainListViewElementAdapter.this);
                            removeDiceGameDialog.show(dialogManager, context.getString(R.string.delete_dice_game));
                        }
                        // Every menu click is reported as handled, including items that match
                        // neither id.
                        return true;
                    }
                });
                popupMenu.show();
                // Runs as soon as the menu opens, before any item is chosen, so it only rebinds
                // rows over unchanged data.
                MainListViewElementAdapter.this.notifyDataSetChanged();
            }
        });
        settingsDiceGameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ModifyActivity.class);
                // ModifyActivity reads the game name and flag from CurrentData rather than from
                // the intent, so both must be set before it starts.
                CurrentData.name = diceGameList.get(position).getName();
                CurrentData.askforDiceQuantity = diceGameList.get(position).getAskForDiceNo();
                context.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void removeDiceGameListener(int position) {
        // The message reads the name at position, so it has to be built before the entry is
        // removed below.
        Snackbar.make(tempView, context.getString(R.string.dice_game_was_deleted1) +
                        diceGameList.get(position).getName() + context.getString(R.string.dice_game_was_deleted2), Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
        SQLiteDatabase sqLiteDatabase = new DatabaseHelper(context).getReadableDatabase();

        // The stored game is deleted by name. The list entry is removed only afterwards, because
        // this line still reads the name at position.
        DatabaseHelper.deleteDiceGame(sqLiteDatabase, diceGameList.get(position).getName());

        diceGameList.remove(position);

        notifyDataSetChanged();
    }

    @Override
    public void changeNameListener(int position) {
        // The old name is read from the list before set replaces the entry; the new name comes
        // from CurrentData.name.
        Toast.makeText(context, context.getString(R.string.dice_game_renamed1) + diceGameList.get(position).getName()
                + context.getString(R.string.dice_game_renamed2) + CurrentData.name, Toast.LENGTH_LONG).show();
        // The replacement is built from the new name and the flag saved when the menu item was
        // chosen. For example, renaming a game whose flag is true gives a new DiceGame that still
        // has true.
        diceGameList.set(position, new DiceGame(CurrentData.name, CurrentData.askforDiceQuantity));
        notifyDataSetChanged();
    }
}
