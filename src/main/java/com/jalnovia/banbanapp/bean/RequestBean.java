/*
 * Wraps a payload of any type together with shared request parameters and a signature. The
 * constructor fills a CommonParams from values read via SharedManager plus fixed version and
 * paging values. setObject then stores the payload and signs both parts, so later changes to
 * commonParam are not covered by that sign.
 */
package com.jalnovia.banbanapp.bean;

import com.jalnovia.banbanapp.store.SharedManager;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.utils.SignUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestBean<D> {
    D object;
    private CommonParams commonParam = new CommonParams();

    /**
     * The originator id is set only when the stored user id is nonzero; if a NumberFormatException
     * is thrown, its trace is printed and every setter after the failing call is skipped.
     */
    public RequestBean() {
        try {
            commonParam.setAppVersion("1.0.1");
            commonParam.setToken(SharedManager.gettokenID());
            if (SharedManager.getuesrID()!=0){
                commonParam.setOriginatorId((long) SharedManager.getuesrID());
            }
            commonParam.setOrgId(SharedManager.getCompanyId());
            commonParam.setLongOrgId(1L);
            commonParam.setPage(0);
            commonParam.setPagesize(5);
            commonParam.setAppKey("YOUR_APP_KEY");

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public CommonParams getCommonParam() {
        return commonParam;
    }

    public void setCommonParam(CommonParams commonParam) {
        this.commonParam = commonParam;
    }

    public D getObject() {
        return object;
    }

    /**
     * Signs a map keyed commonParam and object, then stores the result in commonParam; the raw
     * return type allows chaining but drops the generic type.
     */
    public RequestBean setObject(D object) {
        Map<String, Object> map = new HashMap<>();
        this.object = object;
        map.put("commonParam", commonParam);
        map.put("object", object);

        // sign the common params together with the payload
        commonParam.setSign(SignUtils.signJson(map, "YOUR_SIGN_SECRET"));
        setCommonParam(commonParam);
        return this;
    }
}
