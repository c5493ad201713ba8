package com.qualavio.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Lets the user rate an archive video with five stars. Arguments: "myrating" (the user's current
 * rating as text, shown at the start) and "archiveid". Submit calls onSubmit on the host activity
 * with the chosen rating and the archive id, when the host implements RatingOnSubmit.
 */
public class RatingDialog extends DialogFragment {

    public interface RatingOnSubmit {
        void onSubmit(float rating, String archiveId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String archiveId = args.getString("archiveid");
        final RatingBar ratingBar = new RatingBar(requireActivity());
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        String myRating = args.getString("myrating");
        if (!TextUtils.isEmpty(myRating)) {
            try {
                ratingBar.setRating(Float.parseFloat(myRating));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        FrameLayout frame = new FrameLayout(requireActivity());
        frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Rate this video")
                .setView(frame)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof RatingOnSubmit) {
                            ((RatingOnSubmit) getActivity()).onSubmit(ratingBar.getRating(), archiveId);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
