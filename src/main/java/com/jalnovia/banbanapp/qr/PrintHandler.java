/*
 * Accepts any text that Gson parses into a non-null PrintBean and opens the print list with the
 * raw text and the bean's reader name. canHandle stores the parsed bean for handleCode to read, so
 * handleCode depends on a preceding successful canHandle for the same text.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.jalnovia.banbanapp.bean.qr.PrintBean;
import com.jalnovia.banbanapp.google_mvp.print.list.ListActivity;
import com.dalvevex.app.common.utils.GsonUtils;

public class PrintHandler extends QRHandler {


    public PrintHandler(Context context) {
        super(context);
    }

    public PrintHandler(Context context, QRHandler nextHandler) {
        super(context, nextHandler);
    }

    private PrintBean printBean;

    @Override
    protected boolean canHandle(String result) {
        try {
            // Parse failures are printed and the code is declined. Any non-null result is
            // accepted, whatever fields it holds.
            printBean = GsonUtils.getGson().fromJson(result, PrintBean.class);
            if (printBean != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void handleCode(String result) {
        ListActivity.start(context, result, printBean.getReaderName());
    }
}
