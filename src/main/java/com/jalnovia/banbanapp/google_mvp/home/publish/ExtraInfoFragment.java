package com.jalnovia.banbanapp.google_mvp.home.publish;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.PublishParams;
import com.dalvevex.app.common.mvp.BaseFragment;

/**
 * 附加信息: the optional second page of the publish form. It asks for nothing beyond the first
 * page, so collecting from it adds no fields and always passes.
 */
public class ExtraInfoFragment extends BaseFragment {

    public static ExtraInfoFragment newInstance() {
        return new ExtraInfoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish_extra_info;
    }

    public boolean collectParams(PublishParams params) {
        return true;
    }
}
