/*
 * Pairs a print-settings view, whose only action is showing a dialog, with a presenter that takes
 * one print job's document, file, duplex, orientation, paper size, copies, colour flag and range.
 */
package com.jalnovia.banbanapp.google_mvp.print.setting;

import com.dalvevex.app.common.mvp.MvpView;

public interface PrintContract {
    interface View2 extends MvpView<Presenter> {
        void showDialog();
    }

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {
        void print(String doc_name,
                   String file_url,
                   int duplex,
                   String ort,
                   String paper_size,
                   int copy_count,
                   int printer_name,
                   String print_range);
    }
}
