/*
 * Builds a VIEW intent for a local file, with the MIME type taken from its extension, and starts
 * it in a new task. When no activity takes the intent, the callback is called instead.
 */
package com.jalnovia.banbanapp.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in an app that shows its type.
 */
public class FileOpener {

    public interface OpenFileCallback {
        void onNoAppFound();
    }

    public static void open(Context context, File file, OpenFileCallback callback) {
        String name = file.getName();
        // The last dot gives the extension, so "a.tar.gz" yields "gz"; a name without a dot gets
        // no type.
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // The content URI's authority is the package name plus ".fileprovider", and a FileProvider
        // with that authority must be declared for getUriForFile to work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A file:// address may not leave the app from 7.0 on.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the receiving app read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type != null ? type : "*/*");
        // Checked first, since startActivity throws ActivityNotFoundException when no app matches.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            callback.onNoAppFound();
            return;
        }
        context.startActivity(intent);
    }
}
