/*
 * Fetches a user's print jobs by posting a form to a print console endpoint and parsing the XML
 * reply into PrintListBean objects. The OkHttp callback first checks the reply for two expected
 * tags, then parses it with XmlBeanParser inside an Rx chain composed with SchedulerTransformer.
 * Each failure path reports null to the view. Each view call is guarded by isViewActive, so a
 * closed screen is not touched.
 */
package com.jalnovia.banbanapp.google_mvp.print.list;

import android.text.TextUtils;

import com.jalnovia.banbanapp.bean.print.PrintListBean;
import com.jalnovia.banbanapp.tools.XmlBeanParser;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.utils.OssUploader;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ListPresenter extends BasePresenter<ListContract.View2>
        implements ListContract.Presenter{


    public ListPresenter(ListContract.View2 view) {
        super(view);
    }


    @Override
    public void loadPrintList(String jsonData, String user_name) {
        requestPrintList(user_name);

    }



    private void requestPrintList(String user_name) {
        // The user name is sent as host_name and the stored phone number as card_id; language and
        // mode are fixed values.
        Map<String, String> params = new HashMap<>();
        params.put("host_name", user_name);
        params.put("language", "zh-cn");
        params.put("mode", "USERLIST");
        params.put("card_id", DalvevexPrefs.getUserPhone());
        OssUploader.getInstance().postForm("http://print.example/console/cardListener", params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (isViewActive())
                    getView().showPrintList(null);
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply counts as a failure unless it is non-empty and contains both expected
                // opening tags; this is a plain substring test, so the XML is not parsed at this
                // point.
                if (TextUtils.isEmpty(response) || !response.contains("<brocadesoft>") || !response.contains("<job_list>")){
                    //failed
                    if (isViewActive())
                        getView().showPrintList(null);
                    return;
                }

                //success
                Observable.just(response)
                        .compose(new SchedulerTransformer())
                        .map(new Function<String, List<PrintListBean>>() {
                            @Override
                            public List<PrintListBean> apply(String result) throws Exception {
                                // Collects each element named job as one PrintListBean.
                                List<PrintListBean> beanList = XmlBeanParser.getInstance()
                                        .parseList(PrintListBean.class, result, "job");
                                return beanList;
                            }
                        })
                        .subscribe(new SimpleObserver<List<PrintListBean>>() {
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (isViewActive())
                                    getView().showPrintList(null);
                            }

                            @Override
                            public void onNext(List<PrintListBean> beanList) {
                                if (!isViewActive())
                                    return;
                                // A null list from the parser sends nothing to the view, so the
                                // screen keeps its current layout.
                                if (beanList != null) {
                                    getView().showPrintList(beanList);
                                }
                            }
                        });

            }
        });
    }
}
