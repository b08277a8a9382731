/*
 * Serializable holder; BannerFragment loads imgurl and opens linkurl under title when tapped.
 */
package com.synetec.handscannerupdate.first.model;

import java.io.Serializable;

/**
 * One banner of AppImageAction.GetAppImgInfo: its picture and the page it links to.
 */
public class GetAppImgInfo implements Serializable {
    public String imgurl;
    public String linkurl;
    public String title;
}
