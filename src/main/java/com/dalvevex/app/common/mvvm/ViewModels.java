/*
 * Looks up ViewModels through ViewModelProviders, scoped to an Activity, a Fragment, or the
 * Activity that hosts a View. The same class in the same scope yields the same instance until that
 * scope is destroyed. The View variants first check that the view's context is itself a
 * FragmentActivity and throw IllegalStateException otherwise. Any other context, including a
 * wrapper around an Activity, is therefore rejected.
 */
package com.dalvevex.app.common.mvvm;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Creates ViewModels bound to an Activity or Fragment, creating them if
 * they are not already created.
 *
 */
@RestrictTo(RestrictTo.Scope.TESTS)
public class ViewModels {

    public static <T extends ViewModel> T getViewModel(@NonNull FragmentActivity activity, @NonNull Class<T> modelClass) {
        return ViewModelProviders.of(activity).get(modelClass);
    }

    public static <T extends ViewModel> T getViewModelFromFragment(@NonNull Fragment fragment, @NonNull Class<T> modelClass) {
        return ViewModelProviders.of(fragment).get(modelClass);
    }

    /**
     * The factory is used only when no model of this class exists yet in the Activity's store.
     */
    public static <T extends ViewModel> T getViewModelFromViewWithFactory(@NonNull View view,@NonNull ViewModelProvider.Factory factory, @NonNull Class<T> modelClass) {
        Context context = view.getContext();
        checkViewContext(context);
        // The cast holds because checkViewContext has already rejected any context that is not a
        // FragmentActivity.
        return ViewModelProviders.of((FragmentActivity) context,factory).get(modelClass);
    }

    public static <T extends ViewModel> T getViewModelFromView(@NonNull View view, @NonNull Class<T> modelClass) {
        Context context = view.getContext();
        checkViewContext(context);
        return ViewModelProviders.of((FragmentActivity) context).get(modelClass);
    }

    /**
     * Throws rather than returning a flag, so callers can cast straight after the call.
     */
    private static void checkViewContext(Context context) {
        if (context == null) {
            throw new IllegalStateException("Can't create ViewModelProvider for detached view");
        }
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalStateException("view's context must be instanceof FragmentActivity");
        }
    }
}
