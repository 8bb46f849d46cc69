package com.elmevel.tonometer;

import android.content.Context;
import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	DialogClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
        case 0: {
        	final Context context = activity.context10;
        	break;
        }

        case 1: {
        	final Context context = activity.context10;
        	break;
        }

        case 2: {
        	final Context context = activity.context10;
        	break;
        }

        case 3: {
        	final Context context = activity.context10;
        	break;
        }

        case 4: {
        	final Context context = activity.context10;
        	break;
        }

        case 5: {
            final Context context = activity.context10;
            break;
        }
		}
	}
}
