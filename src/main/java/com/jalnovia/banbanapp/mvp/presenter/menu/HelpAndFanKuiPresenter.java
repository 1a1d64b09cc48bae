/*
 * Runs a feedback screen. It loads project points from the server, shows them in a drop-down popup
 * so the user can pick one, and keeps the photo list with a placeholder "add" entry. fankui is the
 * entry point. When real photos are present, it uploads each through HttpUtils and sends the text
 * only after upListener has counted a result for every photo. The upload callbacks and upData
 * share currentSize, listSize, listUrl and projectId.
 */
package com.jalnovia.banbanapp.mvp.presenter.menu;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.HelpAndFanKuiActivity;
import com.jalnovia.banbanapp.adapter.menu.ProjectAdapter;
import com.jalnovia.banbanapp.adapter.menu.SelectPhotoAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinProject;
import com.jalnovia.banbanapp.bean.menu.ComplainBean;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.menu.HelpAndFanKuiView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class HelpAndFanKuiPresenter extends BasePresenter<HelpAndFanKuiView> {

    /**
     * Number of successful uploads in the current batch; upPhoto resets it to zero before
     * starting.
     */
    private int currentSize = 0;
    /**
     * Server paths returned by successful uploads, sent as the picture addresses; they are cleared
     * only after a submission succeeds.
     */
    private List<String> listUrl = new ArrayList<>();
    private ProjectAdapter proQuick;
    private RecyclerView mRv;
    private PopupWindow mPop;
    private int projectId;

    private boolean isFankui;
    /**
     * Remembering the previous pick lets the click handler clear its flag, so at most one project
     * is marked selected through the popup.
     */
    private KaoqinProject.DataBean.BssProjetInfoOutListBean lastBean;//上一次选的项目点
    private boolean upSuccess;
    /**
     * Number of real photos still expected in the batch; each failed upload lowers it so the
     * completion check can still be met.
     */
    private int listSize;
    private HelpAndFanKuiActivity activity;
    private SelectPhotoAdapter selectPhotoAdapter;
    /**
     * Placeholder entry with path "canmer" that acts as the add-photo cell; contains() checks use
     * it to keep it out of counts and uploads.
     */
    private final ImageItem imageItem;
    /**
     * Local paths of the real selected photos, rebuilt asynchronously by forUrls.
     */
    private ArrayList<String> urls = new ArrayList<>();



    /**
     * Completion rule: the batch counts as done when successes equal the remaining expected count.
     * With 3 photos, 2 successes and 1 failure give currentSize 2 and listSize 2. Whichever
     * callback arrives last then triggers upData.
     */
    HttpUtils.UPFileListener upListener = new HttpUtils.UPFileListener() {

        @Override
        public void onUpSuccess(String path, String upFileName, long uploadTime) {
            currentSize++;
            listUrl.add(path);
            LogUtil.yuE("currentSize=="+currentSize+"listSize=="+listSize);
            if (currentSize == listSize){
                upSuccess = true;
                if (isFankui){
                    LogUtil.yuE("开始反馈");
                    // The third argument is ignored by upData; the content and type are read again
                    // from the view at completion time.
                    upData(mView.getContent(),mView.getType(),false);
                }
            }
        }

        @Override
        public void onUpFailure() {
            // A failure shrinks the expected total instead of being counted, so the text is still
            // sent with only the paths that did upload.
            listSize--;
            LogUtil.yuE("currentSize=="+currentSize+"listSize=="+listSize);
            if (currentSize == listSize){
                upSuccess = true;
                if (isFankui){
                    upData(mView.getContent(),mView.getType(),false);
                }
            }
        }

    };
    private List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssProjetInfoOutList = new ArrayList<>();

    /**
     * The placeholder is created once here, so identity-based contains() and remove() calls on the
     * photo lists match this exact object.
     */
    public HelpAndFanKuiPresenter( HelpAndFanKuiActivity activity,HelpAndFanKuiView view) {
        this.activity = activity;
        addachView(view);
        imageItem = new ImageItem();
        imageItem.path = "canmer";
    }



    /**
     * Needs a selected project in bssProjetInfoOutList; without one it shows a toast and returns
     * before the progress dialog appears. The project id taken here overrides any id set by the
     * popup click.
     */
    public void fankui(String content,int type,ArrayList<ImageItem> images) {
        isFankui = true;
        //先选项目点
        boolean isSelect = false;
        for (KaoqinProject.DataBean.BssProjetInfoOutListBean bss : bssProjetInfoOutList) {
            if (bss.isSelect()) {
                isSelect = true;
                projectId = bss.getProjectId();
                break;
            }
        }
        if (!isSelect) {
            LogUtil.yuE("没有选择项目点");
            Toast.makeText(activity, "请选择办伴项目点", Toast.LENGTH_SHORT).show();
            return;
        }
        //先上传照片,再上传文本信息
        DialogUtils.showSweetAlert(activity, SweetAlertDialog.PROGRESS_TYPE,"正在反馈...");
        // The list normally ends with the placeholder, so a size of 1 means no real photo and the
        // text is sent at once. Example: 3 photos plus the placeholder give a size of 4 and a
        // listSize of 3.
        if (images.size()>1){
            if (images.contains(imageItem)){
                listSize = images.size()-1;
            }else {
                listSize = images.size();
            }
            upPhoto(images);
        } else {
            upData(content,type,isSelect);
        }
    }

    //反馈意见
    private void upData(String content,int type,boolean isSelect) {
        // Builds the complaint from the chosen projectId, the company and user ids held by
        // SharedManager, and the uploaded paths.
        final ComplainBean bean = new ComplainBean();
        bean.setProjectId(projectId);
        bean.setCompanyId(SharedManager.getCompanyId());
        bean.setComplainType(type);
        bean.setContent(content);
        bean.setUserId(SharedManager.getuesrID());
        // url is the same list object as listUrl, not a copy.
        List<String> url = listUrl;
        bean.setPicAddress(url);
        doNet("complainInfo/saveComplainInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object",bean);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yuE("错误" + error);
                if (bean!=null){
                    DialogUtils.changeType(1,"反馈失败").setContentText(bean.getMessage());
                }else {
                    DialogUtils.changeType(1,"反馈失败");
                }
            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yuE("成功" + response);
                // Clearing the paths means the next submission does not reuse this batch's photos.
                listUrl.clear();
                DialogUtils.changeType(2,"反馈成功")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                DialogUtils.hideSweetAlert();
                                // Posted on the default EventBus before the activity finishes, so
                                // subscribers can refresh after a successful feedback.
                                EventBus.getDefault().post(new MessageEvent(10001));
                                activity.finish();
                            }
                        });
            }
        });
    }


    /**
     * Without loaded projects, it starts the query and returns without showing anything, so the
     * user has to tap again. Otherwise each call toggles the popup. The popup, list and adapter
     * are built only on the first show, so only the first inflated view is ever displayed.
     */
    public void showPopupWindow(LinearLayout linearLayout,ImageView iv,int height) {

        if (bssProjetInfoOutList.size()==0){
            queryAllProject();
            return;
        }else{
            View view = View.inflate(activity, R.layout.fankui_layout, null);
            if (mPop != null && mPop.isShowing()) {
                mPop.dismiss();
            }else {
                if (mPop == null) {
                    mPop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,false);
                    mPop.setBackgroundDrawable(new BitmapDrawable());// 要为popupWindow设置一个背景才有效
                    mPop.setOutsideTouchable(true); // 设置可以点击
                    mPop.setFocusable(true); // 设置可以获取焦点
                    mPop.setBackgroundDrawable(new ColorDrawable(0));
                    if(mRv == null) {
                        mRv = view.findViewById(R.id.fankui_layout_rv);
                        mRv.setHasFixedSize(true);
                        mRv.setLayoutManager(new LinearLayoutManager(activity));
                    }
                    if (proQuick == null) {
                        proQuick = new ProjectAdapter(R.layout.project_item_layout, bssProjetInfoOutList);
                        mRv.setAdapter(proQuick);
                        // Deselects the previous pick, marks the tapped project, reports its name
                        // to the view and closes the popup.
                        mRv.addOnItemTouchListener(new OnItemClickListener() {
                            @Override
                            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                KaoqinProject.DataBean.BssProjetInfoOutListBean bean = bssProjetInfoOutList.get(i);
                                if (lastBean!=null){
                                    lastBean.setSelect(false);
                                }
                                bean.setSelect(true);
                                projectId = bean.getProjectId();
                                mView.setProjectName(bean.getProjectName());
                                proQuick.notifyDataSetChanged();
                                lastBean = bean;
                                mPop.dismiss();
                            }
                        });
                    }else {
                        proQuick.notifyDataSetChanged();
                    }
                }
                int[] location = new int[2];
                linearLayout.getLocationInWindow(location);
                int x = location[0];
                int y = location[1];
                // The popup is anchored directly below the given layout.
                mPop.showAsDropDown(linearLayout);
            }
        }
    }


    /**
     * Fills bssProjetInfoOutList in place, so an adapter already built on that same list sees the
     * new projects after a refresh.
     */
    public void queryAllProject() {
        doNet("secBssProjectInfoRestful/findSecBssProjectInfo",new HttpUtils.PutParmartListener(){
            @Override
            public void putObject(Map map,CommonParams params) {
                // The request body carries an empty string as its object.
                map.put("object","");
            }
        }, new NetCallBack(mView) {

            @Override
            public void onError(String error, PublicBean bean){
                LogUtil.yu("项目点失败"+error);

            }

            @Override
            public void onSuccess(String response) {
                LogUtil.yu("项目点成功" + response);
                KaoqinProject kaoqinProject = GsonUtils.getGsonHelper().fromJson(response, KaoqinProject.class);
                // Clearing before addAll replaces the old projects, so repeated queries do not
                // duplicate entries.
                bssProjetInfoOutList.clear();
                List<KaoqinProject.DataBean.BssProjetInfoOutListBean> bssList = kaoqinProject.getData().getBssProjetInfoOutList();
                bssProjetInfoOutList.addAll(bssList);
            }
        });
    }

    /**
     * Sets listSize from the raw list, but fankui recomputes it before uploading.
     */
    public void initPhoto(RecyclerView help_mrv, final ArrayList<ImageItem> images) {
        listSize = images.size();
        if (!images.contains(imageItem)){
            images.add(imageItem);
        }
        // Caps the cells: 4 photos plus the placeholder make 5 entries, so the placeholder is
        // removed and no add cell remains.
        if (images.size()>=5){
            images.remove(imageItem);
        }
        setAdapter(help_mrv,images);
        urls.clear();
        forUrls(images);
    }

    /**
     * The adapter is bound to the first list passed in, and later calls only notify it. Callers
     * must keep mutating that same list for the changes to show.
     */
    public void setAdapter(RecyclerView help_mrv, ArrayList<ImageItem> images) {
        if (selectPhotoAdapter == null){
            selectPhotoAdapter = new SelectPhotoAdapter(R.layout.select_image_layout_item, images);
            help_mrv.setAdapter(selectPhotoAdapter);
        }else {
            selectPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Iterates on an io thread, collects on the main thread and skips the placeholder. It is bound
     * to the activity lifecycle, so urls fills after initPhoto returns, not during it.
     */
    private void forUrls(ArrayList<ImageItem> images) {
        Observable.fromIterable(images)
                .compose(activity.<ImageItem>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImageItem>() {
                    @Override
                    public void accept(ImageItem imageItem) {
                        if (!"canmer".equals(imageItem.path)){
                            urls.add(imageItem.path);
                        }
                    }
                });

    }


    /**
     * Starts an upload for each real photo and sets the shared listener each time. Completion is
     * detected only by the counts in upListener.
     */
    public void upPhoto(ArrayList<ImageItem> images) {
        currentSize = 0;
        for (ImageItem imageItem : images) {
            if (!"canmer".equals(imageItem.path)){
                HttpUtils.getInstance().upBitmap(imageItem.path);
                HttpUtils.getInstance().setUPFileListener(upListener);
            }
        }
    }

    /**
     * Returns the live list, which forUrls may still be filling.
     */
    public ArrayList<String> getUrl() {
        return urls;
    }

    /**
     * Adds the placeholder only if it is missing, without the five-entry cap that initPhoto
     * applies.
     */
    public void addData(ArrayList<ImageItem> images) {
        if (!images.contains(imageItem)){
            images.add(imageItem);
        }
    }
}
