/*
 * Builds an alert dialog titled with the app name, whose message is the version label followed by
 * the manifest's versionName as the package manager reports it, with one OK button that only
 * closes it.
 */
package mlz.customdice.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's name and the versionName of its manifest.
 */
public class AboutDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Stays empty if the package lookup fails, so the message then shows the label alone.
        String versionName = "";
        try {
            versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.app_name))
                .setMessage(getString(R.string.version) + versionName)
                .setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
