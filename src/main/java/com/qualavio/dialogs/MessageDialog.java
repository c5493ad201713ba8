package com.qualavio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows a message with an OK button. Arguments: "title" and "message". However it is closed, the
 * host activity's OnDismiss is called when it implements OnDismissListener.
 */
public class MessageDialog extends DialogFragment {

    public interface OnDismissListener {
        void OnDismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() instanceof OnDismissListener) {
            ((OnDismissListener) getActivity()).OnDismiss();
        }
    }
}
