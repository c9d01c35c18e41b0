/*
 * Builds one share handler per configured social platform during init and routes share requests
 * and activity callbacks to them. init reads the share params from the config and matches each
 * entry's socialId against a fixed table of four handler class names, then loads each matching
 * class by reflection. Only handlers whose attach returns true are kept. With no params, a
 * platform plugin named "demo" gets every table entry attached with null params. The two-argument
 * doShare maps a target code to a socialId and delegates; the other overloads only run the
 * configuration check, which reports through the SIShareFinal callback when no handler exists.
 */
package com.s.plugin.share;

import android.app.Activity;
import android.content.Intent;

import com.s.core.callback.CallbackManager;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.platform.PlatformPlugin;
import com.s.core.plugin.share.SIShareFinal;
import com.s.core.plugin.share.SharePlugin;
import com.s.core.util.ConfigReader;
import com.s.core.log.Logger;
import com.s.core.util.MessageUtils;
import com.s.plugin.share.base.ShareBase;
import com.s.plugin.share.result.ShareResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享接口
 */
public class SShareWrapper extends SharePlugin {

    /**
     * 支持社交平台的类名对应
     */
    private final List<Map<String, String>> getSupportedSocials() {
        // Each entry pairs a numeric socialId string with a fully qualified handler class name.
        // init runs Integer.parseInt on the id, so it must stay a decimal string. The list is
        // rebuilt on every call.
        List<Map<String, String>> supportSocials = new ArrayList<>();
        Map<String, String> wechat = new HashMap<>();
        wechat.put("socialId", "0");
        wechat.put("className", "com.s.plugin.share.wechat.SShareWechat");
        supportSocials.add(wechat);
        Map<String, String> qq = new HashMap<>();
        qq.put("socialId", "1");
        qq.put("className", "com.s.plugin.share.qq.SShareQQ");
        supportSocials.add(qq);
        Map<String, String> sina = new HashMap<>();
        sina.put("socialId", "2");
        sina.put("className", "com.s.plugin.share.sina.SShareSina");
        supportSocials.add(sina);
        Map<String, String> facebook = new HashMap<>();
        facebook.put("socialId", "3");
        facebook.put("className", "com.s.plugin.share.facebook.SShareFacebook");
        supportSocials.add(facebook);

        return supportSocials;
    }

    /**
     * Handlers that attached successfully, in the order of the config entries. init and release
     * clear it; the callbacks and findHandler read it.
     */
    private List<ShareBase> socialHandlers = new ArrayList<>();

