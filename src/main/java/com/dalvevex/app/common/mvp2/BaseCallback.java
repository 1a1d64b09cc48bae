package com.dalvevex.app.common.mvp2;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * String callback for the signed okhttputils posts. A body with status "0000" goes to onSuccess;
 * another status goes to onBusinessError, which by default shows the message. A network failure
 * shows the network error on the view.
 */
public abstract class BaseCallback extends StringCallback {

    private BaseView view;

    public BaseCallback() {
    }

    public BaseCallback(BaseView view) {
        this.view = view;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        if (view != null && view.getAppContext() != null) {
            view.showError(view.getAppContext().getString(R.string.network_error));
        }
    }

    @Override
    public void onResponse(String response, int id) {
        PublicBean bean = null;
        try {
            bean = GsonUtils.getGson().fromJson(response, PublicBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean != null && "0000".equals(bean.getStatus())) {
            onSuccess(response);
        } else {
            onBusinessError(bean == null ? response : bean.getMessage(), bean);
        }
    }

    public abstract void onSuccess(String response);

    public void onBusinessError(String message, PublicBean bean) {
        ToastUtils.showErrorToast(message);
    }
}
