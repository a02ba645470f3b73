package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * The rule schedules rest on: a time picked on the phone is stored in UTC, its week days moved
 * with it when it crosses midnight, and shown back as picked. Days are 1 (Sunday) to 7.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {
    private final TimeZone phoneZone = TimeZone.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(phoneZone);
    }

    /** East of UTC an early time falls on the day before, west of it a late one on the day after. */
    @Test
    public void movesScheduleDaysAcrossMidnight() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        int[] utc = TimeUtils.toTimeArray(7, 15);
        assertArrayEquals(new int[]{22, 15, -1}, utc);
        // Monday to Friday in Tokyo are Sunday to Thursday in UTC.
        assertEquals("1,2,3,4,5", TimeUtils.buildRepeatFlag("2,3,4,5,6", utc[2]));
        int[] shown = TimeUtils.computeShowHourMinute(22, 15,
                TimeUtils.getTimeZoneOffset("Asia/Tokyo"), "Asia/Tokyo");
        assertArrayEquals(new int[]{7, 15, 1}, shown);
        assertEquals("2,3,4,5,6", TimeUtils.computeShowFlag("1,2,3,4,5", shown[2]));

        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"));
        utc = TimeUtils.toTimeArray(21, 0);
        assertArrayEquals(new int[]{2, 0, 1}, utc);
        // Saturday night in Bogota is Sunday morning in UTC.
        assertEquals("1", TimeUtils.buildRepeatFlag("7", utc[2]));
        assertEquals("7", TimeUtils.computeShowFlag("1",
                TimeUtils.computeShowHourMinute(2, 0, TimeUtils.getTimeZoneOffset("America/Bogota"), "America/Bogota")[2]));
    }
}
