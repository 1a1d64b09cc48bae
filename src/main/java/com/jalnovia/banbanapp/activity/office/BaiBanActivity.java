/*
 * Shows the whiteboards bound for the house number passed in the "Baiban" extra and lets the user
 * bind another by typing or scanning a board code. onResume calls initData, which posts a signed
 * search and fills listBoardInfoOut, a list shared in place with BaibanAdapter; tapping a row
 * opens BaiBanShowActivity. The add dialog's buttons route through onClick: OK leads to
 * submitBoardCode and bindBoard, which reloads the list on success, while scan starts
 * ScanQrActivity, whose result fills the dialog's input. Both initData and bindBoard turn an
 * 18-character house number not starting with "g" into a smaller-first "a#b" pair with the current
 * user id.
 */
package com.jalnovia.banbanapp.activity.office;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.adapter.baiban.BaibanAdapter;
import com.jalnovia.banbanapp.bean.QueryBaiBan;
import com.jalnovia.banbanapp.bean.office.BaiBan;
import com.jalnovia.banbanapp.bean.office.BaiBanBean;
import com.jalnovia.banbanapp.bean.office.QueryBaiBanBean;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class BaiBanActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Identifies the ScanQrActivity result in onActivityResult.
     */
    private final int requestCode = 100;
    private TextView addButton;
    private RecyclerView boardList;
    private BaibanAdapter boardAdapter;
    /**
     * Dialog views, reassigned each time showAddDialog builds a new dialog, so onClick and
     * submitBoardCode act on the latest one.
     */
    private EditText boardCodeInput;
    private TextView scanButton;
    private TextView cancelButton;
    private TextView okButton;
    private AlertDialog addDialog;
    private Context context;
    /**
     * Raw value of the "Baiban" extra; bindBoard may overwrite it with the converted "a#b" form.
     */
    private String houseNumber;
    /**
     * Backing list handed to BaibanAdapter. It is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the same instance and notifyDataSetChanged shows the new rows.
     */
    private List<QueryBaiBanBean.DataBean.ListBoardInfoOutBean> listBoardInfoOut =
            new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // houseNumber must be set before onResume runs initData.
        doIntent();
        setContentView(R.layout.activity_bai_ban2);
        setTitle("我的白板");
        initView();
    }

    private void doIntent() {
        houseNumber = getIntent().getStringExtra("Baiban");
    }


    /**
     * Shows a progress dialog, then posts a board search by company, user and house number. For an
     * 18-character id not starting with "g", the first 6 characters (18 minus 12) are paired with
     * the user id, smaller first: user 42 and "100200" give "42#100200". If those 6 characters do
     * not parse as an int, the exception is caught and no house number is set on the request. Both
     * the response path and the error path dismiss the progress dialog.
     */
    private void initData() {
        DialogUtils.showProgress(context, "正在获取已绑定的白板");
        QueryBaiBan bean = new QueryBaiBan();
        bean.setCompanyId(UserPrefs.getCompanyId());
        bean.setUserId(UserPrefs.getUserId());
        try {
            if (houseNumber.length() == 18 && !houseNumber.startsWith("g")) {
                String number = houseNumber.substring(0, houseNumber.length() - 12);
                if (Integer.parseInt(number) > UserPrefs.getUserId()) {
                    bean.setHouseNumber(UserPrefs.getUserId() + "#" + number);
                } else {
                    bean.setHouseNumber(number + "#" + UserPrefs.getUserId());
                }
            } else {
                bean.setHouseNumber(houseNumber);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/ofcmeet/searchBoardByUinfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {
                map.put("object", bean);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                DialogUtils.dismissProgress();
                call.cancel();
                e.printStackTrace();
            }

            public void handleResponse(String response, int i) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                QueryBaiBanBean queryBaiBanBean = new Gson().fromJson(response, QueryBaiBanBean.class);
                if ("0000".equals(queryBaiBanBean.getStatus())) {
                    showBoards(queryBaiBanBean);
                } else {
                    // On a failed status the old rows are cleared so stale boards are not shown;
                    // the adapter is still null if no search has succeeded yet.
                    if (listBoardInfoOut != null) {
                        listBoardInfoOut.clear();
                        if(boardAdapter!=null){
                            boardAdapter.notifyDataSetChanged();
                        }
                    }
                    showToast("没有查询到白板信息");
                }
            }
        });

    }

    /**
     * Refills the shared list, then creates the adapter on first use or notifies it otherwise. The
     * layout manager and item click listener are set again on each call, replacing the previous
     * ones. A row tap passes the board code, token, board id and isMy to BaiBanShowActivity.
     */
    private void showBoards(QueryBaiBanBean queryBaiBanBean) {
        listBoardInfoOut.clear();
        listBoardInfoOut.addAll(queryBaiBanBean.getData().getListBoardInfoOut());
        boardList.setLayoutManager(new LinearLayoutManager(BaiBanActivity.this));
        if (boardAdapter == null) {
            boardAdapter = new BaibanAdapter(context, listBoardInfoOut);
            boardList.setAdapter(boardAdapter);
        } else {
            boardAdapter.notifyDataSetChanged();
        }
        boardAdapter.setOnItemClickListener(new BaibanAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View v, QueryBaiBanBean.DataBean.ListBoardInfoOutBean listBoardInfoOutBean) {
                Intent intent = new Intent(context, BaiBanShowActivity.class);
                intent.putExtra("boardCode", listBoardInfoOutBean.getBoardCode());
                intent.putExtra("token", listBoardInfoOutBean.getToken());
                listBoardInfoOutBean.getCode();
                intent.putExtra("boardId",listBoardInfoOutBean.getBoardId());
                intent.putExtra("isMy",listBoardInfoOutBean.getIsMy());

                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back, for example after
        // returning from BaiBanShowActivity or ScanQrActivity.
        initData();
    }

    private void initView() {
        boardList = findViewById(R.id.baiban_recyclerview);
        addButton = findViewById(R.id.baiban_tv_add);
        addButton.setOnClickListener(this);

    }

    //执行动画
    private void playDialogAnimation(View view) {
        // Plays the dialog_scale resource together with a 500 ms fade from 0.5 to 1 alpha;
        // AnimationSet(false) lets each child keep its own interpolator.
        Animation scale = AnimationUtils.loadAnimation(this, R.anim.dialog_scale);
        AlphaAnimation alpha = new AlphaAnimation(0.5f, 1f);
        alpha.setDuration(500);

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scale);
        set.addAnimation(alpha);
        set.start();

        view.startAnimation(set);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.baiban_tv_add:
                showAddDialog();
                break;
            case R.id.add_baiban_dialog_cancle:
                addDialog.dismiss();
                break;
            case R.id.add_baiban_dialog_ok:
                // The dialog is dismissed before its input is read; boardCodeInput still
                // references the view, so the typed text is still available.
                addDialog.dismiss();
                submitBoardCode();
                break;
            case R.id.add_baiban_dialog_shaoma:
                Intent intent = new Intent(BaiBanActivity.this, ScanQrActivity.class);
                // The add dialog stays open while scanning, so the scan result can be written into
                // its input.
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Converts houseNumber the same way as initData but stores the result back in the field. Later
     * calls therefore see the "a#b" form, which is no longer 18 characters and passes through
     * unchanged. The request carries the user, company, board code and house number, and a "0000"
     * status reloads the list through initData.
     */
    private void bindBoard(String boardCode) {
        DialogUtils.showProgress(context, "正在绑定白板...");
        BaiBan bean = new BaiBan();
        bean.setUserId(UserPrefs.getUserId());
        bean.setCompanyId(UserPrefs.getCompanyId());
        bean.setBoardCode(boardCode);
        try {
            if (houseNumber.length() == 18 && !houseNumber.startsWith("g")) {
                String number = houseNumber.substring(0, houseNumber.length() - 12);
                if (Integer.parseInt(number) > UserPrefs.getUserId()) {
                    houseNumber = UserPrefs.getUserId() + "#" + number;
                } else {
                    houseNumber = number + "#" + UserPrefs.getUserId();
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        bean.setHouseNumber(houseNumber);

        OssUploader.getInstance().postWithSignedParams("banbanbao-api/secBoard/tiedBoard", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map map, CommonParams commonParams) {
                map.put("object", bean);
            }
        }, new StringCallback() {
            @Override
            public void onResponse(String response, int i) {
                handleResponse(response, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgress();
            }

            public void handleResponse(String response, int i) {
                DialogUtils.dismissProgress();
                LogUtils.logDebug(response);
                BaiBanBean baiBanBean = new Gson().fromJson(response, BaiBanBean.class);
                if ("0000".equals(baiBanBean.getStatus())) {//绑定成功
                    showToast("绑定成功");
                    initData();
                } else {//绑定失败，显示绑定信息
                    // When the failure carries data, its result message is shown and the list is
                    // reloaded. The generic failure toast is shown on every failure, after that
                    // message when there is one.
                    if (baiBanBean.getData() != null){
                        String statusMessage = baiBanBean.getData().getResult().getStatusMessage();
                        showToast(statusMessage);
                        initData();
                    }
                    showToast("绑定失败");
                }
            }
        });
    }


    /**
     * Builds a fresh dialog each time and wires its three buttons to this Activity's onClick,
     * which tells them apart by view id. The inflated layout starts its animation before it is set
     * on the dialog.
     */
    private void showAddDialog() {
        addDialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.add_baiban_dialog, null);
        playDialogAnimation(inflate);
        boardCodeInput = inflate.findViewById(R.id.add_baiban_dialog_et_input);
        scanButton = inflate.findViewById(R.id.add_baiban_dialog_shaoma);
        scanButton.setOnClickListener(this);
        cancelButton = inflate.findViewById(R.id.add_baiban_dialog_cancle);
        cancelButton.setOnClickListener(this);
        okButton = inflate.findViewById(R.id.add_baiban_dialog_ok);
        okButton.setOnClickListener(this);
        addDialog.setView(inflate);
        addDialog.show();
    }

    private void submitBoardCode() {
        String code = boardCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入白板编号", Toast.LENGTH_SHORT).show();
        } else {
            bindBoard(code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.logDebug("结果");
        // Only a successful result for this request code is used; the scanned text under "result"
        // replaces whatever is in the dialog's input.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            LogUtils.logDebug("接收到东西");
            Bundle bundle = data.getExtras();
            String code = bundle.getString("result");
            LogUtils.logDebug("code:" + code);
            boardCodeInput.setText(code);
        }
    }


}
