/*
 * Shows one member's profile, loaded from secPersonalUserInfo/getPersonalUserInfo with the
 * companyId and userId passed in the Intent, and lets the viewer act on it. onCreate reads the
 * Intent and the stored status first, then builds the views, loads the data and asks for the
 * camera permission; onResume loads the data again each time the page returns. The isfrom_me flag
 * opens editing of one's own fields and avatar, while a stored status of 4 or more opens account
 * stop/start and the job, org, work-number and work-status rows. Edits go to other screens through
 * startActivityForResult and come back in onActivityResult, which writes the returned value
 * straight into the matching TextView.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.imchat.ImChatActivity;
import com.jalnovia.banbanapp.activity.menu.ReviseAccountActivity;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.FriendsBean;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.login.GetPersonalUserBean;
import com.jalnovia.banbanapp.bean.org.UpPhoto;
import com.jalnovia.banbanapp.custom.BaseHead;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GlideUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.PWUtils;
import com.google.gson.Gson;
import com.dalvevex.app.common.utils.permission.ActivityPermissionSetting;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友详情页面
 */
public class FriendsPageActivity extends BaseActivity implements View.OnClickListener {


    /**
     * 选择拍照
     */
    public static final int TAKE_PICTURE = 1;
    /**
     * 选中图库
     */
    public static final int PICTURE = 2;
    /**
     * 跳转修改name
     */
    private final int NAME_REQUEST = 333;
    /**
     * 跳转修改邮箱address
     */
    private final int EMIAL_REQUEST = 444;
    /**
     * 跳转修改sex
     */
    private final int SEX_REQUEST = 555;
    /**
     * 跳转修改phone
     */
    private final int PHONE_REQUEST = 666;

    /**
     * 是否是自己的资料页
     */
    private boolean isfrom_me;

    /**
     * 上传图片
     */
    private Bitmap photo;
    JSONObject infoJson = new JSONObject();
    /**
     * 头像地址
     */
    private String photoUrl;

    /**
     * Viewed user's id from the Intent extra "userId", or 0 when absent; sent in the profile
     * request, to ChangeInfoActivity as "userID", to the chat screen and to the enable/disable
     * calls.
     */
    private int userId;
    private String userName;
    /**
     * Filled from the loaded result and shown behind the company ID label; it is separate from
     * userId.
     */
    private String id;
    /**
     * Last parsed profile response; it stays null until the first request returns, which startIm
     * checks before opening chat.
     */
    private FriendsBean friendsBean;
    /**
     * 裁剪图片
     */
    private static final int PHOTO_REQUEST_CUT = 3;

    private LinearLayout ll;
    private RelativeLayout rl_phone;
    private RelativeLayout rl_status;
    private RelativeLayout rl_gonghao;
    private RelativeLayout rl_job;
    private RelativeLayout rl_above;
    private RelativeLayout rl_friends_sex;
    private RelativeLayout rl_friends_tell;
    private LinearLayout ll_invite;
    private LinearLayout ll_code;
    private RelativeLayout rl_org;
    private Button friends_btn_start;
    private Button friends_btn_stop;
    private BaseHead friends_pic;
    private TextView tv_user_name;
    private TextView friends_account;
    private TextView friends_companyId;
    private ImageView company;
    private TextView friends_tv_company;
    private TextView friends_tv_department;
    private TextView friends_tv_duty;
    private TextView friends_tv_job_number;
    private TextView friends_tv_status;
    private TextView friends_tv_sex;
    private TextView friends_tv_phone_num;
    private TextView friends_tv_email;
    private TextView friends_tv_call;
    private LinearLayout ll_stop;
    private TextView member_stop;
    private Button friends_btn_open;
    /**
     * Signed-in user's level as a numeric string from SharedManager; initView and setData parse it
     * with Integer.parseInt, so a non-numeric or null value would throw there.
     */
    private String status;
    private String userPhone;
    /**
     * Set by the permission callbacks; while it is false, both the album and camera items in the
     * avatar popup do nothing.
     */
    private boolean isCamera = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // doIntent must run before initView, because initView reads isfrom_me, status and userId
        // to decide which rows get click listeners.
        doIntent();


