// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (share SDK not served by any
// registry): the share targets the app offers.
package com.umeng.socialize.bean;

/**
 * Only five of Umeng's share platforms are listed.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SMS
}
