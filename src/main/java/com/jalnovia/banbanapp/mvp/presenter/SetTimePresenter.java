/*
 * Presenter for editing an attendance rule's times. showSignTime opens a TimeOption dialog with an
 * inflated header and footer, and sends the picked hour and minute back to the view. When no time
 * is picked it sends empty strings instead, in both cases with the caller's type.
 * completeTimeLength turns a picked time and the time shown in a TextView into minutes and reports
 * the gap between them as a work length. upData copies the existing rule's fields, the edited
 * times and a fixed set of warning flags into a NewGuizeBean and hands it to HttpUtils. The
 * context and inflater set in the constructor serve every method.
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

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.TimePicker;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.jalnovia.banbanapp.custom.TimeOption;
import com.jalnovia.banbanapp.mvp.view.SetTimeView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SetTimePresenter extends BasePresenter<SetTimeView> {
    private final LayoutInflater inflater;
    private String selectedHour;
    private String selectedMinute;
    private Activity context;

    /**
     * addachView must run here so that mView is set before any picker or time callback reaches the
     * view; the inflater is built from the same activity that hosts the dialogs.
     */
    public SetTimePresenter(Activity context, SetTimeView view) {
        this.context = context;
        addachView(view);
        inflater = LayoutInflater.from(context);
    }

    /**
     * type is not used to choose a layout; it is passed back unchanged through both callbacks so
     * the view can tell which field the result belongs to, and the value 3 also switches on
     * setTanXin.
     */
    public void showSignTime(String title, String info, final int type) {
        final TimeOption picker = new TimeOption(context);
        RelativeLayout inflate = (RelativeLayout) inflater.inflate(R.layout.set_time_headview, null);
        TextView tv_title = inflate.findViewById(R.id.set_time_head_tv_title);
        tv_title.setText(title);
        inflate.findViewById(R.id.set_time_head_iv_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelper();
            }
        });
        LinearLayout footView = (LinearLayout) inflater.inflate(R.layout.time_option, null, false);
        footView.findViewById(R.id.tv_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                picker.onSubmit();
            }
        });
        // The cancel button only dismisses and never calls onSubmit, so neither listener below is
        // reached from it.
        footView.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        if (type == 3) {
            picker.setTanXin(true);
        }
        picker.setTextColor(Color.parseColor("#223333"));
        picker.setTextSize(50);
        picker.setSignInfo(info);
        picker.setFootView(footView);
        picker.setHeadView(inflate);
        picker.setTopLineVisible(false);
        picker.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                mView.getSignTime(hour,minute,type);
            }
        });
        // Empty strings mean no time; completeTimeLength reads an empty hour as 0 minutes.
        picker.setOnNoTimeListener(new TimeOption.OnNoTimeListener() {
            @Override
            public void onNotime() {
                mView.getSignTime("","",type);
            }
        });
        // The dialog window is transparent while its content view is white.
        picker.setBackgroundColor(Color.TRANSPARENT);
        picker.getContentView().setBackgroundColor(Color.WHITE);
        picker.show();

    }

    public void showSignOutTime() {

    }

    /**
     * Both times become minutes since midnight before being compared. If isOut is true, hour and
     * minute are the later time and tv holds the earlier one; otherwise the roles swap. Example
     * with isOut true: tv "09:00" gives 540, and a picked 18:30 gives 1110, so 570 minutes is
     * reported as 9 h 30 m.
     */
    public void completeTimeLength(boolean isOut, String hour, String minute, TextView tv) {
        String trim = tv.getText().toString().trim();
        int hour_out = 0;
        int minute_out = 0;
        // A text of ":", empty or "N/A" counts as 00:00. Any other text must have the form H:M
        // with numeric parts, or parseInt or the index [1] throws.
        if (!":".equals(trim) && !TextUtils.isEmpty(trim) && !"N/A".equals(trim)) {
            String[] out_time = trim.split(":");
            hour_out = Integer.parseInt(out_time[0]);
            minute_out = Integer.parseInt(out_time[1]);
        }
        int hour_sign = 0;
        int minute_sign = 0;
        // Only hour is tested for emptiness, so minute must be numeric whenever hour is non-empty.
        if (!"".equals(hour)) {
            hour_sign = Integer.parseInt(hour);
            minute_sign = Integer.parseInt(minute);
        }
        int out_count = hour_out * 60 + minute_out;
        int sign_count = hour_sign * 60 + minute_sign;
        LogUtil.yu("时间" + out_count + "===" + sign_count + "==" + tv.getText().toString().trim() + "==" + hour + ":" + minute);
        if (isOut) {
            if (sign_count > out_count) {
                int h = (sign_count - out_count) / 60;
                int m = (sign_count - out_count) % 60;
                mView.workTimeLength(h, m);
            } else if (sign_count == out_count || sign_count == 0) {
                mView.workTimeLength(0, 0);
            } else {
                Toast.makeText(context, "签到时间晚于签退时间!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // This branch has no zero case: with tv empty, out_count is 0, so any later picked
            // time falls through to the toast.
            if (out_count > sign_count) {
                int h = (out_count - sign_count) / 60;
                int m = (out_count - sign_count) % 60;
                mView.workTimeLength(h, m);
            } else if (out_count == sign_count) {
                mView.workTimeLength(0, 0);
            } else {
                Toast.makeText(context, "签到时间晚于签退时间!", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Each call inflates the help layout again and shows it in a new CustomDialog.
     */
    public void showHelper() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.guize_helper_layout, null, false);
        CustomDialog dialog = new CustomDialog(context, inflate, R.style.dialog);
        dialog.show();
    }

    public void upData(GuizeListJson.DataBean.ResultBean resultBean) {

    }

    /**
     * A null resultBean only shows a toast and sends nothing. Otherwise a progress alert is shown
     * first, then the request bean is filled from secOfcSignRule and the arguments and passed to
     * upGuizeData.
     */
    public void upData(GuizeListJson.DataBean.ResultBean resultBean, String signTime, String signOut, String elasticTime) {
        if (resultBean != null) {
            DialogUtils.showSweetAlert(context, SweetAlertDialog.PROGRESS_TYPE, "正在修改规则...");
            GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean secOfcSignRule = resultBean.getSecOfcSignRule();
            NewGuizeBean bean = new NewGuizeBean();
            bean.setCompanyId(SharedManager.getCompanyId());
            bean.setCreateUserId(SharedManager.getuesrID());
            // ":" and "N/A" are the placeholder texts for an unset time and are sent as an empty
            // string, the same as for signOut below.
            if (":".equals(signTime)) {
                bean.setSignStartTime("");
            } else if ("N/A".equals(signTime)) {
                bean.setSignStartTime("");
            } else {
                bean.setSignStartTime(signTime);
            }
            if (":".equals(signOut)) {
                bean.setSignEndTime("");
            } else if ("N/A".equals(signOut)) {
                bean.setSignEndTime("");
            } else {
                bean.setSignEndTime(signOut);
            }
            bean.setSignRange(resultBean.getSecOfcSignRule().getSignRange());
            // These warning flags, the device "1" and the start warning time "9:00" are the same
            // on every update, whatever the existing rule held.
            bean.setIsAppWarn(1);
            bean.setIsEmsWarn(0);
            bean.setIsEndWarn(0);
            bean.setIsOpendoorWarn(0);
            bean.setIsStartWarn(1);
            bean.setIsWarnRings(0);
            bean.setIsWarnShake(0);
            bean.setRuleName(resultBean.getSecOfcSignRule().getRuleName());
            bean.setSignDevice("1");
            bean.setStartWarnTime("9:00");
            bean.setRuleId(secOfcSignRule.getRuleId());
            // Any non-zero isWeek is sent as 1. signTime then joins the entries of getWeeks() with
            // commas, the rule's own weekday values.
            if (secOfcSignRule.getIsWeek() == 0) {
                bean.setIsWeek(0);
            } else {
                bean.setIsWeek(1);
                // Example: weeks [1, 3, 5] becomes "1,3,5", and an empty list gives "". When
                // isWeek is 0, setSignTime is never called.
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < secOfcSignRule.getWeeks().size(); i++) {
                    if (i == secOfcSignRule.getWeeks().size() - 1) {
                        sb.append(secOfcSignRule.getWeeks().get(i));
                    } else {
                        sb.append(secOfcSignRule.getWeeks().get(i) + ",");
                    }
                }
                bean.setSignTime(sb.toString());
            }
            bean.setIsHoliday(secOfcSignRule.getIsHoliday());
            // Example: "0:15" splits into two parts and sends 15, dropping the part before the
            // colon. "15:" splits into one part, because split drops trailing empties, and sends
            // 0. "20" sends 20. A non-numeric part throws NumberFormatException.
            if (elasticTime.contains(":")) {
                String[] split = elasticTime.split(":");
                if (split.length == 2) {
                    bean.setElasticTime(Integer.parseInt(split[1]));
                } else {
                    bean.setElasticTime(0);
                }
            } else {
                bean.setElasticTime(Integer.parseInt(elasticTime));
            }
            bean.setIsCustom(secOfcSignRule.getIsCustom());
            // Each member's userId is added to both lists in the same order, so signLooks and
            // signMembers are always equal.
            List<Integer> members = new ArrayList<>();
            List<Integer> looks = new ArrayList<>();
            for (int i = 0; i < resultBean.getMembers().size(); i++) {
                GuizeListJson.DataBean.ResultBean.MembersBean membersBean = resultBean.getMembers().get(i);
                members.add(membersBean.getUserId());
                looks.add(membersBean.getUserId());
            }
            bean.setSignLooks(looks);
            bean.setSignMembers(members);
            List<NewGuizeBean.SecOfcSignCustom> datas = new ArrayList<>();
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean> customs = secOfcSignRule.getCustoms();
            // A null customs list is sent as an empty list; customType is narrowed to a byte.
            if (customs != null) {
                for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.CustomsBean guizeTime : customs) {
                    NewGuizeBean.SecOfcSignCustom custom = new NewGuizeBean.SecOfcSignCustom();
                    custom.setCustomType((byte) guizeTime.getCustomType());
                    custom.setStartDate(guizeTime.getStartDate());
                    custom.setEndDate(guizeTime.getEndDate());
                    datas.add(custom);
                }
            }
            bean.setCustoms(datas);
            // The address list is iterated with no null check, so the rule must carry a non-null
            // list here.
            List<GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean> address = resultBean.getSecOfcSignRule().getAddress();
            List<NewGuizeBean.SignPlacesBean> adds = new ArrayList<>();
            for (GuizeListJson.DataBean.ResultBean.SecOfcSignRuleBean.AddressBean addressBean : address) {
                NewGuizeBean.SignPlacesBean placesBean = new NewGuizeBean.SignPlacesBean();
                placesBean.setLat(addressBean.getLat());
                placesBean.setLng(addressBean.getLng());
                placesBean.setSignAddress(addressBean.getSignAddress());
                adds.add(placesBean);
            }
            bean.setSignPlaces(adds);
            HttpUtils.getInstance().upGuizeData(bean, context);
        } else {
            Toast.makeText(context, "数据为空，无法修改规则!", Toast.LENGTH_SHORT).show();
        }

    }
}
