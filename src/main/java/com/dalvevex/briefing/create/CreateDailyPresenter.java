/*
 * Carries out the create-report screen's work against the briefing API, the local recipient store
 * and the picture uploader. Recipients move between CompanyBean.ListBean on screen,
 * BriefingBean.User in the request and DetailBean rows in DetailDataManager, with 1 marking
 * reporters and 2 copied users. Pictures go through the shared OssUploader, whose callbacks land
 * in onSuccess2 and onFailure2. count and current, reset by uploadPictures, decide when the view
 * hears onAllUploaded. Submit outcomes are reported by updating the sweet dialog already on
 * screen.
 */
package com.dalvevex.briefing.create;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.Result;
import com.dalvevex.app.common.bean.daily.DetailBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.compress.ImageCompressor;
import com.dalvevex.app.common.greendao.DetailDataManager;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.rxtools.DataTool;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.api.BriefingApi;
import com.dalvevex.briefing.bean.BriefingBean;
import com.dalvevex.briefing.bean.LabelBean;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CreateDailyPresenter extends BasePresenter<CreateDailyContract.CreateView> implements OssUploader.UploadProgressListener, CreateDailyContract.CreatePresenter {
    /**
     * Number of uploads still expected in the current batch. It drops once for each "canmer" item
     * and once for each failure.
     */
    private int count;
    /**
     * Number of successful uploads seen in the current batch.
     */
    private int current;

    /**
     * Shared by addPictures, which adds picked paths, and onSuccess2, which adds uploaded urls.
     * getUploadedPaths returns it as is, and nothing here clears it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public CreateDailyPresenter(CreateDailyContract.CreateView view) {
        super(view);
        // Registers this presenter with the OssUploader instance, so the upload callbacks reach
        // onSuccess2 and onFailure2.
        OssUploader.getInstance().setProgressListener(this);
    }

    @Override
    public void loadBriefingById(long id) {
        BriefingApi api = ServiceLocator.getInstance().getBean(BriefingApi.class);
        RequestBean<BriefingBean> requestBean = new RequestBean<>();
        // The request object carries nothing but the form id.
        BriefingBean b = new BriefingBean();
        b.setBriefFormId(id);
        requestBean.setObject(b);
        api.findBriefing(requestBean)
                .compose(this.getRequestTransformer(3))
                .subscribe(new ResultObserver<BaseData<Result<BriefingBean>>>(this.getView()) {
                    @Override
                    public void success(BaseData<Result<BriefingBean>> data) {
                        // A missing result or an inactive view leaves the screen untouched.
                        if (CreateDailyPresenter.this.isViewActive() && data != null && data.data.result != null) {
                            CreateDailyPresenter.this.getView().showBriefing(data.data.result);
                        }
                    }
                });
    }

    @Override
    public void submitBriefing(BriefingBean briefing, int type, boolean isShow) {
        RequestBean<BriefingBean> requestBean = new RequestBean<>();
        requestBean.setObject(briefing);
        ServiceLocator.getInstance().getBean(BriefingApi.class).startBriefing(requestBean)
                .compose(this.getRequestTransformer(3))
                .subscribe(new ResultObserver<BaseData>(this.getView()) {
                    @Override
                    public void success(BaseData data) {
                        // A successful submit with isShow set removes the cached draft stored
                        // under briefingDraftKey.
                        if (isShow) {
                            CacheManager.getInstance().removeObject(AppConfig2.getInstance().briefingDraftKey);
                        }
                        // The dialog on screen switches to its success state. The view moves on
                        // through onSubmitSuccess only after its confirm button is tapped.
                        DialogUtils.updateSweetDialog(2, CreateDailyPresenter.this.getContext().getString(type == 5 ? R.string.submit_successfully : R.string.save_success))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        if (CreateDailyPresenter.this.isViewActive()) {
                                            CreateDailyPresenter.this.getView().onSubmitSuccess();
                                        }
                                    }
                                });
                    }

                    @Override
                    public boolean operationError(BaseData baseData, String code, String msg) {
                        // Code 9995 gets a fixed message about special characters or emoji. Other
                        // codes show the server's msg under the submit-failed title.
                        if ("9995".equals(code)) {
                            DialogUtils.updateSweetDialog(1, CreateDailyPresenter.this.getContext().getString(type == 5 ? R.string.submit_fail : R.string.fail_to_save))
                                    .showCancelButton(false)
                                    .setContentText("内容中包含特殊字符或表情,请删除后重新提交!");
                        } else {
                            DialogUtils.updateSweetDialog(1, CreateDailyPresenter.this.getContext().getString(R.string.submit_fail))
                                    .showCancelButton(false)
                                    .setContentText(msg);
                        }
                        return true;
                    }

                    @Override
                    public boolean isShowExceptionDialog(String code, String msg) {
                        // On an account error the briefing is cached as a draft under
                        // briefingDraftKey with an expiry of 60 * 60, so its content is kept
                        // although the request failed.
                        if (AppUtils.isAccountErrorCode(code)) {
                            CacheManager.getInstance().putObjectWithExpiry(AppConfig2.getInstance().briefingDraftKey, briefing, 60 * 60);
                        }
                        return true;
                    }

                    @Override
                    public boolean error(Throwable throwable) {
                        // A thrown error, as opposed to an error code, is shown as a network
                        // timeout.
                        DialogUtils.updateSweetDialog(1, CreateDailyPresenter.this.getContext().getString(R.string.network_timeout))
                                .setContentText(CreateDailyPresenter.this.getContext().getString(R.string.network_error))
                                .showCancelButton(false);
                        return true;
                    }
                });
    }

    @Override
    public boolean saveRecipients(BriefingBean briefing, ArrayList<CompanyBean.ListBean> hbCompanies,
                                  ArrayList<CompanyBean.ListBean> csCompanies, long id, int type) {
        // An empty reporter list fails with a toast unless type is 6, so a save can go through
        // without reporters.
        if (hbCompanies.size() == 0 && type != 6) {
            ToastUtils.showErrorToast(getContext().getString(R.string.Please_select_consignee));
            return false;
        }
        ArrayList<BriefingBean.User> hbList = new ArrayList<>();
        List<DetailBean> detailBeans = new ArrayList<>();
        // Null entries are skipped. User ids are cast to int for BriefingBean.User, while each
        // DetailBean keeps getUserId's value, tagged 1 and tied to id.
        for (CompanyBean.ListBean companyBean : hbCompanies) {
            if (companyBean != null) {
                hbList.add(new BriefingBean.User((int) companyBean.getUserId(), companyBean.getUserName()));
                DetailBean detailBean = new DetailBean(1, companyBean.getUserId()
                        , companyBean.getUserName(), id, null);
                detailBeans.add(detailBean);
            }
        }
        briefing.setHbList(hbList);
        // The stored rows for id are replaced, not merged: all are deleted, then the reporter rows
        // and any copied rows (tagged 2) are inserted. With no copied users, the briefing's csList
        // is left unchanged.
        if (csCompanies.size() != 0) {
            List<DetailBean> detailBeans2 = new ArrayList<>();
            ArrayList<BriefingBean.User> csList = new ArrayList<>();
            for (CompanyBean.ListBean companyBean : csCompanies) {
                if (companyBean != null) {
                    csList.add(new BriefingBean.User((int) companyBean.getUserId(), companyBean.getUserName()));
                    DetailBean detailBean = new DetailBean(2, companyBean.getUserId()
                            , companyBean.getUserName(), id, null);
                    detailBeans2.add(detailBean);
                }
            }
            briefing.setCsList(csList);
            DetailDataManager.getInstance().deleteDetailBeansById(id);
            DetailDataManager.getInstance().insertDetailBeans(detailBeans);
            DetailDataManager.getInstance().insertDetailBeans(detailBeans2);
        } else {
            DetailDataManager.getInstance().deleteDetailBeansById(id);
            DetailDataManager.getInstance().insertDetailBeans(detailBeans);
        }
        return true;
    }

    @Override
    public void addPictures(List<String> paths) {
        ImageItem item = new ImageItem();
        // The "canmer" item always comes first. PictureAdapter draws it as the add tile, and
        // uploadPictures skips it.
        item.path = "canmer";
        if (isViewActive()) {
            ArrayList<ImageItem> list = new ArrayList<>();
            list.add(item);
            if (paths != null && paths.size() != 0) {
                for (String path : paths) {
                    ImageItem i = new ImageItem();
                    i.path = path;
                    //最多添加9张
                    if (list.size() <= 9) {
                        list.add(i);
                    }
                    //最多添加9张
                    if (selectedPaths.size() <= 8) {
                        selectedPaths.add(path);
                    }
                }
            }
            getView().showPictures(list);
        }
    }

    @Override
    public void uploadPictures(List<ImageItem> imageItems, boolean isAysnc) {
        // Example: the "canmer" item plus 3 pictures gives count 4, which the loop lowers to 3.
        // With only that item, count ends at 0 and nothing is uploaded.
        count = imageItems.size();
        current = 0;
        for (final ImageItem imageItem : imageItems) {
            if ("canmer".equals(imageItem.path)) {
                count--;
                continue;
            }
            // Async mode uploads the original path directly. Otherwise the file is first
            // compressed on an io thread, then uploaded from the main thread.
            if (isAysnc) {
                OssUploader.getInstance().uploadPngAsync(imageItem.path);
            } else {
                uploadFile(new File(imageItem.path));
            }
        }
    }

    @Override
    public List<String> getUploadedPaths() {
        return selectedPaths;
    }

    @Override
    public void loadRecipients(long id) {
        // Rows tagged 1 are reporters and rows tagged 2 are copied users. An empty group is not
        // sent to the view.
        List<DetailBean> hbList = DetailDataManager.getInstance().queryDetailBeans(id, 1);
        List<DetailBean> list = DetailDataManager.getInstance().queryDetailBeans(id, 2);
        if (hbList != null && hbList.size() != 0) {
            showRecipientsFromDb(hbList, 1);
        }
        if (list != null && list.size() != 0) {
            showRecipientsFromDb(list, 2);
        }
    }

    private void showRecipientsFromDb(List<DetailBean> hbList, int type) {
        ArrayList<CompanyBean.ListBean> list = new ArrayList<>();
        for (DetailBean detailBean : hbList) {
            // User ids are cast to int for CompanyBean.ListBean.
            list.add(new CompanyBean.ListBean((int) detailBean.getUserId(), detailBean.getUserName()));
        }
        if (isViewActive()) {
            getView().showCompanyList(list, type);
        }
    }

    @Override
    public void loadBriefing(BriefingBean briefing) {
        // Gives the same display as loadRecipients, but reads the briefing's own lists; a null
        // briefing does nothing.
        if (briefing != null) {
            List<BriefingBean.User> hbList = briefing.getHbList();
            List<BriefingBean.User> list = briefing.getCsList();
            if (hbList != null && hbList.size() != 0) {
                showRecipientsFromBriefing(hbList, 1);
            }
            if (list != null && list.size() != 0) {
                showRecipientsFromBriefing(list, 2);
            }
        }
    }

    @Override
    public void setLabels(BriefingBean briefing, ArrayList<LabelBean> labels) {
        // Replaces the briefing's labels with id and title copies of the chosen ones; an empty
        // input leaves the briefing with an empty label list.
        ArrayList<BriefingBean.LabelsBean> list = new ArrayList<>();
        for (LabelBean labelBean : labels) {
            BriefingBean.LabelsBean labelsBean = new BriefingBean.LabelsBean(labelBean.getId(), labelBean.getTitle());
            list.add(labelsBean);
        }
        briefing.setLabels(list);
    }

    @Override
    public void convertLabels(ArrayList<BriefingBean.LabelsBean> labels) {
        // Nothing reaches the view when DataTool.isEmpty reports no labels.
        if (DataTool.isEmpty(labels)) {
            return;
        }
        ArrayList<LabelBean> list = new ArrayList<>();
        for (BriefingBean.LabelsBean labelsBean : labels) {
            LabelBean labelBean = new LabelBean((int) labelsBean.getId(), labelsBean.getTitle());
            list.add(labelBean);
        }
        if (isViewActive()) {
            getView().showLabels(list);
        }
    }

    private void showRecipientsFromBriefing(List<BriefingBean.User> users, int type) {
        ArrayList<CompanyBean.ListBean> list = new ArrayList<>();
        for (BriefingBean.User user : users) {
            // Null users are dropped.
            if (user != null) {
                list.add(new CompanyBean.ListBean(user.getUserId(), user.getUserName()));
            }
        }
        if (isViewActive()) {
            getView().showCompanyList(list, type);
        }
    }

    private void uploadFile(File file) {
        Observable.just(file)
                .subscribeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object object) throws Exception {
                        // A compression failure is printed, and the map step returns null.
                        try {
                            return ImageCompressor
                                    .with(CreateDailyPresenter.this.getContext())
                                    .load((File) object)
                                    .get();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object object) {
                        uploadCompressed((File) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    public void uploadCompressed(File compressedFile) {
                        // No upload is started for a null file.
                        if (compressedFile != null) {
                            OssUploader.getInstance().uploadPngAsync(compressedFile.getAbsolutePath());
                        }
                    }
                });
    }

    @Override
    public void onSuccess2(final String url, final String objectName, final long size) {
        // Each success counts once, up to count, and its url is appended to selectedPaths.
        if (current < count) {
            current++;
            selectedPaths.add(url);
        }
        // Example: count 3 and three successes bring current to 3, which fires onAllUploaded.
        if (isViewActive() && current == count) {
            getView().onAllUploaded();
        }
    }

    @Override
    public void onFailure2() {
        // A failure lowers the target instead of raising current. Example: count 3 and one failure
        // give 2, and two successes then complete the batch. The check here covers a failure that
        // arrives last.
        if (count > 0)
            count--;
        if (isViewActive() && current == count) {
            getView().onAllUploaded();
        }
    }
}
