/*
 * ARouter degrade service registered under its route path; onLost and init do nothing, so a
 * navigation to an unknown route gets no fallback here.
 */
package com.dalvevex.app.common.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;

@Route(path = "/xxx/xxx")
public class DegradeServiceImpl implements DegradeService {
    @Override
    public void onLost(Context context, Postcard postcard) {

    }

    @Override
    public void init(Context context) {
    }
}
