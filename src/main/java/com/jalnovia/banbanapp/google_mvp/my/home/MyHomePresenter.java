/*
 * Presenter for the home screen, running three independent flows against APIs obtained from
 * ServiceLocator. loadCompanies fetches the user's companies and hands the list to the view.
 * switchCompany opens a progress dialog and calls changeCompany, writing the returned user,
 * company and token into DalvevexPrefs before the success callback runs; it then updates that same
 * dialog with the outcome. uploadPhotos compresses each image on an io thread and passes it to the
 * OssUploader singleton. The singleton reports back through onSuccess2/onFailure2, and a
 * successful upload triggers a second request that records the photo URL for the user.
 */
package com.jalnovia.banbanapp.google_mvp.my.home;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.CompanyBean;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.compress.ImageCompressor2;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.bean.LoginBean;
import com.dalvevex.entry.bean.UpPhoto;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyHomePresenter extends BasePresenter<MyHomeContract.View2>
    implements MyHomeContract.Presenter, OssUploader.UploadProgressListener {

  public MyHomePresenter(MyHomeContract.View2 view2) {
    super(view2);
  }

  @Override
  public void uploadPhotos(ArrayList<ImageItem> photos) {
    // Each photo is compressed and uploaded on its own. An empty list does nothing. With several
    // photos, each success sends its own photo update request, and the stored photo is the one
    // whose request finishes last.
    for (ImageItem photo : photos) {
      uploadFile(new File(photo.path));
    }
  }

  @Override
  public void loadCompanies() {
    DalvevexApi dalvevexApi = ServiceLocator.getInstance()
        .getBean(DalvevexApi.class);

    // The user id serves both as the originator and as the request's Integer payload, while the
    // org id is the company currently stored in prefs.
    RequestBean<Integer> request = new RequestBean<>();
    // getUserId() also feeds the Integer payload below, so it is widened to long only for the
    // originator field.
    request.getCommonParam().setOriginatorId((long) DalvevexPrefs.getUserId());
    request.getCommonParam().setOrgId(DalvevexPrefs.getCompanyId());
    request.setObject(DalvevexPrefs.getUserId());

    dalvevexApi.listCompanyInfosByUserId(request)
        .compose(this.<BaseData<CompanyBean>>getRequestTransformer())
        .subscribe(new ResultObserver<BaseData<CompanyBean>>(getView()) {
          @Override
          public void success(BaseData<CompanyBean> baseData) {
            // The list is read before the activity check and passed on as is, null included; the
            // check only keeps it from reaching a detached view.
            List<CompanyBean.AllCompanyInfoBean> infos = baseData.data.allCompanyInfo;
            if (MyHomePresenter.this.isViewActive()) {
              MyHomePresenter.this.getView().showCompanies(infos);
            }
          }
        });
  }

  /**
   * The dialog opened here is the one that every result branch below rewrites through
   * updateSweetDialog, so it must be shown before the request starts.
   */
  @Override
  public void switchCompany(String companyId) {
    DialogUtils.showSweetDialog(getContext(), 5,
        getContext().getString(R.string.info78));
    EntryApi entryApi = ServiceLocator.getInstance()
        .getBean(EntryApi.class);

    RequestBean request = new RequestBean<>();
    CommonParams commonParams = request.getCommonParam();
    commonParams.setOriginatorId((long) DalvevexPrefs.getUserId());
    // The target company goes in the common params' org id, which is the only place the request
    // carries it, since the payload object is set to null.
    commonParams.setOrgId(companyId);


    request.setObject(null);

    entryApi.changeCompany(request)
        .compose(this.<BaseData<LoginBean>>getRequestTransformer())
        .doOnNext(new Consumer<BaseData<LoginBean>>() {
          @Override
          public void accept(BaseData<LoginBean> loginBeanBaseData) throws Exception {
            saveUserInfo(loginBeanBaseData);
          }

          // A null response is skipped. Otherwise the nested user and company records overwrite
          // the stored values, including the token returned with this response.
          public void saveUserInfo(BaseData<LoginBean> loginBean) {
            if (loginBean == null) {
              return;
            }
            //保存数据
            LoginBean.CompanyUserInfoBean.UserInfoOutBean userInfoOut = loginBean.data
                .getCompanyUserInfo().getUserInfoOut();
            LoginBean.CompanyUserInfoBean.CompanyInfoOutBean companyInfoOut = loginBean.data
                .getCompanyUserInfo().getCompanyInfoOut();
            String status = loginBean.data.getCompanyUserInfo().getStatus();
            DalvevexPrefs.setUserId(userInfoOut.getUserId());
            DalvevexPrefs.setUserName(userInfoOut.getUserName());
            DalvevexPrefs.setUserPhoto(userInfoOut.getPhotoUrl());

            DalvevexPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
            DalvevexPrefs.setStatus(status);
            DalvevexPrefs.setUserLevel(userInfoOut.getUserLevel());
            DalvevexPrefs.setCompanyId(companyInfoOut.getCompanyId());
            DalvevexPrefs.setToken(loginBean.data.getToken());
            DalvevexPrefs.setCompanyName(companyInfoOut.getCompanyName());
            DalvevexPrefs.setUserName(userInfoOut.getUserName());

            DalvevexPrefs.setCompanyBusiness(companyInfoOut.getCompanyBusiness());
            DalvevexPrefs.setCompanyEmail(companyInfoOut.getCompanyEmail());
            DalvevexPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
            DalvevexPrefs.setCompanyDesc(companyInfoOut.getCompanyDesc());
            DalvevexPrefs.setCompanyPhotoUrl(companyInfoOut.getPhotoUrl());

          }
        })
        .subscribe(new ResultObserver<BaseData<LoginBean>>() {


          // Turns the open progress dialog into a confirmation with a single OK button, and
          // notifies the view only while it is still active.
          @Override
          public void success(BaseData<LoginBean> baseData) {
            DialogUtils
                .updateSweetDialog(2,
                    MyHomePresenter.this.getContext().getString(R.string.change_success))
                .showCancelButton(false).setConfirmText(MyHomePresenter.this.getContext().getString(R.string.ok));

            if (MyHomePresenter.this.isViewActive()) {
              MyHomePresenter.this.getView().onCompanySwitched();
            }
          }

          // Failures the server reports show the server's own message in the dialog, while
          // transport failures in error() below show a fixed string instead.
          @Override
          public boolean operationError(BaseData<LoginBean> baseData, String code, String message) {
            DialogUtils
                .updateSweetDialog(1,
                    MyHomePresenter.this.getContext().getString(R.string.change_error))
                .setContentText(message)
                .showCancelButton(false).setConfirmText(MyHomePresenter.this.getContext().getString(R.string.ok));
            return true;
          }

          @Override
          public boolean error(Throwable e) {
            DialogUtils
                .updateSweetDialog(1,
                    MyHomePresenter.this.getContext().getString(R.string.change_error))
                .setContentText(MyHomePresenter.this.getContext().getString(R.string.info77))
                .showCancelButton(false).setConfirmText(MyHomePresenter.this.getContext().getString(R.string.ok));
            return true;
          }
        });
  }


  /**
   * The first observeOn moves compression onto an io thread, and the second brings the compressed
   * file back to the main thread before the upload is started.
   */
  private void uploadFile(File file) {
    // The listener is set on the shared uploader before every upload, so that upload's result is
    // delivered to this presenter's onSuccess2 or onFailure2.
    OssUploader.getInstance().setProgressListener(this);
    Observable.just(file)
        .observeOn(Schedulers.io())
        .map(new Function<File, File>() {
          @Override
          public File apply(File originFile) throws Exception {
            return compressFile(originFile);
          }

          // Compresses with ImageCompressor2 using the presenter's context; an IOException is
          // printed and not rethrown.
          private File compressFile(File file) {
            File resultFile = null;
            try {
              resultFile = ImageCompressor2.with(getContext())
                  .load(file)
                  .get();
            } catch (IOException e) {
              e.printStackTrace();
            }
            return resultFile;
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleObserver() {
          @Override
          public void onNext(Object resultFile) {
            handleCompressed((File) resultFile);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
          }

          private void handleCompressed(File resultFile) {
            if (resultFile != null) {
              // Integer division makes the size whole kilobytes appended straight after the path;
              // a 150,000-byte file logs the path followed by 146k.
              LogUtils.logDebug(
                  resultFile.getAbsolutePath() + resultFile.length() / 1024 + "k");

              // The upload is asynchronous, and its result arrives later through onSuccess2 or
              // onFailure2 rather than in this observer.
              OssUploader.getInstance().uploadPngAsync(resultFile.getAbsolutePath());
            }
          }
        });

  }

  /**
   * Sends the uploaded URL with the stored user id to updateOfcUserInfo, and the local photo
   * changes only after that request succeeds.
   */
  @Override
  public void onSuccess2(final String url, String bucketName, long costTime) {
    RequestBean<UpPhoto> request = new RequestBean<>();
    UpPhoto updParam = new UpPhoto();
    updParam.photoUrl = url;
    updParam.userId = DalvevexPrefs.getUserId();
    request.setObject(updParam);

    EntryApi service = ServiceLocator.getInstance()
        .getBean(EntryApi.class);

    service
        .updateOfcUserInfo(request)
        .compose(this.<BaseData>getRequestTransformer())
        .subscribe(new ResultObserver<BaseData>(getView()) {
          @Override
          public void success(BaseData baseData) {
            // Written only on success, so a rejected update leaves the previously stored photo URL
            // in place.
            DalvevexPrefs.setUserPhoto(url);
            ToastUtils.showInfoToast(MyHomePresenter.this.getContext().getString(R.string.info76));
            // Unlike the other callbacks, this one checks only for an attached view, not for an
            // active one.
            if (MyHomePresenter.this.getView() != null) {
              MyHomePresenter.this.getView().onPhotoUploaded(url);
            }
          }
        });

  }

  /**
   * An upload failure ends with a toast; no update request is sent and the view gets no callback.
   */
  @Override
  public void onFailure2() {
    ToastUtils.showSuccessToast(getContext().getString(R.string.info75));
  }
}
