package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;

import com.jalnovia.banbanapp.bean.office.OfficeMemberBean;

import java.util.ArrayList;
import java.util.List;

/** Members who confirmed they attend, shown as the signed-in members are. */
public class OfficeMemberAttendAdapter extends OfficeMemberSignAdapter {

    public OfficeMemberAttendAdapter(Context ctx, List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAttendBean> listAttend) {
        super(ctx, new ArrayList<OfficeMemberBean.DataBean.MeetMemberCountBean.ListSignBean>(listAttend));
    }
}
