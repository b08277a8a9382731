// Stand-in for Umeng share's com.umeng.socialize.utils.ShareBoardlistener (share SDK not served by
// any registry): called when a share board button is chosen.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