    /**
     * 初始化
     */
    @Override
    public void init(Activity activity) {
        super.init(activity);

        // Clearing first makes a repeated init replace the handlers instead of appending
        // duplicates.
        socialHandlers.clear();

        // get share params
        JSONArray shareParams = ConfigReader.getInstance().getShareParams(getActivity());

        if (null != shareParams && shareParams.length() > 0) {
            ShareBase shareHandler;
            try {
                List<Map<String, String>> supportSocials = this.getSupportedSocials();
                if (null != supportSocials && supportSocials.size() > 0) {
                    // Each config entry produces at most one handler, because the inner loop
                    // breaks at the first table match. A config socialId missing from the table is
                    // skipped silently. Two config entries with the same socialId both add a
                    // handler, and findHandler returns the earlier one.
                    for (int i = 0; i < shareParams.length(); i++) {
                        JSONObject shareParam = shareParams.getJSONObject(i);
                        for (Map<String, String> supportSocial : supportSocials) {
                            int socialId = Integer.parseInt(supportSocial.get("socialId"));
                            // getInt throws JSONException when socialId is missing or not numeric.
                            // The catch below then ends the whole loop, so handlers added earlier
                            // stay and later entries are never read.
                            if (shareParam.getInt("socialId") == socialId) {
                                String className = supportSocial.get("className");
                                Class handlerClass = Class.forName(className);
                                shareHandler = (ShareBase) handlerClass.newInstance();
                                // A handler whose attach returns false is logged and dropped, so
                                // findHandler will not find its platform.
                                if (null != shareHandler && shareHandler.attach(activity, socialId, shareParam)) {
                                    socialHandlers.add(shareHandler);
                                } else {
                                    Logger.e("分享Id:" + socialId + "初始化失败");
                                }
                                break;
                            }
                        }
                    }
                    return;
                }
            } catch (JSONException e) {
                // Any caught exception stops the remaining entries, but the handlers already added
                // remain usable.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else if (isDemoPlatform()) {
            // Demo mode without params attaches every table entry with null share params, so those
            // handlers see a null shareParams.
            List<Map<String, String>> supportSocials = this.getSupportedSocials();
            for (Map<String, String> supportSocial : supportSocials) {
                String className = supportSocial.get("className");
                try {
                    int socialId = Integer.parseInt(supportSocial.get("socialId"));
                    Class handlerClass = Class.forName(className);
                    ShareBase shareHandler = (ShareBase) handlerClass.newInstance();
                    if (null != shareHandler && shareHandler.attach(activity, socialId, null)) {
                        socialHandlers.add(shareHandler);
                    }
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                }
            }
        } else {
            Logger.w("未配置分享参数(未使用分享模块请忽略此警告)");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Each intent goes to every handler, not only the one that started a share. ShareBase's
        // default ignores it.
        for (ShareBase socialHandler : socialHandlers) {
            socialHandler.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ShareBase socialHandler : socialHandlers) {
            socialHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 释放
     */
    @Override
    protected final void release() {
        socialHandlers.clear();
    }

    /**
     * 查找处理类
     */
    private final ShareBase findHandler(int to) {
        // Maps a share target code to a table socialId. For example, 101 becomes 0, the first
        // table entry, and 104 becomes 2. Any code outside 100–105 leaves -1 and yields null.
        int socialId = -1;
        switch (to) {
            case 100:
            case 101:
                socialId = 0;
                break;
            case 102:
            case 103:
                socialId = 1;
                break;
            case 104:
                socialId = 2;
                break;
            case 105:
                socialId = 3;
                break;
            default:
                break;
        }
        // Null means either the code is unknown or its platform was not configured or failed to
        // attach.
        if (-1 != socialId) {
            for (ShareBase socialHandler : socialHandlers) {
                if (socialId == socialHandler.socialId) {
                    return socialHandler;
                }
            }
        }
        return null;
    }

    /**
     * 是否合法
     */
    private final boolean isValid() {
        // An empty list fires callback code 1 with a message before returning false. Callers act
        // only on true.
        boolean isValid = null != this.socialHandlers && this.socialHandlers.size() > 0;
        if (!isValid) {
            CallbackManager.getInstance().get(SIShareFinal.class)
                    ._callback(1, ShareResult.withMessage("未配置分享参数?")
                            .build());
        }
        return isValid;
    }

    /**
     * 判断是否是demo平台
     */
    private final boolean isDemoPlatform() {
        PlatformPlugin platform = PluginManager.getInstance().getPlugin(PlatformPlugin.class);
        // Calling equals on the literal keeps a null platform name from throwing.
        return platform != null && "demo".equals(platform.getPlatformName());
    }

    /**
     * 分享(仅校验分享配置)
     */
    @Override
    public final void doShare(Map<String, Object> params) {
        // No target is given, so no handler is chosen. Only the configuration callback can fire.
        super.doShare(params);
        this.isValid();
    }

    /**
     * 分享
     */
    @Override
    public final void doShare(Map<String, Object> params, int to) {
        super.doShare(params, to);
        // When the check fails, the callback has already fired. A known but unattached target
        // shows a toast with the raw code instead.
        if (this.isValid()) {
            ShareBase shareHandler = findHandler(to);
            if (null != shareHandler) {
                shareHandler.doShare(params, to);
            } else {
                MessageUtils.show(this.getActivity(), "不支持或未配置" + to + "的分享");
            }
        }
    }

    /**
     * 分享到多个平台(仅校验分享配置)
     */
    @Override
    public final void doShare(Map<String, Object> params, int[] tos) {
        super.doShare(params, tos);
        // The codes in tos are not dispatched to handlers here.
        this.isValid();
    }

}
