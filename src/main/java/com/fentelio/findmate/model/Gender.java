/*
 * Integer gender codes with converters and display labels. fromCode folds 0 and -1 into NOT_SET.
 * toLabelCode and both label methods treat 0 and NOT_SET alike and send every other unknown value
 * to the LADYBOY branch.
 */
package com.fentelio.findmate.model;

public final class Gender {
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    public static final int NOT_SET = 4;
    public static final int LADYBOY = 3;
    /**
     * Listed in display order, LADYBOY before NOT_SET, not numeric order; allValues returns a
     * clone so callers cannot change this array.
     */
    private static final int[] VALUES = {MALE, FEMALE, LADYBOY, NOT_SET};

    public static int[] allValues() {
        return VALUES.clone();
    }

    /**
     * Any code that is not 1, 2, 0 or -1 maps to LADYBOY, and that includes 4.
     */
    public static int fromCode(int code) {
        switch (code) {
            case MALE:
                return MALE;
            case FEMALE:
                return FEMALE;
            case 0:
            case -1:
                return NOT_SET;
            default:
                return LADYBOY;
        }
    }

    /**
     * Maps the unset codes the other way from fromCode: NOT_SET and 0 both become -1, 1 and 2 pass
     * through, so toLabelCode(4) is -1 but toLabelCode(7) is 3.
     */
    public static int toLabelCode(int gender) {
        switch (gender) {
            case MALE:
                return MALE;
            case FEMALE:
                return FEMALE;
            case 0:
            case NOT_SET:
                return -1;
            default:
                return LADYBOY;
        }
    }

    public static String getLabel(int gender) {
        switch (gender) {
            case MALE:
                return "Male";
            case FEMALE:
                return "Female";
            case 0:
            case NOT_SET:
                return "Not Set";
            default:
                return "Ladyboy";
        }
    }

    /**
     * Same cases as getLabel with shorter text for 1 and 2; a code such as 9 still yields
     * "Ladyboy".
     */
    public static String getShortLabel(int gender) {
        switch (gender) {
            case MALE:
                return "Guy";
            case FEMALE:
                return "Girl";
            case 0:
            case NOT_SET:
                return "Not Set";
            default:
                return "Ladyboy";
        }
    }
}
