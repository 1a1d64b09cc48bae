/*
 * Hosts DepartmentSettingFragment for adding (type 0) or editing a department and is opened by its
 * route path. onCreate reads type, id, position and user name from the intent, sets the title, and
 * gives the fragment a new DepartmentPresenter before placing it. The fragment calls back to pick
 * members, which opens the org home screen with request code 10002 and feeds the returned list
 * back into the fragment, and to refreshDepartment, which sets the result intent and finishes.
 */
package com.cyrinex.app.organization.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.cyrinex.app.organization.R;

import java.io.Serializable;
import java.util.ArrayList;

@Route(path = "/org/DepartmentSettingActivity")
public class DepartmentSettingActivity extends BaseToolbarActivity implements DepartmentSettingFragment.OnFragmentInteractionListener {

    private DepartmentSettingFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults used when there is no intent: id and position 0, empty name and type 0, which
        // is add mode.
        Long id = 0L;
        Long position = 0L;
        String userName="";
        int type = 0;
        if (intent != null) {
            type = intent.getIntExtra("type", 0);
            id = intent.getLongExtra("id", 0L);
            position = intent.getLongExtra("position", 0L);
            userName= intent.getStringExtra("user_name");
            if (type == 1) {
                setTitle(getString(R.string.department_setting));
            } else {
                setTitle(getString(R.string.add_department));
            }
        } else {
            setTitle(getString(R.string.add_department));
        }
        // Reuses the fragment already held under the tag after recreation. A restored fragment
        // needs a presenter as well.
        fragment = (DepartmentSettingFragment) getSupportFragmentManager().findFragmentByTag("departsetting");
        if (fragment == null) {
            fragment = DepartmentSettingFragment.newInstance(type, id, position,userName);
        }
        DepartmentSettingFragment finalFragment = fragment;
        fragment.setPresenter(new DepartmentPresenter(finalFragment));
        FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), fragment, R.id.fl_container, "departsetting");
    }


    @Override
    public void jumpOrgHomeMult(ArrayList<UserBean> item) {
        // Request code 10002 has to match the check in onActivityResult; the current member list
        // is handed along to the picker.
        RouteNavigator.OrgRouter.openOrgHome(this,getString(R.string.Department_members),2,true,item,10002);
    }

    @Override
    public void refreshDepartment(Long id, Long position, String userName,int type) {
        LogUtils.logDebug("refreshDepartment:" + id);
        Intent intent=new Intent();
        intent.putExtra("id",id);
        intent.putExtra("type",type);
        intent.putExtra("user_name",userName);
        intent.putExtra("position",position);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a fragment there is nowhere to deliver the picked members.
        if(fragment==null){
            return;
        }
        if(resultCode==Activity.RESULT_OK&&requestCode==10002){
            if(data!=null){
                Serializable dataList = data.getSerializableExtra("data");
                // Only an ArrayList is passed on; the fragment both shows it and stores it in the
                // presenter.
                if(dataList!=null&&dataList instanceof ArrayList){
                    ArrayList<UserBean> list= (ArrayList<UserBean>) dataList;
                    fragment.setDepartmentMember(list);
                }
            }
        }
    }
}
