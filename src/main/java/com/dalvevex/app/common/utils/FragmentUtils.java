/*
 * Wraps common fragment transactions (add, replace, tagged, on the back stack, or with a shared
 * element). Each begins a transaction on the given manager, applies one operation and commits it.
 * Two unrelated helpers re-encode a string through UTF-8 and serialize an object to JSON with
 * Gson.
 */
package com.dalvevex.app.common.utils;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.util.Preconditions;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class FragmentUtils {

    /**
     *
     * @param fragmentManager fm
     * @param fragment fragment
     * @param frameId id
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId){
        // Throws at once on a null manager or fragment, before any transaction is started.
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment,"");
        // commit() schedules the transaction asynchronously and throws IllegalStateException once
        // the host's state has been saved.
        transaction.commit();
    }

    /**
     *
     * @param fragmentManager fm
     * @param fragment f
     * @param frameId id
     * @param tag tag
     */
    public static void addFragmentWithTag(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, String tag){
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag allows a later findFragmentByTag lookup of this fragment.
        transaction.add(frameId, fragment, tag);
        transaction.commit();
    }

    public static void addFragmentToBackStack(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, String tag){
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag names the back-stack entry, not the fragment, so the fragment is added without a
        // tag. Pressing back pops this add.
        transaction.addToBackStack(tag);
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    /**
     *
     * @param fragmentManager fm
     * @param fragment f
     * @param frameId id
     */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId){
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replaces every fragment in the container; with no back stack entry, back does not
        // restore the old fragment.
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

    public static void replaceFragmentWithTag(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, String tag){
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment, tag);
        transaction.commit();
    }

    public static void replaceFragmentWithSharedElement(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, View shareElement, String shareElementTag, int frameId){
        // Without a view or a name, a plain replace is done, and unlike the shared-element path it
        // does not touch the back stack.
        if (shareElement == null || shareElementTag == null) {
            replaceFragment(fragmentManager, fragment, frameId);
            return;
        }
        Preconditions.checkNotNull(fragmentManager);
        Preconditions.checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack(null);
        // The destination fragment must hold a view whose transition name equals shareElementTag
        // for the animation to match.
        transaction.addSharedElement(shareElement, shareElementTag);
        transaction.replace(frameId, fragment);
        transaction.commit();
    }


    public static String reencodeUtf8(String jsonString){
        String result = null;
        try {
            // Encodes to UTF-8 bytes and decodes them again, then logs the result at debug level.
            // The result is null only if the charset is unsupported.
            result = new String(jsonString.getBytes("UTF-8"),"UTF-8");
            Log.d("result:",result);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toJsonAndPrint(Object object){
        // A new Gson is built on each call; the JSON is written to standard output and also
        // returned.
        Gson gson = new Gson();
        String resultBody = gson.toJson(object);
        System.out.println(resultBody);
        return resultBody;
    }

}
