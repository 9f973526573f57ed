/*
 * Confirm dialog whose positive button calls removeDrawing on the hosting activity and whose
 * negative button only closes it.
 */
package mlz.customdice.free;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to confirm clearing the drawing of PaintActivity.
 */
public class RemoveDrawingDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.remove_drawing_question))
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    // The cast means this dialog may only be shown from a PaintActivity; any other
                    // host throws a ClassCastException on confirm.
                    public void onClick(DialogInterface dialog, int id) {
                        ((PaintActivity) getActivity()).removeDrawing();
                    }
                })
                .setNegativeButton(getString(R.string.Cancel), new DialogInterface.OnClickListener() {
                    // Empty, as the button already closes the dialog; the drawing is left as it
                    // is.
                    public void onClick(DialogInterface dialog, int id) {
                        //Cancel and close the dialog
                    }
                });
        return builder.create();
    }
}
