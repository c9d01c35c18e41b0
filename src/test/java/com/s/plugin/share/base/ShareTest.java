/*
 * Robolectric tests for the share plugin as SYSDK.init creates it. Each test starts a fresh
 * activity, inits the SDK, registers a share callback that records code and result text, and
 * fetches the plugin by its SharePlugin type. They check result codes for a handled and an
 * unhandled target, refusal after the plugins are destroyed, and the image and text flags
 * ShareBase sets.
 */
package com.s.plugin.share.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.s.core.callback.CallbackManager;
import com.s.core.plugin.PluginManager;
import com.s.core.plugin.share.SIShareFinal;
import com.s.core.plugin.share.SharePlugin;
import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final List<String> results = new ArrayList<>();
    private final Map<String, Object> params = new HashMap<>();
    private SharePlugin share;

    @Before
    public void initSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SYSDK.getInstance().init(activity, new HashMap<String, String>());
        // Each result is recorded as code, a space, then the result JSON, e.g. 0 {"message":...}.
        CallbackManager.getInstance().register(SIShareFinal.class, (code, result) -> results.add(code + " " + result));
        // Null if no plugin in the build extends SharePlugin, which would fail every test here.
        share = PluginManager.getInstance().getPlugin(SharePlugin.class);
        params.put("title", "标题");
        params.put("text", "内容");
    }

    @Test
    public void shareToWechatReportsSuccess() {
        share.doShare(params, 100);
        // Code 0, with the target number and the title in the message.
        assertEquals("[0 {\"message\":\"分享到100: 标题\"}]", results.toString());
    }

    @Test
    public void targetWithoutHandlerIsNotSupported() {
        share.doShare(params, 104);
        // Target 104 is answered only by a toast, never through the callback.
        assertEquals("不支持或未配置104的分享", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void sharesAfterDestroyAreRefused() {
        // Before destroy, sharing without a target or to several targets yields no callback
        // result.
        share.doShare(params);
        share.doShare(params, new int[] {100, 102});
        assertTrue(results.isEmpty());
        // Destroy releases the plugin; every later share, in any overload, is refused with code 1.
        SPluginWrapper.onDestroy();
        share.doShare(params);
        share.doShare(params, 100);
        share.doShare(params, new int[] {100, 102});
        String refused = "1 {\"message\":\"未配置分享参数?\"}";
        assertEquals("[" + refused + ", " + refused + ", " + refused + "]", results.toString());
    }

    @Test
    public void flagsFollowTheSharedData() {
        // Calls a handler directly, bypassing the plugin, to read its flags.
        ShareBase handler = new ShareBase();
        for (String key : new String[] {"imageData", "imageLocalPath", "imageURL"}) {
            Map<String, Object> image = new HashMap<>();
            // Each image form in turn, a 1x1 bitmap or a path string, must set hasImage on its
            // own.
            image.put(key, key.equals("imageData") ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) : "a.png");
            // Empty text must not count as text.
            image.put("text", "");
            handler.doShare(image, 100);
            assertTrue(key, handler.hasImage);
            assertFalse(handler.hasText);
        }
    }
}
