/*
 * Converts between integer unit codes and localized unit names, using the same pairs in both
 * directions: 1 to unit_6, 3 to unit_1, 4 to unit_2, 5 to unit_3, 6 to unit_4, 7 to unit_5 and 8
 * to unit_7. unit_8 is the fallback name and 2 is the fallback code.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.content.Context;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;

public class UnitConverter {
    /**
     * Any code other than 1 and 3 to 8, including 2, 0 and negative values, gives unit_8. Because
     * getUnitCode turns unit_8 into 2, code 2 round-trips, but 9 comes back as 2.
     */
    public static String getUnitName(Context context, int unitCode) {
        String unit;
        switch (unitCode) {
            case 1:
                unit = context.getString(R.string.unit_6);
                break;
            case 3:
                unit = context.getString(R.string.unit_1);
                break;
            case 4:
                unit = context.getString(R.string.unit_2);
                break;
            case 5:
                unit = context.getString(R.string.unit_3);
                break;
            case 6:
                unit = context.getString(R.string.unit_4);
                break;
            case 7:
                unit = context.getString(R.string.unit_5);
                break;
            case 8:
                unit = context.getString(R.string.unit_7);
                break;
            default:
                unit = context.getString(R.string.unit_8);
                break;
        }
        return unit;
    }

    /**
     * The name is compared against the strings from the given context in a fixed order, so the
     * first match wins. A null, empty or unknown name gives 2, and so does the text of unit_8.
     */
    public static int getUnitCode(Context context, String unitName) {
        int unit;
        if (TextUtils.equals(unitName, context.getString(R.string.unit_1))) {
            unit = 3;
        } else if (TextUtils.equals(unitName, context.getString(R.string.unit_2))) {
            unit = 4;
        } else if (TextUtils.equals(unitName, context.getString(R.string.unit_3))) {
            unit = 5;
        } else if (TextUtils.equals(unitName, context.getString(R.string.unit_4))) {
            unit = 6;
        } else if (TextUtils.equals(unitName, context.getString(R.string.unit_5))) {
            unit = 7;
        } else if (TextUtils.equals(unitName, context.getString(R.string.unit_6))) {
            unit = 1;
        } else if (TextUtils.equals(unitName, context.getString(R.string.unit_7))) {
            unit = 8;
        } else {
            unit = 2;
        }
        return unit;
    }
}
