/*
 * Stand-in for the platform's CalendarSchedule. It keeps parsing a calendar
 * string and finding the next time it names. The string has five fields,
 * "months dates weekdays hours minutes", each "*" or a comma list of numbers:
 * months 1-12, dates 1-31, weekdays 1-7 (1 is Sunday), hours 0-23,
 * minutes 0-59. Example: "* * * 2 30" is every day at 2:30.
 */
package atg.service.scheduler;

import java.util.BitSet;
import java.util.Calendar;
import java.util.Locale;

/**
 * A schedule of calendar times.
 */
public class CalendarSchedule {

  static final int[][] RANGES = { { 1, 12 }, { 1, 31 }, { 1, 7 }, { 0, 23 }, { 0, 59 } };

  BitSet[] mFields;

  /**
   * Parses a calendar string.
   * @param pSchedule the string
   * @param pLocale unused; numbers are not localized
   * @throws IllegalArgumentException if the string is not five valid fields
   */
  public void parse(String pSchedule, Locale pLocale) {
    String[] parts = pSchedule == null ? new String[0] : pSchedule.trim().split("\\s+");
    if (parts.length != RANGES.length)
      throw new IllegalArgumentException("A calendar string has five fields: " + pSchedule);
    BitSet[] fields = new BitSet[parts.length];
    for (int i = 0; i < parts.length; i++) {
      fields[i] = new BitSet();
      if (parts[i].equals("*")) {
        fields[i].set(RANGES[i][0], RANGES[i][1] + 1);
        continue;
      }
      for (String value : parts[i].split(",")) {
        int number;
        try {
          number = Integer.parseInt(value.trim());
        }
        catch (NumberFormatException exc) {
          throw new IllegalArgumentException("Bad calendar field " + parts[i] + " in " + pSchedule);
        }
        if (number < RANGES[i][0] || number > RANGES[i][1])
          throw new IllegalArgumentException("Calendar field out of range: " + parts[i] + " in " + pSchedule);
        fields[i].set(number);
      }
    }
    mFields = fields;
  }

  /**
   * Returns the first time of the schedule after a time, to the minute.
   * @param pTime the time in milliseconds
   * @return the next scheduled time in milliseconds
   * @throws IllegalArgumentException if nothing was parsed or no time matches within ten years
   */
  public long getNextJobTime(long pTime) {
    if (mFields == null)
      throw new IllegalArgumentException("No calendar string was parsed");
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(pTime);
    day.set(Calendar.HOUR_OF_DAY, 0);
    day.set(Calendar.MINUTE, 0);
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    for (int days = 0; days < 3700; days++, day.add(Calendar.DAY_OF_MONTH, 1)) {
      if (!mFields[0].get(day.get(Calendar.MONTH) + 1) || !mFields[1].get(day.get(Calendar.DAY_OF_MONTH)) ||
          !mFields[2].get(day.get(Calendar.DAY_OF_WEEK)))
        continue;
      for (int hour = mFields[3].nextSetBit(0); hour >= 0; hour = mFields[3].nextSetBit(hour + 1)) {
        for (int minute = mFields[4].nextSetBit(0); minute >= 0; minute = mFields[4].nextSetBit(minute + 1)) {
          Calendar time = (Calendar) day.clone();
          time.set(Calendar.HOUR_OF_DAY, hour);
          time.set(Calendar.MINUTE, minute);
          if (time.getTimeInMillis() > pTime)
            return time.getTimeInMillis();
        }
      }
    }
    throw new IllegalArgumentException("No scheduled time within ten years");
  }
}
