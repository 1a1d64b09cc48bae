// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: two-digit date parts.
package cn.qqtheme.framework.util;

public class DateUtils {

    private DateUtils() {
    }

    /** 5 -> "05", 12 -> "12". */
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    /** "05" -> 5; a non-number gives 0. */
    public static int trimZero(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
