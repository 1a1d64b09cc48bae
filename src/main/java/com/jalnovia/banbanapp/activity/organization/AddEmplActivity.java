/*
 * Lets the user fill a growing list of inflated rows with names and phone numbers, then sends them
 * in one request to add employees to the current company. Each row lives both in the emp_item
 * container and in the inflates list, and id tracks the row count, so a new row is inserted at the
 * end and labelled 员工 plus its 1-based position. Tapping 完成 walks inflates and keeps each row that
 * has both fields filled and a phone not already collected. It packs the kept users with the
 * stored company and user ids into infos and posts them through initJson. It then clears the form
 * and starts a new instance of this activity.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.bean.AddCompanyParamsBean;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.User;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 手动添加员工
 */
public class AddEmplActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Inflated employee rows in on-screen order. The same views are children of emp_item, and a
     * delete removes a row from both, so the relabel loop only sees visible rows.
     */
    private List<View> inflates = new ArrayList<>();
    /**
     * Users collected during one 完成 pass before sending; cleared right after the request is
     * started.
     */
    private List<User> datas = new ArrayList<>();
    private AddCompanyParamsBean infos = new AddCompanyParamsBean();
    private LinearLayout emp_item;
    private RelativeLayout add_emp_rela;
    /**
     * Number of rows currently added. It is also the insert index into emp_item and the base for
     * the next row label.
     */
    private int id = 0;
    /**
     * Set to false during the duplicate scan and reset to true right after a rejection, so it only
     * carries a result within a single row.
     */
    private boolean flage = true;//标志，设置为true代表没有重复手机

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emp);
        init();
        setTitle("手动添加员工");
        setVisibleLeftButton(false);
        setRightTvText("完成");
        setLeftTvTest("取消");
        setRightTextColor("#3f81ec");
        setRightTextSize(16);
        setLeftTextSize(16);
    }

    private void init() {
        LinearLayout add_emp_btn = findViewById(R.id.add_emp_btn);
        ImageView add_emp_cancel = findViewById(R.id.add_emp_cancel);
        emp_item = findViewById(R.id.emp_item);
        add_emp_rela = findViewById(R.id.add_emp_rela);
        assert add_emp_btn != null;
        add_emp_btn.setOnClickListener(this);
        add_emp_cancel.setOnClickListener(this);
        // The first row is built here so the form opens with one entry; the steps match the
        // add_emp_btn case in onClick.
        final View view = LinearLayout.inflate(this, R.layout.fragment_addemp_listview_item, null);
        inflates.add(view);
        TextView emp_item_ID = view.findViewById(R.id.emp_item_ID);
        emp_item_ID.setText("员工" + (id + 1));
        // Adds at index id, then increments it: with two rows present, id is 2, so the new row is
        // labelled 员工3 and placed third.
        emp_item.addView(view, id++);
        view.findViewById(R.id.delete_Emp_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inflates.remove(view);
                emp_item.removeView(view);
                // Relabels the remaining rows 1..n so the numbering stays contiguous; for example,
                // deleting 员工2 of three turns 员工3 into 员工2.
                int i = 1;
                for (View view : inflates) {
                    TextView emp_item_ID = view.findViewById(R.id.emp_item_ID);
                    emp_item_ID.setText("员工" + i++);
                }
                // Keeps id equal to the row count so the next addView index stays within the
                // container's child range.
                id--;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_emp_cancel:
                // Only hides the add_emp_rela section; the entered rows are left as they are.
                add_emp_rela.setVisibility(View.GONE);
                break;
            case R.id.add_emp_btn:
                // Same row-building and delete wiring as in init, for each extra row.
                final View view = LinearLayout.inflate(this, R.layout.fragment_addemp_listview_item, null);
                inflates.add(view);
                TextView emp_item_ID = view.findViewById(R.id.emp_item_ID);
                emp_item_ID.setText("员工" + (id + 1));
                emp_item.addView(view, id++);
                view.findViewById(R.id.delete_Emp_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inflates.remove(view);
                        emp_item.removeView(view);
                        int i = 1;
                        for (View view : inflates) {
                            TextView emp_item_ID = view.findViewById(R.id.emp_item_ID);
                            emp_item_ID.setText("员工" + i++);
                        }
                        id--;
                    }
                });
                break;
        }
    }

    /**
     * 完成保存员工
     */
    @Override
    public void onClickRightTxt() {

        assert inflates != null;
        for (View v : inflates) {
            final EditText emp_item_name = v.findViewById(R.id.emp_item_name);
            EditText emp_item_tel = v.findViewById(R.id.emp_item_tel);
            final String name = emp_item_name.getText().toString().trim();
            final String phone = emp_item_tel.getText().toString().trim();
            // Rows whose name or phone is empty after trimming are skipped without a message.
            if (!name.equals("") && !phone.equals("")) {//输入框非空

                User user = new User(name, phone);

                // Compares only against phones accepted from earlier rows in this pass, so the
                // first row with a given phone is kept and later ones are dropped.
                for (User u : datas) {//查看手机是否重复
                    if (u.getUserPhone().equals(phone)) {//手机重复
                        flage = false;
                    }
                }

                if (flage == true) {
                    datas.add(user);
                } else {
                    // Resets the flag before the next row and names the dropped user in the toast.
                    flage = true;
                    Toast.makeText(this, "所填用户[" + name + "]手机号码有重复，已撤销添加", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // The row list is emptied here; emp_item still shows the rows until removeAllViews below.
        inflates.clear();//移除inflate
        // Company and user ids come from SharedManager and travel with the user list in one
        // request body.
        infos.setCompanyId(SharedManager.getCompanyId());
        infos.setUserID((long)SharedManager.getuesrID());
        infos.setUserList(datas);
        initJson();
        datas.clear();
        emp_item.removeAllViews();
        // Matches the counter to the now-empty container so new rows start again at 员工1.
        id = 0;
        startActivity(new Intent(AddEmplActivity.this, AddEmplActivity.class));
    }


    @Override
    public void onClickLeftTxt() {
        finish();
    }

    /**
     * 添加员工请求
     */
    private void initJson() {
        // Sends infos under the object key to audit/createUserInfoAddCom; the callbacks report the
        // outcome only by toast.
        HttpUtils.getInstance().request("audit/createUserInfoAddCom", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", infos);
            }
        }, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                call.cancel();
                e.printStackTrace();
                DialogUtils.dismissProgressDialog();
                showToast("添加员工失败，请检查网络后再试!");
            }

            @Override
            public void onResponse(String response, int id) {
                DialogUtils.dismissProgressDialog();
                PublicBean publicBean = GsonUtils.getGsonHelper().fromJson(response, PublicBean.class);
                LogUtil.yu("***********" + response);
                // Status "0000" counts as success; any other status shows the retry message.
                if (publicBean.getStatus().equals("0000")) {
                    showToast("员工添加成功！");
                } else {
                    showToast("添加员工失败，请稍候再试!");
                }
            }
        });
    }
}
