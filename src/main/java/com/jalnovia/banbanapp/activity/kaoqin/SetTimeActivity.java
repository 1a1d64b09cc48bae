/*
 * Lets the user set the sign-in time, sign-out time and elastic minutes of an attendance rule, and
 * shows the range each time can stretch to. The activity reads its intent extras first, then
 * either fills the labels from a rule opened from a list (saved later through the right title
 * button) or waits for the new-time row to forward the chosen times to KaoqinDateActivity.
 * SignRulePresenter2 shows the pickers and calls back into the two setQueryParams overloads. The
 * TextViews are the only store of the chosen values: saving, forwarding and refreshTimeRange all
 * parse their text back, so their formats ("HH:mm", "N/A", a bare integer) must stay in step.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.mvp.kaoqin.PagingView;
import com.jalnovia.banbanapp.mvp.presenter.SignRulePresenter2;
import butterknife.ButterKnife;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.LogUtils;

public class SetTimeActivity extends MvpActivity<PagingView, SignRulePresenter2> implements View.OnClickListener,PagingView {

    /**
     * Flags passed to showTimePicker and handed back to setQueryParams to say which label the
     * picked time belongs to.
     */
    public final int SIGN = 1;
    public final int OUT = 2;
    public final int ELSE_TIME = 3;

    private ImageView backgroundImage;
    private TextView tv;
    private LinearLayout newTimeLayout;
    private ImageView helperImage;
    private TextView signTimeText;
    private TextView signOutTimeText;
    private TextView elasticTimeText;
    private TextView workTimeText;
    private RelativeLayout rangeLayout;
    private TextView startTimeText;
    private TextView startTimeTxText;
    private TextView endTimeText;
    private TextView endTimeTxText;
    private TextView timeLengthText;

    /**
     * Rule name from the intent, only passed on to KaoqinDateActivity.
     */
    private String guizeName;

    /**
     * True when opened for an existing rule; picks the edit path in initData.
     */
    private boolean fromAdapter;

    /**
     * Only set when fromAdapter is true, so it stays null for a new rule.
     */
    private GuizeListJson.DataBean.ResultBean ruleBean;

    @Override
    public SignRulePresenter2 createPresenter() {
        return new SignRulePresenter2(this);
    }

    /**
     * doIntent must run before initData, which reads fromAdapter and ruleBean, and initView must
     * run before initData and bindClickListeners, which touch the views it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_time);
        doIntent();
        initTitle();
        initView();
        initData();
        bindClickListeners();
    }

    /**
     * Pre-fills the labels from an existing rule and hides the new-time row so the screen only
     * edits and saves. A rule without secOfcSignRule leaves the layout defaults.
     */
    private void initData() {
        if(fromAdapter){
            //说明是点击的列表，要把列表中的数据显示出来
            setRightText(getString(R.string.complete));
            setRightTextColorDefault("#2886FF");
            newTimeLayout.setVisibility(View.INVISIBLE);
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = ruleBean.getSecOfcSignRule();
            if(secOfcSignRule!=null){
                String signStartTime = secOfcSignRule.getSignStartTime();
                String signEndTime = secOfcSignRule.getSignEndTime();
                int elasticTime = secOfcSignRule.getElasticTime();
                signTimeText.setText(signStartTime);
                signOutTimeText.setText(signEndTime);
                // Runs after the sign labels are set because, for a non-zero value, it calls
                // refreshTimeRange, which parses those labels; the code below then rewrites the
                // stretched start and end labels.
                applyElasticTime(""+elasticTime);
                startTimeText.setText(signStartTime);
                endTimeText.setText(signEndTime);
                // An empty start time puts "N/A" in every start label and the total-length label.
                if(TextUtils.isEmpty(signStartTime)){
                    timeLengthText.setText("N/A");
                    startTimeTxText.setText("N/A");
                    signTimeText.setText("N/A");
                    startTimeText.setText("N/A");
                }else{
                    if(signStartTime.contains(":")){
                        // Adds the elastic minutes to the minute part and carries one hour at 60
                        // or more. Example: "08:45" with 20 gives 65, shown as "9:5"; "08:10" with
                        // 20 gives "08:30". A non-numeric part makes parseInt throw.
                        String[] split = signStartTime.split(":");
                        int min = Integer.parseInt(split[1]);
                        int sum = min + elasticTime;
                        if(sum>=60){
                            int hour = Integer.parseInt(split[0])+1;
                            startTimeTxText.setText(hour+":"+(sum-60));
                        }else{
                            startTimeTxText.setText(split[0]+":"+sum);
                        }
                    }
                }
                if(TextUtils.isEmpty(secOfcSignRule.getSignEndTime())){
                    timeLengthText.setText("N/A");
                    endTimeTxText.setText("N/A");
                    signOutTimeText.setText("N/A");
                    endTimeText.setText("N/A");
                }else{
                    // Same carry as for the start time, applied to the sign-out time.
                    if(signEndTime.contains(":")){
                        String[] split = signEndTime.split(":");
                        int min = Integer.parseInt(split[1]);
                        int sum = min + elasticTime;
                        if(sum>=60){
                            int hour = Integer.parseInt(split[0])+1;
                            endTimeTxText.setText(hour+":"+(sum-60));
                        }else{
                            endTimeTxText.setText(split[0]+":"+sum);
                        }
                    }
                }
            }
        }
    }

    private void initTitle() {
        setTitle(getString(R.string.set_time));
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui_zhuce_icon);
        hideTopLine(true);
        // Binding happens here, after setContentView in onCreate has inflated the layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onRightClickStart() {
        super.onRightClickStart();
        // Sends the label text as it stands, so a cleared time arrives as "N/A" and the elastic
        // time as a bare integer string.
        presenter.saveSignRule(ruleBean,signTimeText.getText().toString().trim(),
                signOutTimeText.getText().toString().trim(),elasticTimeText.getText().toString().trim());
    }

    private void doIntent() {
        Intent intent = getIntent();
        guizeName = intent.getStringExtra("guize_name");
        // Both extras fall back to null and false when absent; the keys must match what the sender
        // puts.
        fromAdapter = intent.getBooleanExtra("frome_adapter", false);
        if(fromAdapter){
            ruleBean = (GuizeListJson.DataBean.ResultBean) intent.getSerializableExtra("guize_upbean");
        }
    }

    private void bindClickListeners() {
        newTimeLayout.setOnClickListener(this);
        signTimeText.setOnClickListener(this);
        signOutTimeText.setOnClickListener(this);
        elasticTimeText.setOnClickListener(this);
        helperImage.setOnClickListener(this);
    }

    /**
     * Looks up every view by id; these must exist in activity_set_time or later calls on them
     * fail.
     */
    private void initView() {
        backgroundImage = findViewById(R.id.set_time_iv_bg);
        tv = findViewById(R.id.tv);
        newTimeLayout = findViewById(R.id.new_time_ll);
        helperImage = findViewById(R.id.set_time_helper_iv);
        signTimeText = findViewById(R.id.set_time_sign_time_tv);
        signOutTimeText = findViewById(R.id.set_time_sign_out_time_tv);
        elasticTimeText = findViewById(R.id.set_time_tanxin_time_tv);
        workTimeText = findViewById(R.id.set_time_work_time_tv);
        rangeLayout = findViewById(R.id.range_ll);
        startTimeText = findViewById(R.id.start_time_tv);
        startTimeTxText = findViewById(R.id.start_time_tv_tx);
        endTimeText = findViewById(R.id.end_time_tv);
        endTimeTxText = findViewById(R.id.end_time_tv_tx);
        timeLengthText = findViewById(R.id.time_length_tv);
    }

    @Override
    public void onClick(View view) {
        // Three labels open the shared time picker with their own title, empty-choice text and
        // flag; the new-time row validates and forwards the current times.
        switch (view.getId()){
            case R.id.set_time_helper_iv:
                presenter.showRuleHelp();
                break;
            case R.id.set_time_sign_time_tv:
                presenter.showTimePicker(getString(R.string.set_sign_time),getString(R.string.no_sign_time),SIGN);
                break;
            case R.id.set_time_sign_out_time_tv:
                presenter.showTimePicker(getString(R.string.set_signOut_time),getString(R.string.no_signOut_time),OUT);
                break;
            case R.id.set_time_tanxin_time_tv:
                presenter.showTimePicker(getString(R.string.set_else_time),getString(R.string.no_else_time),ELSE_TIME);
                break;
            case R.id.new_time_ll:
                //点击新增时间
                String signTimeStr = signTimeText.getText().toString().trim();
                String outTimeStr = signOutTimeText.getText().toString().trim();
                //判断两个时间是否都不为空
                if(signTimeStr.contains(":")&&outTimeStr.contains(":")){//签到时间和签退时间都不为空
                    //时间合理性
                    int diff = DateUtils.compareDates(outTimeStr, signTimeStr, "HH:mm");
                    // The pair goes on when DateUtils.compareDates returns 1 or 0; otherwise it
                    // still goes on only if either time is "00:00", and else a toast is shown.
                    if(diff==1||diff==0){
                        Intent intent = new Intent(SetTimeActivity.this,KaoqinDateActivity.class);
                        intent.putExtra("guize_name",guizeName);
                        // A "00:00" time is forwarded as an empty string.
                        if("00:00".equals(signTimeStr)){
                            intent.putExtra("sign_time","");
                        }else{
                            intent.putExtra("sign_time",signTimeText.getText().toString().trim());
                        }
                        if("00:00".equals(outTimeStr)){
                            intent.putExtra("sign_out_time","");
                        }else{
                            intent.putExtra("sign_out_time",signOutTimeText.getText().toString().trim());
                        }
                        intent.putExtra("tanxing_time",elasticTimeText.getText().toString().trim());
                        startActivity(intent);
                    }else{
                        if("00:00".equals(signTimeStr)||"00:00".equals(outTimeStr)){
                            //进行跳转，时间是00:00
                            Intent intent = new Intent(SetTimeActivity.this,KaoqinDateActivity.class);
                            intent.putExtra("guize_name",guizeName);
                            if("00:00".equals(signTimeStr)){
                                intent.putExtra("sign_time","");
                            }else{
                                intent.putExtra("sign_time",signTimeText.getText().toString().trim());
                            }
                            if("00:00".equals(outTimeStr)){
                                intent.putExtra("sign_out_time","");
                            }else{
                                intent.putExtra("sign_out_time",signOutTimeText.getText().toString().trim());
                            }
                            intent.putExtra("tanxing_time",elasticTimeText.getText().toString().trim());
                            startActivity(intent);
                        }else{
                            //给出提示
                            ToastUtils.showSuccessToast(getString(R.string.time1));
                        }

                    }
                }else{//其中一个或者两个都是空字符串
                    // Reached when one or both labels lack a colon, such as "N/A" after a cleared
                    // pick; no time comparison is made here.
                    Intent intent = new Intent(SetTimeActivity.this,KaoqinDateActivity.class);
                    intent.putExtra("guize_name",guizeName);
                    // In this branch a label may be a bare ":" or "N/A", and either is passed on
                    // as empty.
                    if(":".equals(signTimeText.getText().toString().trim())||"N/A".equals(signTimeText.getText().toString().trim())){
                        // A bare ":" or "N/A" label is forwarded as an empty string.
                        intent.putExtra("sign_time","");
                    }else{
                        intent.putExtra("sign_time",signTimeText.getText().toString().trim());
                    }
                    if(":".equals(signOutTimeText.getText().toString().trim())||"N/A".equals(signOutTimeText.getText().toString().trim())){
                        intent.putExtra("sign_out_time","");
                    }else{
                        intent.putExtra("sign_out_time",signOutTimeText.getText().toString().trim());
                    }
                    intent.putExtra("tanxing_time",elasticTimeText.getText().toString().trim());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Picker callback. An empty hour or minute means the time was cleared, so the label shows
     * "N/A". computeTimeDiff gets the opposite label, with true when the sign-out time changed and
     * false for the sign-in time.
     */
    @Override
    public void setQueryParams(String hour, String minute,int flag) {
        if(flag==SIGN){
            if(!"".equals(hour)&&!"".equals(minute)){
                signTimeText.setText(hour+":"+minute);
                startTimeText.setText(hour+":"+minute);
                presenter.computeTimeDiff(false,hour,minute,signOutTimeText);
            }else{
                signTimeText.setText("N/A");
                startTimeText.setText("N/A");
                presenter.computeTimeDiff(false,hour,minute,signOutTimeText);
            }
            // Runs after the label changes because it parses the labels to redraw the stretched
            // times.
            refreshTimeRange();
        }else if(flag==OUT){
            if(!"".equals(hour)&&!"".equals(minute)){
                signOutTimeText.setText(hour+":"+minute);
                endTimeText.setText(hour+":"+minute);
                presenter.computeTimeDiff(true,hour,minute,signTimeText);
            }else{
                signOutTimeText.setText("N/A");
                endTimeText.setText("N/A");
                presenter.computeTimeDiff(true,hour,minute,signTimeText);
            }
            refreshTimeRange();
        }else{
            // Any other flag is treated as the elastic time. Only minute is used and hour is
            // ignored.
            applyElasticTime(minute);
        }
    }

    /**
     * 刷新之后内容的展示内容
     */
    private void applyElasticTime(String minutes) {
        // An empty value counts as 0; text that is not an integer makes parseInt throw.
        int tanxingPosition = 0;
        if(!"".equals(minutes)){
            tanxingPosition = Integer.parseInt(minutes);
        }
        elasticTimeText.setText(""+tanxingPosition);
        // With no elastic time the range strip is hidden and not refreshed, so its labels keep
        // their last text.
        if(tanxingPosition==0){
            rangeLayout.setVisibility(View.GONE);
        }else{
            //有tanxing的时间
            //设置线的位置
            rangeLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rangeLayout.getLayoutParams();
            // Margins grow with the minute count. Example: 15 gives a left margin of 75 and a
            // right margin of 65.
            params.setMargins(60+tanxingPosition,0,50+tanxingPosition,0);
            rangeLayout.setLayoutParams(params);
            RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) startTimeTxText.getLayoutParams();
            // The start label shifts by minutes minus 20, so under 20 minutes it gets a negative
            // left margin, e.g. 15 gives -5.
            labelParams.setMargins(tanxingPosition-20,0,0,0);
            startTimeTxText.setLayoutParams(labelParams);
            refreshTimeRange();
        }
    }

    /**
     * Shows the work duration. Both branches write the same "h/m" text, so only the top label
     * differs: 0 and 0 gives the unspecified text, 8 and 30 gives "8h30m".
     */
    @Override
    public void setQueryParams(int hour, int minute) {
        LogUtils.logError("工作时长"+hour+":"+minute);
        if(hour==0&&minute==0){
            workTimeText.setText("未指定工作时长");
            timeLengthText.setText(hour+"h"+minute+"m");
        }else{
            workTimeText.setText("工作时长"+hour+"小时"+minute+"分钟");
            timeLengthText.setText(hour+"h"+minute+"m");
        }
    }

    /**
     * Loading callbacks from PagingView have no visible effect here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * 刷新上班和下班时间
     */
    private void refreshTimeRange() {
        // applyElasticTime stores a bare integer, which takes the else branch; a "h:m" text would
        // use only its minute part.
        String elasticTime = elasticTimeText.getText().toString().trim();
        int min=0;
        if(elasticTime.contains(":")){
            String[] hourAndMinute = elasticTime.split(":");
            min = Integer.parseInt(hourAndMinute[1]);
        }else{
            min = Integer.parseInt(elasticTime);
        }

        String signStart = signTimeText.getText().toString().trim();
        String signEnd = signOutTimeText.getText().toString().trim();
        //未设置的时间按0:0计算
        int startHour = 0;
        int startMin = 0;
        // A bare ":", empty or "N/A" label counts as 0:00, so the stretched label then shows only
        // the elastic minutes, e.g. "0:20" for 20.
        if(!":".equals(signStart)&&!TextUtils.isEmpty(signStart)&&!"N/A".equals(signStart)){
            String[] split = signStart.split(":");
            startHour = Integer.parseInt(split[0]);
            startMin = Integer.parseInt(split[1]);
        }
        int endHour = 0;
        int endMin = 0;
        if(!":".equals(signEnd)&&!TextUtils.isEmpty(signEnd)&&!"N/A".equals(signEnd)){
            String[] split = signEnd.split(":");
            endHour = Integer.parseInt(split[0]);
            endMin = Integer.parseInt(split[1]);
        }
        // Carries into the next hour at 60 minutes. Example: start "9:50" with 20 elastic minutes
        // gives 70, shown as "10:10"; "9:10" gives "9:30".
        int sum = startMin+min;
        if(sum>=60){
            startTimeTxText.setText((startHour+1)+":"+(sum-60));
        }else{
            startTimeTxText.setText(startHour+":"+sum);
        }
        // Same carry for the end time. Example: "18:45" with 30 gives 75, shown as "19:15".
        int endSum = endMin+min;
        if(endSum>=60){
            endTimeTxText.setText((endHour+1)+":"+(endSum-60));
        }else{
            endTimeTxText.setText(endHour+":"+endSum);
        }
    }
}
