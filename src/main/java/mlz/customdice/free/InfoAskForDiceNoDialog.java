package mlz.customdice.free;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells why a game that asks for the number of dice gets no second dice, with its
 * "currentDiceQuantity" argument.
 */
public class InfoAskForDiceNoDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.ask_for_the_number_of_dice))
                .setMessage(getString(R.string.when_you_turn_this_option_on_you_will_be_asked_for_the_number_of_dice_every_time_you_start_your_dice_only_use_this_option_when_you_have_one_dice_and_you_just_want_copies_of_this_dice)
                        + "\n\n" + getString(R.string.current_dice_quantity) + getArguments().getInt("currentDiceQuantity"))
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
