/*
 * Confirmation dialog for deleting a dice game. On confirm it reads the int stored under
 * "position" in the fragment's arguments and hands it to the listener; cancel only closes the
 * dialog. Arguments must be set before showing and setListener called, or the confirm click fails
 * on a null bundle or has no effect.
 */
package mlz.customdice.free;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class RemoveDiceGameDialog extends DialogFragment {

    private Listener mListener;
    int position;

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.delete_dice_game))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Bundle bundle = getArguments();
                        // A bundle without this key yields 0, which would target the first game.
                        position = bundle.getInt("position");

                        if (mListener != null) {

                            mListener.removeDiceGameListener(position);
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


    /**
     * Implemented by the host, which deletes the dice game at the given position after the user
     * confirms.
     */
    interface Listener {
        //Int is the position to determine which dice has to be cancel
        void removeDiceGameListener(int position);
    }
}
