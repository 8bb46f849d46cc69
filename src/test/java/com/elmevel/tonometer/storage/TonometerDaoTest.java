/*
 * Checks the DAO's day, week and month queries and its date list against ten records placed on
 * either side of local day, week and month boundaries around May 2024. Setup resets Screens, gets
 * the DAO and saves each row through Screens.off. Each test then runs a query through Screens.off
 * and compares the results as formatted strings.
 */
package com.elmevel.tonometer.storage;

import static org.junit.Assert.assertEquals;

import com.elmevel.tonometer.Screens;
import com.elmevel.tonometer.models.MeasureRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The record queries the Show tab rests on; days are local days. */
@RunWith(RobolectricTestRunner.class)
public class TonometerDaoTest {
    private TonometerDao dao;

    @Before
    public void records() throws Exception {
        Screens.reset();
        dao = TonometerDao.getInstance(RuntimeEnvironment.getApplication());
        // Wednesday 15 May 2024 has two records; its week runs from Monday the 13th to Sunday the 19th.
        long[][] rows = {
            {2024, 4, 30, 23, 59, 100, 60, 60}, {2024, 5, 1, 0, 0, 110, 70, 61},
            {2024, 5, 12, 23, 30, 112, 72, 62}, {2024, 5, 13, 0, 10, 114, 74, 63},
            {2024, 5, 15, 8, 0, 120, 80, 70}, {2024, 5, 15, 20, 0, 131, 85, 75},
            {2024, 5, 19, 23, 50, 116, 76, 64}, {2024, 5, 20, 0, 5, 118, 78, 65},
            {2024, 5, 31, 23, 59, 122, 82, 66}, {2024, 6, 1, 0, 0, 124, 84, 67}};
        for (long[] r : rows) {
            // Each row holds year, month, day, hour and minute, then the high, low and cardiac
            // values. The constant 2 is read back as flag, and the memo is "m" plus the day, so
            // the 15th gets m15.
            MeasureRecord m = new MeasureRecord(Screens.at((int) r[0], (int) r[1], (int) r[2], (int) r[3], (int) r[4]),
                    "", (int) r[5], (int) r[6], (int) r[7], 1, 2, "m" + r[2]);
            Screens.off(() -> dao.save(m));
        }
    }

    /**
     * The default pattern keeps the time of day, so two records on the same day stay apart.
     */
    private static List<String> days(List records) {
        return days(records, "MM-dd HH:mm");
    }

    private static List<String> days(List records, String pattern) {
        List<String> out = new ArrayList<String>();
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        for (Object o : records) {
            MeasureRecord m = (MeasureRecord) o;
            // Each record is shown as its formatted time and then high/low/rate, for example
            // "05-15 20:00 131/85/75".
            out.add(f.format(new Date(m.time)) + " " + m.highPressure + "/" + m.lowPressure + "/" + m.cardiacRate);
        }
        return out;
    }

    @Test
    public void dayQueryKeepsToTheLocalDayInTheGivenOrder() throws Exception {
        // Noon on the 15th selects only that day's two records, and the descending order puts
        // 20:00 first.
        List day = Screens.off(() -> dao.listByDay("time DESC , _id DESC", Screens.at(2024, 5, 15, 12, 0)));
        assertEquals("[05-15 20:00 131/85/75, 05-15 08:00 120/80/70]", days(day).toString());
        MeasureRecord first = (MeasureRecord) day.get(0);
        assertEquals(2, first.flag);
        assertEquals("m15", first.memo);
        // With 23:59 on the 13th, the record at 23:30 on the 12th stays out and only 00:10 on the
        // 13th is returned.
        assertEquals("[05-13 00:10 114/74/63]", days(Screens.off(() -> dao.listByDay(null, Screens.at(2024, 5, 13, 23, 59)))).toString());
    }

    @Test
    public void weekQueryAveragesEachDayFromMondayToSunday() throws Exception {
        List fromWednesday = Screens.off(() -> dao.listByWeek("time ASC , _id ASC", Screens.at(2024, 5, 15, 12, 0)));
        // The two Wednesday records merge into 126/83/73: 125.5, 82.5 and 72.5, each rounded up.
        // Records on the 12th and the 20th fall outside the week.
        assertEquals("[05-13 114/74/63, 05-15 126/83/73, 05-19 116/76/64]", days(fromWednesday, "MM-dd").toString());
        // The merged day row carries flag -1.
        assertEquals(-1, ((MeasureRecord) fromWednesday.get(1)).flag);
        // A Sunday belongs to the week that began the Monday before it.
        List fromSunday = Screens.off(() -> dao.listByWeek("time ASC , _id ASC", Screens.at(2024, 5, 19, 9, 0)));
        assertEquals(days(fromWednesday, "MM-dd"), days(fromSunday, "MM-dd"));
    }

    @Test
    public void monthQueryRunsFromTheFirstToTheLastDay() throws Exception {
        List may = Screens.off(() -> dao.listByMonth("time ASC , _id ASC", Screens.at(2024, 5, 15, 12, 0)));
        // May has eight records, but the two on the 15th merge into one day, giving seven. The
        // records at 30 April 23:59 and 1 June 00:00 stay out.
        assertEquals(7, may.size());
        assertEquals("05-01 110/70/61", days(may, "MM-dd").get(0));
        assertEquals("05-31 122/82/66", days(may, "MM-dd").get(6));
    }

    @Test
    public void datesQueryGivesOneDatePerDayWithRecords() throws Exception {
        List dates = Screens.off(() -> dao.listDates());
        List<String> shown = new ArrayList<String>();
        for (Object d : dates) {
            shown.add(new SimpleDateFormat("MM-dd", Locale.getDefault()).format((Date) d));
        }
        // The list is sorted first because its order isn't asserted. Ten records fall on nine
        // distinct days, so nine dates are expected.
        java.util.Collections.sort(shown);
        assertEquals("[04-30, 05-01, 05-12, 05-13, 05-15, 05-19, 05-20, 05-31, 06-01]", shown.toString());
    }
}
