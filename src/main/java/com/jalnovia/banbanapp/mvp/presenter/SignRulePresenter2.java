/*
 * Drives the screen for editing an attendance sign rule. It opens a time picker dialog and sends
 * each choice back to the PagingView through setQueryParams. It also turns a picked time and a
 * time shown in a TextView into an hour-and-minute difference. Finally, it rebuilds a NewGuizeBean
 * from a loaded rule plus edited time strings and hands it to KaoqinRuleSaver. The only state
 * these methods use is the Activity given at construction and the LayoutInflater built from it.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.jalnovia.banbanapp.custom.TimePickerDialog;
import com.jalnovia.banbanapp.mvp.kaoqin.PagingView;
import com.jalnovia.banbanapp.tools.KaoqinRuleSaver;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Uses the inherited view field as the sink for every picked or computed value; toasts and dialogs
 * go to the stored Activity.
 */
public class SignRulePresenter2 extends BasePresenter<PagingView> {
    private final LayoutInflater inflater;
    private Activity mActivity;
    private String startTime;
    private String endTime;

    public SignRulePresenter2(Activity mActivity) {
        this.mActivity = mActivity;
        inflater = LayoutInflater.from(mActivity);
    }
    /**
     * Builds and shows a time picker for one field, named by taskId. The title goes into the
     * custom header and unit becomes the picker's own title. Both callbacks below pass the same
     * taskId back, so the view can tell which field a result belongs to.
     */
    public void showTimePicker(String title, String unit, final int taskId) {
        final TimePickerDialog picker = new TimePickerDialog(mActivity);
        RelativeLayout titleView = (RelativeLayout) inflater.inflate(R.layout.set_time_headview, null);
        ((TextView) titleView.findViewById(R.id.set_time_head_tv_title)).setText(title);
        titleView.findViewById(R.id.set_time_head_iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleHelp();
            }
        });
        LinearLayout llOption = (LinearLayout) inflater.inflate(R.layout.time_option, null, false);
        // The Set button closes the dialog and then calls onSubmit on the picker, while the Cancel
        // button below only closes it.
        llOption.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.onSubmit();

            }
        });
        llOption.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        // Only taskId 3 switches the picker to minute-only mode; every other id shows hours and
        // minutes.
        if (taskId == 3) {
            picker.setMinuteOnly(true);

        }



        picker.setTextColor(Color.parseColor("#223333"));
        picker.setTextSize(50);
        picker.setTitle(unit);
        picker.setFooterView(llOption);
        picker.setHeaderView(titleView);
        picker.setAllowDrag(false);
        picker.setGravity(Gravity.CENTER);
        picker.setTimePickedListener(new cn.qqtheme.framework.picker.TimePicker.OnTimePickListener()  {
            @Override
            public void onTimePicked(String hour, String minute) {

                // Hour and minute arrive as strings and are forwarded to the view unparsed,
                // together with taskId.
                view.setQueryParams(hour, minute, taskId);

            }
        });
        picker.setConfirmListener(new TimePickerDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The confirm listener reports empty hour and minute strings, which
                // computeTimeDiff treats as no time picked.
                view.setQueryParams("", "", taskId);

            }
        });
        // The dialog background is transparent while its content area is painted white, so only
        // the content panel shows.
        picker.setBackgroundColor(Color.TRANSPARENT);
        picker.getContentView().setBackgroundColor(Color.WHITE);
        picker.show();

    }

    /**
     * Works in minutes since midnight, with the TextView holding the reference time and
     * hour/minute holding the newly picked one. With isStart the picked time must be later than
     * the shown one; otherwise the shown one must be later. A valid difference is sent to the view
     * as whole hours and remaining minutes.
     */
    public void computeTimeDiff(boolean isStart,String hour, String minute, TextView timeTextview) {
        int selectHour = 0;
        int selectMinute = 0;
        int hour_choose = 0;
        int minute_choose = 0;
        String selectTime = timeTextview.getText().toString().trim();
        // A bare colon, empty text or N/A means no time is set, so the reference stays at 0
        // minutes.
        if (!":".equals(selectTime) && !TextUtils.isEmpty(selectTime)&&!"N/A".equals(selectTime)) {
            String[] split = selectTime.split(":");
            selectHour = Integer.parseInt(split[0]);
            selectMinute = Integer.parseInt(split[1]);
        }
        // An empty hour, as sent by the picker's confirm listener, leaves the picked time at 0,
        // and minute is only parsed when hour is non-empty.
        if (!"".equals(hour)) {
            hour_choose = Integer.parseInt(hour);
            minute_choose = Integer.parseInt(minute);
        }
        int startTime1 = selectHour * 60 + selectMinute;
        int endTime1 = hour_choose * 60 + minute_choose;
        LogUtils.logDebug("时间" + startTime1 + "===" + endTime1+"=="+timeTextview.getText().toString().trim() + "=="+hour+":"+minute);
        if (isStart){
            if (endTime1 > startTime1) {
                // Example: a shown 09:00 gives 540 and a picked 18:30 gives 1110, so the
                // difference of 570 is reported as 9 hours 30 minutes.
                int diff = endTime1-startTime1;
                int diffHour = diff/60;
                int diffMinute = diff%60;
                view.setQueryParams(diffHour,diffMinute);
            } else if (endTime1==startTime1||endTime1 == 0) {
                view.setQueryParams(0, 0);
            }else{
                // Any other order shows a short warning toast and sends nothing to the view.
                Toast.makeText(mActivity, "签到时间晚于签退时间!", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Mirror case: a shown 18:00 (1080) and a picked 08:45 (525) give 555, reported as 9
            // hours 15 minutes. The non-empty hour check keeps an unpicked value from counting as
            // midnight.
            if (startTime1 > endTime1 && !"".equals(hour)) {
                int diff = startTime1-endTime1;
                int diffHour = diff/60;
                int diffMinute = diff%60;
                view.setQueryParams(diffHour,diffMinute);
            } else if (startTime1==endTime1 || "".equals(hour)) {
                view.setQueryParams(0, 0);
            }else{
                Toast.makeText(mActivity, "签到时间晚于签退时间!", Toast.LENGTH_SHORT).show();
            }
        }



    }

    public void onReset() {

    }

    public void onRuleLoaded(GuizeListJson.DataBean.ResultBean signInfoBean) {

    }

    public void showRuleHelp() {

        // Inflates the help layout fresh on each call and shows it in a CustomDialog; the picker
        // header's help icon leads here.
        View gdHelpLayout = LayoutInflater.from(mActivity).inflate(R.layout.guize_helper_layout, null, false);
        CustomDialog dialog = new CustomDialog(mActivity, gdHelpLayout, R.style.dialog);
        dialog.show();

    }
    /**
     * Copies the loaded rule into a new request bean and overrides only the start, end and elastic
     * times with the caller's strings, then hands the bean to KaoqinRuleSaver. Several warning
     * flags are set to fixed values rather than copied. A null result only shows a toast.
     */
    public void saveSignRule(GuizeListJson.DataBean.ResultBean result,String startTimeStr,String endTimeStr,String dangleTimeStr) {
        if (result != null) {
            DialogUtils.showSweetDialog(mActivity, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.title15));

            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = result.getSecOfcSignRule();
            NewGuizeBean newGuizeBean = new NewGuizeBean();

            // The company id comes from stored preferences, not from result.
            newGuizeBean.setCompanyId(DalvevexPrefs.getCompanyId());

            newGuizeBean.setCreateUserId(result.getSecOfcSignRule().getCreateUserId());
            // A bare colon or N/A stands for an unset time and is sent as an empty string; any
            // other text passes through unchanged.
            if(":".equals(startTimeStr)){
                newGuizeBean.setSignStartTime("");
            }else if("N/A".equals(startTimeStr)){
                newGuizeBean.setSignStartTime("");
            }else {
                newGuizeBean.setSignStartTime(startTimeStr);
            }

            // Same mapping as the start time, applied to the end time.
            if(":".equals(endTimeStr)){
                newGuizeBean.setSignEndTime("");
            }else if("N/A".equals(endTimeStr)){
                newGuizeBean.setSignEndTime("");
            }else {
                newGuizeBean.setSignEndTime(endTimeStr);
            }
            newGuizeBean.setSignRange(result.getSecOfcSignRule().getSignRange());
            // These flags ignore the loaded rule: app and start warnings are on, while end,
            // door-open, ring and shake warnings are off.
            newGuizeBean.setIsAppWarn(1);
            //默认紧急提醒为否
             newGuizeBean.setIsEmsWarn(0);
            newGuizeBean.setIsEndWarn(0);
            newGuizeBean.setIsOpendoorWarn(0);
            newGuizeBean.setIsStartWarn(1);
            newGuizeBean.setIsWarnRings(0);
            newGuizeBean.setIsWarnShake(0);

            newGuizeBean.setRuleName(result.getSecOfcSignRule().getRuleName());
            newGuizeBean.setSignDevice("1");
            newGuizeBean.setStartWarnTime("9:00");
            // The end warning time is copied from the rule's sign end time only when the loaded
            // rule had end warning enabled; otherwise the bean's field is not set here.
            if (1 == secOfcSignRule.getIsEndWarn()) {
                newGuizeBean.setEndWarnTime(secOfcSignRule.getSignEndTime());
            }
            newGuizeBean.setRuleId(secOfcSignRule.getRuleId());
            // Any non-zero isWeek becomes 1, and the weekday list is joined with commas and no
            // trailing separator, so [1, 3, 5] becomes "1,3,5".
            if (secOfcSignRule.getIsWeek() == 0) {
                newGuizeBean.setIsWeek(0);
            } else {
                newGuizeBean.setIsWeek(1);
                StringBuffer stringBuffer = new StringBuffer();
                for (int ii = 0; ii < secOfcSignRule.getWeeks().size(); ii++) {
                    Integer weekday = secOfcSignRule.getWeeks().get(ii);
                    if (ii == secOfcSignRule.getWeeks().size() - 1) {
                        stringBuffer.append(weekday + "");
                    } else {
                        stringBuffer.append(weekday + ",");
                    }
                }
                newGuizeBean.setSignTime(stringBuffer.toString());
            }
            newGuizeBean.setIsHoliday(secOfcSignRule.getIsHoliday());

            // a value in "h:mm" form keeps only its minute part
            if (dangleTimeStr.contains(":")) {
                String[] temp = dangleTimeStr.split(":");
                // A value that splits into other than two parts falls back to 0. For example,
                // "1:2:3" gives three parts and "10:" gives only one.
                if (temp.length == 2) {
                    newGuizeBean.setElasticTime(Integer.parseInt(temp[1]));
                } else {
                    newGuizeBean.setElasticTime(0);
                }
            } else {
                // Without a colon, the whole string is parsed as a number of minutes, so "15"
                // gives 15.
                newGuizeBean.setElasticTime(Integer.parseInt(dangleTimeStr));
            }

            newGuizeBean.setIsCustom(secOfcSignRule.getIsCustom());

            List<Integer> members = new ArrayList<Integer>();
            List<Integer> looks = new ArrayList<Integer>();

            // Each member's user id goes into both the member list and the looks list, so the two
            // lists match in content and order.
            for (int ii = 0; ii < result.getMembers().size(); ii++) {
                GuizeListJson.DataBean.ResultBean.MembersBean memberBean = result.getMembers().get(ii);
                members.add(memberBean.getUserId());
                looks.add(memberBean.getUserId());
            }
            newGuizeBean.setSignLooks(looks);
            newGuizeBean.setSignMembers(members);

            List<NewGuizeBean.SecOfcSignCustom> customs = new ArrayList<NewGuizeBean.SecOfcSignCustom>();
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customs_json = secOfcSignRule.getCustoms();
            // A null customs list leaves an empty list on the bean rather than null.
            if ( customs_json != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean bean : customs_json) {
                    NewGuizeBean.SecOfcSignCustom customBean = new NewGuizeBean.SecOfcSignCustom();
                    // The custom type is narrowed to a byte for the bean.
                    customBean.setCustomType((byte) bean.getCustomType());
                    customBean.setStartDate(bean.getStartDate());
                    customBean.setEndDate(bean.getEndDate());
                    customs.add(customBean);
                }
            }
            newGuizeBean.setCustoms(customs);

            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address =  result.getSecOfcSignRule().getAddress();
            List<NewGuizeBean.SignPlacesBean> signPlaces = new ArrayList<NewGuizeBean.SignPlacesBean>();
            // Each stored address becomes a new sign place with the same latitude, longitude and
            // address text, keeping the original order.
            for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : address) {
                NewGuizeBean.SignPlacesBean bean = new NewGuizeBean.SignPlacesBean();
                bean.setLat(addressBean.getLat());
                bean.setLng(addressBean.getLng());
                bean.setSignAddress(addressBean.getSignAddress());
                signPlaces.add(bean);
            }
            newGuizeBean.setSignPlaces(signPlaces);
            // A new saver is created on each call and receives the finished bean along with the
            // Activity.
            new KaoqinRuleSaver().saveAttendanceRule(newGuizeBean, mActivity);
        } else {
            // Reached only when result is null; nothing is sent to the saver.
            Toast.makeText(mActivity, "数据为空，无法修改规则!", Toast.LENGTH_SHORT).show();
        }
    }
}
