/*
 * Hands the view to BasePresenter and adds no behaviour of its own; the activity creates one per
 * setup.
 */
package com.dalvevex.briefing.target;

import com.dalvevex.app.common.mvp.BasePresenter;

public class BriefingTargetPresenter extends BasePresenter<BriefingTargetContract.View2>
        implements BriefingTargetContract.Presenter {

    public BriefingTargetPresenter(BriefingTargetContract.View2 view) {
        super(view);
    }


}
