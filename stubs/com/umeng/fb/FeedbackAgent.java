/* Stand-in for the Umeng feedback SDK (not served by any registry): only the members this app calls. There is no feedback server here: sent feedback is kept in the app's own preferences. */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Asks for a message and keeps it, keyed by the time it was sent, in the preferences file
     * "umeng_feedback".
     */
    public void startFeedbackActivity() {
        final EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("Feedback")
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String message = input.getText().toString();
                        if (message.length() > 0) {
                            SharedPreferences prefs = context.getSharedPreferences("umeng_feedback",
                                    Context.MODE_PRIVATE);
                            prefs.edit().putString(String.valueOf(System.currentTimeMillis()), message).apply();
                        }
                    }
                })
                .show();
    }
}
