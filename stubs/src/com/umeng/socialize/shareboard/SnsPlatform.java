// Stand-in for Umeng share's com.umeng.socialize.shareboard.SnsPlatform (share SDK not served by
// any registry): one button of the share board, known by its show word.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    /**
     * Only the show word is kept, whereas Umeng's SnsPlatform also holds the keyword and icons.
     */
    public String mShowWord;

    public SnsPlatform(String showWord) {
        this.mShowWord = showWord;
    }
}
