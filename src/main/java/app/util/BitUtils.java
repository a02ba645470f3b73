/*
 * Static tests of bit 0, 2 or 4 of an int: each shifts the bit down and masks with 1.
 */
package app.util;

public class BitUtils {
    public static boolean isBit4Set(int mode) {
        return (mode >>>  4 & 1) == 1;
    }

    public static boolean isBit0Set(int mode) {
        return (mode & 1) == 1;
    }

    public static boolean isBit2Set(int mode) {
        return (mode >>> 2 & 1) == 1;
    }

}
