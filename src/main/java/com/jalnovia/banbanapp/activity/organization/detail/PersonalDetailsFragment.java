/*
 * Shows and edits one user's profile, loaded by the id in the fragment arguments. onViewCreated
 * runs a fixed order: read the id, bind views, attach listeners, enable rows and buttons and
 * request the detail, then ask for camera and call permission. initData already calls mPresenter,
 * so the presenter must be set before the view is created; the host activity does this in
 * onCreate. The presenter's view callbacks fill the rows and cache stopStatus, userName, photoUrl
 * and phoneNo, which later clicks pass on. Edits open other activities for a result, and
 * onActivityResult writes each returned value into its row without reloading.
 */
package com.jalnovia.banbanapp.activity.organization.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.organization.ChangeInfoActivity;
import com.jalnovia.banbanapp.activity.organization.ChangeOrgInfoActivity;
import com.jalnovia.banbanapp.bean.org.UserDetailBean;
import com.jalnovia.banbanapp.custom.menu.MenuSetView;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.common.widget.ColorFilterTextView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one user's profile. What can be edited depends on two checks: whether the viewer is that
 * user (DalvevexPrefs.getUserId()), and AppUtils.isStatusLevelFour().
 */
public class PersonalDetailsFragment extends BaseViewImplFragment<OrganizationDetailContract.OrganizationDetailPresenter>
        implements View.OnClickListener , OrganizationDetailContract.OrganizationDetailView {

    /**
     * Request codes must stay distinct from each other and from 1 (image picker) and 201
     * (permission screen), because onActivityResult tells results apart by request code alone.
     */
    public static final int REQUEST_CHANGE_WORK_NO = 111;
    public static final int REQUEST_CHANGE_STATUS = 222;
    private final int REQUEST_CHANGE_USER_NAME = 333;
    private final int REQUEST_CHANGE_EMAIL = 444;
    private final int REQUEST_CHANGE_SEX = 555;
    private final int REQUEST_CHANGE_PHONE = 666;
    private static final int REQUEST_CHANGE_JOB_NAME = 5;//请求码

    public static final String EXTRA_JOB_NAME = "jobname";


    private MenuSetView companyMenu;
    private MenuSetView orgMenu;
    private MenuSetView jobMenu;
    private MenuSetView workNoMenu;
    private MenuSetView statusMenu;
    private MenuSetView mobileMenu;
    private MenuSetView emailMenu;
    private MenuSetView telephoneMenu;
    private MenuSetView sexMenu;
    /**
     * Holds "0" or another server value. It starts as null until the detail loads, and
     * onAccountStopped or onAccountStarted overwrite it.
     */
    private String stopStatus;
    private Button stopButton;
    private Button deleteButton;
    private int userId;
    private BaseHead headView;
    private String photoUrl;
    private String userName;
    private TextView nameText;
    private TextView companyIdText;
    private String id;
    private ColorFilterTextView phoneMeetingView;
    private ColorFilterTextView videoMeetingView;
    private ColorFilterTextView imView;
    private View divider;
    /**
     * This starts false. Until the permission callback reports success, the mobile row never dials
     * for another user and a head tap only asks for permission again.
     */
    private boolean hasPermission;//是否有相机和拨打电话的权限
    private String phoneNo;

    public PersonalDetailsFragment() {
    }

    //用于fragment实例化，是以Bundle的形式来传递数据
    public static PersonalDetailsFragment newInstance(int userId) {
        Bundle args = new Bundle();
        args.putInt("user_id", userId);
        PersonalDetailsFragment fragment = new PersonalDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_detail_layout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id must be read first, because initData compares it with the stored user id and
        // passes it to the presenter.
        loadUserId();
        bindViews(view);
        bindListeners();
        initData();
        // Permission is requested after the data load has been started, so the load does not wait
        // on the permission result.
        requestCameraAndCallPermission();
    }

    /**
     * One flag records the result for the camera and call permissions together, and the same flag
     * gates both dialing and head editing.
     */
    private void requestCameraAndCallPermission() {
        /**
         * 拨打电话权限
         * 头像修改权限
         */
        getPermission(new PermissionCallback() {

            @Override
            public void onPermissionSuccess() {
                hasPermission = true;
            }

            @Override
            public void onPermissionFaild() {
                hasPermission = false;
            }
        }, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }
    //加载用户id
    private void loadUserId() {
        // The arguments exist only when the fragment was built by newInstance; a missing key gives
        // 0.
        userId = getArguments().getInt("user_id");
    }

    private void bindViews(View view) {
        view.findViewById(R.id.fragment_personal_detail_iv).setOnClickListener(this);

        companyMenu = view.findViewById(R.id.fragment_personal_detail_mv_gs);
        orgMenu = view.findViewById(R.id.fragment_personal_detail_mv_bm);
        jobMenu = view.findViewById(R.id.fragment_personal_detail_mv_zh);
        workNoMenu = view.findViewById(R.id.fragment_personal_detail_mv_gh);
        statusMenu = view.findViewById(R.id.fragment_personal_detail_mv_zt);
        mobileMenu = view.findViewById(R.id.fragment_personal_detail_mv_sj);
        emailMenu = view.findViewById(R.id.fragment_personal_detail_mv_yx);
        telephoneMenu = view.findViewById(R.id.fragment_personal_detail_mv_dh);
        sexMenu = view.findViewById(R.id.fragment_personal_detail_mv_xb);

        // Twelve dp are converted to pixels so the divider inset looks the same on every screen
        // density.
        int lineMarginLeft = AppUtils.dpToPx(mContext, 12);
        companyMenu.setLineMarginLeft(lineMarginLeft);
        orgMenu.setLineMarginLeft(lineMarginLeft);
        jobMenu.setLineMarginLeft(lineMarginLeft);
        workNoMenu.setLineMarginLeft(lineMarginLeft);
        statusMenu.setLineMarginLeft(lineMarginLeft);
        mobileMenu.setLineMarginLeft(lineMarginLeft);
        emailMenu.setLineMarginLeft(lineMarginLeft);
        telephoneMenu.setLineMarginLeft(lineMarginLeft);
        sexMenu.setLineMarginLeft(lineMarginLeft);

        headView = view.findViewById(R.id.fragment_personal_bh);
        nameText = view.findViewById(R.id.fragment_personal_tv_name);
        companyIdText = view.findViewById(R.id.fragment_personal_detail_companyId);

        phoneMeetingView = view.findViewById(R.id.fragment_personal_phone_meeting);
        videoMeetingView = view.findViewById(R.id.fragment_personal_video_meeting);
        imView = view.findViewById(R.id.fragment_personal_im);
        divider = view.findViewById(R.id.view);

        stopButton = view.findViewById(R.id.fragment_personal_detail_btn_stop);
        deleteButton = view.findViewById(R.id.fragment_personal_detail_btn_del);

        ViewCompat.setTransitionName(headView, "transitionPic");

        // Outside Chinese locales, the phone-meeting entry and its separator line are hidden, so
        // that click case is never reached.
        if (LanguageUtils.isNotChinese(mContext)) {
            phoneMeetingView.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    /**
     * The job, work number, status and team rows get no listener here; initData adds them only
     * when AppUtils.isStatusLevelFour() is true.
     */
    private void bindListeners() {
        mobileMenu.setOnClickListener(this);//手机
        emailMenu.setOnClickListener(this);//邮箱
        sexMenu.setOnClickListener(this);//性别
        telephoneMenu.setOnClickListener(this);//电话
        nameText.setOnClickListener(this);//名字
        headView.setOnClickListener(this);
        phoneMeetingView.setOnClickListener(this);//语音会议
        videoMeetingView.setOnClickListener(this);//视频会议
        imView.setOnClickListener(this);
        stopButton.setOnClickListener(this);//停用账号
        deleteButton.setOnClickListener(this);//删除账号
    }

    //初始化数据
    private void initData() {
        // When AppUtils.isStatusLevelFour() is false, the stop and delete buttons keep their
        // layout visibility and the four rows below stay unclickable.
        if (AppUtils.isStatusLevelFour()) {
            stopButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

            jobMenu.setOnClickListener(this);//职务
            workNoMenu.setOnClickListener(this);//工号
            statusMenu.setOnClickListener(this);//在与离职状态
            orgMenu.setOnClickListener(this);//团队
        }
        // This runs after the check above, so on the viewer's own profile the stop, delete and
        // message controls are hidden even when the first check showed them.
        if (userId == DalvevexPrefs.getUserId()) {
            stopButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            imView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        mPresenter.loadUserDetail(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //账户启用，停用
            case R.id.fragment_personal_detail_btn_stop:
                // Sends whatever stopStatus currently holds: the value from showUserDetail or the
                // last account callback, or null if the detail has not loaded.
                mPresenter.updateStopStatus(stopStatus, userId);
                break;
            case R.id.fragment_personal_detail_btn_del://删除
                mPresenter.deleteUser(userId);//删除用户信息
                break;
            case R.id.fragment_personal_detail_iv://后退
                mContext.onBackPressed();
                break;
            case R.id.fragment_personal_detail_mv_zt://在与离职状态
                // startChangeInfo marks the editor as a manager edit, unlike
                // startChangeInfoSimple. The work-number and status rows are clickable only when
                // AppUtils.isStatusLevelFour() is true.
                startChangeInfo("change_status", true,
                        REQUEST_CHANGE_STATUS);//在职与离职跳转
                break;
            case R.id.fragment_personal_detail_mv_bm://团队
                RouteNavigator.OrgRouter.openOrgHomeWithConfig(mContext, DalvevexPrefs.getCompanyName(), 0, true);
                break;
            case R.id.fragment_personal_detail_mv_zh://职务
                // The job editor gets the company id from prefs and the cached userName. Its
                // result comes back under REQUEST_CHANGE_JOB_NAME and is read with EXTRA_JOB_NAME.
                Intent intent = new Intent(mContext, ChangeOrgInfoActivity.class);
                intent.putExtra("companyId", DalvevexPrefs.getCompanyId());//公司ID
                intent.putExtra("userId", userId);//用户ID
                intent.putExtra("username", userName);//用户名
                startActivityForResult(intent, REQUEST_CHANGE_JOB_NAME);//修改
                break;
            case R.id.fragment_personal_detail_mv_gh://工号
                startChangeInfo("change_gonghao", true,
                        REQUEST_CHANGE_WORK_NO);//工号修改时的跳转
                break;
            case R.id.fragment_personal_detail_mv_xb://性别
                // Sex, email, telephone and name can be edited only on the viewer's own profile;
                // on another user's profile these taps do nothing.
                if (userId == DalvevexPrefs.getUserId()) {
                    startChangeInfoSimple("change_sex", REQUEST_CHANGE_SEX);
                }
                break;
            case R.id.fragment_personal_detail_mv_yx://邮箱
                if (userId == DalvevexPrefs.getUserId()) {
                    startChangeInfoSimple("change_emaill", REQUEST_CHANGE_EMAIL);
                }
                break;
            case R.id.fragment_personal_detail_mv_dh://电话
                if (userId == DalvevexPrefs.getUserId()) {
                    startChangeInfoSimple("change_tell", REQUEST_CHANGE_PHONE);
                }
                break;
            case R.id.fragment_personal_detail_mv_sj://手机
                if (userId == DalvevexPrefs.getUserId()) {
                    // On the viewer's own profile the mobile row opens account revision with the
                    // phone stored in prefs, not the loaded phoneNo.
                    RouteNavigator.LoginRouter.openReviseAccount(mContext, DalvevexPrefs.getUserPhone());
                } else {
                    // For another user, the confirm dialog appears only when hasPermission is
                    // true; otherwise the tap does nothing. The dialog shows phoneNo from the last
                    // showUserDetail.
                    if (hasPermission) {//拨打电话
                        DialogUtils.showSweetDialog(mContext, SweetAlertDialog.NORMAL_TYPE,
                                getString(R.string.Dial_the_phone))
                                .setContentText(String.format(getString(R.string.is_Dial_the_phone), phoneNo))
                                .setCancelText(getString(R.string.cancel))
                                .setConfirmText(getString(R.string.ok))
                                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        DialogUtils.dismissSweetDialog();
                                    }
                                })
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        DialogUtils.dismissSweetDialog();
                                        // ACTION_CALL places the call directly without the dialer,
                                        // which is why the call permission is required.
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        Uri data = Uri.parse("tel:" + phoneNo);//电话
                                        intent.setData(data);
                                        startActivity(intent);
                                    }
                                });
                    }
                }
                break;
            case R.id.fragment_personal_tv_name://名称
                if (userId == DalvevexPrefs.getUserId()) {
                    startChangeInfoSimple("change_userName", REQUEST_CHANGE_USER_NAME);
                }
                break;
            case R.id.fragment_personal_bh:
                // The image picker opens only on the viewer's own profile with permission granted.
                // Any other head tap just requests permission again.
                if (!hasPermission || userId != DalvevexPrefs.getUserId()) {
                    requestCameraAndCallPermission();
                    break;
                }
                ImagePicker imagePicker = ImagePicker.getInstance();//选取图片工具
                // Cropping is on and one image at most is allowed, so the result list holds a
                // single item for uploadHeadImage.
                imagePicker.setCrop(true);
                imagePicker.setMultiMode(false);
                imagePicker.setSelectLimit(1);
                // Request code 1 is matched with result code RESULT_CODE_ITEMS in onActivityResult.
                startActivityForResult(new Intent(mContext, ImageGridActivity.class), 1);
                break;
            case R.id.fragment_personal_phone_meeting:
                // For another user, the presenter gets the cached userName, phoneNo and photoUrl,
                // which are null before the detail loads. On the viewer's own profile it routes to
                // the temp dispatcher instead.
                if (userId != DalvevexPrefs.getUserId()) {
                    mPresenter.startPhoneMeeting(userId, userName, phoneNo, photoUrl);
                } else {
                    RouteNavigator.openTempDispatcher(getContext(), 4);
                }
                break;
            case R.id.fragment_personal_video_meeting:
                if (userId != DalvevexPrefs.getUserId()) {
                    mPresenter.startVideoMeeting(userId, userName, phoneNo);
                } else {
                    // On the viewer's own profile, the video entry opens join-meeting with an
                    // empty string and null instead of calling the presenter.
                    RouteNavigator.openJoinMeeting(getContext(), "", null);
                }
                break;
            case R.id.fragment_personal_im:
                //聊天
                if (userId == DalvevexPrefs.getUserId()) {
                    ToastUtils.showSuccessToast(getString(R.string.self_not_send_m));
                } else {
                    // The message goes to the loaded phoneNo with empty text.
                    sendMessage();
                }
                break;
        }
    }

    /**
     * Differs from startChangeInfoSimple only by the "is_manager" extra. ChangeInfoActivity picks
     * the field to edit from the "change_info" string, so those strings must stay exactly as they
     * are.
     */
    private void startChangeInfo(String changeInfo, boolean isManagger, int requestCode) {
        Intent intent = new Intent(mContext, ChangeInfoActivity.class);
        intent.putExtra("change_info", changeInfo);
        intent.putExtra("userID", userId);
        intent.putExtra("is_manager", isManagger);
        startActivityForResult(intent, requestCode);
    }

    private void startChangeInfoSimple(String changeInfo, int requestCode) {
        Intent intent = new Intent(mContext, ChangeInfoActivity.class);
        intent.putExtra("change_info", changeInfo);
        intent.putExtra("userID", userId);
        startActivityForResult(intent, requestCode);
    }

    private void sendMessage() {
        AppUtils.sendSms(mContext, phoneNo, "");
    }

    //展示用户信息
    @Override
    public void showUserDetail(UserDetailBean userDetail) {
        // A null result changes nothing, so rows keep their layout text and the cached fields keep
        // their previous values.
        UserDetailBean.ResultBean result = userDetail.getResult();
        if (result != null) {
            stopStatus = result.getStopStatus();
            // The button color changes only when AppUtils.isStatusLevelFour() is true. A
            // stopStatus of "0" gives green, and any other value, null included, gives red. For
            // example, "1" gives red.
            if ("0".equals(stopStatus))
            {
                if (AppUtils.isStatusLevelFour())
                {
                    stopButton.setBackgroundResource(R.drawable.button_bg_green);
                }
            }
            else
            {
                if (AppUtils.isStatusLevelFour())
                {
                    stopButton.setBackgroundResource(R.drawable.button_bg_red);
                }
            }
            // userName is cached for the job editor, the meeting calls and onHeadUrlChanged.
            userName = result.getUserName();
            nameText.setText(userName);

            photoUrl = result.getPhotoUrl();
            headView.setHead(photoUrl, userName, 30);

            // The loaded id is formatted into the companyId string for display.
            id = result.getId();
            companyIdText.setText(String.format(Locale.getDefault(), getString(R.string.companyId), id));

            companyMenu.setTextText(result.getCompanyName());
            orgMenu.setTextText(result.getOrgName());//部门
            // Empty or null text fields show the "unknow" string instead of a blank row.
            jobMenu.setTextText(TextUtils.isEmpty(result.getJobName())
                    ? getString(R.string.unknow) : result.getJobName());
            workNoMenu.setTextText(TextUtils.isEmpty(result.getWorkNo())
                    ? getString(R.string.unknow) : result.getWorkNo());
            // A workStatus of "0" shows lizhi; any other value, null included, shows zaizhi.
            // onActivityResult maps is_body the same way.
            statusMenu.setTextText(getString("0".equals(result.getWorkStatus())
                    ? R.string.lizhi : R.string.zaizhi));


            // The raw value is cached even when it is empty, so the dialog and SMS can receive an
            // empty number while the row shows the placeholder.
            phoneNo = result.getPhoneNo();
            mobileMenu.setTextText(TextUtils.isEmpty(result.getPhoneNo())
                    ? getString(R.string.unknow) : result.getPhoneNo());

            emailMenu.setTextText(TextUtils.isEmpty(result.getEmail())
                    ? getString(R.string.unknow) : result.getEmail());

            telephoneMenu.setTextText(TextUtils.isEmpty(result.getPhone())
                    ? getString(R.string.unknow) : result.getPhone());

            sexMenu.setTextText(TextUtils.isEmpty(result.getSex())
                    ? getString(R.string.unknow) : result.getSex());
        }
    }

    @Override
    public void onAccountStopped() {
        // The next tap on the stop button passes "1" to updateStopStatus.
        stopStatus = "1";
        stopButton.setBackgroundResource(R.drawable.button_bg_red);
        stopButton.setText(R.string.stop_account);
    }

    //启动账户
    @Override
    public void onAccountStarted() {
        // The next tap passes "0", which matches the value showUserDetail treats as green.
        stopStatus = "0";
        stopButton.setBackgroundResource(R.drawable.button_bg_green);
        stopButton.setText(R.string.start_account);
    }

    @Override
    public void onHeadUrlChanged(String photoUrl) {
        // The new URL is cached so a later phone meeting sends it instead of the one first loaded.
        this.photoUrl = photoUrl;
        headView.setHead(photoUrl, userName);
    }

    @Override
    public void onDeleteSuccess() {
        ToastUtils.showInfoToast(getString(R.string.del_success));
        FragmentActivity activity = getActivity();
        // Only a PersonalDetailsActivity host is finished with a result; under any other host, the
        // toast is the only effect.
        if (activity instanceof PersonalDetailsActivity) {
            ((PersonalDetailsActivity) activity).finishWithResult();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, other than from the permission screen (201), return here, before any
        // data is read. Every later branch except 201 also requires its own result code.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != 201) return;

        // Each branch needs both its request code and RESULT_OK, so an unexpected result code
        // skips the update silently.
        if (requestCode == REQUEST_CHANGE_JOB_NAME && resultCode == Activity.RESULT_OK) {
            String jobNameChange = data.getStringExtra(EXTRA_JOB_NAME);
            jobMenu.setTextText(jobNameChange);
        }
        else if (requestCode == REQUEST_CHANGE_WORK_NO && resultCode == Activity.RESULT_OK) {
            // The work number is replaced only when the editor sets is_work_no to true; otherwise
            // the row keeps its old text.
            boolean workNo = data.getBooleanExtra("is_work_no", false);
            if (workNo) {
                String workNumber = data.getStringExtra("work_NUMBER");
                workNoMenu.setTextText(workNumber);
            }
        }
        else if (requestCode == REQUEST_CHANGE_STATUS && resultCode == Activity.RESULT_OK) {
            // is_body true shows lizhi and false or missing shows zaizhi, the same mapping
            // showUserDetail applies to workStatus "0".
            boolean isBody = data.getBooleanExtra("is_body", false);
            statusMenu.setTextText(getString(isBody ? R.string.lizhi : R.string.zaizhi));
        }
        else if (requestCode == REQUEST_CHANGE_USER_NAME && resultCode == Activity.RESULT_OK) {
            // The name, email, sex and telephone editors all return their value under
            // "change_data", so only the request code decides which row is updated.
            String username = data.getStringExtra("change_data");
            // Only the text view changes; the cached userName keeps the loaded value.
            nameText.setText(username);
        }
        else if (requestCode == REQUEST_CHANGE_EMAIL && resultCode == Activity.RESULT_OK) {
            String email = data.getStringExtra("change_data");
            emailMenu.setTextText(email);
        }
        else if (requestCode == REQUEST_CHANGE_SEX && resultCode == Activity.RESULT_OK) {
            String sex = data.getStringExtra("change_data");
            sexMenu.setTextText(sex);
        }
        else if (requestCode == REQUEST_CHANGE_PHONE && resultCode == Activity.RESULT_OK) {
            String phone = data.getStringExtra("change_data");
            telephoneMenu.setTextText(phone);
        }
        else if (requestCode == 201) {//权限框返回
            // This branch runs even after a cancel, and requests permission again so hasPermission
            // reflects what the user set on that screen.
            requestCameraAndCallPermission();
        }
        else if (requestCode == 1 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {//选图返回
            // The picker's list is cast without a check and passed to the presenter, which reports
            // the new URL through onHeadUrlChanged.
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            mPresenter.uploadHeadImage(items);
        }
    }
}
