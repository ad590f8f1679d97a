/*
 * Mutable day, month and year triple whose month may be null or NONE. set and copyFrom overwrite
 * this object and return it for chaining. copy makes a new instance, and empty returns one shared
 * instance.
 */
package com.fentelio.findmate.model;

public final class SimpleDate {
    /**
     * Every call to empty() returns this one object, so a set or copyFrom on it is seen by all
     * later callers.
     */
    private static final SimpleDate EMPTY = new SimpleDate();

    public int day;
    public Month month = null;
    public int year;

    public SimpleDate() {
    }

    public SimpleDate(int day, Month month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public static SimpleDate empty() {
        return EMPTY;
    }

    public final SimpleDate copyFrom(SimpleDate other) {
        return set(other.day, other.month, other.year);
    }

    public final SimpleDate set(int day, Month month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        return this;
    }

    public final SimpleDate copy() {
        return new SimpleDate(day, month, year);
    }

    public enum Month {
        NONE,
        JAN,
        FEB,
        MAR,
        APR,
        MAY,
        JUN,
        JUL,
        AUG,
        SEP,
        OCT,
        NOV,
        DEC;

        /**
         * Takes the ordinal directly: 0 is NONE, 1 is JAN, 12 is DEC; anything outside 0 to 12
         * gives null.
         */
        public static Month of(int index) {
            if (index >= 0 && index <= DEC.ordinal()) {
                return values()[index];
            }
            return null;
        }

        public static Month fromIndex(int index) {
            // Adding one first makes the index zero-based: 0 gives JAN, 11 gives DEC, -1 gives
            // NONE, and 12 or less than -1 gives null.
            index = index + 1;
            if (index >= NONE.ordinal() && index <= DEC.ordinal()) {
                return values()[index];
            }
            return null;
        }

        public final String getName() {
            switch (this) {
                case NONE:
                    return "Not Set";
                case JAN:
                    return "January";
                case FEB:
                    return "February";
                case MAR:
                    return "March";
                case APR:
                    return "April";
                case MAY:
                    return "May";
                case JUN:
                    return "June";
                case JUL:
                    return "July";
                case AUG:
                    return "August";
                case SEP:
                    return "September";
                case OCT:
                    return "October";
                case NOV:
                    return "November";
                // Reached by DEC only, since every other constant has its own case.
                default:
                    return "December";
            }
        }
    }
}
