/*
 * Dialog showing one dice side picture, taken from the "BitmapImage" parcelable argument, inside
 * the dialog_dice_side layout, with a Cancel button that only closes it.
 */
package mlz.customdice.free;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows the tapped side picture ("BitmapImage" argument). Its delete and modify buttons call
 * ModifyActivity.onClickModifyDiceSide through android:onClick in the layout.
 */
public class DiceSideDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // No parent is passed because the AlertDialog places the view itself; requireActivity
        // throws if the fragment is not attached.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_dice_side, null);
        ImageView diceSideImage = view.findViewById(R.id.dice_side_image);
        diceSideImage.setImageBitmap(getArguments().getParcelable("BitmapImage"));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.modify_dice_side_title))
                .setView(view)
                .setNegativeButton(getString(R.string.Cancel), null);
        return builder.create();
    }
}
