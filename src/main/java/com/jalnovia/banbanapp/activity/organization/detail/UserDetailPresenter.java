/*
 * Drives the member detail screen: it loads a member's details for the current company, enables,
 * disables or deletes the member, opens phone or video meeting screens with that member as the
 * only participant, and replaces a head photo. Each network call goes through the shared api bean
 * and the base class's request transformer, and each ResultObserver touches the view only after a
 * success. Photo replacement runs in stages: images are compressed on an IO thread and handed to
 * the OSS uploader on the main thread. The uploader then calls back into onSuccess2 or onFailure2,
 * because this presenter registers itself as the uploader's progress listener.
 */
package com.jalnovia.banbanapp.activity.organization.detail;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.org.UpPhoto;
import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.LogUtils;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UserDetailPresenter extends BasePresenter<OrganizationDetailContract.OrganizationDetailView>
        implements OrganizationDetailContract.OrganizationDetailPresenter, OssUploader.UploadProgressListener {
    /**
     * Looked up once, when the presenter is constructed, and shared by every request below.
     */
    private ApiService2 api = ServiceLocator.getInstance().getBean(ApiService2.class);

    public UserDetailPresenter(OrganizationDetailContract.OrganizationDetailView mvpView) {
        super(mvpView);
    }

    @Override
    public void loadUserDetail(long userId) {
        RequestBean<PublicObject> requestBean = new RequestBean<>();
        // The cast keeps only the low 32 bits of the id, so an id of 2147483648 is sent as
        // -2147483648.
        PublicObject publicObject = new PublicObject(DalvevexPrefs.getCompanyId(), (int) userId);
        requestBean.setObject(publicObject);
        api.getUserDetail(requestBean)
                .compose(getRequestTransformer(3))
                .subscribe(new ResultObserver<BaseData<UserDetailBean>>(getView()) {
                    @Override
                    public void success(BaseData<UserDetailBean> data) {
                        // Nothing is shown if the view has gone or the response carries no data.
                        if (getView() != null && data.data != null) {
                            UserDetailBean bean = data.data;
                            getView().showUserDetail(bean);
                        }
                    }
                });
    }

    @Override
    public void updateStopStatus(String status, int userId) {
        //启用还是停用人员
        if ("0".equals(status)) {
            // Only the exact string "0" reaches this branch, and "0".equals is null-safe, so a
            // null or any other status disables the member.
            enableUser(userId);
        } else {
            disableUser(userId);
        }
    }

    /**
     * 开启用户
     *
     * @param userId 用户id
     */
    private void enableUser(int userId) {
        RequestBean<Integer> requestBean = new RequestBean<>();
        requestBean.setObject(userId);
        api.enableUser(requestBean)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        // The toast needs only a context, so it is shown even when the view is no
                        // longer attached.
                        ToastUtils.showInfoToast(getContext().getString(R.string.To_enable_successful));
                        if (getView() != null) {
                            getView().onAccountStopped();
                        }
                    }
                });
    }

    /**
     * 停用用户
     *
     * @param userId 用户id
     */
    private void disableUser(int userId) {
        RequestBean<Integer> requestBean = new RequestBean<>();
        requestBean.setObject(userId);
        api.disableUser(requestBean)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        ToastUtils.showInfoToast(getContext().getString(R.string.Stop_success));
                        if (getView() != null) {
                            getView().onAccountStarted();
                        }
                    }
                });
    }


    /**
     * 呼叫员工,发起电话会议请求
     *
     * @param userId   员工Id
     * @param userName 员工名称
     * @param phone    手机号
     * @param headUrl  员工头像
     */
    @Override
    public void startPhoneMeeting(int userId, String userName, String phone, String headUrl) {
        // The list holds one participant, built from the member's phone, name, id widened to long,
        // and head URL.
        ArrayList<UserBean> participants = new ArrayList<>();
        participants.add(new UserBean(phone, userName, (long) userId, headUrl));
        // The meeting title is taken from the phone_meeting string resource.
        RouteNavigator.AppRouter.openEntranceMeeting(getContext(), 1,
                getContext().getString(R.string.phone_meeting), "", participants);
    }

    @Override
    public void startVideoMeeting(int userId, String userName, String phone) {
        ArrayList<UserBean> participants = new ArrayList<>();
        participants.add(new UserBean(phone, userName, (long) userId, phone));
        RouteNavigator.openJoinMeeting(getContext(), "", participants);
    }


    @Override
    public void deleteUser(int userId) {
        // Unlike the enable and disable requests, which send only the member id, the delete
        // request sends the company id together with the member id.
        RequestBean<PublicObject> requestBean = new RequestBean<>();
        PublicObject publicObject = new PublicObject(DalvevexPrefs.getCompanyId(), userId);
        requestBean.setObject(publicObject);
        api.deleteUser(requestBean)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        // This callback is gated on isViewActive, where the other callbacks in
                        // this class compare getView with null.
                        if (isViewActive()) {
                            getView().onDeleteSuccess();
                        }
                    }
                });
    }


    @Override
    public void uploadHeadImage(ArrayList<ImageItem> infoList) {
        // Each selected image is compressed and uploaded in its own stream, so an empty list does
        // nothing, and several images lead to several separate uploads.
        for (ImageItem info : infoList) {
            File file = new File(info.path);
            compressAndUpload(file);
        }

    }

    private void compressAndUpload(File file) {
        // Registering before the upload is what routes the uploader's result to onSuccess2 or
        // onFailure2 in this class.
        OssUploader.getInstance().setProgressListener(this);
        // The first observeOn moves compression off the main thread, and the second brings the
        // result back to the main thread before the upload starts.
        Observable.just(file)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        return compressFile(file);
                    }

                    private File compressFile(File srcFile) {
                        File compressedFile = null;
                        try {
                            // If compression throws IOException, the method returns null, and
                            // RxJava 2 rejects a null from map. The stream then ends in onError
                            // instead of onNext.
                            compressedFile = com.dalvevex.app.common.compress.ImageCompressor2.with(getContext())
                                    .load(srcFile)
                                    .get();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return compressedFile;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<File>() {
                    @Override
                    public void onNext(File file) {
                        uploadCompressedFile(file);
                    }

                    private void uploadCompressedFile(File file) {
                        //log
                        if (file != null) {
                            // The size is logged in whole kilobytes by integer division, so 153600
                            // bytes logs as "150k", appended directly after the path.
                            LogUtils.logDebug(file.getAbsolutePath() + (file.length() / 1024) + "k");
                            //upload
                            OssUploader.getInstance().uploadPngAsync(file.getAbsolutePath());
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logDebug("onCompleted图片压缩完成了");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failures end here with only a stack trace, so no toast
                        // appears and no upload starts.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 上传成功回调
     */
    @Override
    public void onSuccess2(final String fileUrl, String fileName, long fileSize) {
        /**调用上传成功接口**/
        RequestBean<UpPhoto> requestBean2 = new RequestBean<>();
        UpPhoto upPhoto = new UpPhoto();
        upPhoto.photoUrl = fileUrl;
        // The photo is stored against the logged-in user's id from DalvevexPrefs, not against the id
        // of the member on screen.
        upPhoto.userId = DalvevexPrefs.getUserId();
        requestBean2.setObject(upPhoto);
        // The new URL is saved on the server first, and the cached photo and the view change only
        // after that call succeeds.
        api.updateUserPhoto(requestBean2)
                .compose(this.<BaseData>getRequestTransformer())
                .subscribe(new ResultObserver<BaseData>(getView()) {
                    @Override
                    public void success(BaseData data) {
                        // On a failed server update this line is skipped, and the cached photo
                        // keeps its old URL.
                        DalvevexPrefs.setUserPhoto(fileUrl);
                        ToastUtils.showInfoToast(getContext().getString(R.string.head_portrait_s));
                        if (getView() != null) {
                            getView().onHeadUrlChanged(fileUrl);
                        }
                    }
                });
    }

    @Override
    public void onFailure2() {
        // A failed upload shows a toast and nothing else: no retry and no server call.
        ToastUtils.showInfoToast(getContext().getString(R.string.info75));
    }
}
