/*
 * Runs a dial-pad screen for joining a conference by number. A grid of twelve keys and a delete
 * button edit a text field whose soft keyboard is suppressed. The enter button, throttled to one
 * accepted tap per three seconds, rejects blank input with a dialog; otherwise it records the
 * number in callNumber, shows a loading dialog and logs into the SDK. A successful login asks the
 * presenter to check the host, and onHostChecked closes the loading dialog and either opens
 * CallActivity with the number and host details or shows the returned meeting text. setNumber only
 * takes effect if called before the view is created.
 */
package com.dalvevex.videoconferencing.join;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.ainemo.sdk.otf.ConnectNemoCallback;
import com.ainemo.sdk.otf.LoginResponseData;
import com.ainemo.sdk.otf.NemoSDK;
import com.alibaba.android.arouter.utils.TextUtils;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.widget.dialog.NormalDialog;
import com.dalvevex.videoconferencing.R;
import com.dalvevex.videoconferencing.bean.CallParams;
import com.dalvevex.videoconferencing.bean.CreateMeetingBean;
import com.dalvevex.videoconferencing.bean.IsHostBean;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.jakewharton.rxbinding3.view.RxView;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@RequiresApi(api = 21)
public class JoinMeetingFragment extends BaseViewImplFragment<JoinContract.JoinPresenterContract> implements JoinContract.JoinView {


    private GridView gridView;
    private EditText numberInput;

