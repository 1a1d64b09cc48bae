/*
 * Hosts the message-type list as a single fragment whose arguments are the typeId and sendType
 * passed in by ARouter. The fragment is looked up by tag, so one restored after recreation is
 * reused instead of a second being stacked. A new MsgTypePresenterImpl is attached on every
 * onCreate, whether the fragment is new or restored. The activity hides the toolbar.
 */
package com.dalvevex.entry.mvp.msgtype;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.entry.R;

@Route(path = "/entry/MsgTypeActivity")
public class MsgTypeActivity extends BaseToolbarActivity {

    /**
     * The same tag is used for both the lookup and the replace, so the reuse check finds the
     * fragment this activity added.
     */
    private final String fragmentTag = "msgTypeTag";

    @Autowired(name = "id")
    int typeId;
    @Autowired(name = "type")
    int sendType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setToolbarVisible(false);

        MsgTypeFragment msgTypeFragment = (MsgTypeFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (msgTypeFragment == null) {
            // typeId and sendType are read here, so inject must run before this point.
            msgTypeFragment = MsgTypeFragment.newInstance(typeId, sendType);
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), msgTypeFragment, R.id.fl_container,fragmentTag);
        }
       // The presenter is set even on a restored fragment, since a restored fragment would
       // otherwise have no presenter.
       msgTypeFragment.setPresenter(new MsgTypePresenterImpl(msgTypeFragment));
    }

    /**
     * Maps typeId to a toolbar title. Types 3 and 21 share a title, as do 20 and 28; 12 and 13
     * leave the title as it is; any other id, including 0 from a missing extra, gets the generic
     * title.
     */
    private void initTitle() {
        if (typeId == 3) {
            setTitle(R.string.sp_tongzhi);
        } else if (typeId == 4) {
            setTitle(R.string.kq_tongzhi);
        } else if (typeId == 5) {
            setTitle(R.string.dz_tongzhi);
        } else if (typeId == 10) {
            setTitle(R.string.xt_tongzhi);
        } else if (typeId == 12 || typeId == 13) {
            // 类型 12、13 不设置标题
        } else if (typeId == 20) {
            setTitle(R.string.yhq_tongzhi);
        } else if (typeId == 21) {
            setTitle(R.string.sp_tongzhi);
        } else if (typeId == 22) {
            setTitle(R.string.team_tongzhi);
        } else if (typeId == 23) {
            setTitle(R.string.hd_tongzhi);
        } else if (typeId == 24) {
            setTitle(R.string.jb_tongzhi);
        } else if (typeId == 25) {
            setTitle(R.string.yy_tongzhi);
        } else if (typeId == 26) {
            setTitle(R.string.dd_tongzhi);
        } else if (typeId == 27) {
            setTitle(R.string.hy_tongzhi);
        } else if (typeId == 28) {
            setTitle(R.string.yhq_tongzhi);
        } else if (typeId == 29) {
            setTitle(R.string.bst_tongzhi);
        } else if (typeId == 31) {
            setTitle(R.string.bill_tongzhi);
        } else {
            setTitle(R.string.qt_tongzhi);
        }
    }
}
