/*
 * Starts a phone conference for the chosen users, then polls its state every two seconds and
 * pushes each user's state change to the view as a single list row to refresh. The conference
 * number and the dial-in number picked at start are kept in fields and also saved to AppPrefs, so
 * later calls to invite, remove or end fall back to the saved values when the fields are empty.
 * syncUsers compares two user lists by phone number and turns the differences into invite and
 * remove calls. onConfirm stops polling, ends the conference, then sends an end notice, and the
 * view's onExitMeeting runs on every outcome of the end-notice call and on a failed end request.
 */
package com.jalnovia.banbanapp.google_mvp.meeting.phone;

import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.MeetingApi;
import com.jalnovia.banbanapp.bean.JPushBean;
import com.jalnovia.banbanapp.bean.meet.CallBean;
import com.jalnovia.banbanapp.bean.meet.CallMeetJson;
import com.jalnovia.banbanapp.bean.meet.MeetEndJson;
import com.jalnovia.banbanapp.bean.meet.MeetJson;
import com.jalnovia.banbanapp.bean.meet.MeetingEndParams;
import com.jalnovia.banbanapp.bean.meet.MeetingInviteParams;
import com.jalnovia.banbanapp.bean.meet.MeetingRemoveParams;
import com.jalnovia.banbanapp.bean.meet.PhoneMeetingParams;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.AppPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class TeleconferencingPresenterImpl extends BasePresenter<TeleconferencingContract.TeleconferencingView> implements TeleconferencingContract.TeleconferencingPresenter{
    private MeetingApi api;
    /**
     * Pool of dial-in numbers; startMeeting picks one at random per conference.
     */
    private String[] numbers = {"31782875","31782876","31782877","31782878","31782879"};
    /**
     * Conference number returned by createConference; may be null until a meeting starts, so the
     * other calls read it from AppPrefs when empty.
     */
    private String confno;
    private String number;
    /**
     * Holds only the polling subscription, so clearing it stops polling without touching the
     * one-shot request calls.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public TeleconferencingPresenterImpl(TeleconferencingContract.TeleconferencingView view) {
        super(view);
        api = ServiceLocator.getInstance().getBean(MeetingApi.class);
    }

    @Override
    public void startMeeting(String pmNo, ArrayList<UserBean> users) {
        // Builds a comma-separated callee list with spaces removed, skipping users with no phone;
        // e.g. phones "138 01" and "139" give "13801,139".
        StringBuilder stringBuilder = new StringBuilder();
        UserBean bean;
        String userPhone;
        for (int i = 0; i < users.size(); i++) {
            bean = users.get(i);
            if (!TextUtils.isEmpty(bean.getUserPhone())) {
                // 空格去除
                userPhone = bean.getUserPhone().replace(" ", "");
                if (i == users.size() - 1) {
                    stringBuilder.append(userPhone);
                } else {
                    stringBuilder.append(userPhone);
                    stringBuilder.append(",");
                }
            }
        }

        CallBean callBean = new CallBean();
        callBean.setCalleenum(stringBuilder.toString());
        // nextInt(5) yields 0 to 4, always below the 8-character length of number, so one of the
        // five pool entries replaces the default.
        int random = new Random().nextInt(5);
        number = "31782878";
        if (random < number.length()) {
            number = numbers[random];
        }
        callBean.setPstnnumber(number);
        callBean.setPmName(pmNo);
        RequestBean<CallBean> requestBean = new RequestBean<>();
        requestBean.setObject(callBean);
        api.createConference(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<MeetJson>>(getView()) {
                    @Override
                    public void success(BaseData<MeetJson> data) {
                        if (data != null && data.data != null) {
                            if (TeleconferencingPresenterImpl.this.isViewActive()) {
                                confno = data.data.getConfno();
                                // Saved so another presenter instance can still invite, kick or
                                // end this conference.
                                AppPrefs.setConfNo(confno);
                                AppPrefs.setMeetingNumber(number);
                                ToastUtils.showInfoToast(data.data.getReason());
                                TeleconferencingPresenterImpl.this.getView().onHangUp();
                                // Polling starts only after a conference number exists, since each
                                // poll request is built from it.
                                pollCallStatus(confno);
                            }
                        }
                    }
                });

    }

    /**
     * 查询状态
     */
    private void pollCallStatus(final String confno) {
        // First tick fires after 2000 ms, then every 2000 ms, until the subscription is cleared.
        disposables.add(Observable.interval(2000L, 2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return requestCallStatus((Long) o);
                    }

                    public Observable<BaseData<CallMeetJson>> requestCallStatus(Long tick) {
                        RequestBean<PhoneMeetingParams> params = new RequestBean<>();
                        params.setObject(new PhoneMeetingParams(confno));
                        // A failed poll becomes an empty stream, so one network error skips that
                        // tick instead of ending the interval.
                        return api.getConferenceState(params).compose(RxTransformers2.<BaseData<CallMeetJson>>singleIoToMainTransformer())
                                .onErrorResumeNext(Observable.<BaseData<CallMeetJson>>empty());
                    }
                }).map(new Function<BaseData<CallMeetJson>, Integer>() {
                    @Override
                    public Integer apply(BaseData<CallMeetJson> baseData) throws Exception {
                        return findChangedIndex(baseData);
                    }

                    // Returns the index of the first user whose phone matches a reported member
                    // and whose state differs, after storing the new state; e.g. if the server
                    // reports row 2's phone as changed, that user's state is updated and 2 is
                    // returned. Only one change is reported per tick, so further changes show on
                    // later ticks.
                    public Integer findChangedIndex(BaseData<CallMeetJson> baseData) {
                        if (baseData != null && baseData.data != null && baseData.data.getInfo() != null) {
                            //将用户的状态保存
                            if (isViewActive()) {
                                ArrayList<UserBean> users = getView().getUsers();
                                for (CallMeetJson.InfoBean info : baseData.data.getInfo()) {
                                    for (int i = 0; i < users.size(); i++) {
                                        UserBean bean = users.get(i);
                                        //判断用户相同并且状态不同
                                        if (TextUtils.equals(info.getMemnum(),bean.getUserPhone())&&
                                                !TextUtils.equals(bean.getState(),info.getState())) {
                                            bean.setState(info.getState());
                                            return i;
                                        }
                                    }
                                }
                                return -1;
                            }else if (disposables != null){
                                disposables.clear();
                                return -1;
                            }

                        }
                        if (!isViewActive() && disposables != null) {
                            disposables.clear();
                        }
                        return -1;
                    }
                }).subscribe(new Consumer<Integer>() { //刷新UI
                    @Override
                    public void accept(Integer changedIndex) throws Exception {
                        notifyChanged(changedIndex);
                    }

                    // Called for every tick, so refreshItem also receives -1 when nothing changed.
                    public void notifyChanged(Integer changedIndex) {
                        if (isViewActive()) {
                            getView().refreshItem(changedIndex);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void deleteUser(final String phoneNo,final int position) {
        RequestBean<MeetingRemoveParams> requestBean = new RequestBean<>();
        if (TextUtils.isEmpty(confno)) {
            confno = AppPrefs.getConfNo();
        }
        requestBean.setObject(new MeetingRemoveParams(confno, phoneNo));
        api.kickParticipant(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        if (TeleconferencingPresenterImpl.this.isViewActive() && data != null) {
                            TeleconferencingPresenterImpl.this.getView().removeItem(position);

                        }
                    }
                });
    }

    /**
     * 邀请只在oldUsers中的成员,移除只在newUsers中的成员
     * @param oldUsers  这是界面中当前用户,
     * @param newUsers  更新时添加用户
     */
    @Override
    public void syncUsers(ArrayList<UserBean> oldUsers, ArrayList<UserBean> newUsers) {
        ArrayList<UserBean> addUsers = new ArrayList<>();
        ArrayList<UserBean> removeUsers = new ArrayList<>();
        // A user in oldUsers with no phone match in newUsers is queued for invite; the add happens
        // only when the inner loop reaches the last index without a match, so an empty newUsers
        // queues nobody.
        for (int i = 0 ; i< oldUsers.size();i++){
            UserBean bean = oldUsers.get(i);
            for (int j = 0; j<newUsers.size();j++){
                UserBean oldUser = newUsers.get(j);
                if (TextUtils.equals(bean.getUserPhone(),oldUser.getUserPhone()))break;
                if (j == newUsers.size()-1){ //如果前面都没找到就添加到数组中
                    addUsers.add(bean);
                }
            }
        }
        // Scanning stops at the first user with id -1, so that user and any after it are never
        // queued for removal; an empty oldUsers queues nobody.
        for (int i = 0;i<newUsers.size();i++){
            UserBean newUser = newUsers.get(i);
            if (newUser.getUserId() == -1)break;
            for (int j = 0;j<oldUsers.size();j++){
                if (TextUtils.equals(oldUsers.get(j).getUserPhone(),newUser.getUserPhone()))break;
                if (j==oldUsers.size()-1){
                    removeUsers.add(newUser);
                }
            }
        }

        // Example: old [A,B], new [B,C] gives invite "A" and remove "C".
        dispatchMembers(addUsers,1);
        dispatchMembers(removeUsers,2);
        if (isViewActive()){
            // The view is shown oldUsers regardless of whether the invite or remove calls later
            // succeed.
            getView().showUsers(oldUsers);
        }
    }

    /**
     * 将所有新增成员和取消的成员进行调接口
     */
    private void dispatchMembers(ArrayList<UserBean> mUsers,int type){
        // Empty lists make no request.
        if (mUsers.size() == 0) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mUsers.size(); i++) {
            UserBean bean = mUsers.get(i);
            if (i == mUsers.size() - 1) {
                stringBuilder.append(bean.getUserPhone());
            } else {
                stringBuilder.append(bean.getUserPhone());
                stringBuilder.append(",");
            }
        }
        LogUtils.logDebug("数据:"+type+"-->"+stringBuilder.toString());
        // Type 1 invites; any other value removes.
        if (type == 1){
            onHardwareAdded(stringBuilder.toString());
        }else{

            deleteUser(stringBuilder.toString(),-1);
        }
    }

    @Override
    public void onHardwareAdded(String memnum) {
        RequestBean<MeetingInviteParams> requestBean = new RequestBean<>();
        // Both values fall back to the ones saved by startMeeting.
        if (TextUtils.isEmpty(confno)) {
            confno = AppPrefs.getConfNo();
        }
        if (TextUtils.isEmpty(number)){
            number = AppPrefs.getMeetingNumber();
        }
        requestBean.setObject(new MeetingInviteParams(memnum, confno,number));
        api.inviteParticipants(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData baseData) {

                    }
                });

    }

    @Override
    public void onConfirm() {
        RequestBean<MeetingEndParams> requestBean = new RequestBean<>();
        if (TextUtils.isEmpty(confno)) {
            confno = AppPrefs.getConfNo();
        }
        // Polling stops before the hang-up request so no further state refreshes reach the view.
        disposables.clear();
        requestBean.setObject(new MeetingEndParams(confno,AppPrefs.getUserId()));
        api.hangUpConference(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ResultObserver<BaseData<MeetEndJson>>(getView()) {
                    @Override
                    public void success(BaseData<MeetEndJson> baseData) {
                        if (TeleconferencingPresenterImpl.this.isViewActive()&&baseData != null&&baseData.data !=null) {
                            if (baseData.data.getResult() != null){
                                //返回id
                                int relId = baseData.data.getResult().getId();
                                // The id from the end result is sent as relId in the end notice.
                                sendEndNotice(relId);

                            }
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<MeetEndJson> data, String errCode, String message) {
                        ToastUtils.showSuccessToast(TeleconferencingPresenterImpl.this.getContext().getString(R.string.meeting_end_fail));
                        TeleconferencingPresenterImpl.this.dismissLoading();
                        // Both failure paths show the fail message and let the view leave the
                        // meeting.
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        TeleconferencingPresenterImpl.this.dismissLoading();
                        ToastUtils.showSuccessToast(TeleconferencingPresenterImpl.this.getContext().getString(R.string.meeting_end_fail));
                        e.printStackTrace();
                        return true;
                    }
                });

    }
    /**
     * 推送结束结束推送
     */
    private void sendEndNotice(long relId) {
        RequestBean<JPushBean> requestBean = new RequestBean<>();
        JPushBean mJPushBean = new JPushBean();
        mJPushBean.emsType = 13;
        mJPushBean.userId = AppPrefs.getUserId();
        mJPushBean.relId = relId;
        requestBean.setObject(mJPushBean);
        api.sendJPushMessageAlt(requestBean)
                .compose(getRequestTransformer())
                .subscribe(new ApiObserver2<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                        ToastUtils.showInfoToast(TeleconferencingPresenterImpl.this.getContext().getString(R.string.meeting_end_success));
                        TeleconferencingPresenterImpl.this.dismissLoading();

                    }

                    @Override
                    public boolean error(Throwable e) {
                        e.printStackTrace();
                        TeleconferencingPresenterImpl.this.dismissLoading();
                        return true;
                    }

                    @Override
                    public boolean operationError(BaseData data, String errCode, String message) {
                        TeleconferencingPresenterImpl.this.dismissLoading();
                        return true;
                    }
                });


    }

    /**
     * Despite its name, this asks an active view to exit the meeting screen.
     */
    private void dismissLoading(){
        if (isViewActive()){
           getView().onExitMeeting();
        }
    }
}
