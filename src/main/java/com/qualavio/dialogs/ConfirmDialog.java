/*
 * Builds an AlertDialog from the fragment's arguments and sends the positive button back through
 * ConfirmDialogAction to whichever activity the fragment is attached to at click time, so the
 * fragment stores no listener of its own.
 */
package com.qualavio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks the user to confirm. Arguments: "title" and "message". Yes calls OnYes on the host
 * activity when it implements ConfirmDialogAction; No only closes the dialog.
 */
public class ConfirmDialog extends DialogFragment {

    public interface ConfirmDialogAction {
        void OnYes();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, the title and message are null and the dialog shows neither.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity is looked up on click, so an activity recreated after
                        // rotation still gets the call.
                        if (getActivity() instanceof ConfirmDialogAction) {
                            ((ConfirmDialogAction) getActivity()).OnYes();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
