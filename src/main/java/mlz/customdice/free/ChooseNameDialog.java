package mlz.customdice.free;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks for the name of a new dice game, stores the game and opens it in ModifyActivity so that it
 * gets its dice.
 */
public class ChooseNameDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText nameEditText = new EditText(getActivity());

        builder.setTitle(getString(R.string.what_name_should_your_new_dices_have))
                .setView(nameEditText)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String name = nameEditText.getText().toString().trim();
                        if (isNameRefused(getActivity(), name)) return;

                        SQLiteDatabase sqLiteDatabase = new DatabaseHelper(getActivity()).getReadableDatabase();
                        DatabaseHelper.addDiceGame(sqLiteDatabase, name, false);

                        CurrentData.name = name;
                        CurrentData.askforDiceQuantity = false;
                        startActivity(new Intent(getActivity(), ModifyActivity.class));
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Cancel and close the dialog
                    }
                });
        return builder.create();
    }

    /**
     * The name is the only link between a game and its pictures, so an empty name or one that a
     * game already has is refused with a Toast.
     */
    static boolean isNameRefused(Context context, String name) {
        int message;
        if (name.isEmpty()) {
            message = R.string.name_is_empty;
        } else if (DatabaseHelper.diceGameExists(new DatabaseHelper(context).getReadableDatabase(), name)) {
            message = R.string.name_is_taken;
        } else {
            return false;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        return true;
    }
}
