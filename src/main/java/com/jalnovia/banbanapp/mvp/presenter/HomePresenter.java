/*
 * Loads the home screen's data through the injected DalvevexApi service: banner images and a
 * limited-time activity. Each request goes through requestData and is subscribed with an
 * ApiObserver2, and the result is passed to the BannerView only when isSuccess accepts the
 * response. Banners reach the view twice: the full result beans go to setBanners during the map
 * step, and the picture URLs go to setData on success.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.content.Context;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.dalvevex.entry.bean.BannerJson;
import com.jalnovia.banbanapp.bean.kaoqin.LimitBean;
import com.jalnovia.banbanapp.mvp.kaoqin.BannerView;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * 首页的Presenter
 */

public class HomePresenter extends BasePresenter<BannerView> {

    private Context context;

    /**
     * Filled in the constructor with six localized shortcut titles in a fixed order.
     */
    private List<String> shortcutTitles = new ArrayList<>();

    private String userId, userName, userPw;

    private DalvevexApi homeService;

    public HomePresenter(Context context) {
        this.context = context;
        // The API is looked up once per presenter from the ServiceLocator and reused by both
        // requests.
        homeService = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        shortcutTitles.add(context.getString(R.string.shortcut));
        shortcutTitles.add(context.getString(R.string.smart));
        shortcutTitles.add(context.getString(R.string.time_manager));
        shortcutTitles.add(context.getString(R.string.task_manager));
        shortcutTitles.add(context.getString(R.string.work));
        shortcutTitles.add(context.getString(R.string.reserve));
    }

    public void loadBanners() {
        // Both requests send an empty string as the request object.
        RequestBean<String> requestBean = new RequestBean<String>().setObject("");
        requestData(homeService.findBannerPic(requestBean))
                .map(new Function<BaseData<BannerJson>, List<String>>() {
                    @Override
                    public List<String> apply(BaseData<BannerJson> bannerJsonBaseData) throws Exception {
                        if (isSuccess(bannerJsonBaseData) && bannerJsonBaseData.data != null) {
                            BannerJson bannerJson = bannerJsonBaseData.data;
                            List<BannerJson.ResultBean> result = bannerJson.getResult();
                            // The view gets the full banner beans here, before subscription. The
                            // returned list holds only their picture URLs, in the same order.
                            view.setBanners(result);
                            List<String> urls = new ArrayList<>();
                            for (BannerJson.ResultBean bean : result) {
                                urls.add(bean.getPicUrl());
                            }
                            return urls;
                        }
                        return null;
                    }
                })
                .subscribe(new ApiObserver2<List<String>>() {
                    @Override
                    public void success(List<String> strings) {
                        showBanners(strings);
                    }

                    private void showBanners(List<String> strings) {
                        // An empty URL list leaves the view's current banners unchanged.
                        if (strings == null || strings.size() == 0) {
                            return;
                        }
                        view.setData(strings);
                    }

                });
    }

    public void loadLimit() {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject("");
        requestData(homeService.findNewActivity(requestBean))
                .subscribe(new ApiObserver2<BaseData<LimitBean>>() {
                    @Override
                    public void success(BaseData<LimitBean> data) {
                        // The activity data is shown only when isSuccess accepts the response;
                        // otherwise the view is not called.
                        if (isSuccess(data)) {
                            view.showLimit(data.data);
                        }
                    }
                });
    }

}
