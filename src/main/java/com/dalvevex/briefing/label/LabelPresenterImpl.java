/*
 * Presenter for the label reorder screen; it holds the view through BasePresenter and adds no
 * requests of its own.
 */
package com.dalvevex.briefing.label;

import com.dalvevex.app.common.mvp.BasePresenter;

public class LabelPresenterImpl extends BasePresenter<LabelContract.LabelView> implements LabelContract.LabelPresenter {
    public LabelPresenterImpl(LabelContract.LabelView view) {
        super(view);
    }
}
