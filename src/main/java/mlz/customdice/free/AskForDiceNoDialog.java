/*
 * Dialog with a numeric field of at most two characters. On confirm, a count from 1 to 99 goes
 * into CurrentData.diceNoQuantity and PlayActivity is started with the game name in its "name"
 * extra. Cancel only closes the dialog.
 */
package mlz.customdice.free;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks how many copies of the dice of CurrentData.name to play with, then starts PlayActivity.
 */
public class AskForDiceNoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final EditText numberEditText = new EditText(getActivity());
        numberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Two characters cap the count at 99, so parseInt below stays well within int range.
        numberEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});

        builder.setTitle(getString(R.string.how_many_dice_do_you_need))
                .setView(numberEditText)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String number = numberEditText.getText().toString();
                        // Empty text or a zero such as "0" or "00" shows the Toast and starts
                        // nothing. The dialog still closes, as an AlertDialog button does, so the
                        // user has to open it again.
                        if (number.isEmpty() || Integer.parseInt(number) == 0) {
                            Toast.makeText(getActivity(), R.string.enter_a_number_of_dice, Toast.LENGTH_LONG).show();
                            return;
                        }
                        CurrentData.diceNoQuantity = Integer.parseInt(number);

                        // The count is stored before PlayActivity starts, since only the game name
                        // travels in the Intent.
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        intent.putExtra("name", CurrentData.name);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Cancel and close the dialog
                    }
                });
        return builder.create();
    }
}
