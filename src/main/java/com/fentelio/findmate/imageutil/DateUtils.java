/*
 * Converts between epoch milliseconds, display strings and SimpleDate values with Joda-Time, and
 * keeps SimpleDate fields inside limits. Formatting and startOfDay use the zone captured from the
 * JVM default when the class loads, parseDate resolves its zone from the shared formatter, and
 * currentDate uses DateTime.now(). clampBetween and clampToRange change the SimpleDate objects
 * they are given instead of returning new ones.
 */
package com.fentelio.findmate.imageutil;

import com.fentelio.findmate.model.SimpleDate;

import java.util.Calendar;
import java.util.TimeZone;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;

public final class DateUtils {
   /**
    * Captured once in the static block, so a later change to the JVM default zone never reaches
    * startOfDay, formatDate or formatTime.
    */
   private static final DateTimeZone zone;
   private static final org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

   /**
    * Rounds millis down to the start of its day in the default zone.
    */
   public static long startOfDay(long millis) {
      DateTime input = new DateTime(millis, zone);
      long result = input.getChronology().days().add(input.getMillis(), 0);
      if (result != input.getMillis()) {
         input = new DateTime(result, input.getChronology());
      }

      // Any millis later in the same zone day gives that day's first instant; withTimeAtStartOfDay
      // takes the first valid instant when a daylight-saving change skips midnight.
      return input.withTimeAtStartOfDay().getMillis();
   }

   public static String formatDate(long millis) {
      return new DateTime(millis, zone).toString("MMM d yyyy");
   }

   public static String formatTime(long millis) {
      // Twelve-hour clock with an unpadded hour and the AM/PM marker directly after the minutes,
      // so 15:05 renders as "3:05PM".
      return new DateTime(millis, zone).toString("h:mma");
   }

   /**
    * Follows Joda's own parseMillis steps so the failing position can be reported; the whole
    * string must match, and trailing text is an error rather than being ignored.
    */
   public static long parseDate(String s) {
      org.joda.time.format.DateTimeFormatter formatter = DateUtils.formatter;
      org.joda.time.format.DateTimeParser parser = formatter.getParser();
      Chronology chrono = DateTimeUtils.getChronology(formatter.getChronology());
      // The base instant 0 supplies any field the pattern lacks; this pattern parses every field
      // from year to second, so only milliseconds come from it.
      org.joda.time.format.DateTimeParserBucket bucket = new org.joda.time.format.DateTimeParserBucket(0L, chrono, formatter.getLocale(), formatter.getPivotYear(), formatter.getDefaultYear());
      int position = parser.parseInto(bucket, s, 0);
      if (position >= 0) {
         // A shorter match leaves position at the first unread character and drops through to the
         // exception, so 20 characters whose first 19 match report position 19.
         if (position >= s.length()) {
            // Passing true resets saved fields first; an out-of-range value such as month 13 makes
            // this throw IllegalArgumentException, with the text used in the message.
            long millis = bucket.computeMillis(true, s);
            if (formatter.isOffsetParsed() && bucket.getOffsetInteger() != null) {
               chrono = chrono.withZone(DateTimeZone.forOffsetMillis(bucket.getOffsetInteger().intValue()));
            } else if (bucket.getZone() != null) {
               chrono = chrono.withZone(bucket.getZone());
            }

            DateTime dt = new DateTime(millis, chrono);
            if (formatter.getZone() != null) {
               DateTimeZone targetZone = formatter.getZone();
               Chronology zonedChrono = DateTimeUtils.getChronology(dt.getChronology().withZone(targetZone));
               if (zonedChrono != dt.getChronology()) {
                  dt = new DateTime(dt.getMillis(), zonedChrono);
               }
            }

            return dt.getMillis();
         }
      } else {
         // a negative result is the complement of the failing position
         position ^= 0xffffffff;
      }
      throw new IllegalArgumentException("Invalid format: \"" + s + "\" is malformed at position " + position);
   }

   public static SimpleDate currentDate() {
      DateTime now = DateTime.now();
      return new SimpleDate(now.getYear(), SimpleDate.Month.of(now.getMonthOfYear()), now.getDayOfMonth());
   }

   public static int maxDayOfMonth(int year, int month) {
      // month is 1-based here, so a leap year with month 2 gives 29 and month 4 gives 30; a month
      // outside 1 to 12 makes the DateTime constructor throw.
      DateTime instance = new DateTime(year, month, 1, 0, 0);
      DateTime.Property maxProp = instance.dayOfMonth();
      return maxProp.getMaximumValue();
   }