        setContentView(R.layout.activity_friends_page);
        initView();
        initData();
        // The camera permission is requested on every creation, but its outcome only flips
        // isCamera, so the profile loads whether or not it is granted.
        initPermission();
    }


    /**
     * 申请相机权限
     */
    private void initPermission() {
        // All three callbacks pass 103 as the request code, which onSucceed and onFailed do not
        // read; the rationale path opens the settings dialog instead of resuming the executor.
        AndPermission.with(this).permission(Manifest.permission.CAMERA)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(android.content.Context context, List<String> data, RequestExecutor executor) {
                        showRequestPermissionRationale(103, executor);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        onSucceed(103, granted);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> denied) {
                        onFailed(103, denied);
                    }
                })
                .start();
    }


    private void initData() {
        // The request body is built from companyId and userId taken from the Intent. The reply
        // arrives asynchronously, so the views filled by setData keep their layout text until
        // then.
        GetPersonalUserBean getPersonalUserBean = new GetPersonalUserBean();
        getPersonalUserBean.setCompanyId(companyId);
        getPersonalUserBean.setUserId(userId);
        HttpUtils.getInstance().request("secPersonalUserInfo/getPersonalUserInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams commonParams) {
                map.put("object", getPersonalUserBean);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                friendsBean = gson.fromJson(response, FriendsBean.class);
                // Status "0000" counts as success here and in every other call in this class; any
                // other status only shows a toast and leaves the page as it was.
                if (friendsBean.getStatus().equals("0000")) {
                    setData(friendsBean);
                } else {
                    showToast("获取好友信息失败");
                }
            }
        });
    }


    private void setData(FriendsBean fb) {
        // The result nested under data.result is the single source for every field set below.
        FriendsBean.DataBean.ResultBean result = fb.getData().getResult();

        // A stopStatus of "0" is handled like the state after a successful stop(): for status 4 or
        // more, the start and stop buttons are hidden and the open button calls start().
        if (result.getStopStatus().equals("0")) {
            // Below level 4, for example status "2", member_stop is shown, ll_stop is hidden and
            // the method returns early, so the name, phone and other fields are not filled in.
            if (Integer.parseInt(status) < 4) {
                member_stop.setVisibility(View.VISIBLE);
                ll_stop.setVisibility(View.GONE);
                return;
            } else {
                friends_btn_start.setVisibility(View.GONE);

                friends_btn_stop.setVisibility(View.GONE);

                friends_btn_open.setVisibility(View.VISIBLE);
                friends_btn_open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start();
                    }
                });
            }
        }
        userName = result.getUserName();
        tv_user_name.setText(userName);
        // The avatar uses photoUrl from the Intent, not the result's photo URL, and passes the
        // name alongside it.
        friends_pic.setHead(photoUrl, userName);
        id = result.getId();
        friends_companyId.setText("公司ID:" + id);
        // Concatenating with "" turns a null phone number into the text "null" instead of
        // throwing.
        friends_account.setText("" + result.getPhoneNo());
        friends_tv_company.setText(result.getCompanyName());
        friends_tv_department.setText(result.getOrgName());
        friends_tv_duty.setText(result.getJobName());
        // Work number and sex are compared by calling equals on the value itself, so they must be
        // non-null; an empty string shows 未知.
        if (result.getWorkNo().equals("")) {
            friends_tv_job_number.setText("未知");
        } else {
            friends_tv_job_number.setText("" + result.getWorkNo());
        }
        // Only "0" maps to 离职; any other value, including an empty one, shows 在职.
        if (result.getWorkStatus().equals("0")) {
            friends_tv_status.setText("离职");
        } else {
            friends_tv_status.setText("在职");
        }
        // Kept so that a click on the phone row can pass it to ReviseAccountActivity.
        userPhone = result.getPhoneNo();
        friends_tv_phone_num.setText(userPhone);
        if (result.getSex().equals("")) {
            friends_tv_sex.setText("未知");
        } else {
            friends_tv_sex.setText(result.getSex());
        }
        // Email and landline are null-checked first: a null leaves whatever text the view already
        // had, and an empty string shows 未知.
        if (result.getEmail() != null) {
            if (result.getEmail().equals("")) {
                friends_tv_email.setText("未知");
            } else {
                friends_tv_email.setText(result.getEmail());
            }
        }
        if (result.getPhone() != null) {
            if (result.getPhone().equals("")) {
                friends_tv_call.setText("未知");
            } else {
                friends_tv_call.setText(result.getPhone());
            }
        }

    }


    /**
     * Company id from the Intent; it is forwarded to the profile request, the QR code page and
     * ChangeOrgInfoActivity.
     */
    private String companyId;

    /**
     * Intent extra key that callers set to true when opening their own profile; it defaults to
     * false when absent.
     */
    public static final String IS_FROM_ME = "isFromMe";

    /**
     * 接收intent数据
     */
    private void doIntent() {
        // Status comes from SharedManager, not from the Intent, so it reflects the signed-in user
        // rather than the profile being viewed.
        status = SharedManager.getStatus();
        Intent intent = getIntent();
        isfrom_me = intent.getBooleanExtra(FriendsPageActivity.IS_FROM_ME, false);

        companyId = intent.getStringExtra("companyId");
        userId = intent.getIntExtra("userId", 0);
        photoUrl = intent.getStringExtra("photoUrl");
        LogUtil.yu(photoUrl + "fff");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //回退按钮
        findViewById(R.id.friends_page_iv).setOnClickListener(this);
        rl_status = findViewById(R.id.rl_status);
        rl_gonghao = findViewById(R.id.rl_gonghao);
        rl_org = findViewById(R.id.rl_org);
        rl_job = findViewById(R.id.friends_page_rl_job);
        ImageView iv = findViewById(R.id.iv_bg);
        // The background drawable is loaded through GlideUtils rather than set directly on the
        // ImageView.
        GlideUtils.setImageForRes(this, R.drawable.friends_info_bg, iv);

        //二维码布局
        ll_code = findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);
        //邀请成员布局
        ll_invite = findViewById(R.id.ll_invite);
        ll_invite.setOnClickListener(this);
        rl_phone = findViewById(R.id.rl_phone);

        rl_above = findViewById(R.id.rl_above);
        rl_friends_sex = findViewById(R.id.rl_friends_sex);
        rl_friends_tell = findViewById(R.id.rl_friends_tell);
        //自己可更改个人信息
        if (isfrom_me) {
            rl_phone.setOnClickListener(this);
            rl_above.setOnClickListener(this);
            rl_friends_sex.setOnClickListener(this);
            rl_friends_tell.setOnClickListener(this);
        }

        ll_stop = findViewById(R.id.ll_stop);
        //好友姓名
        tv_user_name = findViewById(R.id.tv_user_name);
        //好友头像
        friends_pic = findViewById(R.id.friends_pic);
        // The transition name must match the caller's shared element so the avatar animates in,
        // and animates back out through finishAfterTransition in onKeyDown.
        ViewCompat.setTransitionName(friends_pic, "transitionPic");
        //好友个人账号
        friends_account = findViewById(R.id.friends_account);
        //好友公司ID
        friends_companyId = findViewById(R.id.friends_companyId);
        //公司标志图片
        company = findViewById(R.id.company);
        //公司名字
        friends_tv_company = findViewById(R.id.friends_tv_company);
        //部门名字
        friends_tv_department = findViewById(R.id.friends_tv_department);
        //职位
        friends_tv_duty = findViewById(R.id.friends_tv_duty);
        //工号
        friends_tv_job_number = findViewById(R.id.friends_tv_job_number);
        //在职状态
        friends_tv_status = findViewById(R.id.friends_tv_status);
        //性别
        friends_tv_sex = findViewById(R.id.friends_tv_sex);
        //电话
        friends_tv_phone_num = findViewById(R.id.friends_tv_phone_num);
        //邮箱
        friends_tv_email = findViewById(R.id.friends_tv_email);
        //座机
        friends_tv_call = findViewById(R.id.friends_tv_call);
        //IM按钮
        friends_btn_start = (Button) findViewById(R.id.friends_btn_start);
        friends_btn_stop = findViewById(R.id.friends_btn_stop);
        friends_btn_open = findViewById(R.id.friends_btn_open);
        ll = findViewById(R.id.friends_ll);

        member_stop = findViewById(R.id.member_stop);
        // The avatar is always clickable, but onClick opens the upload popup only when isfrom_me
        // is true.
        friends_pic.setOnClickListener(this);

        // At status 4 or more, the stop button and the job, org, work-number and work-status rows
        // become active. The phone, email, sex and landline rows also get listeners here, but they
        // still need isfrom_me inside onClick.
        if (Integer.parseInt(status) >= 4) {
            friends_btn_stop.setVisibility(View.VISIBLE);
            friends_btn_stop.setOnClickListener(this);
            rl_job.setOnClickListener(this);
            rl_org.setOnClickListener(this);
            rl_phone.setOnClickListener(this);
            rl_above.setOnClickListener(this);
            rl_friends_sex.setOnClickListener(this);
            rl_friends_tell.setOnClickListener(this);
            rl_gonghao.setOnClickListener(this);
            rl_status.setOnClickListener(this);
        } else {
            friends_btn_stop.setVisibility(View.GONE);
        }
        friends_btn_start.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        // The chat button is hidden when the profile belongs to the signed-in user, matched by id.
        if (userId == SharedManager.getuesrID()) {
            friends_btn_start.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friends_page_iv://监听返回按钮
                finish();
                break;
            case R.id.tv_user_name://修改好友Name
                // The name edit goes through ChangeInfoActivity with the key change_userName; the
                // new name comes back in onActivityResult under NAME_REQUEST.
                if (isfrom_me)
                    skipActivity("change_userName", NAME_REQUEST);
                break;
            case R.id.friends_pic:
                if (isfrom_me) {
                    //上拉窗口显示上传照片方式
                    View popup_view = PWUtils.onCreateSetLocation(this, Gravity.BOTTOM, R.layout.popup_view_upphoto, friends_pic);
                    // The popup items register this activity as their listener, so their clicks
                    // come back into this same switch; popup_upphoto has no case and falls through
                    // to default.
                    popup_view.findViewById(R.id.popup_upphoto).setOnClickListener(this);
                    popup_view.findViewById(R.id.popup_upphoto_xc).setOnClickListener(this);
                    popup_view.findViewById(R.id.popup_upphto_cancam).setOnClickListener(this);
                }
                break;
            case R.id.ll_code:
                //跳转二维码页面
                Intent code_intent = new Intent(FriendsPageActivity.this, TwoDimenCodeActivity.class);
                // The QR page receives the id, name, avatar URL and company; userName is still
                // null if the profile has not loaded yet.
                code_intent.putExtra("user_id", userId);
                code_intent.putExtra("user_name", userName);
                code_intent.putExtra("photo_url", photoUrl);
                code_intent.putExtra("company_id", companyId);
                startActivity(code_intent);
                break;
            case R.id.ll_invite://邀请成员
                if (isfrom_me)
                    startActivity(new Intent(FriendsPageActivity.this, InviteEmplActivity.class));
                break;
            case R.id.rl_org:
                startActivity(new Intent(this, OrgManagerActivity.class));
                break;
            case R.id.friends_page_rl_job://更改Job
                Intent job = new Intent(FriendsPageActivity.this, ChangeOrgInfoActivity.class);
                job.putExtra("companyId", companyId);
                job.putExtra("userId", userId);
                job.putExtra("username", userName);
                // The job screen returns the new job name under JOBNAME, which onActivityResult
                // handles for REQUE_JOB.
                startActivityForResult(job, REQUE_JOB);


                break;
            case R.id.rl_gonghao://更改工号
                // The work-number and work-status edits pass is_manager true. Only the status gate
                // in initView applies to them, not isfrom_me.
                skipActivity("change_gonghao", true, WORK_NO_REQUEST);
                break;
            case R.id.rl_status:
                skipActivity("change_status", true, WORING_QUEST);

                break;
            case R.id.rl_friends_sex://修改性别
                if (isfrom_me)

                    skipActivity("change_sex", SEX_REQUEST);

                break;
            case R.id.rl_phone://更改手机号
                if (isfrom_me) {
                    Intent reviseAccountIntent = new Intent(FriendsPageActivity.this, ReviseAccountActivity.class);
                    reviseAccountIntent.putExtra("user_phone", userPhone);
                    startActivity(reviseAccountIntent);
                }
                break;
            case R.id.rl_above://修改邮箱
                if (isfrom_me)
                    skipActivity("change_emaill", EMIAL_REQUEST);

                break;
            case R.id.rl_friends_tell://修改座机
                if (isfrom_me)

                    skipActivity("change_tell", PHONE_REQUEST);

                break;
            case R.id.friends_btn_start://进入聊天界面
                startIm();
                break;
            case R.id.friends_btn_stop:
                stop();
                break;
            //选择上传方式
            case R.id.popup_upphoto_xc://选择相册
                // Both the album and the camera choices depend on the camera permission flag.
                if (isCamera) {
                    Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                    intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                /* 取得相片后返回本画面 */
                    startActivityForResult(intent, PICTURE);
                }
                break;

            case R.id.popup_upphto_cancam://拍摄照片
                if (isCamera) {
                    // No output Uri is given, so the result carries a bitmap in the "data" extra,
                    // which onActivityResult reads.
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(openCameraIntent, TAKE_PICTURE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Request codes for result screens. Together with 1, 2, 333 to 666 and 9009, each value is
     * distinct, so onActivityResult can tell the returns apart by requestCode alone.
     */
    private static final int REQUE_JOB = 5;
    public static final String JOBNAME = "jobname";
    public static final int WORK_NO_REQUEST = 111;
    public static final int WORING_QUEST = 222;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result stops here, so later branches that do not test resultCode, such as
        // TAKE_PICTURE and 9009, only ever see results that were not cancelled.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        if (resultCode == Activity.RESULT_OK && requestCode == PICTURE) {
            // Gallery: the content Uri is decoded through the ContentResolver into a bitmap, shown
            // from the Uri string, then handed to HttpUtils together with upListener, which
            // receives the upload key.
            Uri uri = data.getData();
            Log.e("uri", uri.toString());
            ContentResolver cr = this.getContentResolver();
            try {
                photo = BitmapFactory.decodeStream(cr.openInputStream(uri));
                friends_pic.setImgHead(uri.toString());
                HttpUtils.getInstance().initPhoto(photo);
                HttpUtils.getInstance().setUpListener(upListener);

            } catch (FileNotFoundException e1) {
                e1.printStackTrace();

            }
            super.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == TAKE_PICTURE) {
            try {
                // Camera: the bitmap from the "data" extra is shown and uploaded the same way; a
                // missing extra throws, and the generic catch absorbs it.
                photo = (Bitmap) data.getExtras().get("data");
                friends_pic.setBitmapHead(photo);
                HttpUtils.getInstance().initPhoto(photo);
                HttpUtils.getInstance().setUpListener(upListener);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUE_JOB && resultCode == Activity.RESULT_OK) {
            String stringExtra = data.getStringExtra(JOBNAME);
            friends_tv_duty.setText(stringExtra);
        } else if (requestCode == WORK_NO_REQUEST && resultCode == Activity.RESULT_OK) {
            boolean is_work_no = data.getBooleanExtra("is_work_no", false);
            if (is_work_no) {
                String work_number = data.getStringExtra("work_NUMBER");
                friends_tv_job_number.setText(work_number);
            }
        } else if (requestCode == WORING_QUEST && resultCode == Activity.RESULT_OK) {
            // is_body true shows 离职 and false shows 在职, the same labels setData uses for
            // workStatus.
            boolean is_body = data.getBooleanExtra("is_body", false);
            if (is_body) {
                friends_tv_status.setText("离职");
            } else {
                friends_tv_status.setText("在职");
            }
        } else if (requestCode == NAME_REQUEST && resultCode == Activity.RESULT_OK) {
            // The name, email, sex and landline edits all return their new value under
            // change_data.
            String name = data.getStringExtra("change_data");
            tv_user_name.setText(name);
        } else if (requestCode == EMIAL_REQUEST && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("change_data");
            friends_tv_email.setText(name);

        } else if (requestCode == SEX_REQUEST && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("change_data");
            friends_tv_sex.setText(name);

        } else if (requestCode == PHONE_REQUEST && resultCode == Activity.RESULT_OK) {
            String name = data.getStringExtra("change_data");
            friends_tv_phone_num.setText(name);
        } else if (requestCode == 9009) {
            initPermission();
        }

    }


    /**
     * Each overload opens ChangeInfoActivity with the field key in change_info and the viewed
     * user's id in userID; this one waits for no result.
     */
    private void skipActivity(String change_info) {
        Intent intent = new Intent(this, ChangeInfoActivity.class);
        intent.putExtra("change_info", change_info);
        intent.putExtra("userID", userId);

        startActivity(intent);
    }

    /**
     * The requestCode passed in selects the onActivityResult branch that writes the returned
     * change_data into its view.
     */
    private void skipActivity(String change_info, int requestCode) {
        Intent intent = new Intent(this, ChangeInfoActivity.class);
        intent.putExtra("change_info", change_info);
        intent.putExtra("userID", userId);

        startActivityForResult(intent, requestCode);
    }

    private void skipActivity(String change_info, boolean is_manager, int requestCode) {
        Intent intent = new Intent(this, ChangeInfoActivity.class);
        intent.putExtra("change_info", change_info);
        intent.putExtra("userID", userId);
        // is_manager is sent only by this overload, which the work-number and work-status rows
        // use.
        intent.putExtra("is_manager", is_manager);

        startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转聊天界面
     */
    private void startIm() {
        // friendsBean is filled asynchronously, so chat opens only after a response carrying data
        // and result has arrived.
        if (friendsBean == null || friendsBean.getData() == null || friendsBean.getData().getResult() == null) {
            showToast("获取好友信息失败");
            return;
        }
        Intent intent = new Intent(this, ImChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isIm", true);
        // Photo URL and phone come from the loaded result, while the chat name uses userName,
        // which setData sets.
        intent.putExtra("photourl", friendsBean.getData().getResult().getPhotoUrl());
        intent.putExtra("chat_name", userName);
        intent.putExtra("phoneNumber", friendsBean.getData().getResult().getPhoneNo());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the profile each time the page comes to the front, including right after
        // onCreate, so changes made on other screens appear again once setData rewrites the
        // fields.
        initData();
    }

    /**
     * 图片上传结果回调
     */
    HttpUtils.UpListener upListener = new HttpUtils.UpListener() {

        @Override
        public void onUpSuccess(String onlyKey) {
            // onlyKey from the finished upload is appended to a fixed base address to form the
            // avatar URL. It is stored locally first, then sent to ofclogin/updateOfcUserInfo,
            // whose outcome is reported only by a toast.
            String photoUrl = "http://img-store.example/" + onlyKey;

            UpPhoto photo = new UpPhoto();
            // The update uses the signed-in user's id from SharedManager rather than the viewed
            // userId.
            photo.userId = SharedManager.getuesrID();
            photo.photoUrl = photoUrl;

            //修改本地
            SharedManager.saveUserPhoto(photoUrl);
            //保存到服务器
            HttpUtils.getInstance().request("ofclogin/updateOfcUserInfo", new HttpUtils.PutParmartListener() {
                @Override
                public void putObject(Map map, CommonParams commonParams) {
                    map.put("object", photo);
                }
            }, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    call.cancel();
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                    if ("0000".equals(publicBean.getStatus())) {
                        showToast("图片保存成功");
                    } else {
                        showToast("图片保存失败，请稍候再试");
                    }
                }
            });
        }


        @Override
        public void onUpFailure() {
            // Only a toast is shown; the picture already placed in the avatar view stays as it is.
            showToast("网络状态差，图片保存失败");

        }
    };

    /**
     * Enables the viewed user's account by posting userId. The progress dialog is dismissed on
     * both error and response, and status "0000" brings back the stop and chat buttons and hides
     * the open button.
     */
    private void start() {
        DialogUtils.showProgressDialog(FriendsPageActivity.this, "正在开启中...");
        HttpUtils.getInstance().requestData("userAccountByAdmin/enableUserAccount", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", userId);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("请求成功:" + response);
                DialogUtils.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // This local status hides the field of the same name; it holds the response
                    // code, not the user level.
                    String status = jsonObject.getString("status");
                    if ("0000".equals(status)) {
                        showToast("启用员工帐号成功");
                        friends_btn_stop.setVisibility(View.VISIBLE);
                        friends_btn_start.setVisibility(View.VISIBLE);
                        friends_btn_open.setVisibility(View.GONE);
                    } else {
                        showToast("启用员工帐号失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void stop() {
        DialogUtils.showProgressDialog(FriendsPageActivity.this, "正在停用...");
        // The reverse of start(): on "0000", stop and chat are hidden and the open button is wired
        // to start(); any other status shows the server's message field.
        HttpUtils.getInstance().requestData("userAccountByAdmin/disableUserAccount", new HttpUtils.PutObjectListener() {
            @Override
            public void putObject(Map map) {
                map.put("object", userId);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                showToast("停用员工帐户失败,请稍候再试");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yu("停用员工:" + response);
                DialogUtils.dismissProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0000")) {
                        showToast("停用员工帐户成功");
                        friends_btn_stop.setVisibility(View.GONE);
                        friends_btn_start.setVisibility(View.GONE);
                        friends_btn_open.setVisibility(View.VISIBLE);
                        friends_btn_open.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                start();
                            }
                        });
                    } else {
                        // If the response has no message key, getString throws and the catch below
                        // only prints it, so no toast appears.
                        showToast(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pixels of the last picked or captured bitmap; the null and isRecycled checks
        // keep a second recycle from happening.
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
            photo = null;
        }
        System.gc();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getAction()) {
            case KeyEvent.KEYCODE_BACK:
                //android5.0以下不支持
                if (Build.VERSION.SDK_INT >= 21) {
                    // From API 21, finishAfterTransition plays the avatar's shared-element
                    // transition in reverse; older versions simply finish.
                    finishAfterTransition();
                } else {
                    finish();
                }

                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void showRequestPermissionRationale(int requestCode, RequestExecutor rationale) {
        // Ignores the executor and request code and opens the settings dialog for CAMERA with code
        // 9009, whose return makes onActivityResult run initPermission again.
        new ActivityPermissionSetting(this).showSettingDialog(java.util.Collections.singletonList(Manifest.permission.CAMERA), 9009);
    }

    private void onSucceed(int requestCode, List<String> grantPermissions) {
        LogUtil.yuE("相机权限成功");
        // A grant enables both the album and the camera items in the avatar popup.
        isCamera = true;
    }

    private void onFailed(int requestCode, List<String> deniedPermissions) {
        LogUtil.yuE("相机权限失败");
        isCamera = false;
        // A denial opens the settings dialog for the denied list; coming back from it reaches
        // onActivityResult with 9009.
        new ActivityPermissionSetting(this).showSettingDialog(deniedPermissions, 9009);
    }
}
