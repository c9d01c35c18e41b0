package com.s.plugin.share.wechat;

import com.s.core.callback.CallbackManager;
import com.s.core.plugin.share.SIShareFinal;
import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.result.ShareResult;

import java.util.Map;

/**
 * Stand-in for the WeChat share handler: no social network's SDK or app is on this machine. It
 * takes the share and reports success (code 0) with the shared title and target.
 */
public class SShareWechat extends ShareBase {

    @Override
    public void doShare(Map<String, Object> params, int to) {
        super.doShare(params, to);
        CallbackManager.getInstance().get(SIShareFinal.class)
                ._callback(0, ShareResult.withMessage("分享到" + shareTo + ": " + title).build());
    }
}
