/*
 * Base of a chain of responsibility for scanned QR text: handle asks the subclass's canHandle and
 * either runs its handleCode or forwards the text to nextHandler. A handler with no next opens
 * QrEmptyActivity with the raw text, so any code that no handler claims ends on that screen. The
 * chain order is fixed through the two-argument constructors.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.jalnovia.banbanapp.google_mvp.qr.QrEmptyActivity;

import timber.log.Timber;

public abstract class QRHandler {

    /**
     * Next link; null marks the end of the chain.
     */
    public QRHandler nextHandler;
    Context context;

    public QRHandler(Context context){
        this(context,null);
    }

    public QRHandler(Context context, QRHandler next){
        this.nextHandler = next;
        this.context = context;
    }


    /**
     * final so subclasses only supply canHandle and handleCode and cannot change the
     * claim-or-forward rule.
     */
    public final void handle(String qrCodeStr){
        if (canHandle(qrCodeStr)){
            Timber.d("QR code Handler: %s",getClass().getSimpleName());
            handleCode(qrCodeStr);
        } else {
            passToNext(qrCodeStr);
        }
    }


    protected void passToNext(String qrCodeStr){
        if (nextHandler!=null){
            nextHandler.handle(qrCodeStr);
        }else {
            openEmptyScreen(qrCodeStr);
        }
    }

    protected void openEmptyScreen(String qrCodeStr){
        QrEmptyActivity.start(context,qrCodeStr);
    }

    /**
     * handle QR code
     */
    protected abstract void handleCode(String qrCodeStr);

    /**
     * check can handle should not show UI
     */
    protected abstract boolean canHandle(String qrCodeStr);
}
