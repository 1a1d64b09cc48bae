/*
 * Runs the export-report email dialog for an attendance screen and sends the export request to the
 * server. `setEmail` builds the dialog once and shows it; clicks on its add row, OK and Cancel
 * views come back through `onClick`. The recipient rows live in `emails`, the same list the
 * `ExportQuick` adapter displays and edits. On OK, `initEmail` validates every row and may
 * remember the first address. It then calls `sendEmail`, which posts the addresses and a date
 * range. The range is chosen by the view's `getIsCurrent` flag.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.AppUtils;
import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.kaoqin.ExportQuick;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.Email;
import com.jalnovia.banbanapp.bean.kaoqin.SendEmail;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.view.ExportView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.jalnovia.banbanapp.tools.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Presenter that also listens for clicks on the views inside its own dialog layout.
 */
public class ExportPresenter extends BasePresenter<ExportView> implements View.OnClickListener {
    @SuppressWarnings("FieldCanBeLocal")
    private View view;
    /**
     * Built lazily on the first `setEmail` call and reused afterwards, so rows typed earlier stay
     * in the list between showings.
     */
    private CustomDialog dialog;
    private Activity activity;
    /**
     * Backing list for the adapter; rows are appended here and the adapter is told to redraw,
     * never handed a new list.
     */
    private List<Email> emails = new ArrayList<>();
    private ExportQuick adapter;
    private RecyclerView mRv;
    /**
     * When checked at confirm time, the first valid address is saved as the default for the next
     * session; when unchecked, the saved default is cleared.
     */
    private CheckBox checkBox;

    public ExportPresenter(Activity activity, ExportView view) {
        this.activity = activity;
        addachView(view);
    }

    /**
     * The first call inflates the layout, wires the listeners, adds the initial row and creates
     * the dialog; later calls only show the existing dialog.
     */
    public void setEmail() {
        if (view == null && dialog == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.export_emial, null, false);
            mRv = view.findViewById(R.id.export_emial_rv);
            checkBox = view.findViewById(R.id.export_check_box);
            // Remembering the first address is on by default each time the layout is built.
            checkBox.setChecked(true);
            LinearLayout email_ll = view.findViewById(R.id.export_emial_ll);
            TextView tv_ok = view.findViewById(R.id.export_emial_tv_ok);
            TextView tv_cancel = view.findViewById(R.id.export_emial_tv_cancel);
            mRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            mRv.addItemDecoration(new SpaceItemDecoration(18));
            email_ll.setOnClickListener(this);
            tv_ok.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            // Must run before the dialog is shown so the list already holds one prefilled row and
            // the adapter is attached to `mRv`.
            AddData();
            dialog = new CustomDialog(activity, view, R.style.dialog);
        }
        dialog.show();
    }

    private void AddData() {
        // At most three recipient rows; further taps on the add row do nothing.
        if (emails.size() < 3) {
            if (emails.size() == 0) {
                // The first row is prefilled from the saved first email, or from the company email
                // when the saved value is the empty string (as stored when the checkbox was
                // unchecked).
                if ("".equals(SharedManager.getFirstEmail())) {
                    emails.add(new Email(SharedManager.getCompanyEmail()));
                } else {
                    emails.add(new Email(SharedManager.getFirstEmail()));
                }
            } else {
                emails.add(new Email(""));
            }
            // The adapter is created on the first row and afterwards only refreshed, since it
            // wraps the same `emails` list.
            if (adapter == null) {
                adapter = new ExportQuick(R.layout.email_layout_item, emails);
                mRv.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.export_emial_ll://添加邮箱
                AddData();
                break;
            case R.id.export_emial_tv_ok:
                initEmail();
                break;
            case R.id.export_emial_tv_cancel:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
        }
    }


    /**
     * Opens a progress alert first; the later `changeType` calls in this method or in the network
     * callbacks change that same alert into the result message.
     */
    private void initEmail() {
        DialogUtils.showSweetAlert(activity, SweetAlertDialog.PROGRESS_TYPE, "导出报表");
        boolean isEmaile = false;
        // All rows must pass `AppUtils.isEmail`; one blank or malformed row stops the loop and
        // fails the whole export.
        for (int i = 0; i < adapter.getData().size(); i++) {
            String email = adapter.getData().get(i).getEmail();
            if (AppUtils.isEmail(email)) {
                isEmaile = true;
                // Row 0 is checked before later rows, so its remembered value is saved or cleared
                // even when a later row fails validation.
                if (i == 0) {
                    if (checkBox != null && checkBox.isChecked()) {
                        SharedManager.saveFirstEmail(email);
                    } else {
                        SharedManager.saveFirstEmail("");
                    }
                }
            } else {
                isEmaile = false;
                break;
            }
        }
        if (isEmaile) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The input dialog closes before the request goes out, leaving only the progress alert
            // on screen.
            sendEmail();
        } else {
            DialogUtils.changeType(3, "邮箱格式错误!");
        }

    }

    /**
     * Builds the request body from the stored company and user ids, a date range and the address
     * of every row, and sends it through the base class's `doNet`.
     */
    private void sendEmail() {
        final SendEmail email = new SendEmail();
        email.setCompanyId(SharedManager.getCompanyId());
        email.setUserId(SharedManager.getuesrID());
        boolean isCurrent = mView.getIsCurrent();
        // Current mode spans the first day of this month at 00:00:00 through today at 23:59:59;
        // otherwise the range is the whole previous month from first day to last day.
        if (isCurrent) {
            email.setStartTime(DateUtils.firstDayOfMonth("yyyy-MM-dd") + " 00:00:00");
            email.setEndTime(TimeUtils.getTodayDate() + " 23:59:59");
        } else {
            email.setStartTime(DateUtils.firstDayOfPreviousMonth("yyyy-MM-dd") + " 00:00:00");
            email.setEndTime(DateUtils.lastDayOfPreviousMonth("yyyy-MM-dd") + " 23:59:59");
        }
        List<String> list = new ArrayList<>();
        for (Email emailRow : adapter.getData()) {
            list.add(emailRow.getEmail());
        }
        email.setEmail(list);
        // The `SendEmail` object is placed in the parameter map under the key "object" for the
        // `secSign/exportSignExcel` endpoint.
        doNet("secSign/exportSignExcel", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", email);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String error, PublicBean bean) {
                LogUtil.yuE("发送邮件失败!");
                // The server's message is shown only when a response bean came back; a null bean
                // gives just the error title.
                if (bean != null) {
                    DialogUtils.changeType(1, "导出错误").setContentText(bean.getMessage());
                } else {
                    DialogUtils.changeType(1, "导出错误");
                }
            }

            @Override
            public void onSuccess(String response) {
                DialogUtils.changeType(2, "导出报表成功");
                LogUtil.yuE("邮件发送成功!");
            }
        });
    }
}
