/*
 * Shows a dialog where the user lists up to three addresses to receive an attendance export,
 * checks every address, and then requests the export for a date range picked by the bound view.
 * show builds the dialog once and reuses it, and the first row is filled from saved preferences.
 * Pressing OK validates each row and updates the saved address. It then closes the input dialog
 * and sends the request, whose callback updates the progress dialog opened during validation.
 */
package com.jalnovia.banbanapp.mvp.presenter;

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
import com.jalnovia.banbanapp.bean.kaoqin.Email;
import com.jalnovia.banbanapp.bean.kaoqin.SendEmail;
import com.jalnovia.banbanapp.custom.SpaceItemDecoration;
import com.jalnovia.banbanapp.mvp.kaoqin.CheckableView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.app.common.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ExportEmailPresenter extends BasePresenter<CheckableView> implements View.OnClickListener {

    private List<Email> emails = new ArrayList<>();
    /**
     * The inflated dialog layout. It hides the presenter's bound view field of the same name,
     * which sendExportRequest reaches through super.
     */
    private View view;
    private CustomDialog dialog;
    private ExportQuick exportAdapter;
    private RecyclerView emailRecycler;
    private Activity activity;
    private CheckBox useCompanyEmail;

    public ExportEmailPresenter(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Built only on the first call. Later calls show the same dialog again with its rows as
        // they were left.
        if (view == null && dialog == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.export_emial, null, false);
            emailRecycler = view.findViewById(R.id.export_emial_rv);
            useCompanyEmail = view.findViewById(R.id.export_check_box);
            useCompanyEmail.setChecked(true);
            LinearLayout ll = view.findViewById(R.id.export_emial_ll);
            TextView ok = view.findViewById(R.id.export_emial_tv_ok);
            TextView cancel = view.findViewById(R.id.export_emial_tv_cancel);
            emailRecycler.setLayoutManager(new LinearLayoutManager(activity,
                    LinearLayoutManager.VERTICAL, false));
            emailRecycler.addItemDecoration(new SpaceItemDecoration(18));
            ll.setOnClickListener(this);
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);
            // The first row is added before the dialog is created, so the list is not empty when
            // the dialog first shows.
            addEmailField();
            dialog = new CustomDialog(activity, view, R.style.dialog);
        }
        dialog.show();
    }

    private void addEmailField() {
        // Caps the list at three rows, so further taps do nothing. The first row uses the saved
        // personal address, or the company address when the saved one equals the empty string.
        // Later rows start blank.
        if (emails.size() < 3) {
            if (emails.size() == 0) {
                if ("".equals(DalvevexPrefs.getEmail())) {
                    emails.add(new Email(DalvevexPrefs.getCompanyEmail()));
                } else {
                    emails.add(new Email(DalvevexPrefs.getEmail()));
                }
            } else {
                emails.add(new Email(""));
            }
            // The adapter is created with the first row and only notified for later ones.
            if (exportAdapter == null) {
                exportAdapter = new ExportQuick(R.layout.email_layout_item, emails);
                emailRecycler.setAdapter(exportAdapter);
            } else {
                exportAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.export_emial_ll:
                addEmailField();
                break;
            case R.id.export_emial_tv_cancel:
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.export_emial_tv_ok:
                checkEmails();
                break;
        }
    }

    private void checkEmails() {
        // The progress dialog opens before checking. It becomes an error state here, or shows the
        // export result later.
        DialogUtils.showSweetDialog(activity, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.info32));
        boolean right = false;
        // Every row must pass AppUtils.isEmail; the first failing row stops the loop with right
        // false, and an empty list also fails. While rows pass, the saved address is rewritten for
        // each row. Example: two valid rows with the box checked store row one's address, then row
        // two's pass overwrites it with an empty string.
        for (int i = 0; i < exportAdapter.getData().size(); i++) {
            String emailStr = exportAdapter.getData().get(i).getEmail();
            if (AppUtils.isEmail(emailStr)) {
                right = true;
                if (i == 0 && useCompanyEmail != null && useCompanyEmail.isChecked()) {
                    DalvevexPrefs.setEmail(emailStr);
                } else {
                    DalvevexPrefs.setEmail("");
                }
            } else {
                right = false;
                break;
            }
        }
        // On success the input dialog closes, but the progress dialog stays until the request
        // answers.
        if (right) {
            if (dialog != null)
                dialog.dismiss();
            sendExportRequest();
        } else {
            DialogUtils.updateSweetDialog(3, getString(R.string.email_format_error));
        }

    }

    /**
     * Builds the request from the saved company and user ids, the chosen range, and every row's
     * address in list order.
     */
    private void sendExportRequest() {
        SendEmail sendEmail = new SendEmail();
        sendEmail.setCompanyId(DalvevexPrefs.getCompanyId());
        sendEmail.setUserId(DalvevexPrefs.getUserId());
        // the presenter's bound view, hidden by the layout field of the same name
        if (super.view.isChecked()) {
            // Checked: from the first of this month at 00:00:00 through today at 23:59:59.
            // Unchecked: the whole previous month.
            sendEmail.setStartTime(DateUtils.firstDayOfMonth("yyyy-MM-dd") + " 00:00:00");
            sendEmail.setEndTime(DateUtils.todayDate() + " 23:59:59");
        } else {
            sendEmail.setStartTime(DateUtils.firstDayOfPreviousMonth("yyyy-MM-dd") + " 00:00:00");
            sendEmail.setEndTime(DateUtils.lastDayOfPreviousMonth("yyyy-MM-dd") + " 23:59:59");
        }
        List<String> testString = new ArrayList<>();
        for (Email email : exportAdapter.getData()) {
            testString.add(email.getEmail());
        }
        sendEmail.setEmail(testString);
        // The bean goes under the key "object". This callback is built without passing the view.
        get2("secSign/exportSignExcelNewSec", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> map, CommonParams commonParams) {
                map.put("object", sendEmail);
            }

        }, new BaseCallback() {

            @Override
            public void onBusinessError(String text, PublicBean error) {
                // With an error object, its message becomes the content text. Otherwise only the
                // error title shows.
                if (error != null) {
                    DialogUtils.updateSweetDialog(1, ExportEmailPresenter.this.getString(R.string.Report_export_error)).setContentText(error.getMessage());
                } else {
                    DialogUtils.updateSweetDialog(1, ExportEmailPresenter.this.getString(R.string.Report_export_error));
                }
            }

            @Override
            public void onSuccess(String s) {
                DialogUtils.updateSweetDialog(2, ExportEmailPresenter.this.getString(R.string.Report_export_success));
            }
        });

    }
}
