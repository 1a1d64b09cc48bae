/*
 * Lets the user claim a parcel identified by a courier number, either for themselves or for
 * someone else, tagged with a project found from the device's location. The start method passes
 * the number and a project id as extras, and onCreate reads them, formats the number and then asks
 * for fine-location permission. A granted permission starts the location service, whose listener
 * caches the coordinates, asks the server for nearby projects and makes the first one the default
 * projectId. The user can pick another project in ProjectActivity, whose result overwrites
 * projectId. The self and other buttons then post the claim through addCourier and report the
 * outcome in a dialog.
 */
package com.jalnovia.banbanapp.google_mvp.qr.express;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.qr.ExpressParams;
import com.jalnovia.banbanapp.bean.qr.LatLngBean;
import com.jalnovia.banbanapp.bean.qr.LatLngParams;
import com.jalnovia.banbanapp.bean.qr.QrExpressBean;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.rxtools.SpanFactory;
import com.dalvevex.app.common.rxtools.StringUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.map.LocationManager;
import com.dalvevex.app.map.LocationService;

import java.util.ArrayList;
import java.util.List;

public class ExpressActivity extends BaseToolbarActivity implements View.OnClickListener {


    private TextView tv_number;
    private TextView selfButton;
    private TextView otherButton;
    private String number;
    private TextView locationView;
    private LocationService locationService;
    /**
     * Filled by the latest project query. Its size decides what a tap on the location text does:
     * two or more entries open the picker, and fewer re-run location.
     */
    public ArrayList<LatLngBean.ProjectInfoListBean> projectList;
    /**
     * Shared by ProjectActivity.start and onActivityResult so that the picker's result is
     * recognised.
     */
    private final int REQUEST_CODE = 10;
    /**
     * Project sent with a claim. It starts as the launch extra, which is 0 when absent. It is then
     * replaced by the first nearby project and by any picker choice, and it becomes -1 when the
     * picker returns no id.
     */
    private int projectId;


