package com.fentelio.findmate.imageutil;

import com.fentelio.findmate.model.SimpleDate;

import java.util.Calendar;
import java.util.TimeZone;

import org.a.a.a_2;
import org.a.a.b_2;
import org.a.a.e_2;
import org.a.a.l;

public final class DateUtils {
   private static final org.a.a.f zone;
   private static final org.a.a.d.b formatter = org.a.a.d.a.a("yyyy-MM-dd HH:mm:ss");

   /**
    * Rounds millis down to the start of its day in the default zone, then shifts the result by six
    * hours before rounding again.
    */
   public static long startOfDay(long millis) {
      b_2 input = new b_2(millis, zone);
      long result = input.b.s().a(input.a, 1);
      if (result != input.a) {
         input = new b_2(result, input.b);
      }

      l local = new l(input.a, input.b);
      org.a.a.f localZone = e_2.a(input.b().a());
      a_2 chrono = local.b.a(localZone);
      // 21600000 ms is six hours
      long restoredMillis = localZone.g(local.a_4 + 21600000L);
      result = chrono.u().d(restoredMillis);
      return new b_2(result, chrono).a;
   }

   public static String formatDate(long millis) {
      return new b_2(millis, zone).a("MMM d yyyy");
   }

   public static String formatTime(long millis) {
      return new b_2(millis, zone).a("h:mma");
   }

   /**
    * Parses "yyyy-MM-dd HH:mm:ss" text to epoch millis; the whole string must be consumed or an
    * IllegalArgumentException is thrown.
    */
   public static long parseDate(String s) {
      org.a.a.d.b formatter = DateUtils.formatter;
      org.a.a.d.i parser = formatter.b();
      a_2 chrono = formatter.a((a_2) null);
      org.a.a.d.e bucket = new org.a.a.d.e(chrono, formatter.c, formatter.g, formatter.h);
      int position = parser.a(bucket, s, 0);
      if (position >= 0) {
         // A parse that stops early counts as a failure, so trailing text is rejected.
         if (position >= s.length()) {
            long respectZone = bucket.a(s);
            // A parsed offset takes precedence over a parsed zone when the formatter is set to
            // respect it.
            if (formatter.d && bucket.d != null) {
               chrono = chrono.a(org.a.a.f.a(bucket.d.intValue()));
            } else if (bucket.c != null) {
               chrono = chrono.a(bucket.c);
            }

            org.a.a.a.d dt = new b_2(respectZone, chrono);
            if (formatter.f_3 != null) {
               org.a.a.f targetZone = formatter.f_3;
               a_2 zonedChrono = e_2.a(dt.b.a(targetZone));
               if (zonedChrono != dt.b) {
                  dt = new b_2(dt.a, zonedChrono);
               }
            }

            return dt.a;
         }
      } else {
         // a negative result is the complement of the failing position
         position ^= 0xffffffff;
      }
      throw new IllegalArgumentException(org.a.a.d.g.a(s, position));
   }

   public static SimpleDate currentDate() {
      b_2 now = b_2.X_();
      return new SimpleDate(now.c(), SimpleDate.Month.of(now.b().C().a(now.a())), now.b().u().a(now.a()));
   }

   /**
    * Returns the largest day number valid for the given year and month, such as 29 for a leap
    * February.
    */
   public static int maxDayOfMonth(int year, int month) {
      b_2 instance = new b_2(year, month, (byte) 0);
      org.a.a.c.a maxProp = new b_2.a(instance, instance.b.u());
      return maxProp.a().c(maxProp.b());
   }

   public static int weekOfYear(int year, int month) {
      org.a.a.a.a instance = new b_2(year, month);
      return instance.b().t().a(instance.a());
   }

   /**
    * Builds text like "March 21st, 2020"; months outside 1 to 11 all fall to December.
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
      // From 20 up only the last digit picks the suffix, so 21 gives "st" and 23 gives "rd", while
      // 11 to 13 keep "th".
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
    * Mutates value in place to min or max when it falls outside them, after filling a null month
    * with JAN and a year of 0 with 1 on all three dates.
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

      // Fields are compared day first, then month, then year, so this order is not calendar order.
      if (value.day <= min.day) {
         if (value.day < min.day) {
            value.copyFrom(min);
            return;
         }

         if (value.month.ordinal() <= min.month.ordinal()) {
            if (value.month.ordinal() < min.month.ordinal()) {
               value.copyFrom(min);
               return;
            }

            if (value.year < min.year) {
               value.copyFrom(min);
               return;
            }
         }
      }

      if (value.day >= max.day) {
         if (value.day > max.day) {
            value.copyFrom(max);
            return;
         }

         if (value.month.ordinal() >= max.month.ordinal()) {
            if (value.month.ordinal() > max.month.ordinal()) {
               value.copyFrom(max);
               return;
            }

            if (value.year > max.year) {
               value.copyFrom(max);
               return;
            }
         }
      }

   }

   /**
    * Applies a range of 150 years either side of the current year to date.day, and a range of 1 up
    * to the month length to date.year.
    */
   public static void clampToRange(SimpleDate date) {
      int startYear = b_2.X_().c() - 150;
      int endYear = b_2.X_().c() + 150;
      date.day = com.badlogic.gdx.math.f.a(date.day, startYear, endYear);
      if (date.month == null) {
         date.month = SimpleDate.Month.JAN;
      }

      int clampedDay = maxDayOfMonth(startYear, date.month.ordinal());
      date.year = com.badlogic.gdx.math.f.a(date.year, 1, clampedDay);
   }

   static {
      // Runs before zone is read, so zone is always the default zone at class load.
      Calendar.getInstance().setTimeZone(TimeZone.getDefault());
      zone = org.a.a.f.a(TimeZone.getDefault());
   }
}
