/*
 * Confirmation dialog for removing a dice. On confirm it reads the int stored under "position" in
 * the fragment's arguments and passes it to the listener; cancel only closes the dialog. The
 * caller must set arguments before showing it and call setListener, or the confirm click fails on
 * a null bundle or does nothing.
 */
package mlz.customdice.free;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class RemoveDiceDialog extends DialogFragment {

    private Listener mListener;
    int position;

    public void setListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.remove_dice_question))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Bundle bundle = getArguments();
                        // A bundle without this key yields 0, which would target the first
                        // position.
                        position = bundle.getInt("position");

                        if (mListener != null) {

                            mListener.removeDiceListener(position);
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
     * Implemented by the host, which removes the dice at the given position once the user
     * confirms.
     */
    interface Listener {
        //Int is the position to determine which dice has to be cancel
        void removeDiceListener(int position);
    }

}
