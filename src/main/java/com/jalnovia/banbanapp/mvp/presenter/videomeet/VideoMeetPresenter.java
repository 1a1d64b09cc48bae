/*
 * Presenter for a video meeting screen. It builds the pager adapter from a map of fragments and
 * sends a push invitation to the selected members. It also assembles the six control items, each
 * an icon plus a label. icons and names are paired by index. initData fills list asynchronously,
 * so getVideoItems returns an empty or partial list until the emissions have reached the main
 * thread.
 */
package com.jalnovia.banbanapp.mvp.presenter.videomeet;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.meet.VideoMeetAdapter;
import com.jalnovia.banbanapp.api.MeetingApi;
import com.jalnovia.banbanapp.bean.JPushBean;
import com.jalnovia.banbanapp.bean.meet.VideoConcrolBean;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.mvp.tree.TreeNodeView;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoMeetPresenter extends BasePresenter<TreeNodeView> {
    /**
     * Six drawables, where index i pairs with names[i] in initData, so both arrays need at least
     * six entries.
     */
    public int[] icons = {
            R.drawable.video_tupian,
            R.drawable.video_jingyin,
            R.drawable.yaoqingrenyuan_icon,
            R.drawable.hurudianhua_icon,
            R.drawable.shexiangtou,
            R.drawable.xuanzhuan_icon};
    /**
     * Labels are read from a string array resource through the application-wide context when the
     * presenter is constructed.
     */
    public String[] names = AppUrls.getContext().getResources().getStringArray(R.array.video_array);
    private Activity activity;
    private VideoMeetAdapter videoAdapter;
    /**
     * hasContacts and address persist across inviteMembers calls. Once hasContacts is true it is
     * never reset here, so a later call without a matching node still reports the earlier address.
     */
    private boolean hasContacts;
    private String address;
    private List<VideoConcrolBean> list = new ArrayList<>();

    public VideoMeetPresenter(Activity context){
        activity = context;
    }
    /**
     * The adapter is created once, and later calls only notify it, so a different fragment manager
     * or pager passed later is ignored.
     */
    public void setupAdapter(FragmentManager fragmentManager, ViewPager viewPager, Map<Integer, BaseFragment> treeNodeViewMap){
        if (videoAdapter==null){
             videoAdapter = new VideoMeetAdapter(fragmentManager, treeNodeViewMap);
            viewPager.setAdapter(videoAdapter);
        }else {
            videoAdapter.notifyDataSetChanged();
        }
    }

    public void inviteMembers(List<Node> nodes,String account){
        // Collects user ids and skips the current user. For example, nodes with ids 5 and 7, where
        // 7 is the current user, give [5].
        List<Long> phones = new ArrayList<>();
        for (Node node : nodes){
            if (DalvevexPrefs.getUserId()!=node.getUserId()){
                phones.add((long) node.getUserId());
            }
            // A node named exactly "dalvevex_tongxunlu" supplies the address passed to
            // showLoadError. If several nodes match, the last one wins.
            if("dalvevex_tongxunlu".equals(node.getName())){
                hasContacts = true;
                address = node.getPhone();
            }
        }
        // This is reported to the view before the request is sent, whatever the request's outcome.
        view.showLoadError(hasContacts,address);
        RequestBean<JPushBean> requestBean = new RequestBean<>();
        JPushBean jPushBean = new JPushBean();
        jPushBean.userId = DalvevexPrefs.getUserId();
        jPushBean.code = account + "@onecc.me";
        jPushBean.emsType = 12;
        jPushBean.userIdList = phones;
        requestBean.setObject(jPushBean);
        requestData(ServiceLocator.getInstance().getBean(MeetingApi.class).sendJPushMessage(requestBean))
                .subscribe(new ApiObserver2<BaseData>(getView()) {
                    @Override
                    public void success(BaseData baseData) {
                        ToastUtils.showInfoToast(getString(R.string.People_invite_success));
                    }

                    @Override
                    public boolean operationError(BaseData o, String code, String msg) {
                        return true;
                    }
                });
    }
    public void initData(){
        // Emits 0 through 5 on an io thread and maps each index to a control item. Items are
        // appended on the main thread in emission order, so list ends holding items 0 to 5.
        Observable.range(0, 6).subscribeOn(Schedulers.io()).map(new Function<Integer, VideoConcrolBean>() {
                    @Override
                    public VideoConcrolBean apply(Integer integer) throws Exception {
                        return new VideoConcrolBean(icons[integer], names[integer]);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<VideoConcrolBean>() {
                    @Override
                    public void onNext(VideoConcrolBean value) {
                        addItem(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and list keeps whatever items were added before
                        // the failure.
                        e.printStackTrace();
                    }

                    private void addItem(VideoConcrolBean item) {
                        list.add(item);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Returns the live list rather than a copy, so callers see items that initData adds later.
     */
    public List<VideoConcrolBean> getVideoItems(){
       return list;
    }
}
