/*
 * Approver picker shown as a grid of people. showFormData picks the starting list from the audit
 * line type. A manual line shows the given users. An automatic line stores the candidate process
 * lists and reports the first one's component id and process type through ProcessTypeCallback. Any
 * other type shows a lone add entry. onValueChanged later swaps in the process list whose range or
 * text matches a form value, and getData returns the chosen user ids.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.SubmitFormBean;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class Person extends BaseComponent<SubmitFormBean> implements OnValueChangeListener {
    /**
     * Columns per grid row; updateRecyclerHeight uses the same count to size the grid.
     */
    public final static int SPAN_COUNT = 4;
    /**
     * Request code passed when the organisation picker is opened from the add entry.
     */
    public final static int REQUEST_CODE = 234;
    private TextView tvRight;
    private PersonAdapter personAdapter;
    //这里保存获取到的流程，然后拿最新的数据进行比较
    private List<SubmitFormBean.ProcessListBean> processList;
    private Fragment fragment;
    private RecyclerView recyclerView;
    private ProcessTypeCallback processTypeCallback;

    @Override
    public void bindData(SubmitFormBean data) {
        showFormData(data);
    }

    /**
     * fragment is set after super(), so it is still null while createView runs; the click listener
     * reads it later, at click time.
     */
    public Person(ViewGroup parentView, Fragment fragment) {
        super(parentView);
        this.fragment = fragment;
    }


    @Override
    protected View createView(ViewGroup parentView) {
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_examine_rv, parentView, false);
        TextView tvTitle = itemView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.examine_person);
        tvRight = itemView.findViewById(R.id.tv_right);
        recyclerView = itemView.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), SPAN_COUNT));
        List<SubmitFormBean.ProcessListBean.ProcessUserBean> data = new ArrayList<>();
        personAdapter = new PersonAdapter(data);
        recyclerView.setAdapter(personAdapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only clicks on the item's ll container count. A type 1 entry is the add entry
                // and opens the picker, a type 2 entry is removed and the grid resized, and other
                // types do nothing.
                if (view.getId() == R.id.ll) {
                    SubmitFormBean.ProcessListBean.ProcessUserBean bean = personAdapter.getData().get(position);
                    int type = bean.getType();
                    if (type == 1) {
                        RouteNavigator.OrgRouter.openOrgHome(fragment.getActivity(), "", 1, true, null, REQUEST_CODE);
                    } else if (type == 2) {
                        personAdapter.remove(position);
                        updateRecyclerHeight(personAdapter.getData());
                    }
                }
            }
        });
        return itemView;
    }

    public void showFormData(SubmitFormBean formBean) {
        int auditLineType = formBean.getAuditLineType();
        if (auditLineType == 2) {//手动指派
            tvRight.setVisibility(View.VISIBLE);
            List<SubmitFormBean.ProcessListBean.ProcessUserBean> processUserInfo = formBean.getProcessUserInfo();
            if (processUserInfo != null && processUserInfo.size() > 0) {
                // The last user hides its trailing arrow, so no arrow follows the final approver.
                processUserInfo.get(processUserInfo.size() - 1).setNoArrow(true);
                personAdapter.setNewData(processUserInfo);
                updateRecyclerHeight(personAdapter.getData());
            } else {
                showAddButton();
            }
        } else if (auditLineType == 3) {//自动指派
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.preset_ready_to_show);
            // processList is filled only for automatic lines, and onValueChanged iterates it
            // without a null check, so this branch must run before onValueChanged.
            processList = formBean.getProcessUserInfoList();
            if (processList != null && processList.size() > 0) {
                // Only the first process list is reported here; matching against form values
                // happens in onValueChanged.
                SubmitFormBean.ProcessListBean processListBean = processList.get(0);//如果是自动指派的按第一个的id作为返回
                String componentId = processListBean.getComponentId();
                if (processTypeCallback != null) {
                    processTypeCallback.onProcessTypeChanged(componentId, processListBean.getProcessType());
                }
            } else {
                showAddButton();
            }
        } else {//空
            showAddButton();
        }
    }

    /**
     * Replaces the whole list with a single add entry of type 1, which getData excludes.
     */
    private void showAddButton() {
        tvRight.setVisibility(View.GONE);
        List<SubmitFormBean.ProcessListBean.ProcessUserBean> beans = new ArrayList<>();
        SubmitFormBean.ProcessListBean.ProcessUserBean add = new SubmitFormBean.ProcessListBean.ProcessUserBean();
        add.setUserName(fragment.getString(R.string.add));
        add.setType(1);
        add.setNoArrow(true);
        beans.add(add);
        personAdapter.setNewData(beans);
    }

    public void addApprover(SubmitFormBean.ProcessListBean.ProcessUserBean newUser) {
        List<SubmitFormBean.ProcessListBean.ProcessUserBean> data = personAdapter.getData();
        // The last entry is taken to be the add button, so the new user goes just before it. A
        // user whose id equals the one right before the add button is skipped: with [A, B, +],
        // adding C gives [A, B, C, +], while adding B changes nothing.
        if (data.size() > 1) {//最后一个为添加按钮
            SubmitFormBean.ProcessListBean.ProcessUserBean beforeUser = data.get(data.size() - 2);
            if (beforeUser.getUserId() != newUser.getUserId()) {
                personAdapter.addData(data.size() - 1, newUser);//加到最后一项之前
                updateRecyclerHeight(personAdapter.getData());
            }
        } else {
            // With only the add button present, the user is inserted at index 0.
            personAdapter.addData(data.size() - 1, newUser);//加到最后一项之前
            updateRecyclerHeight(personAdapter.getData());
        }
    }

    public List<Long> getData() {
        List<Long> persons = new ArrayList<>();
        List<SubmitFormBean.ProcessListBean.ProcessUserBean> data = personAdapter.getData();
        for (SubmitFormBean.ProcessListBean.ProcessUserBean bean : data) {
            // Add entries (type 1) are skipped, so the result holds only real approvers.
            if (bean.getType() != 1) {
                persons.add(bean.getUserId());
            }
        }
        return persons;
    }

    public void setProcessTypeCallback(ProcessTypeCallback processTypeCallback) {
        this.processTypeCallback = processTypeCallback;
    }


    @Override
    public void onValueChanged(String type, String data) {
        LogUtils.logErrorDebug("componentName:" + type);
        LogUtils.logErrorDebug("data:" + data);
        // An empty value leaves the current approvers unchanged.
        if (TextUtils.isEmpty(data)) return;
        for (int i = 0; i < processList.size(); i++) {
            SubmitFormBean.ProcessListBean processListBean = processList.get(i);
            //选择内容为金额或者天数
            if ("NumberField".equals(type) || "MoneyField".equals(type) || "DateRangeField".equals(type)) {
                // Number, money and date-range values pick a list by the numeric range [auditPre,
                // auditBack). The first list's lower bound becomes Double.MIN_VALUE, and an empty
                // upper bound becomes Double.MAX_VALUE. For example, with bounds (-,1000),
                // (1000,5000) and (5000,-), an input of 2500 fails the first list and matches the
                // second.
                double auditPre, auditBack;
                try {
                    auditPre = i == 0 || TextUtils.isEmpty(processListBean.getAuditPre()) ? Double.MIN_VALUE : Double.parseDouble(processListBean.getAuditPre());//第一条审核下限为无
                    auditBack = TextUtils.isEmpty(processListBean.getAuditBack()) ? Double.MAX_VALUE : Double.parseDouble(processListBean.getAuditBack());//上限为空时视为无
                    double inputData = Double.parseDouble(data);
                    if (inputData >= auditPre && inputData < auditBack) {//在某个范围内，初始化对应的审核流
                        List<SubmitFormBean.ProcessListBean.ProcessUserBean> processUserInfoList = processListBean.getProcessUserInfoList();
                        if (processUserInfoList != null && processUserInfoList.size() > 0) {
                            // A matched numeric range also shows the preset hint on the right.
                            tvRight.setVisibility(View.VISIBLE);
                            tvRight.setText(R.string.pre_set);
                            processUserInfoList.get(processUserInfoList.size() - 1).setNoArrow(true);
                            personAdapter.setNewData(processUserInfoList);
                            updateRecyclerHeight(personAdapter.getData());
                        } else {
                            showAddButton();
                        }
                        // The first matching list wins; later lists are not checked.
                        break;
                    }
                } catch (NumberFormatException e) {
                    // Bad bounds or bad input show an error toast, and the loop moves on to the
                    // next list.
                    e.printStackTrace();
                    ToastUtils.showErrorToast(getView().getContext().getString(R.string.Default_approver_data_exception));
                }
            } else {//其他类型按文本匹配
                // Other types match when the value equals the list's auditPre text exactly.
                if (TextUtils.equals(processListBean.getAuditPre(), data)) {
                    List<SubmitFormBean.ProcessListBean.ProcessUserBean> processUserInfoList = processListBean.getProcessUserInfoList();
                    if (processUserInfoList != null && processUserInfoList.size() > 0) {
                        processUserInfoList.get(processUserInfoList.size() - 1).setNoArrow(true);
                        personAdapter.setNewData(processUserInfoList);
                        updateRecyclerHeight(personAdapter.getData());
                    } else {
                        showAddButton();
                    }
                    break;
                }
            }
        }
    }


    private void updateRecyclerHeight(List<SubmitFormBean.ProcessListBean.ProcessUserBean> data) {
        int size = data.size();
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Rows = ceil(size / SPAN_COUNT), each 70dp tall; 5 entries give 1 + 1 = 2 rows, so 140dp.
        layoutParams.height = (size / SPAN_COUNT + (size % SPAN_COUNT > 0 ? 1 : 0)) * AppUtils.dpToPx(recyclerView.getContext(), 70);
        recyclerView.setLayoutParams(layoutParams);
    }

    @Override
    public boolean validate() {
        // Approvers never block submission.
        return true;
    }

    public static class PersonAdapter extends BaseQuickAdapter<SubmitFormBean.ProcessListBean.ProcessUserBean, BaseViewHolder> {
        public PersonAdapter(List<SubmitFormBean.ProcessListBean.ProcessUserBean> data) {
            super(R.layout.item_examine_persion_per, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubmitFormBean.ProcessListBean.ProcessUserBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder holder, SubmitFormBean.ProcessListBean.ProcessUserBean item) {
            holder.setText(R.id.tv_name, item.getUserName());
            BaseHead head = holder.getView(R.id.head);
            String userIcon = item.getUserIcon();
            // Add entries (type 1) show the plus drawable instead of a user head.
            if (item.getType() != 1) {
                head.setHead(userIcon, item.getUserName(), 3);
            } else {
                head.setImgHead(R.drawable.jiahao);
            }
            // ll is registered as a child click target, which the touch listener set in createView
            // handles.
            holder.setVisible(R.id.iv_arrow, !item.isNoArrow())
                    .addOnClickListener(R.id.ll);

        }
    }

    /**
     * Receives the component id and process type of the first automatic process list.
     */
    public interface ProcessTypeCallback {
        void onProcessTypeChanged(String componentId, int processType);
    }
}
