/*
 * Builds and submits an approval form. onViewCreated shows loading and asks the presenter for the
 * form. showForm parses the returned JSON into a ComponentBean, copies back values from any
 * component passed in at start, and renders the input components, an approver list and a copy-to
 * list into one container. The submit button runs validation through the presenter, and
 * onValidateComplete then sends the serialized form with the approver and copy-recipient ids.
 * Picker results come back through onActivityResult and go to the matching Picture, approver or
 * copy view.
 */
package com.jalnovia.banbanapp.google_mvp.examine.submit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.bean.examine.SubmitFormBean;
import com.jalnovia.banbanapp.google_mvp.examine.component.BaseComponent;
import com.jalnovia.banbanapp.google_mvp.examine.component.ComponentFactory;
import com.jalnovia.banbanapp.google_mvp.examine.component.CopyTo;
import com.jalnovia.banbanapp.google_mvp.examine.component.ExamineTableComponent;
import com.jalnovia.banbanapp.google_mvp.examine.component.Person;
import com.jalnovia.banbanapp.google_mvp.examine.component.Picture;
import com.jalnovia.banbanapp.google_mvp.examine.list.ExamineListActivity;
import com.jalnovia.banbanapp.google_mvp.examine.submit.SubmitContract.SubmitPresenter;
import com.jalnovia.banbanapp.google_mvp.examine.submit.SubmitContract.SubmitView;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.LogUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class SubmitFragment extends BaseViewImplFragment<SubmitPresenter> implements SubmitView {

    /**
     * Implemented by the host activity. onAttach casts the context to it and onDetach clears it,
     * so every call goes through a null check.
     */
    public interface FragmentInteractionListener {

        void showLoading();

        void hideLoading();
    }


    public static final String ARG_AUDIT_FORM_ID = "auditFormId";

    public static final String ARG_COMPONENT = "component";

    public static SubmitFragment newInstanceById(long auditFormId) {
        return newInstance(auditFormId, null);
    }

    /**
     * Arguments use the same keys SubmitActivity puts in its Intent. A null componentBean is left
     * out, so onCreate reads initialComponent as null and showForm restores nothing.
     */
    public static SubmitFragment newInstance(long auditFormId, ComponentBean componentBean) {
        SubmitFragment fragment = new SubmitFragment();

        Bundle args = new Bundle();
        args.putLong(ARG_AUDIT_FORM_ID, auditFormId);
        if (componentBean != null) {
            args.putSerializable(ARG_COMPONENT, componentBean);
        }

        fragment.setArguments(args);
        return fragment;
    }

    private long auditFormId;

    private Gson gson = new Gson();

    // 启动时传入的表单
    private ComponentBean initialComponent;
    // 加载后的表单
    private ComponentBean componentBean;
    // 渲染后的组件列表
    private List<BaseComponent<ComponentBean.Component>> componentList;
    // 渲染后的审批人列表
    private Person personView;
    // 渲染后的抄送列表
    private CopyTo copyToView;

    /**
     * Set in onViewCreated. showForm, ComponentFactory, Person and CopyTo all add their views to
     * it.
     */
    private LinearLayoutCompat container;

    private FragmentInteractionListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            auditFormId = arguments.getLong(ARG_AUDIT_FORM_ID);
            initialComponent = (ComponentBean) arguments.getSerializable(ARG_COMPONENT);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_submit_examine;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        container = view.findViewById(R.id.ll_container);
        Button submit = view.findViewById(R.id.btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a form has loaded, componentBean is null and the click does nothing,
                // which also keeps a null componentList away from the presenter.
                if (componentBean != null) {
                    mPresenter.validateComponents(componentList);
                }
            }
        });
        if (listener != null) {
            listener.showLoading();
        }
        // The matching hideLoading comes from onEnd, which the presenter calls after both success
        // and failure.
        mPresenter.loadForm(auditFormId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从其它页面返回, 拿到抄送人、审批人、图片更新
        if (resultCode == 1004) {
            // Result code 1004 carries picked images under extra_result_items, and requestCode is
            // matched against each Picture component's own request code.
            if (data != null) {
                ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                LogUtils.logInfo("收到图片" + imageItems.size());
                attachPictures(componentList, requestCode, imageItems);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Any other OK result is read as a list of picked users. requestCode 123 adds each
                // user to the copy-to list and 234 adds each to the approver list; any other code
                // adds nothing.
                ArrayList<UserBean> items = (ArrayList<UserBean>) data.getSerializableExtra("data");
                // One ListBean is reused as scratch for every user, and each branch copies its
                // fields into a new bean, so later users do not change earlier ones.
                CompanyBean.ListBean listBean = new CompanyBean.ListBean();
                for (UserBean userBean : items) {
                    listBean.setUserIcon(userBean.getUserIcon());
                    listBean.setUserId(userBean.getUserId());
                    listBean.setUserName(userBean.getUserName());

                // 抄送人
                if (requestCode == 123) {
                    SubmitFormBean.CopyUserInfoBean user = new SubmitFormBean.CopyUserInfoBean();
                    user.setType(2);
                    user.setUserIcon(listBean.getUserIcon());
                    user.setUserName(listBean.getUserName());
                    user.setUserId(listBean.getUserId());
                    copyToView.addCopyUser(user);

                } else if (requestCode == 234) {
                    // 审批人
                    SubmitFormBean.ProcessListBean.ProcessUserBean user
                            = new SubmitFormBean.ProcessListBean.ProcessUserBean();
                    user.setType(2);
                    user.setUserId(listBean.getUserId());
                    user.setUserName(listBean.getUserName());
                    user.setUserIcon(listBean.getUserIcon());
                    personView.addApprover(user);
                }
                }
            }
        }

    }

    /**
     * Recurses into every row of every table. In each list, the first Picture whose request code
     * equals requestCode takes the images and the rest of that list is skipped, but other rows are
     * still searched. Example: for requestCode 7, a table whose two rows each hold a Picture with
     * code 7 gets the images in both rows.
     */
    private void attachPictures(List<BaseComponent<ComponentBean.Component>> componentList,
                                int requestCode, ArrayList<ImageItem> images) {
        for (BaseComponent<ComponentBean.Component> component : componentList) {
            if (component instanceof ExamineTableComponent) {
                ExamineTableComponent tableComponent = (ExamineTableComponent) component;
                List<List<BaseComponent<ComponentBean.Component>>> valueLists = tableComponent.getValueLists();
                for (List<BaseComponent<ComponentBean.Component>> list : valueLists) {
                    attachPictures(list, requestCode, images);
                }
            } else if (component instanceof Picture) {
                Picture picture = (Picture) component;
                if (picture.getRequestCode() == requestCode) {
                    picture.addImages(images);
                    break;
                }
            }
        }
    }

    @Override
    public void showForm(SubmitFormBean submitFormBean) {
        String jsonData = submitFormBean.getFormData();
        ComponentBean loadedBean = gson.fromJson(jsonData, ComponentBean.class);

        // 恢复局部字段数据
        if (initialComponent != null && initialComponent.getItems() != null) {
            List<ComponentBean.Component> components = loadedBean.getItems();
            if (components != null) {
                for (ComponentBean.Component component : components) {
                    // Top-level TableField components are skipped, so values inside tables are not
                    // restored. Every other component takes the values of each initial item with
                    // the same props id, and the last match wins. Example: a loaded field with id
                    // f1 gets the values of the initial item with id f1.
                    if (!TextUtils.equals(component.getComponentName(), "TableField")) {
                        List<ComponentBean.Component> list = initialComponent.getItems();
                        for (ComponentBean.Component initialComponent : list) {
                            ComponentBean.Component.PropsBean props = component.getProps();
                            if (props != null && initialComponent.getProps() != null
                                    && TextUtils.equals(props.getId(), initialComponent.getProps().getId())) {
                                props.setValues(initialComponent.getProps().getValues());
                            }
                        }
                    }
                }
            }
        }
        // Stored only after the merge, so componentBean is non-null from here on and the submit
        // click starts working.
        componentBean = loadedBean;

        // 根据解析到的表单动态生成输入组件
        componentList = ComponentFactory.createComponents(this, container, componentBean.getItems(), true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // The approver view goes after the generated components and the copy-to view after it, all
        // in the same container.
        personView = new Person(container, this);
        container.addView(personView.getView(), layoutParams);

        // 审批流程类型变化时通知对应的组件
        personView.setProcessTypeCallback(new Person.ProcessTypeCallback() {
            @Override
            public void onProcessTypeChanged(String outerComponentId, int type) {
                setComponentValue(componentList, outerComponentId, type);
            }
        });

        personView.showFormData(submitFormBean);

        copyToView = new CopyTo(container, this);
        container.addView(copyToView.getView(), layoutParams);
        copyToView.setCopyUsers(submitFormBean.getCopyUserInfo());


        // Posted so that the height is logged after the container has been laid out with the new
        // views.
        container.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.logError("linearLayout height:" + container.getHeight());
            }
        });
    }

    // 查找id匹配的组件并传入流程类型，表格组件只查找第一行
    private void setComponentValue(List<BaseComponent<ComponentBean.Component>> componentList,
                                   String outerComponentId, int type) {
        for (BaseComponent<ComponentBean.Component> component : componentList) {
            if (component instanceof ExamineTableComponent) {
                List<List<BaseComponent<ComponentBean.Component>>> valuesLists =
                        ((ExamineTableComponent) component).getValueLists();
                if (valuesLists != null && valuesLists.size() > 0) {
                    setComponentValue(valuesLists.get(0), outerComponentId, type);
                }
            } else {
                String componentId = component.getComponentId();
                if (TextUtils.equals(componentId, outerComponentId)) {
                    component.setChangeListener(personView, type);
                    // The loop ends at the first id match in this list, so later components with
                    // the same id are not wired. A match inside a table's first row does not end
                    // the outer loop.
                    break;
                }
            }
        }
    }

    @Override
    public void onValidateComplete() {
        // The whole componentBean is serialized as the form data once validation has passed.
        String json = gson.toJson(componentBean);
        LogUtils.logError(json);
        List<Long> auditUserIds = personView.getData();
        // With no approvers the request is not sent and a toast is shown; copy recipients may be
        // empty.
        if (auditUserIds.size() == 0) {
            showToast("审批人不能为空！");
            return;
        }
        mPresenter.sendForm(auditFormId, json,
                copyToView.getData(),
                auditUserIds);
    }

    @Override
    public void onSubmitSucceeded() {
        // After a successful submit, the list screen is opened and the host activity finished, so
        // back does not return to the filled form.
        ExamineListActivity.start(getContext(), 1);
        getActivity().finish();
    }

    @Override
    public void onEnd() {
        // Hides the host's loading indicator if the fragment is still attached.
        if (listener != null) {
            listener.hideLoading();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            // Attaching to a host that does not implement the listener fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
