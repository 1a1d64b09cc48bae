/*
 * Copies the "time" and "data" string extras of the launching Intent into createTime and content.
 * A missing extra comes back as null and overwrites the "" default, which is why parseContent
 * checks for null.
 */
package com.dalvevex.entry.mvp.msgtype;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MsgDetailVMeetingAct$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        MsgDetailVMeetingAct substitute = (MsgDetailVMeetingAct)target;
        substitute.createTime = substitute.getIntent().getStringExtra("time");
        substitute.content = substitute.getIntent().getStringExtra("data");
    }
}
