/*
 * Pairs the submit screen's presenter with its view. The view asks the presenter to load a form,
 * validate the rendered components and send the filled form. The presenter answers through the
 * view callbacks for end of loading, form display, passed validation and successful submission.
 */
package com.jalnovia.banbanapp.google_mvp.examine.submit;

import com.jalnovia.banbanapp.bean.examine.ComponentBean;
import com.jalnovia.banbanapp.bean.examine.SubmitFormBean;
import com.jalnovia.banbanapp.google_mvp.examine.component.BaseComponent;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;

import java.util.List;

public interface SubmitContract {

    /**
     * Implemented by SubmitPresenterImpl, which SubmitActivity creates and hands to
     * SubmitFragment.
     */
    interface SubmitPresenter extends Presenter {

        /**
         * 加载表单信息
         */
        void loadForm(long auditFormId);

        /**
         * 校验表单是否填写完整
         */
        void validateComponents(List<BaseComponent<ComponentBean.Component>> componentList);

        /**
         * 发送表单数据
         */
        void sendForm(long auditFormId, String formData, List<Long> copyUserIds, List<Long> auditUserIds);
    }

    interface SubmitView extends MvpView<SubmitPresenter> {

        /**
         * 加载结束时调用
         */
        void onEnd();

        /**
         * 显示审批界面
         */
        void showForm(SubmitFormBean submitFormBean);

        /**
         * 验证完成时调用
         */
        void onValidateComplete();

        /**
         * 提交审批成功时调用
         */
        void onSubmitSucceeded();
    }

}