   public static int weekOfYear(int year, int month) {
      DateTime instance = new DateTime(year, month, 1, 0, 0);
      return instance.getDayOfWeek();
   }

   /**
    * Months 1 to 11 get their names and every other value, including 0 and 13, prints as December;
    * (Y, 3, 22) yields "March 22nd, Y".
    */
   public static String formatOrdinal(int year, int month, int day) {
      StringBuilder builder = new StringBuilder();
      String monthName;
      switch(month) {
      case 1:
         monthName = "January";
         break;
      case 2:
         monthName = "February";
         break;
      case 3:
         monthName = "March";
         break;
      case 4:
         monthName = "April";
         break;
      case 5:
         monthName = "May";
         break;
      case 6:
         monthName = "June";
         break;
      case 7:
         monthName = "July";
         break;
      case 8:
         monthName = "August";
         break;
      case 9:
         monthName = "September";
         break;
      case 10:
         monthName = "October";
         break;
      case 11:
         monthName = "November";
         break;
      default:
         monthName = "December";
      }

      StringBuilder daySegment = builder.append(monthName).append(" ").append(day);
      String dayPrefix;
      // Days from 20 up keep only their last digit, so 21, 22, 23 and 31 take st, nd, rd, st and
      // 30 takes th, while 11, 12 and 13 stay whole and fall to th. The day text was already
      // appended above, so only the suffix sees the change.
      if (day >= 20) {
         day %= 10;
      }

      switch(day) {
      case 1:
         dayPrefix = "st";
         break;
      case 2:
         dayPrefix = "nd";
         break;
      case 3:
         dayPrefix = "rd";
         break;
      default:
         dayPrefix = "th";
      }

      return daySegment.append(dayPrefix).append(", ").append(year).toString();
   }

   /**
    * value is overwritten by copyFrom with min or max when it lies outside them and is left alone
    * otherwise. A null month becomes JAN and a year of 0 becomes 1 in all three objects first, so
    * min and max change too. Example: value at year Y, MAR, day 5 against min Y, MAR, 10 copies
    * min; day 15 against max Y, MAR, 12 copies max.
    */
   public static void clampBetween(SimpleDate value, SimpleDate min, SimpleDate max) {
      if (min.month == null) {
         min.month = SimpleDate.Month.JAN;
      }

      if (max.month == null) {
         max.month = SimpleDate.Month.JAN;
      }

      if (value.month == null) {
         value.month = SimpleDate.Month.JAN;
      }

      if (min.year == 0) {
         min.year = 1;
      }

      if (max.year == 0) {
         max.year = 1;
      }

      if (value.year == 0) {
         value.year = 1;
      }

      // Fields are compared year first, then month, then day, which is calendar order.
      if (value.year <= min.year) {
         if (value.year < min.year) {
            value.copyFrom(min);
            return;
         }

         if (value.month.ordinal() <= min.month.ordinal()) {
            if (value.month.ordinal() < min.month.ordinal()) {
               value.copyFrom(min);
               return;
            }

            if (value.day < min.day) {
               value.copyFrom(min);
               return;
            }
         }
      }

      if (value.year >= max.year) {
         if (value.year > max.year) {
            value.copyFrom(max);
            return;
         }

         if (value.month.ordinal() >= max.month.ordinal()) {
            if (value.month.ordinal() > max.month.ordinal()) {
               value.copyFrom(max);
               return;
            }

            if (value.day > max.day) {
               value.copyFrom(max);
               return;
            }
         }
      }

   }

   /**
    * Applies a range of 150 years either side of the current year to date.year, and a range of 1 up
    * to the month length to date.day.
    */
   public static void clampToRange(SimpleDate date) {
      int startYear = DateTime.now().getYear() - 150;
      int endYear = DateTime.now().getYear() + 150;
      date.year = com.badlogic.gdx.math.f.a(date.year, startYear, endYear);
      if (date.month == null) {
         date.month = SimpleDate.Month.JAN;
      }

      int clampedDay = maxDayOfMonth(date.year, date.month.ordinal());
      date.day = com.badlogic.gdx.math.f.a(date.day, 1, clampedDay);
   }

   static {
      Calendar.getInstance().setTimeZone(TimeZone.getDefault());
      zone = DateTimeZone.forTimeZone(TimeZone.getDefault());
   }
}
