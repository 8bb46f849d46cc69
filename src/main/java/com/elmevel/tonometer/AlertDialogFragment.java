/*
 * Dialog fragment that shows a title, a message and up to two buttons from a custom layout. The
 * constructor stores the texts and a click callback, and onCreateDialog reads them to fill the
 * inflated view. A null button text hides that button. A tap on either visible button passes the
 * tapped view to the callback and then dismisses the dialog.
 */
package com.elmevel.tonometer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Silences the lint rule against fragments with non-default constructors. All state arrives
 * through the five-argument constructor, and none of it is saved in fragment arguments.
 */
@SuppressLint("ValidFragment")
public class AlertDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * May be null; in that case a button tap only dismisses the dialog.
     */
    private ViewClickCallback listener;

    /**
     * The system re-creates a showing dialog through this one (e.g. after a rotation); the
     * re-created dialog then has no texts, buttons or listener.
     */
    public AlertDialogFragment() {
    }

    public AlertDialogFragment(final String title, final String message,
            final String positiveText, final String negativeText,
            final ViewClickCallback listener) {
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        // Both cases pass the clicked view itself, so the callback tells positive from negative by
        // its id. The callback runs before dismiss, while the dialog is still showing.
        switch (v.getId()) {
        case R.id.afTextViewPositive:
            if (listener != null) {
                listener.handleClick(v);
            }
            dismiss();
            break;
        case R.id.afTextViewNegative:
            if (listener != null) {
                listener.handleClick(v);
            }
            dismiss();
            break;
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated without a parent because the AlertDialog supplies its own window. The view is
        // set on the builder before create(), so the created dialog already contains it.
        View view = inflater.inflate(R.layout.alert_dialog, null);

        builder.setView(view);

        AlertDialog ad = builder.create();

        // The title view is looked up by the id tv_item; the layout must define all four ids, or a
        // later call on a null view throws.
        TextView titleText = (TextView) view.findViewById(R.id.tv_item);
        TextView messageText = (TextView) view
                .findViewById(R.id.afTextViewMessage);
        Button positiveBtn = (Button) view
                .findViewById(R.id.afTextViewPositive);
        Button negativeBtn = (Button) view
                .findViewById(R.id.afTextViewNegative);

        // TextView shows null text as empty, so a missing title or message leaves a blank line
        // rather than failing.
        titleText.setText(title);
        messageText.setText(message);

        // Only a button with text gets this fragment as its click listener. A hidden button is
        // GONE, so it takes no space and can never reach onClick.
        if (positiveText != null) {
            positiveBtn.setText(positiveText);
            positiveBtn.setOnClickListener(this);
        } else {
            positiveBtn.setVisibility(View.GONE);
        }
        if (negativeText != null) {
            negativeBtn.setText(negativeText);
            negativeBtn.setOnClickListener(this);
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        return ad;
    }
}
