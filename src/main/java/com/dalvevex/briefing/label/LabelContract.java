package com.dalvevex.briefing.label;

import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

/**
 * Declares empty presenter and view roles that link LabelFragment with LabelPresenterImpl.
 */
public interface LabelContract {
    interface LabelPresenter extends Presenter {
    }

    interface LabelView extends MvpView<LabelPresenter> {
    }
}
