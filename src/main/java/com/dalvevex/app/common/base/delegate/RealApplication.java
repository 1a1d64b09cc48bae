/*
 * The Application entry point that Tinker loads; it hands the lifecycle to the class named in the
 * string, so renaming BaseApplication requires updating that string.
 */
package com.dalvevex.app.common.base.delegate;

import com.tencent.tinker.loader.app.TinkerApplication;

public class RealApplication extends TinkerApplication {
    public RealApplication() {
        super(7,// tinkerFlags
                "com.dalvevex.app.common.base.delegate.BaseApplication",// 代理的真实的Application
                "com.tencent.tinker.loader.TinkerLoader",// 使用的TinkerLoader
                false// tinkerLoadVerifyFlag
        );
    }
}
