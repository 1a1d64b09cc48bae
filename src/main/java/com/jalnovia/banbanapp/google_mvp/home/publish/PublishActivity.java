/*
 * Publish screen for one category taken from the launch intent. Category 1 shows the activity
 * form, and any other value shows the general publish form. The toolbar title is chosen from the
 * same value. One PublishParams object, seeded with the stored user and company ids, is shared
 * across the screen: the visible fragment fills it when Complete is tapped, doPublish sends it to
 * the server, and a 1024 result adds a project id to it. After a successful save, the screen opens
 * the new record's web detail page and finishes.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.PublishBean;
import com.jalnovia.banbanapp.bean.home2.PublishParams;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.RoundWhiteDialog;
import com.dalvevex.meetingroom.bean.CenterBean;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Locale;

/**
 *     desc   : 发布
 */
public class PublishActivity extends BaseToolbarActivity implements View.OnClickListener {

    public static final String TAG = "publish";

    private PublishFragment publishFragment;
    private ExtraInfoFragment extraInfoFragment;
    private PublicActivityFragment publicActivityFragment;
    // 不为1时使用附加信息页面
    private int currentPage = 1;
    /**
     * Defaults to 0 when the extra is missing; 0 is then treated like any category other than 1 or
     * 2, so it gets the service title and the service detail URL.
     */
    private int category;

    /**
     * Holds the form values: fragments write into it, onActivityResult sets its project id, and
     * doPublish sends this same instance.
     */
    private PublishParams publishParams;


    public static void start(Context context, int category){
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("param_category",category);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_publish);

