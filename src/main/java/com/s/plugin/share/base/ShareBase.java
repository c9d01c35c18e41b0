/*
 * Default per-platform share handler that holds the activity, socialId and config params set by
 * attach. doShare unpacks a share request map into typed fields plus hasText, hasImage, hasThumb
 * and hasLink flags. The wrapper calls attach once at init and then doShare for each request. The
 * activity hooks do nothing by default.
 */
package com.s.plugin.share.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.s.core.plugin.share.SIShareFinal;

import java.util.Map;

import org.json.JSONObject;

/**
 * 社交平台处理基类
 */
public class ShareBase implements SIShareFinal {

    protected Activity activity;

    protected JSONObject shareParams;

    /**
     * 社交平台id
     */
    public int socialId = -1;

    /**
     * 社交平台分享目标Id
     */
    public int shareTo = -1;

    // 分享参数定义:
    // title: 标题
    // text: 文本
    // description: 描述
    // imageData: 本地bitmap图片
    // imageURL: 网络图片地址
    // imageLocalPath: 本地路径
    // thumbImageData
    // thumbImageURL
    // thumbImageLocalPath
    // linkURL: 超链接地址
    // extend: 其它扩展参数
    protected String title;
    protected String text;
    protected String description;
    protected Bitmap imageData;
    protected String imageURL;
    protected String imageLocalPath;
    protected Bitmap thumbImageData;
    protected String thumbImageURL;
    protected String thumbImageLocalPath;
    protected String linkURL;
    protected String extend;
    protected boolean hasText, hasImage, hasThumb, hasLink;
    private final int shareLimit = 32;

    /**
     * The wrapper calls this on every attached handler for each new intent.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 关联数据
     */
    public boolean attach(Activity activity, int socialId, JSONObject shareParams) {
        // This base version always succeeds. Returning false makes the wrapper discard the
        // handler. shareParams is null in demo mode.
        this.activity = activity;
        this.socialId = socialId;
        this.shareParams = shareParams;

        return true;
    }

    /**
     * 分享数据
     */
    public void doShare(Map<String, Object> params, int to) {
        // Every key is re-read on each call, so an absent key resets its field to null. Each value
        // is cast directly, so a value of another type throws ClassCastException.
        this.title = (String) params.get("title");
        this.text = (String) params.get("text");
        this.description = (String) params.get("description");
        this.imageData = (Bitmap) params.get("imageData");
        this.imageURL = (String) params.get("imageURL");
        this.imageLocalPath = (String) params.get("imageLocalPath");
        this.thumbImageData = (Bitmap) params.get("thumbImageData");
        this.thumbImageURL = (String) params.get("thumbImageURL");
        this.thumbImageLocalPath = (String) params.get("thumbImageLocalPath");
        this.linkURL = (String) params.get("linkURL");
        this.extend = (String) params.get("extend");
        this.hasText = (null != text && text.length() > 0);
        // An image counts if any of its three sources is non-empty. For example, imageURL "" with
        // imageLocalPath "a.png" gives true.
        this.hasImage = (null != imageData && imageData.getByteCount() > 0) ||
                (null != imageLocalPath && imageLocalPath.length() > 0) ||
                (null != imageURL && imageURL.length() > 0);
        this.hasThumb = (null != thumbImageData && thumbImageData.getByteCount() > 0) ||
                (null != thumbImageLocalPath && thumbImageLocalPath.length() > 0) ||
                (null != thumbImageURL && thumbImageURL.length() > 0);
        this.hasLink = (null != linkURL && linkURL.length() > 0);

        // Set after the fields, so shareTo reflects the request just unpacked.
        this.shareTo = to;
    }

}
