/*
 * Hosts the approval submission screen. The static start methods pack an audit form id and an
 * optional prefilled ComponentBean into the Intent, and onCreate reads them back. init then adds
 * or reuses a SubmitFragment, gives it a fresh SubmitPresenterImpl and watches focus so that typed
 * text can be noticed. A flag records whether the user has entered anything, through key dispatch
 * and a shared text watcher, and back asks for confirmation once it is set. The activity also
 * forwards activity results to the fragment and serves as the fragment's loading listener.
 */
package com.jalnovia.banbanapp.google_mvp.examine.submit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.SimpleTextWatcher;

public class SubmitActivity extends BaseToolbarActivity implements SubmitFragment.FragmentInteractionListener {

    public static final String TAG = "submit";

    /**
     * Opens the screen with no prefilled component, so the fragment loads the form without
     * restoring any field values.
     */
    public static void startWithAuditForm(Context context, long auditFormId) {
        start(context, auditFormId, null);
    }

    /**
     * The extra keys are the fragment's argument keys, and onCreate reads them back under the same
     * keys. A null componentBean is left out, so getSerializable later returns null for it.
     */
    public static void start(Context context, long auditFormId, ComponentBean componentBean) {
        Intent intent = new Intent(context, SubmitActivity.class);
        intent.putExtra(SubmitFragment.ARG_AUDIT_FORM_ID, auditFormId);
        if (componentBean != null) {
            intent.putExtra(SubmitFragment.ARG_COMPONENT, componentBean);
        }
        context.startActivity(intent);
    }

    private SubmitFragment fragment;
    private long auditFormId;
    private ComponentBean componentBean;
    /**
     * Becomes true on the first non-back key or text change and is never reset here, so once it is
     * set every back press asks for confirmation.
     */
    private boolean userInteracted;
    // The on-screen keyboard types without key events, so text typed into a field sets the flag too.
    private final TextWatcher editWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            userInteracted = true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, auditFormId stays 0 and componentBean stays null, and both are still
        // passed on to the fragment.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            auditFormId = bundle.getLong(SubmitFragment.ARG_AUDIT_FORM_ID);
            componentBean = (ComponentBean) bundle.getSerializable(SubmitFragment.ARG_COMPONENT);
        }

        initTitle();
        init();
    }

    private void init() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks the fragment up by TAG so that one restored by the FragmentManager after
        // recreation is reused instead of a second one being added. A restored fragment needs a
        // presenter as well.
        fragment = (SubmitFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = SubmitFragment.newInstance(auditFormId, componentBean);

            fragmentManager.beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        SubmitPresenterImpl presenter = new SubmitPresenterImpl(fragment);
        fragment.setPresenter(presenter);
        // Each field the user focuses gets editWatcher once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Only EditText fields get the watcher; other focusable views, and a null newFocus
                // when focus leaves, fail the instanceof test.
                if (newFocus instanceof EditText) {
                    ((EditText) newFocus).removeTextChangedListener(editWatcher);
                    ((EditText) newFocus).addTextChangedListener(editWatcher);
                }
            }
        });
    }

    private void initTitle() {
        setTitle("审批");
        ButterKnife.bind(this);
    }

    @Override
    public void onBackPressed() {
        // userInteracted is set in dispatchKeyEvent once any key other than back has been
        // dispatched, or by editWatcher once text is typed into a field.
        if (userInteracted) {
            // 已有输入时确认是否退出
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitConfirm() {
        new AlertDialog.Builder(this)
                .setMessage("是否确认退出？已填数据将会清空！")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls the base implementation directly, because calling this class's
                        // onBackPressed would find userInteracted still true and open the dialog
                        // again.
                        SubmitActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed here and routed through onBackPressed so the confirmation
        // check applies; returning true stops the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 对返回键来说，把它过滤掉
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            // Every other key event, down or up, counts as input, even a key that changes no text.
            userInteracted = true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the fragment, whose handler uses the result and request codes
        // to update pictures, approvers and copy recipients.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showLoading() {
        // Called by the fragment through FragmentInteractionListener while the form loads; the
        // animation itself comes from BaseToolbarActivity.
        startAnimate();
    }

    @Override
    public void hideLoading() {
        stopAnimate();
    }
}
