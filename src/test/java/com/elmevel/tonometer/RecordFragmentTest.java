/*
 * Fills and saves the Record tab's form on a main screen opened for manual entry (method 2). Saved
 * records are read back through TonometerDao. type sets the three values and presses save. all
 * reads the stored records through Screens.off. The tests check toasts, the saved fields and what
 * the form keeps or clears.
 */
package com.elmevel.tonometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elmevel.tonometer.models.MeasureRecord;
import com.elmevel.tonometer.storage.TonometerDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Entering and saving a record by hand (Record tab, manual entry). */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    /**
     * An empty string leaves a value blank, which is how the missing-value check is reached.
     */
    static void type(MainActivity main, String high, String low, String pulse) {
        ((EditText) main.findViewById(R.id.high)).setText(high);
        ((EditText) main.findViewById(R.id.low)).setText(low);
        ((EditText) main.findViewById(R.id.pulse)).setText(pulse);
        Screens.click(main, R.id.save_btn);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static List all() throws Exception {
        // The tests treat listSince(null, 0) as every saved record; it runs through Screens.off
        // rather than directly.
        return Screens.off(() -> TonometerDao.getInstance(Host.app()).listSince(null, 0));
    }

    @Test
    public void aRecordIsSavedWithItsPickedTimeFeelAndNote() throws Exception {
        MainActivity main = Screens.open(2);
        Screens.click(main, R.id.logtime);
        // Clicking the time shows two dialogs: the time picker at index 0 and the date picker at
        // index 1.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        TimePickerDialog time = (TimePickerDialog) dialogs.get(0);
        DatePickerDialog date = (DatePickerDialog) dialogs.get(1);
        // DatePickerDialog months count from 0, so 4 is May. That is why the text reads 2024-05-15
        // and Screens.at takes 5.
        date.updateDate(2024, 4, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        time.updateTime(7, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picked values reach the date and time fields before they are read.
        Host.idle();
        assertEquals("2024-05-15 07:05", text(main, R.id.date) + " " + text(main, R.id.time));
        ((RadioGroup) main.findViewById(R.id.state)).check(R.id.feel_dizzy);
        ((EditText) main.findViewById(R.id.note)).setText("after the stairs");
        type(main, "150", "95", "88");
        assertEquals("Record saved", ShadowToast.getTextOfLatestToast());
        List saved = all();
        assertEquals(1, saved.size());
        MeasureRecord record = (MeasureRecord) saved.get(0);
        assertEquals(Screens.at(2024, 5, 15, 7, 5), record.time);
        // 150 − 95 = 55 lies inside 20..60, so level is 1. The dizzy choice is stored as flag 3.
        assertEquals("150/95/88 level 1 feel 3 after the stairs", record.highPressure + "/" + record.lowPressure + "/"
                + record.cardiacRate + " level " + record.status + " feel " + record.flag + " " + record.memo);
        // The form is cleared for the next record, keeping the feel and note; a new start remembers them.
        assertEquals("", text(main, R.id.high));
        // A new launcher start picking manual entry again shows the feel and note restored.
        MainActivity again = Host.pick(Host.startLauncher(), 2);
        assertEquals(R.id.feel_dizzy, ((RadioGroup) again.findViewById(R.id.state)).getCheckedRadioButtonId());
        assertEquals("after the stairs", text(again, R.id.note));
    }

    @Test
    public void savingWantsEveryValueAndHighNotBelowLow() throws Exception {
        MainActivity main = Screens.open(2);
        type(main, "120", "", "70");
        assertEquals("Please fill in all values", ShadowToast.getTextOfLatestToast());
        type(main, "80", "90", "70");
        assertEquals("Systolic must not be lower than diastolic", ShadowToast.getTextOfLatestToast());
        // A rejected save leaves the form as typed, and nothing is stored.
        assertEquals("80", text(main, R.id.high));
        assertEquals(0, all().size());
        // Equal values pass; a difference outside 20..60 is level 0.
        type(main, "90", "90", "70");
        // Both earlier tries were refused, so the first listed record is this one.
        assertEquals(0, ((MeasureRecord) all().get(0)).status);
    }
}
