/*
 * Lets a user send feedback tied to a chosen project, with optional pictures that are uploaded to
 * object storage first. loadProjects fills the shared project list. showProjectPopup lets the user
 * mark one project as selected. onImagesSelected keeps the picture list the adapter shows and the
 * plain paths the caller reads. submitFeedback needs a selected project and opens a progress
 * dialog. It then either calls sendFeedback directly or starts uploads, and uploadListener calls
 * sendFeedback once every upload has reported. The upload counters, the collected object keys and
 * submitPending are shared between submitFeedback, uploadImages, the listener and sendFeedback.
 */
package com.jalnovia.banbanapp.mvp.presenter.help;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.HelpAndFanKuiActivity;
import com.jalnovia.banbanapp.adapter.menu.ProjectAdapter;
import com.jalnovia.banbanapp.adapter.menu.SelectPhotoAdapter;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.jalnovia.banbanapp.bean.menu.ComplainBean;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectItemView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.imagepicker.bean.ImageItem;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FeedbackPresenter extends BasePresenter<ProjectItemView> {
    private HelpAndFanKuiActivity activity;
    private int projectId;
    /**
     * Object keys of pictures that uploaded successfully. They are sent as the complaint's picture
     * addresses and cleared only after a successful send.
     */
    private List<String> uploadedPicAddresses = new ArrayList<>();
    /**
     * Successful uploads counted since uploadImages last reset it to 0.
     */
    private int currentSize = 0;
    /**
     * Number of upload outcomes still expected. A failure lowers it, so the success count can
     * still meet it.
     */
    private int pictureCount;
    /**
     * Set by submitFeedback. The upload listener only sends when it is true.
     */
    private boolean submitPending;
    private boolean uploadDone;
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList = new ArrayList<>();
    private PopupWindow popupWindow;
    private RecyclerView mRv;
    private ProjectAdapter projectAdapter;
    /**
     * Project picked last in the popup, kept so its flag can be cleared when another is picked.
     * This leaves one popup-selected item.
     */
    private KaoqinProject.DataBean.BssProjetInfoOutListBean selectedProject;
    private SelectPhotoAdapter selectPhotoAdapter;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Extra list entry with a marker path that the photo adapter shows as the add tile. It is
     * found in lists with contains and remove, and is skipped wherever real paths are needed.
     */
    private final ImageItem addButtonItem;

    public FeedbackPresenter(HelpAndFanKuiActivity activity) {
        this.activity = activity;
        addButtonItem = new ImageItem();
        addButtonItem.path = "canmer";
    }

    /**
     * The imagePaths parameter is the adapter's list, which may include the add-button entry, and
     * it hides the field of the same name.
     */
    public void submitFeedback(String content, final int type, ArrayList<ImageItem> imagePaths) {
        submitPending = true;
        boolean has = false;
        // The first project whose flag is set decides projectId, so a stale id from the popup is
        // replaced here.
        for (KaoqinProject.DataBean.BssProjetInfoOutListBean bean : bssProjetInfoOutList) {
            if (bean.isSelect()) {
                has = true;
                projectId = bean.getProjectId();
                break;
            }
        }
        // With no project selected, the user sees a toast and nothing is sent or uploaded.
        if (!has) {
            Toast.makeText(activity, getString(R.string.Please_select_project), Toast.LENGTH_SHORT).show();
            return;
        }

        DialogUtils.showSweetDialog(activity, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.loading));
        // For example, one picture plus the add entry gives size 2, so pictureCount is 1 and one
        // upload starts. A list holding only the add entry has size 1 and sends at once with no
        // keys. Five pictures have no add entry, so pictureCount is 5.
        if (imagePaths.size() > 1) {
            if (imagePaths.contains(addButtonItem)) {
                pictureCount = imagePaths.size() - 1;
            } else {
                pictureCount = imagePaths.size();
            }
            uploadImages(imagePaths);
        } else {
            sendFeedback(content, type, has);
        }
    }

    /**
     * Builds the complaint from projectId, the company and user ids in prefs, the type, the
     * content and the collected keys. It posts the complaint under "object". The callbacks turn
     * the already open progress dialog into success (2) or error (1).
     */
    private void sendFeedback(String content, final int type, boolean has) {
        final ComplainBean bean = new ComplainBean();
        bean.setProjectId(projectId);
        bean.setCompanyId(DalvevexPrefs.getCompanyId());
        bean.setComplainType(type);
        bean.setContent(content);
        bean.setUserId(DalvevexPrefs.getUserId());
        bean.setPicAddress(uploadedPicAddresses);

        get2("complainInfo/saveComplainInfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> param, CommonParams commonParams) {
                param.put("object", bean);
            }
        }, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logError("成功" + result);
                // Keys are dropped only on success, so after an error a retry still carries them.
                uploadedPicAddresses.clear();
                DialogUtils.updateSweetDialog(2, FeedbackPresenter.this.getString(R.string.Feedback_fsuccess))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                DialogUtils.dismissSweetDialog();
                                // Posts event code 10001 for EventBus subscribers before the
                                // screen closes, so they hear of the sent feedback.
                                EventBus.getDefault().post(new MessageEvent(10001));
                                activity.finish();
                            }
                        });
            }

            @Override
            public void onBusinessError(String errorCode, PublicBean publicBean) {
                LogUtils.logError("错误" + errorCode);
                // The server's message is shown as the dialog text when the error body was parsed.
                if (publicBean != null) {
                    DialogUtils.updateSweetDialog(1, FeedbackPresenter.this.getString(R.string.Feedback_failure)).setContentText(publicBean.getMessage());
                } else {
                    DialogUtils.updateSweetDialog(1, FeedbackPresenter.this.getString(R.string.Feedback_failure));

                }
            }
        });
    }

    /**
     * While the project list is empty, this only starts loadProjects and shows nothing, so the
     * user must tap again once the list is loaded. Otherwise each call toggles the popup between
     * shown and dismissed.
     */
    public void showProjectPopup(LinearLayout project_rl, ImageView project_name_iv, int type) {
        if (bssProjetInfoOutList.size() == 0) {
            loadProjects();
        } else {
            // The inflated view becomes popup content only on the first call that creates the
            // popup. Later calls keep the existing popup and its list.
            View contentView = View.inflate(activity, R.layout.fankui_layout, null);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    ColorDrawable dw = new ColorDrawable(0);
                    // The transparent ColorDrawable replaces the BitmapDrawable set just above,
                    // and it stays as the popup background.
                    popupWindow.setBackgroundDrawable(dw);
                    if (mRv == null) {
                        mRv = contentView.findViewById(R.id.fankui_layout_rv);
                        mRv.setHasFixedSize(true);
                        mRv.setLayoutManager(new LinearLayoutManager(activity));
                    }
                    if (projectAdapter == null) {
                        projectAdapter = new ProjectAdapter(R.layout.project_item_layout, bssProjetInfoOutList);
                        mRv.setAdapter(projectAdapter);
                        // A tap clears the previous pick's flag, marks the tapped project, stores
                        // its id and shows its name through the view. It then redraws the list and
                        // closes the popup.
                        mRv.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                                KaoqinProject.DataBean.BssProjetInfoOutListBean bssProjetInfoOutListBean = bssProjetInfoOutList.get(position);
                                if (selectedProject != null) {
                                    selectedProject.setSelect(false);
                                }
                                bssProjetInfoOutListBean.setSelect(true);
                                projectId = bssProjetInfoOutListBean.getProjectId();
                                FeedbackPresenter.this.view.setProjectName(bssProjetInfoOutListBean.getProjectName());
                                projectAdapter.notifyDataSetChanged();
                                selectedProject = bssProjetInfoOutListBean;
                                popupWindow.dismiss();
                            }
                        });
                    } else {
                        projectAdapter.notifyDataSetChanged();
                    }
                }
                int []w2 = new int[2];
                project_rl.getLocationInWindow(w2);
                int width = w2[0];
                int hight2 = w2[1];
                // Shows the popup anchored just below the project row.
                popupWindow.showAsDropDown(project_rl);
            }
        }
    }

    /**
     * Fetches the projects with an empty "object" parameter. Errors are only logged, which leaves
     * the list as it was.
     */
    public void loadProjects() {
        get2("secBssProjectInfoRestful/findSecBssProjectInfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> param, CommonParams commonParams) {
                param.put("object", "");
            }
        }, new BaseCallback(view) {
            @Override
            public void onSuccess(String result) {
                LogUtils.logDebug("项目点成功" + result);
                KaoqinProject kaoqinProject = GsonUtils.getGson().fromJson(result, KaoqinProject.class);
                // Clearing and refilling the same list instance keeps ProjectAdapter, which holds
                // this list, pointed at the new data.
                bssProjetInfoOutList.clear();
                List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList1 = kaoqinProject.getData().getBssProjetInfoOutList();
                bssProjetInfoOutList.addAll(bssProjetInfoOutList1);
            }


            @Override
            public void onBusinessError(String errorCode, PublicBean publicBean) {
                LogUtils.logDebug("项目点失败" + errorCode);

            }
        });
    }


    /**
     * Shared by every picture upload and counts outcomes. A success adds its object key and sends
     * once successes equal pictureCount. A failure lowers pictureCount and sends when successes
     * then equal it. For example, two pictures that both fail take pictureCount from 2 to 1 to 0
     * and send with no keys.
     */
    OssUploader.UploadProgressListener uploadListener = new OssUploader.UploadProgressListener() {
        @Override
        public void onSuccess2(String objectKey, String url, long time) {
            currentSize++;
            uploadedPicAddresses.add(objectKey);
            LogUtils.logError("currentSize==" + currentSize + "listSize==" + pictureCount);
            if (currentSize == pictureCount) {
                uploadDone = true;
                if (submitPending) {
                    LogUtils.logError("开始反馈");
                    // Content and type are read from the view when the last upload reports, not
                    // taken from submitFeedback's arguments.
                    sendFeedback(view.getContent(), view.getType(), false);
                }
            }
        }

        @Override
        public void onFailure2() {
            pictureCount--;
            LogUtils.logError("currentSize==" + currentSize + "listSize==" + pictureCount);
            if (currentSize == pictureCount) {
                uploadDone = true;
                if (submitPending) {
                    sendFeedback(view.getContent(), view.getType(), false);
                }
            }
        }
    };

    /**
     * pictureCount is taken before the add entry is appended. For example, 3 pictures plus the add
     * entry make 4, and the add tile stays. 4 pictures plus the add entry make 5, so it is removed
     * and no add tile is shown.
     */
    public void onImagesSelected(RecyclerView photo_rlv, ArrayList<ImageItem> result) {

        pictureCount = result.size();

        ensureAddButton(result);

        if (result.size() >= 5) {
            result.remove(addButtonItem);
        }
        setupPhotoAdapter(photo_rlv, result);
        // The path list is emptied now, and collectImagePaths refills it on the main thread after
        // this call returns.
        imagePaths.clear();
        collectImagePaths(result);
    }

    /**
     * The adapter is bound to the first list passed in. Later calls only notify it, so they must
     * pass that same list for changes to show.
     */
    public void setupPhotoAdapter(RecyclerView photo_rlv, ArrayList<ImageItem> result) {
        if (selectPhotoAdapter == null) {
            selectPhotoAdapter = new SelectPhotoAdapter(R.layout.select_image_layout_item, result);
            photo_rlv.setAdapter(selectPhotoAdapter);
        } else {
            selectPhotoAdapter.notifyDataSetChanged();
        }
    }

    private void collectImagePaths(ArrayList<ImageItem> result) {
        // bindToLifecycle ends the stream with the activity, so no paths are added after the
        // screen is gone.
        Observable.fromIterable(result).compose(activity.bindToLifecycle()).compose(RxTransformers2.singleIoToMainTransformer()).subscribe(
                new Consumer<ImageItem>() {
                    @Override
                    public void accept(ImageItem o) throws Exception {
                        addPath(o);
                    }

                    public void addPath(ImageItem o) {
                        // Skips the add-button entry, so only real file paths are collected.
                        if (!"canmer".equals(o.path))
                            imagePaths.add(o.path);
                    }
                }
        );
    }

    /**
     * Resets the success count and starts one asynchronous upload per real picture. Each time it
     * sets uploadListener on the shared uploader instance. Keys collected earlier are not cleared
     * here.
     */
    public void uploadImages(ArrayList<ImageItem> imagePaths) {
        currentSize = 0;
        for (ImageItem file : imagePaths) {
            if (!"canmer".equals(file.path)) {
                OssUploader.getInstance().uploadPngAsync(file.path);
                OssUploader.getInstance().setProgressListener(uploadListener);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so its contents change on the next selection.
     */
    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * Appends the add-button entry at the end, at most once per list.
     */
    public void ensureAddButton(ArrayList<ImageItem> result) {
        if (!result.contains(addButtonItem)) {
            result.add(addButtonItem);
        }
    }
}
