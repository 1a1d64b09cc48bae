/*
 * Reads the int extras "id" and "type" into typeId and sendType. Each field's current value is the
 * default, so a missing extra leaves it at 0.
 */
package com.dalvevex.entry.mvp.msgtype;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MsgTypeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MsgTypeActivity substitute = (MsgTypeActivity)target;
        substitute.typeId = substitute.getIntent().getIntExtra("id", substitute.typeId);
        substitute.sendType = substitute.getIntent().getIntExtra("type", substitute.sendType);
    }
}
