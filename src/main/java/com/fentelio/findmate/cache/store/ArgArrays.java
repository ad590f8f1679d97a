/*
 * Hands out reusable Object arrays for binding statement parameters. Each argsOfN method writes
 * its arguments, in order, into one static array kept for that length and returns that same array,
 * not a new one. Because the arrays are shared, a returned array is only valid until the next call
 * of the same method. Callers such as QuestionDao therefore pass it straight into
 * Database.rawQuery, executeStatement or executeInsert, which bind the values at once. The array
 * length must equal the placeholder count of the statement it is used with, since bindArgs binds
 * every element.
 */
package com.fentelio.findmate.cache.store;

public final class ArgArrays {

    /**
     * One array per arity, created once when the class loads. Slots keep the last values written
     * until they are overwritten, so earlier arguments stay referenced.
     */
    private static final Object[] args1 = new Object[1];
    private static final Object[] args2 = new Object[2];
    private static final Object[] args3 = new Object[3];
    private static final Object[] args4 = new Object[4];
    private static final Object[] args5 = new Object[5];
    private static final Object[] args6 = new Object[6];
    private static final Object[] args7 = new Object[7];
    private static final Object[] args8 = new Object[8];
    private static final Object[] args9 = new Object[9];
    private static final Object[] args10 = new Object[10];
    private static final Object[] args11 = new Object[11];
    private static final Object[] args12 = new Object[12];
    private static final Object[] args13 = new Object[13];
    private static final Object[] args14 = new Object[14];
    private static final Object[] args15 = new Object[15];
    private static final Object[] args16 = new Object[16];
    private static final Object[] args17 = new Object[17];
    /**
     * Thirty slots, filled only by argsOf30.
     */
    private static final Object[] argsLarge = new Object[30];

    /**
     * Example: argsOf1(42) sets args1[0] to 42 and returns args1. A later argsOf1(7) turns that
     * same array into {7}, so an earlier caller still holding it now sees 7.
     */
    public static Object[] argsOf1(Object arg1) {
        args1[0] = (arg1);
        return args1;
    }

    /**
     * Argument order is the placeholder order. QuestionDao.saveQuestion passes (question,
     * questionId) because its UPDATE lists the SET value before the WHERE id.
     */
    public static Object[] argsOf2(Object arg1, Object arg2) {
        args2[0] = (arg1);
        args2[1] = (arg2);
        return args2;
    }

    public static Object[] argsOf3(Object arg1, Object arg2, Object arg3) {
        args3[0] = (arg1);
        args3[1] = (arg2);
        args3[2] = (arg3);
        return args3;
    }

    public static Object[] argsOf4(Object arg1, Object arg2, Object arg3, Object arg4) {
        args4[0] = (arg1);
        args4[1] = (arg2);
        args4[2] = (arg3);
        args4[3] = (arg4);
        return args4;
    }

    public static Object[] argsOf5(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        args5[0] = (arg1);
        args5[1] = (arg2);
        args5[2] = (arg3);
        args5[3] = (arg4);
        args5[4] = (arg5);
        return args5;
    }

    public static Object[] argsOf6(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        args6[0] = (arg1);
        args6[1] = (arg2);
        args6[2] = (arg3);
        args6[3] = (arg4);
        args6[4] = (arg5);
        args6[5] = (arg6);
        return args6;
    }

    public static Object[] argsOf7(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7) {
        args7[0] = (arg1);
        args7[1] = (arg2);
        args7[2] = (arg3);
        args7[3] = (arg4);
        args7[4] = (arg5);
        args7[5] = (arg6);
        args7[6] = (arg7);
        return args7;
    }

    public static Object[] argsOf9(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9) {
        args9[0] = (arg1);
        args9[1] = (arg2);
        args9[2] = (arg3);
        args9[3] = (arg4);
        args9[4] = (arg5);
        args9[5] = (arg6);
        args9[6] = (arg7);
        args9[7] = (arg8);
        args9[8] = (arg9);
        return args9;
    }

    public static Object[] argsOf11(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11) {
        args11[0] = (arg1);
        args11[1] = (arg2);
        args11[2] = (arg3);
        args11[3] = (arg4);
        args11[4] = (arg5);
        args11[5] = (arg6);
        args11[6] = (arg7);
        args11[7] = (arg8);
        args11[8] = (arg9);
        args11[9] = (arg10);
        args11[10] = (arg11);
        return args11;
    }

    /**
     * Fills all thirty slots of argsLarge in parameter order, arg1 at index 0 through arg30 at
     * index 29. The statement it is bound to must have exactly thirty placeholders in that same
     * order.
     */
    public static Object[] argsOf30(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9, Object arg10, Object arg11, Object arg12, Object arg13, Object arg14, Object arg15, Object arg16, Object arg17, Object arg18, Object arg19, Object arg20, Object arg21, Object arg22, Object arg23, Object arg24, Object arg25, Object arg26, Object arg27, Object arg28, Object arg29, Object arg30) {
        argsLarge[0] = (arg1);
        argsLarge[1] = (arg2);
        argsLarge[2] = (arg3);
        argsLarge[3] = (arg4);
        argsLarge[4] = (arg5);
        argsLarge[5] = (arg6);
        argsLarge[6] = (arg7);
        argsLarge[7] = (arg8);
        argsLarge[8] = (arg9);
        argsLarge[9] = (arg10);

        argsLarge[10] = (arg11);
        argsLarge[11] = (arg12);
        argsLarge[12] = (arg13);
        argsLarge[13] = (arg14);
        argsLarge[14] = (arg15);
        argsLarge[15] = (arg16);
        argsLarge[16] = (arg17);
        argsLarge[17] = (arg18);
        argsLarge[18] = (arg19);
        argsLarge[19] = (arg20);

        argsLarge[20] = (arg21);
        argsLarge[21] = (arg22);
        argsLarge[22] = (arg23);
        argsLarge[23] = (arg24);
        argsLarge[24] = (arg25);
        argsLarge[25] = (arg26);
        argsLarge[26] = (arg27);
        argsLarge[27] = (arg28);
        argsLarge[28] = (arg29);

        argsLarge[29] = (arg30);

        // Returns the shared argsLarge itself, so copy it if it must outlive the next argsOf30
        // call.
        return argsLarge;
    }
}
