/*
 * Builds the (view, transition name) pairs for an activity transition. The window's status bar and
 * navigation bar backgrounds come first when they exist, so they join the shared-element
 * transition, followed by any pairs the caller passes.
 */
package com.dalvevex.app.common.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.util.Pair;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionUtils {

    @SafeVarargs
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Pair<View, String>[] makeTransitionPairs(@NonNull Activity activity, boolean hasStatusBar, @Nullable Pair ...otherPairs) {
        View decor = activity.getWindow().getDecorView();
        // findViewById returns null when the window draws no such background, and
        // addTransitionPair then skips it.
        View statusBar = hasStatusBar ? decor.findViewById(android.R.id.statusBarBackground): null;
        View navigationBar = decor.findViewById(android.R.id.navigationBarBackground);
        List<Pair> pairList = new ArrayList<>(3);
        addTransitionPair(statusBar, pairList);
        addTransitionPair(navigationBar, pairList);

        // Passing a single null makes varargs an array holding null; this check drops that case,
        // and it also drops a null array.
        if (otherPairs != null && (otherPairs.length != 1 || otherPairs[0] != null)) {
            pairList.addAll(Arrays.asList(otherPairs));
        }

        //noinspection unchecked
        return pairList.toArray(new Pair[pairList.size()]);
    }

    /**
     * Adds nothing for a null view; otherwise pairs the view with its current transition name,
     * which is null if none was set.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void addTransitionPair(View view,
                                          List<Pair> pairList) {
        if (view == null) {
            return;
        }

        pairList.add(new Pair<>(view, view.getTransitionName()));
    }
}
