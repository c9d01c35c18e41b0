/*
 * Wraps a JSONObject holding one message field: withMessage creates and fills it and build
 * serialises it, e.g. withMessage("x") builds {"message":"x"}.
 */
package com.s.plugin.share.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享结果<br>
 * Builds the result text given to the share callback: {"message": "..."}.
 */
public final class ShareResult {

    private final JSONObject result = new JSONObject();

    public static ShareResult withMessage(String message) {
        ShareResult shareResult = new ShareResult();
        try {
            // A null message removes the key, leaving the object empty, so build gives {}.
            shareResult.result.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shareResult;
    }

    public String build() {
        return result.toString();
    }
}
