/*
 * Shows the approval centre: four buttons that open the approval lists, and a list of forms
 * fetched once in onCreate. loadForms asks the server for up to 500 forms of the current company
 * and user. showForms flattens the answer into heading rows and form rows, which HomeAdapter draws
 * with two layouts. Tapping a form row starts a new application with that form when isStatus is
 * true and otherwise shows a toast; tapping a heading does nothing.
 */
package com.jalnovia.banbanapp.google_mvp.examine.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.ApiService2;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.examine.ExamineHomeBean;
import com.jalnovia.banbanapp.google_mvp.examine.list.ExamineListActivity;
import com.jalnovia.banbanapp.google_mvp.examine.submit.SubmitActivity;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批中心: the four approval lists, and the company's forms to start an application with. Forms
 * the user may not use are listed after a heading and only answer with a toast.
 */
@Route(path = "/main/ExamineHomeActivity")
public class ExamineHomeActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Holds the flattened rows; the click listener reads positions back from its data.
     */
    private HomeAdapter adapter;

    public static void startExamineHome(Context context) {
        context.startActivity(new Intent(context, ExamineHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.examine_home);
        setContentView(R.layout.activity_examine_home);
        findViewById(R.id.activity_examine_home_tv_mine).setOnClickListener(this);
        findViewById(R.id.activity_examine_home_tv_pending).setOnClickListener(this);
        findViewById(R.id.activity_examine_home_tv_handled).setOnClickListener(this);
        findViewById(R.id.activity_examine_home_tv_copy).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.activity_examine_home_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new HomeAdapter();
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes the adapter's data, the same flat list showForms built,
                // headings included.
                ExamineHomeBean.ResultBean item = adapter.getData().get(position);
                if (item.getItemType() != ExamineHomeBean.ResultBean.ITEM_TYPE) {
                    return;
                }
                // isStatus was set by addSection from the section the form came in, overwriting
                // what the server sent.
                if (item.isStatus()) {
                    SubmitActivity.startWithAuditForm(ExamineHomeActivity.this, item.getAuditFormId());
                } else {
                    ToastUtils.showErrorToast(getString(R.string.examine_form_no_power));
                }
            }
        });
        loadForms();
    }

    private void loadForms() {
        RequestBean<PublicObject> requestBean = new RequestBean<>();
        // One page of 500 is asked for; forms beyond that page are not fetched.
        requestBean.setPageSize(500);
        requestBean.setObject(new PublicObject(DalvevexPrefs.getCompanyId(), DalvevexPrefs.getUserId()));
        startAnimate();
        // The request runs on the io scheduler and answers on the main thread. bindToLifecycle
        // ends the subscription with the activity, so no rows are set after it is gone.
        ServiceLocator.getInstance().getBean(ApiService2.class).getExamineHomeList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseData<ExamineHomeBean>>bindToLifecycle())
                .subscribe(new ResultObserver<BaseData<ExamineHomeBean>>() {
                    @Override
                    public void success(BaseData<ExamineHomeBean> data) {
                        // The progress animation is stopped in each of the three callbacks:
                        // success, server error and failure.
                        stopAnimate();
                        // A response without data leaves the list empty.
                        if (data.data != null) {
                            showForms(data.data);
                        }
                    }

                    @Override
                    public boolean operationError(BaseData<ExamineHomeBean> data, String code, String message) {
                        stopAnimate();
                        return false;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        stopAnimate();
                        return false;
                    }
                });
    }

    /**
     * A heading row, then the forms; the forms without permission under a heading of their own.
     * isStatus marks a form the user may start.
     */
    private void showForms(ExamineHomeBean bean) {
        List<ExamineHomeBean.ResultBean> rows = new ArrayList<>();
        // Permitted forms come first. For example, two permitted forms and one other give five
        // rows: heading, two forms, heading, one form.
        addSection(rows, getString(R.string.examine_form_start), bean.getResult(), true);
        addSection(rows, getString(R.string.examine_form_no_power_title), bean.getResultNoPower(), false);
        adapter.setNewData(rows);
    }

    private static void addSection(List<ExamineHomeBean.ResultBean> rows, String title,
                                   List<ExamineHomeBean.ResultBean> forms, boolean power) {
        // A null or empty section adds no heading, so an answer with no forms shows no rows at
        // all.
        if (forms == null || forms.isEmpty()) {
            return;
        }
        ExamineHomeBean.ResultBean heading = new ExamineHomeBean.ResultBean();
        heading.setType(ExamineHomeBean.ResultBean.TITLE_TYPE);
        heading.setAuditFormName(title);
        rows.add(heading);
        for (ExamineHomeBean.ResultBean form : forms) {
            // The server's beans are changed in place: type makes them form rows, and status
            // records whether their section is permitted.
            form.setType(ExamineHomeBean.ResultBean.ITEM_TYPE);
            form.setStatus(power);
            rows.add(form);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_examine_home_tv_mine:
                // Each button opens the list screen with its own type, 1 to 4, in the order mine,
                // pending, handled, copy.
                ExamineListActivity.start(this, 1);
                break;
            case R.id.activity_examine_home_tv_pending:
                ExamineListActivity.start(this, 2);
                break;
            case R.id.activity_examine_home_tv_handled:
                ExamineListActivity.start(this, 3);
                break;
            case R.id.activity_examine_home_tv_copy:
                ExamineListActivity.start(this, 4);
                break;
        }
    }

    static class HomeAdapter extends BaseMultiItemQuickAdapter<ExamineHomeBean.ResultBean, BaseViewHolder> {

        HomeAdapter() {
            super(null);
            // Headings and forms use separate layouts, chosen by the type that addSection set.
            addItemType(ExamineHomeBean.ResultBean.TITLE_TYPE, R.layout.item_examine_title_layout);
            addItemType(ExamineHomeBean.ResultBean.ITEM_TYPE, R.layout.item_examine_home_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExamineHomeBean.ResultBean item) {
            if (item.getItemType() == ExamineHomeBean.ResultBean.TITLE_TYPE) {
                helper.setText(R.id.item_examine_home_title, item.getAuditFormName());
            } else {
                // Forms the user may not start show their name in #999999 instead of #333333. The
                // comment line is the form's own text.
                helper.setText(R.id.item_examine_home_tv_name, item.getAuditFormName())
                        .setText(R.id.item_examine_home_tv_comment, item.getAuditComment())
                        .setTextColor(R.id.item_examine_home_tv_name, item.isStatus() ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            }
        }
    }
}
