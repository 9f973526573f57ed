/*
 * Dialog with a field prefilled with the current game name. On confirm the trimmed text is checked
 * and the game is renamed in both tables. CurrentData.name then takes the new name, and the
 * listener, if one is set, gets the "position" argument, which the caller has to supply. Cancel
 * only closes the dialog.
 */
package mlz.customdice.free;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Renames the dice game in CurrentData.name and passes its "position" argument to the listener on
 * confirm, with the new name in CurrentData.name.
 */
public class ChangeNameDialog extends DialogFragment {

    private Listener mListener;
    /**
     * Read from the arguments only when a rename goes through.
     */
    int position;

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText nameEditText = new EditText(getActivity());
        nameEditText.setText(CurrentData.name);

        builder.setTitle(getString(R.string.change_name))
                .setView(nameEditText)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Comparing with the current name first keeps isNameRefused from reporting
                        // the game's own name as taken. For example, " Dice " becomes "Dice" and
                        // is refused only if another game already has that name.
                        String name = nameEditText.getText().toString().trim();
                        // The unchanged name is nothing to rename.
                        if (name.equals(CurrentData.name) || ChooseNameDialog.isNameRefused(getActivity(), name)) return;

                        SQLiteDatabase sqLiteDatabase = new DatabaseHelper(getActivity()).getReadableDatabase();
                        // The rename matches rows by the old name, so it must run before
                        // CurrentData.name is overwritten.
                        DatabaseHelper.renameDiceGame(sqLiteDatabase, CurrentData.name, name);
                        CurrentData.name = name;

                        position = getArguments().getInt("position");
                        if (mListener != null) {
                            mListener.changeNameListener(position);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Cancel and close the dialog
                    }
                });
        return builder.create();
    }

    interface Listener {
        //Int is the position of the renamed dice game
        void changeNameListener(int position);
    }
}
