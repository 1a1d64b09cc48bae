/*
 * Shows a whiteboard snapshot fetched by token, and lets the user refresh it, save it to the
 * gallery, and unbind or release the board. onCreate reads the launch intent and picks one of
 * three modes. A graffiti board is bound by scanning a QR code, a smart board gets its token from
 * the public-board endpoint, and an ordinary board gets its token from the intent. Each mode
 * reaches initData once it has a token, and initData turns the base64 image in the reply into the
 * shared snapshot bitmap. In graffiti mode, tuyaInfo and isBound track the current binding so that
 * a rebind, the disconnect button and onDestroy release the right one.
 */
package com.jalnovia.banbanapp.activity.office;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.bean.office.BaiBanJieBang;
import com.jalnovia.banbanapp.bean.office.BaiBanJieBangBean;
import com.jalnovia.banbanapp.bean.office.PubliBaiBancJson;
import com.jalnovia.banbanapp.bean.office.TuYaJson;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 白板展示页面
 */

@Route(path = "/main/WhiteBoard", extras = 1234)
public class BaiBanShowActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Intent extra holding QR text; when present in graffiti mode, the board is bound as soon as
     * the page opens.
     */
    public static final String BAIBAN_EXTRA_KEY = "baiban";
    private Context context;
    private View divider;//分割线
    private TextView codeText;//提示语
    private ImageView picImage;//图片
    private ImageView refreshIcon;//刷新
    private ImageView breakIcon;//断开
    private ImageView saveIcon;//保存
    private ImageView scanIcon;//扫码
    /**
     * Sent by initData; it comes from the intent, or is replaced by the public-board reply or by a
     * successful graffiti bind.
     */
    private String token;//token值
    private String boardCode;//白板识别码
    private int boardId;//白板id
    private String imageData;//图片信息
    /**
     * Null until a snapshot has been decoded; the save button checks it and onDestroy recycles it.
     */
    private Bitmap snapshot;//解析后的图片
    private String isMy;//是否为我的白板
    private boolean isSmart;//是否为智能白板
    private SweetAlertDialog progressDialog;
    /**
     * Reply of the latest successful graffiti bind; release reads its boardUserId.
     */
    private TuYaJson tuyaInfo;
    private PubliBaiBancJson publicBoard;
    private boolean isTuya;
    private String scanResult;
    /**
     * True after a graffiti bind succeeds; cleared only when a release of that same binding
     * succeeds.
     */
    private boolean isBound;

    /**
     * Opens graffiti mode without QR text, so nothing is bound until the user scans with the scan
     * button.
     */
    public static void startTuyaBoard(Context context) {
        Intent intent = new Intent(context, BaiBanShowActivity.class);
        intent.putExtra("tuya", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bai_ban_show);
        ButterKnife.bind(this);
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        setTitleColorRes(Color.WHITE);
        context = this;
        // doIntent must run before the mode check below, and initView before any branch touches
        // scanIcon or breakIcon.
        doIntent();
        initView();
        if (isTuya) {
            setTitle(getString(R.string.tuya_title));
            scanIcon.setVisibility(View.VISIBLE);
            breakIcon.setVisibility(View.VISIBLE);
            // With QR text from the launch intent, binding starts at once; otherwise the page
            // waits for a scan.
            if (!TextUtils.isEmpty(scanResult)) {
                bindGraffitiBoard(scanResult);
            }
        } else if (isSmart) {
            setTitle(getString(R.string.zhineng_title));
            // 设置智能白板不显示断开和扫码按钮
            scanIcon.setVisibility(View.GONE);
            breakIcon.setVisibility(View.GONE);
            loadPublicBoard();
        } else {
            setTitle(getString(R.string.baiban_title));
            // Only a board the intent marks as the user's own (isMy equal to "1") shows the
            // disconnect button; null or any other value hides it.
            if ("1".equals(isMy)) {
                breakIcon.setVisibility(View.VISIBLE);
            } else {
                breakIcon.setVisibility(View.GONE);
            }
            scanIcon.setVisibility(View.GONE);
            initData();
        }
    }

    // 获取数据
    private void initData() {
        // This progress dialog is dismissed in both callbacks below.
        DialogUtils.showProgress(context, "正在获取白板快照...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestData(AppUrls.getBoardUrl() + "board/snapshot/get", jsonObject, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
                showToast(getString(R.string.bind_baiban_info));
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when the key is absent; a parse failure
                    // leaves the previous imageData in place.
                    imageData = jsonObject.optString("imageData");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The decoded bitmap replaces snapshot, which the save button and onDestroy rely
                // on.
                snapshot = AppUtils.base64ToBitmap(imageData);
                picImage.setImageBitmap(snapshot);
            }

        });
    }

    // 获取Intent数据
    private void doIntent() {
        Intent intent = getIntent();
        boardCode = intent.getStringExtra("boardCode");
        token = intent.getStringExtra("token");
        boardId = intent.getIntExtra("boardId", 0);
        isMy = intent.getStringExtra("isMy");
        isSmart = intent.getBooleanExtra("zhinenbb", false);// 为true时为智能白板
        isTuya = intent.getBooleanExtra("tuya", false);
        scanResult = intent.getStringExtra(BAIBAN_EXTRA_KEY);
    }

    // 初始化View
    private void initView() {
        codeText = findViewById(R.id.baiban_show_tv_code);
        divider = findViewById(R.id.line);
        picImage = findViewById(R.id.baiban_show_iv_pic);
        refreshIcon = findViewById(R.id.baiban_show_iv_refresh);
        breakIcon = findViewById(R.id.baiban_show_iv_duankai);
        saveIcon = findViewById(R.id.baiban_show_iv_save);
        scanIcon = findViewById(R.id.baiban_show_iv_saoma);
        refreshIcon.setOnClickListener(this);
        breakIcon.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Graffiti mode releases the scanned binding by its boardUserId; the other modes
            // unbind by boardId.
            case R.id.baiban_show_iv_duankai://断开白板
                if (isTuya) {
                    releaseGraffitiBoard();
                } else {
                    unbindBoard();
                }
                break;
            case R.id.baiban_show_iv_refresh://刷新白板
                initData();
                break;
            case R.id.baiban_show_iv_saoma://扫码绑定白板
                Intent intent = new Intent(context, ScanQrActivity.class);
                // onActivityResult checks this request code to pick up the scanned text.
                startActivityForResult(intent, 11111);
                break;
            case R.id.baiban_show_iv_save://保存白板
                // Nothing has been fetched yet, so there is nothing to save.
                if (snapshot == null) {
                    showToast(getString(R.string.baiban_empty));
                    return;
                }
                AppUtils.saveBitmapToGallery(snapshot);
                showToast("保存图片成功!");
                break;

            default:
                break;
        }
    }

    /**
     * 解绑白板
     */
    private void unbindBoard() {
        DialogUtils.showProgress(context, "正在解绑中...");
        // The request body names the board by the current company, the current user and the
        // boardId from the intent, which is 0 when the intent carried none.
        final BaiBanJieBang info = new BaiBanJieBang();
        info.setCompanyId(DalvevexPrefs.getCompanyId());
        info.setUserId(DalvevexPrefs.getUserId());
        info.setBoardId(boardId);

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secBoard/untiedBoard", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                commonParams.setOrgId(DalvevexPrefs.getCompanyId());
                commonParams.setOriginatorId((long) DalvevexPrefs.getUserId());
                params.put("object", info);

            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgress();
                BaiBanJieBangBean bean = new Gson().fromJson(response, BaiBanJieBangBean.class);
                // Status "0000" marks success; any other status shows the server's own message.
                if ("0000".equals(bean.getStatus())) {
                    ToastUtils.showInfoToast(getString(R.string.unbundling_success));
                } else {
                    ToastUtils.showSuccessToast(bean.getMessage());
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11111 && resultCode == RESULT_OK) {
            // The scanner returns its text under the "result" extra; it is stored in every mode,
            // but only graffiti mode binds with it.
            scanResult = data.getExtras().getString("result");
            if (isTuya) {
                bindGraffitiBoard(scanResult);
            }
        }
    }

    private void loadPublicBoard() {
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secBoard/getCommonBoard", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                // This endpoint takes no payload, so object is sent as null.
                params.put("object", null);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();

            }

            @Override
            public void onResponse(String response, int id) {
                publicBoard = GsonUtils.getGson().fromJson(response, PubliBaiBancJson.class);
                if (publicBoard == null) {
                    showToast(getString(R.string.publicbaiban_error));
                    return;
                }
                // On success, the public board's token replaces the current one and the snapshot
                // is loaded; a success reply without data or result is treated as an error.
                if (publicBoard.getStatus().equals("0000")) {
                    if (publicBoard.getData() == null
                            || publicBoard.getData().getResult() == null) {
                        showToast(getString(R.string.publicbaiban_error));
                        return;
                    }
                    showToast(getString(R.string.publicbaiban));
                    token = publicBoard.getData().getResult().getToken();
                    initData();

                } else {
                    showToast(publicBoard.getMessage());
                }
                LogUtils.debugLog("成功!");

            }

        });
    }

    /**
     * Binds the graffiti board named by the QR text. The non-cancelable progress dialog created
     * here is the same one that the success branch and error() turn into a result dialog, so
     * error() relies on it being set first.
     */
    private void bindGraffitiBoard(final String qrContent) {
        progressDialog = new SweetAlertDialog(BaiBanShowActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("正在绑定白板").setCancelable(false);
        progressDialog.show();

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secBoard/tiedGraffitiBoard", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                params.put("object", qrContent);
            }
        }, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                error();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                final TuYaJson result = gson.fromJson(response, TuYaJson.class);
                if (result.getStatus().equals("0000")) {
                    // Release the earlier binding, when it is another one, before keeping the new
                    // one.
                    if (isBound && !TextUtils.equals(tuyaInfo.getData().getResult().getBoardUserId(),
                            result.getData().getResult().getBoardUserId())) {
                        releaseGraffitiBoard();
                    }
                    // releaseGraffitiBoard reads tuyaInfo when called, so it has to run before
                    // this assignment to target the old binding. For example, if the page is bound
                    // for user A and a scan binds user B, A is released and then B is kept.
                    tuyaInfo = result;
                    progressDialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    progressDialog.setTitleText("白板绑定成功!");
                    progressDialog.setConfirmText("ok");
                    progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    });
                    showToast("白板绑定成功!" + tuyaInfo.getData().getResult().getBoardName());
                    // The new binding's token replaces the old one before the snapshot is fetched,
                    // so initData shows the newly bound board.
                    token = tuyaInfo.getData().getResult().getToken();
                    isBound = true;
                    initData();
                } else if (result.getStatus().equals("20021")) {
                    error();
                    showToast(result.getMessage());
                } else {
                    error();
                    showToast(getString(R.string.binderror));
                }

            }

        });
    }

    /**
     * Turns the open bind progress dialog into a failure dialog that closes on confirm.
     */
    private void error() {
        progressDialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        progressDialog.setTitleText("白板绑定失败!");
        progressDialog.setConfirmText(getString(R.string.ok));
        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * 断开涂鸦板
     */
    private void releaseGraffitiBoard() {
        // Nothing to release until a bind has succeeded and its reply carried data and result.
        if (tuyaInfo == null || tuyaInfo.getData() == null || tuyaInfo.getData().getResult() == null) {
            return;
        } else {
            // The binding is captured now, so a later rebind that replaces tuyaInfo cannot change
            // which boardUserId is sent.
            final TuYaJson released = tuyaInfo;
            OssUploader.getInstance().postWithSignedParams("banbanbao-api/secBoard/releaseGraffitiBoard", new OssUploader.ParamsInitializer() {
                @Override
                public void initParams(Map<String, Object> params, CommonParams commonParams) {
                    params.put("object", released.getData().getResult().getBoardUserId());
                }
            }, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    call.cancel();
                    e.printStackTrace();
                    ToastUtils.showErrorToast(getString(R.string.unbundling_faild));
                }

                @Override
                public void onResponse(String response, int id) {
                    PublicBean publicBean = GsonUtils.getGson().fromJson(response, PublicBean.class);
                    if (publicBean != null && "0000".equals(publicBean.getStatus())) {
                        ToastUtils.showInfoToast(getString(R.string.unbundling_success));
                        // isBound is cleared only if no newer binding replaced this one while the
                        // request ran. After a rebind from A to B, the reply for A leaves isBound
                        // true for B.
                        if (tuyaInfo == released) {
                            isBound = false;
                        }
                    } else
                        ToastUtils.showErrorToast(getString(R.string.unbundling_faild));
                }

            });

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is never consumed here; every key goes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isTuya) {
                //暂无处理
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled only once, and the field is nulled so nothing draws or saves it
        // afterwards.
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
            snapshot = null;
        }
        // Graffiti mode releases only an active binding; every other mode, smart included, sends
        // the unbind request with the intent's boardId.
        if (isTuya) {
            if (isBound)
                releaseGraffitiBoard();
        } else {
            // 不是涂鸦白板时返回解绑白板
            unbindBoard();
        }
    }
}