        // initData must run first, because initTitle and initContent both branch on category.
        initData();
        initTitle();
        initContent();

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category = bundle.getInt("param_category");
        }

        publishParams = new PublishParams();
        publishParams.setUserId(DalvevexPrefs.getUserId());
        publishParams.setCompanyId(DalvevexPrefs.getCompanyId());
    }

    /**
     * 	Activity 启动
     *  参数category 分类（1.活动\2.需求\其他.服务）
     */
    @Deprecated
    public static Intent createIntent(Context context, int category,int type) {
        Intent category1Intent = new Intent(context, PublishActivity.class);
        category1Intent.putExtra("param_category", category);
        category1Intent.putExtra("param_type", type);
        return category1Intent;
    }

    private void initContent() {
        // Category 1 replaces the container content and returns early, so publishFragment stays
        // null and gets no transitions.
        if (category==1){
            publicActivityFragment = PublicActivityFragment.newInstance();
            FragmentUtils.replaceFragment(getSupportFragmentManager(),publicActivityFragment,R.id.fl_sub_container);
            return;
        }
        publishFragment = PublishFragment.newInstance(category);

        // LOLLIPOP is API 21, so the slide and bounds transitions apply only from API 22 onward.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP) {
            Slide slide = new Slide(Gravity.LEFT);
            publishFragment.setReenterTransition(slide);
            publishFragment.setExitTransition(slide);
            publishFragment.setSharedElementEnterTransition(new ChangeBounds());
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_sub_container, publishFragment)
                .commit();
    }

    private void initTitle(){
        if (category==1){
            setTitle(getString(R.string.activity));
        }else if (category==2){
            setTitle(getString(R.string.demand));
        }else {
            setTitle(getString(R.string.service));
        }
        // The Complete button belongs to the activity layout, not to a fragment, so it stays
        // visible whichever form is showing.
        btnComplete = findViewById(R.id.btn);
        btnComplete.setText(R.string.complete);
        btnComplete.setOnClickListener(this);
    }

    TextView btnComplete;
    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.btn){
            // Picks which fragment fills publishParams: the activity form for category 1 on page
            // 1, the general form for other categories on page 1, and the extra-info form
            // otherwise.
            if (category==1 && currentPage==1){
                // The fragment's fill method runs inside map and returns whether the form is
                // complete; that Boolean reaches onNext, and only true leads to the server
                // request.
                Observable.just(publishParams)
                        .map(new Function() {

                            @Override
                            public Object apply(Object publicParams) throws Exception {
                                return publish((PublishParams)publicParams);
                            }

                            public Boolean publish(PublishParams publishParams) {
                                return publicActivityFragment.fillPublishParams(publishParams);
                            }
                        })
                        .compose(RxTransformers2.singleIoToMainTransformer())
                        .compose(RxTransformers.doOnSubscribeRun(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingDialog();
                            }
                        }))
                        .compose(RxTransformers.doOnCompleteRun(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                            }
                        }))
                        .subscribe(new SimpleObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean result) {
                                // A false result sends nothing; the loading dialog is still closed
                                // when the stream completes.
                                if (result) {
                                    doPublishFlow();
                                }

                            }
                        });
            }else if (currentPage==1){
                Observable.just(publishParams)
                        .map(new Function() {

                            @Override
                            public Object apply(Object publicParams) throws Exception {
                                return publish((PublishParams)publicParams);
                            }

                            public Boolean publish(PublishParams publishParams) {
                                return publishFragment.collectParams(publishParams);
                            }
                        })
                        .compose(RxTransformers2.singleIoToMainTransformer())
                        .compose(RxTransformers.doOnSubscribeRun(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingDialog();
                            }
                        }))
                        .compose(RxTransformers.doOnCompleteRun(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                            }
                        }))
                        .subscribe(new SimpleObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean result) {
                                if (result) {
                                    doPublishFlow();
                                }

                            }
                        });
            }else {
                // This branch relies on extraInfoFragment, which only showExtraInfo creates.
                Observable.just(publishParams)
                        .map(new Function() {

                            @Override
                            public Object apply(Object publicParams) throws Exception {
                                return publish((PublishParams)publicParams);
                            }

                            public Boolean publish(PublishParams publishParams) {
                                return extraInfoFragment.collectParams(publishParams);
                            }
                        })
                        .compose(RxTransformers2.singleIoToMainTransformer())
                        .compose(RxTransformers.doOnSubscribeRun(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingDialog();
                            }
                        }))
                        .compose(RxTransformers.doOnCompleteRun(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingDialog();
                            }
                        }))
                        .subscribe(new SimpleObserver() {
                            @Override
                            public void onNext(Object o) {
                                handleResult((Boolean) o);
                            }

                            public void handleResult(Boolean result) {
                                if (result) {
                                    doPublishFlow();
                                }

                            }
                        });
            }
        }
    }

    private void doPublishFlow() {
        doPublish();
    }
    private RoundWhiteDialog dialog ;
    private void doPublish() {
        // Closes any RoundWhiteDialog still showing before the request starts.
        if (dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        // The server call takes the params wrapped as the object of a RequestBean rather than sent
        // directly.
        RequestBean<PublishParams> requestBean = new RequestBean<>();
        requestBean.setObject(publishParams);
        api.saveEcologyRelease(requestBean)
                .retryWhen(new RetryWithDelay())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .compose(bindToLifecycle())
                .compose(RxTransformers.doOnSubscribeRun(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog();
                    }
                }))
                .compose(RxTransformers.doOnCompleteRun(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingDialog();
                    }
                }))
                .subscribe(new ResultObserver<BaseData<PublishBean>>() {

                    @Override
                    public void success(final BaseData<PublishBean> publishBeanBaseData) {
                        showToast(getString(R.string.publish_success));

                        // The info field of the response holds the new record's id, which becomes
                        // the Id in the detail URL.
                        long id = publishBeanBaseData.data.getInfo();
                        openDetail(id);
                    }

                    @Override
                    public boolean operationError(BaseData data, String errCode, String errMsg) {
                        // A business error from the server shows the account-exception dialog with
                        // the error code and message, plus an error toast.
                        AppUtils.showAccountExceptionDialog(PublishActivity.this,errCode,errMsg);
                        ToastUtils.showErrorToast(errMsg);
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        // Network or other failures show only a generic toast, and the form stays
                        // open so the user can tap Complete again.
                        showToast(getString(R.string.network_other));
                        return true;
                    }
                });
    }

    /**
     * Builds the detail URL from the web base URL. For example, id 57 gives
     * "activity/appDetails?Id=57" for category 1, "serviceDetails?category=1&Id=57" for category
     * 2, and category=2 for any other category.
     */
    private void openDetail(long id) {
        if(category == 1 ){
            CommunityDetailActivity.launchFromContext(this, String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/appDetails?Id=%s", id), DalvevexPrefs.getUserId(),id);
        }else if(category== 2){
            CommunityDetailActivity.launchFromContext(this, String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s", 1, id), DalvevexPrefs.getUserId(), id);
        }else {
            CommunityDetailActivity.launchFromContext(this, String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s", 2, id), DalvevexPrefs.getUserId(), id);
        }
        // Finishing after the detail screen starts means Back from the detail page skips the
        // filled-in form.
        finish();
    }


    @Override
    public void onBackPressed() {
        // Android's default handling pops the fragment back stack first, so Back from the
        // extra-info page returns to the previous form before it closes the activity.
        super.onBackPressed();
    }

    private void showExtraInfo() {
        // The extra-info fragment is created once and reused, so its fields survive between
        // visits.
        if (extraInfoFragment == null) {
            extraInfoFragment = ExtraInfoFragment.newInstance();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Slide slide = new Slide(Gravity.RIGHT);
                extraInfoFragment.setEnterTransition(slide);
                extraInfoFragment.setReenterTransition(slide);
                extraInfoFragment.setExitTransition(slide);
                extraInfoFragment.setSharedElementEnterTransition(new ChangeBounds());
            }
        }

        // replace plus addToBackStack("extra") lets Back undo this swap and show the earlier
        // fragment again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_sub_container, extraInfoFragment).addToBackStack("extra").commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1024 result carries a serializable CenterBean under "data"; it is applied only while
        // the activity form exists and is not detached.
        if(requestCode == 1024 && resultCode == RESULT_OK){
            CenterBean centerBean = (CenterBean) data.getSerializableExtra("data");
            if(publicActivityFragment != null && !publicActivityFragment.isDetached() && centerBean != null){
                // The chosen center's id becomes the project id in publishParams, and the center
                // is also passed to the form for display.
                publishParams.setProjectId(centerBean.getId());
                publicActivityFragment.setCenter(centerBean);
            }
        }
    }
}
