/*
 * Loads one space's detail through DalvevexApi with a signed query and hands non-null results to
 * the view. loadSpaceDetail builds the parameter map, signs it, replaces the secret entry with the
 * signature, then subscribes. The result is dropped if the view is no longer active.
 */
package com.jalnovia.banbanapp.google_mvp.space.detail;

import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.space.SpaceBase;
import com.jalnovia.banbanapp.bean.space.SpacesDetailBean;
import com.dalvevex.app.common.mvp.BasePresenter;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.SignUtils;

import java.util.HashMap;

public class SpacesDetailPresenter extends BasePresenter<SpacesDetailContract.View2> implements SpacesDetailContract.Presenter {

    public SpacesDetailPresenter(SpacesDetailContract.View2 mView) {
        super(mView);
    }

    @Override
    public void loadSpaceDetail(String spaceId) {
        DalvevexApi dalvevexApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        HashMap<String, String> params = new HashMap<>();
        // The timestamp is 14 digits, year through seconds, and is part of the signed data.
        String timeFormatted = DateUtils.nowFormatted("yyyyMMddHHmmss");
        params.put("key", "YOUR_API_KEY");
        params.put("timestamp", timeFormatted);
        params.put("secret", "YOUR_API_SECRET");

        params.put("spaceId", spaceId);
        // The signature covers key, timestamp, secret and spaceId. It must be computed while the
        // secret is still in the map and before "sign" itself is added.
        String sign = SignUtils.buildQueryString(params, true);

        // the secret only goes into the signature, not into the request
        params.remove("secret");
        params.put("sign", sign);
        dalvevexApi.getSpaceDetail(params)
                .compose(getRequestTransformer())
                .subscribe(new SimpleObserver<SpaceBase<SpacesDetailBean>>() {
                    @Override
                    public void onNext(SpaceBase<SpacesDetailBean> response) {
                        // isViewActive guards against a view that went away while the request was
                        // running.
                        if (isViewActive() && response != null && response.data != null) {
                            getView().showSpaceDetail(response.data);
                        }
                    }
                });
    }
}
