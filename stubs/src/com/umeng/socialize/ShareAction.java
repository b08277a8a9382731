// Stand-in for Umeng share's com.umeng.socialize.ShareAction (share SDK not served by any
// registry). The board is a plain list dialog of the platforms and added buttons. There is no share
// service behind it: the content is dropped and a share reports onError to its listeners.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private static final String SHOW_WORD_PREFIX = "umeng_socialize_";
    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private final List<SHARE_MEDIA> buttonMedia = new ArrayList<>();
    private final List<UMShareListener> listeners = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        for (SHARE_MEDIA m : list) {
            buttons.add(new SnsPlatform(SHOW_WORD_PREFIX + m.name().toLowerCase()));
            buttonMedia.add(m);
        }
        return this;
    }

    /**
     * The keyword and both icons are ignored, so the button is known only by its show word.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        buttons.add(new SnsPlatform(showWord));
        buttonMedia.add(null);
        return this;
    }

    public ShareAction setListenerList(UMShareListener... list) {
        listeners.addAll(Arrays.asList(list));
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        listeners.add(listener);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        return this;
    }

    /** Shows the board; a chosen button goes to the board callback, or is shared to directly. */
    public void open() {
        String[] labels = new String[buttons.size()];
        for (int i = 0; i < labels.length; i++) {
            // A label is the show word with the prefix cut off, so umeng_socialize_weixin shows as
            // weixin, whereas Umeng looks the show word up as a string resource.
            labels[i] = buttons.get(i).mShowWord.replace(SHOW_WORD_PREFIX, "");
        }
        new AlertDialog.Builder(activity).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(buttons.get(which), buttonMedia.get(which));
                } else {
                    setPlatform(buttonMedia.get(which)).share();
                }
            }
        }).show();
    }

    public void share() {
        Throwable noService = new UnsupportedOperationException("no share service in this build: " + platform);
        for (UMShareListener listener : listeners) {
            listener.onError(platform, noService);
        }
    }
}
