/*
 * Shows one meeting's details: onCreate builds a query from the intent and the stored user id,
 * then posts it to ofcmeet/searchMeetMetails. It fills a single text view from the reply through a
 * five-argument string template.
 */
package com.jalnovia.banbanapp.activity.office;

import android.os.Bundle;
import android.widget.TextView;

import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.office.DetailBean;
import com.jalnovia.banbanapp.bean.office.OfficeDetail;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

/**
 * 资料: a meeting's facts (name, time, place, host) from ofcmeet/searchMeetMetails, the meeting
 * given by "meetId" or, without it, by its room's "houseNumber".
 */
public class OfficeInformationActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_information);
        setTitle(getString(R.string.office_information_title));
        final OfficeDetail detail = new OfficeDetail();
        // getIntExtra gives 0 when the extra is absent; 0 is turned into null so no meeting id is
        // set and the room number alone picks the meeting.
        int meetId = getIntent().getIntExtra("meetId", 0);
        detail.setMeetId(meetId == 0 ? null : meetId);
        detail.setHouseNumber(getIntent().getStringExtra("houseNumber"));
        detail.setUserId(SharedManager.getuesrID());
        // The query object is captured by the callback and put under the "object" key of the
        // request parameters.
        HttpUtils.getInstance().request("ofcmeet/searchMeetMetails", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", detail);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only cancels the call; the screen stays blank and no message is
                // shown.
                call.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                DetailBean bean = GsonUtils.getGsonHelper().fromJson(response, DetailBean.class);
                // Success is status "0000" with a result; any other reply shows the server's own
                // message instead.
                if (!"0000".equals(bean.getStatus()) || bean.getData() == null || bean.getData().getResult1() == null) {
                    showToast(bean.getMessage());
                    return;
                }
                DetailBean.DataBean.Result1Bean meet = bean.getData().getResult1();
                ((TextView) findViewById(R.id.office_information_tv)).setText(getString(R.string.office_information_text,
                        meet.getMeetName(), meet.getStartTime(), meet.getEndTime(), meet.getMeetAddress(), meet.getChargeName()));
            }
        });
    }
}