    /**
     * The keys "data" and "id" must match those read in doIntent.
     */
    public static void start(Context context, String number,int projectId) {
        Intent intent = new Intent(context, ExpressActivity.class);
        intent.putExtra("data",number);
        intent.putExtra("id",projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        // doIntent must run before initData, which formats the number it reads. initView must also
        // come first, because initData writes into tv_number.
        doIntent();
        setTitle(R.string.express);

        initView();
        initData();

        checkLocationPermission();
    }


    /**
     * Location work starts only after fine-location permission is granted. A refusal leaves the
     * location text unchanged, and no project is fetched.
     */
    private void checkLocationPermission() {
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                startLocation();
            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The listener is attached before start so that the first fix reaches it. The service is kept
     * in a field so onDestroy can stop it.
     */
    private void startLocation() {
        locationService = LocationManager.getService();
        locationService.addLocationListener(locationListener);
        locationService.setLocationOption(locationService.createDefaultOption());
        locationService.start();
    }

    private void doIntent() {
        number = getIntent().getStringExtra("data");
        projectId = getIntent().getIntExtra("id", 0);
    }

    private void initView() {
        tv_number = findViewById(R.id.tv_number);
        selfButton = findViewById(R.id.btn_get_self);
        otherButton = findViewById(R.id.btn_get_other);
        locationView = findViewById(R.id.location_tv);
        selfButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        locationView.setOnClickListener(this);
    }

    private void initData() {
        // Shows the courier number in groups of four digits
        if (!TextUtils.isEmpty(number) && number.length() >= 8) {
            SpanFactory.getBuilder("")

                    .append(number.substring(0, 4))
                    .append(" ")
                    .append(number.substring(4, 8))
                    .append(" ")
                    .append(number.substring(8, number.length()))
                    .into(tv_number);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_other:
                requestExpress(2);
                break;
            case R.id.btn_get_self:
                requestExpress(1);
                break;
            case R.id.location_tv:
                // With zero or one project there is nothing to choose, so the tap retries location
                // instead.
                if(projectList == null || projectList.size() < 2){
                    checkLocationPermission();
                }else {
                    ProjectActivity.start(this,projectList,REQUEST_CODE);
                }
                break;
        }
    }

    /**
     * type is 1 for the self button and 2 for the other button. The claim is built from the cached
     * company and user ids, the courier number and projectId, and each callback below turns the
     * loading dialog into its result.
     */
    private void requestExpress(int type) {
        DialogUtils.showSweetDialog(this, 5,getString(R.string.loading));
        DalvevexApi dalvevexApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<ExpressParams> bean = new RequestBean<>();
        ExpressParams expres = new ExpressParams();
        expres.setCompanyId(DalvevexPrefs.getCompanyId());
        expres.setCourierNumber(number);
        expres.setType(type);

        // -1 arises only when the picker returned no id, and then the project field stays unset. A
        // projectId of 0, from a launch without "id", is still sent.
        if(projectId != -1)
        expres.setProjectId( projectId);
        expres.setUserId( DalvevexPrefs.getUserId());

        bean.setObject(expres);


        // The lifecycle binding ties the request to this activity. The second transformer runs the
        // call on an IO thread and delivers callbacks on the main thread, where the dialog can be
        // updated.
        dalvevexApi.addCourier(bean)
                .compose(new SchedulerTransformer(bindToLifecycle()))
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ApiObserver2<BaseData<QrExpressBean>>() {

                    @Override
                    public void success(BaseData<QrExpressBean> data) {
                        // The screen closes only when the user confirms the success dialog.
                        DialogUtils.updateSweetDialog(2,getString(R.string.lingqu_success))
                                .showCancelButton(false)
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        DialogUtils.dismissProgress();
                                        finish();
                                    }
                                });
                        }

                    @Override
                    public boolean error(Throwable e) {
                        DialogUtils.updateSweetDialog(1,getString(R.string.network_timeout))
                                .setContentText(getString(R.string.network_error))
                                .showCancelButton(false);

                        return true;
                    }

                    @Override
                    public boolean operationError(final BaseData<QrExpressBean> data, String code, String msg) {

                        // The server refused the claim, so msg is shown. When the response still
                        // carries a QrExpressBean, its receiver, time and phone are added below
                        // the message.
                        final SweetAlertDialog pDialog = DialogUtils.updateSweetDialog(3, msg)
                                .showCancelButton(false);

                            final QrExpressBean qrExpressBean = data.data;
                            if(qrExpressBean != null) {
                            TextView textView = pDialog.findViewById(R.id.content_text);
                            // LinkMovementMethod is what lets the ClickableSpan receive taps, so a
                            // tap on the text dismisses the dialog and dials the shown phone.
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                            SpanFactory.getBuilder("")
                                    .append(getString(R.string.receiver))
                                    .append(qrExpressBean.getUserName())
                                    .append("\n")
                                    .append(getString(R.string.receive_time))
                                    .append(qrExpressBean.getTime())
                                    .append("\n")
                                    .append(getString(R.string.phone_number))
                                    .append(qrExpressBean.getPhone())
                                    .setClickSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            DialogUtils.dismissSweetDialog();
                                            callPhone(qrExpressBean.getPhone());
                                        }
                                    })
                                    .into(textView);
                            pDialog.showContentText(true);
                            }


                        // This runs whether or not parcel details were shown, and it passes on the
                        // server code and message.
                        AppUtils.showAccountExceptionDialog(ExpressActivity.this,code,msg);
                        return true;
                    }
                });
    }

    /**
     * CALL_PHONE is requested first. The call is placed only when the permission is granted and
     * the number is non-empty and numeric; otherwise the request is dropped. ACTION_CALL dials
     * directly rather than opening the dialer.
     */
    private void callPhone(final String phone) {


        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
                if (TextUtils.isEmpty(phone) || !StringUtils.isNumeric(phone)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }

            @Override
            public void onPermissionFaild() {

            }
        }, Manifest.permission.CALL_PHONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a choice returns null data, which leaves projectId and the label
        // unchanged. A chosen item replaces both. Request code 201 re-runs the location permission
        // check.
        if(requestCode == REQUEST_CODE && data != null) {
            projectId = data.getIntExtra("id", -1);
            final String orgName = data.getStringExtra("org_name");
            locationView.setText(orgName);
        }else if(requestCode == 201){
            checkLocationPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationService is null when permission was never granted, so there is nothing to stop.
        // Removing the listener ends callbacks into this destroyed activity.
        if(locationService != null) {
            locationService.stop();
            locationService.removeLocationListener(locationListener);
        }
    }

    /**
     * Only one fix is used: the service stops on the first non-null result that is not a server
     * error. An empty address then leaves the label and projectId as they were and triggers no
     * project query.
     */
    BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                //Receive Location
                locationService.stop();
                String addr = location.getAddrStr();
                if(!TextUtils.isEmpty(addr)) {
                    locationView.setText(addr);

                    double longitude = location.getLongitude();    //获取经度信息
                    double latitude = location.getLatitude();    //获取纬度信息

                    // Coordinates are cached under AppConfig2's keys before the project query is
                    // sent.
                    CacheManager.getInstance().putObject(AppConfig2.getInstance().longitudeKey, longitude);
                    CacheManager.getInstance().putObject(AppConfig2.getInstance().latitudeKey, latitude);
                    requestProjectInfo(latitude,longitude);
                }
            }
        }
    };

    /**
     * The coordinates are sent as strings. On success the whole list is kept for the picker, and
     * its first project becomes the default that is shown and claimed. A null body or an empty
     * list changes nothing.
     */
    private void requestProjectInfo(double lat,double lng) {
        DalvevexApi dalvevexApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<LatLngParams> objectRequestBean = new RequestBean<>();
        LatLngParams latLngParams = new LatLngParams(String.valueOf(lat), String.valueOf(lng));
        objectRequestBean.setObject(latLngParams);
        dalvevexApi.queryProjectAddressByLatLng(objectRequestBean).compose(new SchedulerTransformer(bindToLifecycle()))
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ApiObserver2<BaseData<LatLngBean>>() {

                    @Override
                    public void success(BaseData<LatLngBean> data) {
                        if (data == null || data.data == null) {
                            return;
                        }
                        List<LatLngBean.ProjectInfoListBean> projectInfoList = data.data.getProjectInfoList();
                        if (projectInfoList == null || projectInfoList.size() == 0) {
                            return;
                        }
                        projectList = (ArrayList<LatLngBean.ProjectInfoListBean>) projectInfoList;
                        LatLngBean.ProjectInfoListBean projectInfoListBean = projectInfoList.get(0);
                        if (projectInfoListBean != null) {
                            locationView.setText(projectInfoListBean.getProjectName());
                            projectId = projectInfoListBean.getProjectId();
                        }
                    }

                });

    }
}
