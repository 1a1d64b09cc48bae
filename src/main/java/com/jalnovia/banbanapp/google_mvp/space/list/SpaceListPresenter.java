/*
 * Fetches the city list and then one city's spaces from the api service. Each request carries a
 * key, a timestamp and a signature computed while the secret is still in the map. loadCities
 * flattens every province's cities into one list, marks the first selected, shows it and calls
 * loadSpacesByCity for that city. Results reach the view only while it is active.
 */
package com.jalnovia.banbanapp.google_mvp.space.list;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.space.SpaceBase;
import com.jalnovia.banbanapp.bean.space.SpaceCityBean;
import com.jalnovia.banbanapp.bean.space.SpacesBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.SignUtils;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads cities, then spaces per city, through DalvevexApi using signed parameter maps.
 */
public class SpaceListPresenter extends BasePresenter<SpaceListContract.SpaceListView>
        implements SpaceListContract.SpaceListPresenterApi {

    /**
     * Looked up once in the constructor and shared by both load methods.
     */
    DalvevexApi apiService;

    public SpaceListPresenter(SpaceListContract.SpaceListView view) {
        super(view);

        apiService = ServiceLocator.getInstance().getBean(DalvevexApi.class);
    }

    @Override
    public void loadCities(){

        String appkey = "YOUR_APP_KEY";
        String secret = "YOUR_APP_SECRET";
        // Rebuilt for every request as a 14-digit local time, so the signed content changes as
        // time passes.
        String timeStamp = DateUtils.nowFormatted("yyyyMMddHHmmss");

        HashMap<String, String> map = new HashMap<>();
        map.put("key", appkey);
        map.put("timestamp", timeStamp);
        map.put("secret", secret);

        String sign = SignUtils.buildQueryString(map, true);
        // 签名后移除secret，不随请求发送
        map.remove("secret");
        // The signature is added after signing, so it is never part of its own input.
        map.put("sign", sign);

        apiService.getAreas(map)
                .compose(getRequestTransformer())
                .map(new Function<SpaceBase<ArrayList<SpaceCityBean>>, ArrayList<SpaceCityBean.AreaSimpleDtoListBean>>() {
                    @Override
                    public ArrayList<SpaceCityBean.AreaSimpleDtoListBean> apply(SpaceBase<ArrayList<SpaceCityBean>> spaceBase) throws Exception {

                        ArrayList<SpaceCityBean.AreaSimpleDtoListBean> cities = new ArrayList<>();

                        // A missing response or payload gives an empty list instead of an error,
                        // and handleCities then shows nothing.
                        if (spaceBase == null || spaceBase.data == null) return cities;

                        ArrayList<SpaceCityBean> data = spaceBase.data;
                        if (data == null || data.size() == 0) return cities;

                        // Provinces with no cities are skipped. For example, provinces holding [A,
                        // B], [] and [C] give [A, B, C].
                        for (SpaceCityBean province : data) {
                            List<SpaceCityBean.AreaSimpleDtoListBean> list = province.getAreaSimpleDtoList();
                            if (list == null || list.size() == 0) continue;
                            cities.addAll(list);
                        }

                        if (cities.size() != 0) {
                            // Marks the first city selected to match the fragment's initial
                            // lastPosition of 0.
                            cities.get(0).setSelect(true);
                        }

                        return cities;
                    }
                }).subscribe(new SimpleObserver<ArrayList<SpaceCityBean.AreaSimpleDtoListBean>>() {
            @Override
            public void onNext(ArrayList<SpaceCityBean.AreaSimpleDtoListBean> cityBeans) {
                handleCities(cityBeans);
            }

            private void handleCities(ArrayList<SpaceCityBean.AreaSimpleDtoListBean> cityBeans) {
                // If the view is gone or no city came back, nothing is shown and no space request
                // is made, so the space list stays empty.
                if (!isViewActive()) return;
                if (cityBeans.size() == 0) return;

                getView().showCities(cityBeans);

                SpaceCityBean.AreaSimpleDtoListBean cityBean = cityBeans.get(0);
                // Chains the first city's space load, so one loadCities call makes two requests.
                loadSpacesByCity(cityBean.getId());
            }
        });
    }

    @Override
    public void loadSpacesByCity(String cityId){

        String appkey = "YOUR_APP_KEY";
        String secret = "YOUR_APP_SECRET";
        String timeStamp = DateUtils.nowFormatted("yyyyMMddHHmmss");

        HashMap<String, String> map = new HashMap<>();
        map.put("key", appkey);
        map.put("timestamp", timeStamp);
        map.put("secret", secret);
        // cityId is put in before signing, so the signature also covers the city being asked for.
        map.put("cityId", cityId);

        String sign = SignUtils.buildQueryString(map, true);
        // 签名后移除secret，不随请求发送
        map.remove("secret");
        map.put("sign", sign);

        apiService.getCitySpaces(map)
                .compose(getRequestTransformer())
                .subscribe(new SimpleObserver<SpaceBase<ArrayList<SpacesBean>>>() {
                    @Override
                    public void onNext(SpaceBase<ArrayList<SpacesBean>> listBase) {
                        handleSpaces(listBase);
                    }

                    private void handleSpaces(SpaceBase<ArrayList<SpacesBean>> listBase) {
                        ArrayList<SpacesBean> spaceList = listBase.data;
                        // An empty or missing list is shown as empty, so the previous city's spaces are cleared.
                        if (!isViewActive()) return;
                        if (spaceList == null) spaceList = new ArrayList<>();

                        getView().showSpaces(spaceList);
                    }

                    // This only defers to SimpleObserver; the view is not called, so the space
                    // list keeps what it showed before.
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }
}