    private TextView deleteView;
    private TextView enterView;
    private ArrayAdapter keypadAdapter;
    /**
     * Key labels in grid order; a tapped item's position indexes this array to find the character
     * to insert.
     */
    private String[] keypadKeys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};

    private String TAG = "dan";
    private String number;
    /**
     * Set when enter is accepted and read later by the login callback and onHostChecked, so a
     * later accepted tap replaces it.
     */
    private String callNumber;

    public static JoinMeetingFragment newInstance() {
        return new JoinMeetingFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vc_fragment_join_meeting;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first because initData binds the adapter to the gridView that
        // initViews looks up.
        initViews(view);
        initData();

    }

    private void initData() {

        keypadAdapter = new ArrayAdapter(getActivity(), R.layout.vc_gridview_item, keypadKeys);
        gridView.setAdapter(keypadAdapter);


    }

    /**
     * Sets the number the keypad starts with (none when the screen opens on the create tab).
     */
    public void setNumber(String number) {
        // Only initViews copies this into the field, so calling this after the view exists leaves
        // the shown number unchanged.
        this.number = number;
    }

    private void initViews(View view) {
        gridView = view.findViewById(R.id.grid_view);
        numberInput = view.findViewById(R.id.et_number);

        deleteView = view.findViewById(R.id.tv_delete);
        enterView = view.findViewById(R.id.tv_enter);
        // Input comes from the keypad grid, so the system keyboard is kept from opening when the
        // field gains focus.
        numberInput.setShowSoftInputOnFocus(false);
        numberInput.setText(number);
        // Puts the cursor after any preset number so keypad input lands at its end.
        numberInput.setSelection(numberInput.getText().length());

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = numberInput.getText().toString();
                if (text.length() > 0) {
                    // Removes the character just before the cursor, e.g. "1234" with the cursor at
                    // 2 becomes "134" with the cursor at 1; nothing happens when the cursor is at
                    // the start.
                    int selectionStart = numberInput.getSelectionStart();
                    if (selectionStart != 0) {
                        selectionStart = selectionStart - 1;
                        text = text.substring(0, selectionStart) + text.substring(selectionStart + 1);
                        numberInput.setText(text);
                        numberInput.setSelection(selectionStart);
                    }
                }
            }
        });

        // Ignore repeated taps on the enter button within 3 seconds
        RxView.clicks(enterView).throttleFirst(3, TimeUnit.SECONDS).subscribe(new SimpleObserver() {
            @Override
            public void onNext(Object o) {
                handleClick((Unit) o);
            }

            public void handleClick(Unit bg) {
                super.onNext(bg);
                // Whitespace-only input counts as empty, but a non-blank number is stored
                // untrimmed.
                if (numberInput.getText().toString().trim().length() == 0) {
                    new NormalDialog(getActivity()).setTitle(getActivity().getString(R.string.hint))
                            .setMessage(getActivity().getString(R.string.vc_enter_conference_number))
                            .setNegativeButtonVisible(false)
                            .show();
                } else {
                    callNumber = numberInput.getText().toString();
                    // Closed again in onHostChecked once the host check returns, or when login fails.
                    showLoadingDialog();
                    login();
                }
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String text = numberInput.getText().toString();

                String newText;
                int selectionStart = numberInput.getSelectionStart();
                // A cursor at position 0 appends the key at the end rather than the front;
                // otherwise the key goes in at the cursor, e.g. "12" with the cursor at 1 and key
                // 5 gives "152". Either way the cursor then moves to the end.
                if (selectionStart != 0) {
                    newText = insertAt(text, keypadKeys[position], selectionStart);
                } else {
                    newText = text + keypadKeys[position];
                }

                numberInput.setText(newText);
                numberInput.setSelection(numberInput.getText().length());

            }
        });
    }


    /**
     * Returns origin with insert placed at the given index; the index must lie between 0 and
     * origin's length or StringBuffer throws.
     */
    public String insertAt(String origin, String insert, int position) {
        StringBuffer b = new StringBuffer(origin);
        b = b.insert(position, insert);
        return b.toString();
    }


    /**
     * Logs into the SDK account, then checks the host for callNumber. A failure closes the loading
     * dialog.
     */
    public void login() {
        // Both values come from the stored preferences; the user id is turned into a string by
        // concatenation.
        NemoSDK.getInstance().loginExternalAccount(DalvevexPrefs.getUserName(), DalvevexPrefs.getUserId() + "", new ConnectNemoCallback() {
            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData data) {
                Log.e(TAG, "net detect onNetworkTopologyDetectionFinished 1");

            }

            @Override
            public void onSuccess(LoginResponseData loginResponseData, boolean isRegister) {
                //登录
                Log.e(TAG, "匿名登录成功，号码为：" + loginResponseData);

                CallParams callParams = new CallParams();
                callParams.callNumber = callNumber;
                // The host check runs only after login succeeds, and its result reaches
                // onHostChecked through the presenter.
                mPresenter.checkHost(callParams);
            }

            @Override
            public void onFailed(int i) {
                //登录
                Log.e(TAG, "匿名登录失败，错误码：" + i);
                closeLoadingDialog();
            }
        });

    }


    @Override
    public void onMeetingCreated(CreateMeetingBean createMeetingBean) {

    }

    @Override
    public void onHostChecked(IsHostBean data) {
        closeLoadingDialog();

        // The call screen opens when the returned meeting text is empty or lacks the fixed marker
        // text; otherwise that text is shown in a hint dialog.
        if (TextUtils.isEmpty(data.getMeeting()) ||data.getMeeting().indexOf("该会议已结束") == -1) {
            Intent intent = new Intent(getActivity(), CallActivity.class);
            intent.putExtra("MY_NUMBER", callNumber);
            intent.putExtra("displayName", DalvevexPrefs.getUserName());
            intent.putExtra("hostUserId", data.getHostUserId());
            // An invitation state of 2 takes the id and invitation state from the top-level bean;
            // any other value reads the id and host flag from the nested info object, which must
            // then be non-null.
            if (data.getIsInvited() == 2) {
                intent.putExtra("videoXiaoyuId", data.getVideoXiaoyuId());
                intent.putExtra("isInvited", data.getIsInvited());
            } else {
                intent.putExtra("videoXiaoyuId", data.getInfo().getVideoXiaoyuId());
                intent.putExtra("isHost", data.getInfo().getIsHost());
            }
            startActivity(intent);
        } else {
            new NormalDialog(getActivity()).setTitle(getActivity().getString(R.string.hint))
                    .setMessage(data.getMeeting())
                    .setNegativeButtonVisible(false)
                    .show();
        }
    }
}
