/*
 * Turns a scanned QR string into an action by passing it into a chain of QR handlers. The
 * constructor builds the chain bottom-up: each handler gets the context and the handler built just
 * before it. The last one built, Base64Handler, becomes the root. handleResult hands every result
 * to that root and then logs it.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;
import android.util.Log;

public class QrResultDispatcher implements
        ScanResultListener {

    private QRHandler rootHandler;


    public static QrResultDispatcher create(Context context) {
        return new QrResultDispatcher(context);
    }


    private QrResultDispatcher(Context context) {
        QRHandler phoneHandler = new PhoneMeetingHandler(context);
        // PhoneMeetingHandler is built first and gets no second handler, so it is the innermost
        // link of the chain.
        QRHandler videoHandler = new VideoMeetingHandler(context,phoneHandler);
        QRHandler whiteboardHandler = new WhiteBoardHandler(context,videoHandler);
        QRHandler expressHandler = new ExpressHandler(context,whiteboardHandler);
        QRHandler addHandler = new AddFriendHandler(context,expressHandler);
        QRHandler lockerHandler = new LockerHandler(context,addHandler);
        QRHandler urlHandler = new URLHandler(context,lockerHandler);
        QRHandler auth = new BBSLoginHandler(context,urlHandler);
        QRHandler invoiceHandler = new InvoiceHandler(context,auth);
        QRHandler printHandler = new PrintHandler(context,invoiceHandler);
        QRHandler mrHandler = new MRHandler(context,printHandler);
        QRHandler smrHandler = new SMRHandler(context,mrHandler);
        QRHandler base64Handler =  new Base64Handler(context,smrHandler);
        rootHandler = base64Handler;

    }



    @Override
    public void handleResult(String result) {
        rootHandler.handle(result);
        Log.d("msg:----",result);
    }
}
