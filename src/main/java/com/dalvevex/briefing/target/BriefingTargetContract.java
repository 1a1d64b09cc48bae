/*
 * Declares the presenter and paged view types of the target screen; both add nothing beyond their
 * base interfaces.
 */
package com.dalvevex.briefing.target;

import com.dalvevex.app.common.mvp.PagedView;
import com.dalvevex.briefing.bean.TargetSection;

public interface BriefingTargetContract {

    interface Presenter extends com.dalvevex.app.common.mvp.Presenter {

    }

    interface View2 extends PagedView<TargetSection, Presenter> {

    }

}
