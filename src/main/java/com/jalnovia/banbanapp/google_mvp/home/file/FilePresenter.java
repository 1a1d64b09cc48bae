/*
 * Presenter for the file screen that only hands its view to the base presenter and adds no
 * behaviour.
 */
package com.jalnovia.banbanapp.google_mvp.home.file;

import com.dalvevex.app.common.mvp.BasePresenter;

public class FilePresenter extends BasePresenter<FileContract.View2> implements FileContract.Presenter {


    public FilePresenter(FileContract.View2 view2) {
        super(view2);
    }
}
