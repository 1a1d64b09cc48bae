// Stand-in for Umeng share (com.umeng.umsdk:share-core), which no registry serves: the platforms to share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, QZONE, SINA
}
