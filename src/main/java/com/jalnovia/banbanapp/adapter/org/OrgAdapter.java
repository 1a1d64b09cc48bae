/*
 * Lists organization entries in a ListView-style adapter, each with an editable job name, and
 * writes typed job names straight back into the shared result list. Each EditText carries its
 * current row position in its tag. One TextWatcher per inflated view reads that tag whenever the
 * text changes, so an edit reaches the bean of the row the view currently shows. For this to work,
 * the tag must be updated before the field's text is set for a row.
 */
package com.jalnovia.banbanapp.adapter.org;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.org.ChangeOrgBean;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.List;

/**
 * 更新公司架构自定义的adapter
 */
public class OrgAdapter extends BaseAdapter {
    private final Context context;
    private final String userName;
    private List<ChangeOrgBean.DataBean.ResultBean> result;

    public OrgAdapter(Context context, List<ChangeOrgBean.DataBean.ResultBean> result, String userName) {
        this.context = context;
        this.userName = userName;
        this.result = result;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private Integer selectedPosition = -1;//选中的位置

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrgViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            viewHolder = new OrgViewHolder();
            view = View.inflate(context, R.layout.change_org_item, null);
            viewHolder.orgNameText = (TextView) view.findViewById(R.id.change_org_tv_name);
            viewHolder.jobNameEdit = (EditText) view.findViewById(R.id.change_org_et_input);
            // Set before the setText at the end of getView, because setText fires the watcher,
            // which uses this tag to pick the bean.
            viewHolder.jobNameEdit.setTag(position);
            viewHolder.jobNameEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedPosition = (Integer) v.getTag(); //触摸到哪个条目就获取哪个条目的位置
                    }
                    // Returning false lets the EditText still handle the touch itself, so focus
                    // and cursor placement work normally.
                    return false;
                }
            });

            //文本改变监听
            class JobNameWatcher implements TextWatcher {
                private OrgViewHolder viewHolder;

                public JobNameWatcher(OrgViewHolder viewHolder) {
                    super();
                    this.viewHolder = viewHolder;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                //输入结束 准备赋值
                public void afterTextChanged(Editable s) {
                    // Empty text is skipped, so clearing the field leaves the bean's previous job
                    // name in place.
                    if (s == null || "".equals(s.toString())) {
                        return;
                    }
                    int position = (Integer) viewHolder.jobNameEdit.getTag(); //获取是哪个条目的值
                    // Rebinding also reaches this line, since setText triggers the watcher and
                    // writes the same name back into the bean.
                    result.get(position).setJobName(s.toString());  //赋值
                    LogUtils.logDebug("看看是啥："+s.toString());
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            }

            // Added only when the view is first inflated and kept when the view is recycled, which
            // is why the tag, not a captured position, identifies the row.
            viewHolder.jobNameEdit.addTextChangedListener(new JobNameWatcher(viewHolder));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (OrgViewHolder) view.getTag();
            // Must run before the setText below; otherwise the watcher would write the new row's
            // job name into the previous row's bean.
            viewHolder.jobNameEdit.setTag(position);
        }
        ChangeOrgBean.DataBean.ResultBean bean = result.get(position);
        viewHolder.orgNameText.setText(bean.getOrgName());
        viewHolder.jobNameEdit.setText(bean.getJobName());

        return view;
    }

    //省了findViewByID的过程
    public class OrgViewHolder {
        public TextView orgNameText;
        public EditText jobNameEdit;
    }

}
