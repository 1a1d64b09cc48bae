/*
 * Lists every staff member's performance score for one month, with arrow buttons to step backwards
 * or forwards by a month. Each step changes the shared calendar, and getScoreData shows the month,
 * requests that month's full scores and hands the result list to the MemberScoreListBlock for
 * display. A loading dialog is shown for the duration of each request.
 */
package com.dalvevex.saas.member;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.saas.R;
import com.dalvevex.saas.ScoreApi;
import com.dalvevex.saas.bean.AllStaffScoreBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 所有人员绩效列表
 */
@Route(path = "/saas/AllMemberScoreActivity")
public class AllMemberScoreActivity extends BaseToolbarActivity {

    private ScoreApi scoreService = ServiceLocator.getInstance().getBean(ScoreApi.class);
    private TextView tvDate;
    private MemberScoreListBlock scoreListBlock;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    /**
     * Holds the month currently shown; both arrow handlers change it in place before reloading.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.saas_activity_member_score);
        setTitle(getString(R.string.all_staff_score_title));

        tvDate = findViewById(R.id.tv_date);
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls the year, so stepping back from January 2024 lands on
                // December 2023.
                calendar.add(Calendar.MONTH, -1);
                getScoreData();
            }
        });
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, 1);
                getScoreData();
            }
        });

        scoreListBlock = findViewById(R.id.score_list_block);
        getScoreData();
    }

    private void getScoreData() {
        // Dismissed in the observer's onComplete once the request finishes.
        showLoadingDialog();

        // The same "yyyy-MM" string is both displayed and sent as the request's object.
        String month = monthFormat.format(calendar.getTime());
        tvDate.setText(month);

        RequestBean<String> dataParam = new RequestBean<>();
        dataParam.setObject(month);

        // bindToLifecycle ties the subscription to this activity, and the transformer runs the
        // call off the main thread and delivers the result on it.
        scoreService.querySaasFullScore(dataParam)
                .compose(bindToLifecycle())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData<AllStaffScoreBean>>() {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        closeLoadingDialog();
                    }

                    @Override
                    public void success(BaseData<AllStaffScoreBean> data) {
                        // The list replaces whatever the block showed for the previous month.
                        scoreListBlock.showData(data.data.getResult());
                    }
                });
    }

}
