/*
 * Cordova plugin that receives calls from JavaScript and forwards them to the SYSDKPlatform
 * singleton. Each action reads its first argument, parses it as JSON and copies named fields into
 * the map or int that platform expects. "pay" starts a payment, "roleUpgrade" reports a new role
 * level and "role" sets the role info. Unknown actions return false.
 */
package org.apache.cordova.abutmentsdk;

import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKPlugin extends CordovaPlugin{

    private static final String TAG = "SDKPlugin";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Logs the full argument array at debug level, including every payment field.
        Log.d(TAG,args.toString());
        switch (action){
            case "pay":
                // Malformed JSON text throws JSONException out of execute instead of reaching the
                // platform.
                JSONObject payJson = new JSONObject(args.getString(0));
                if (payJson == null) {
                    break;
                }
                Map<String, String> payInfo = new HashMap<>();
                // getString throws JSONException on any missing key, so all seventeen keys are
                // required. Numeric values come back as their string form.
                payInfo.put("productId", payJson.getString("productId"));
                payInfo.put("productName", payJson.getString("productName"));
                payInfo.put("productDesc", payJson.getString("productDesc"));
                payInfo.put("productPrice", payJson.getString("productPrice"));
                payInfo.put("productCount", payJson.getString("productCount"));
                payInfo.put("productType", payJson.getString("productType"));
                payInfo.put("coinName", payJson.getString("coinName"));
                payInfo.put("coinRate", payJson.getString("coinRate"));
                payInfo.put("extendInfo", payJson.getString("extendInfo"));
                payInfo.put("roleId", payJson.getString("roleId"));
                payInfo.put("roleName", payJson.getString("roleName"));
                payInfo.put("zoneId", payJson.getString("zoneId"));
                payInfo.put("zoneName", payJson.getString("zoneName"));
                payInfo.put("partyName", payJson.getString("partyName"));
                payInfo.put("roleLevel", payJson.getString("roleLevel"));
                payInfo.put("roleVipLevel", payJson.getString("roleVipLevel"));
                payInfo.put("balance", payJson.getString("balance"));
                SYSDKPlatform.getInstance().doPay(payInfo);
                break;
            case "roleUpgrade":
                JSONObject upgradeJson = new JSONObject(args.getString(0));
                if(upgradeJson != null){
                    // The level arrives as a string and is parsed. Non-integer text throws
                    // NumberFormatException, which execute does not catch.
                    int GameRoleLevel = Integer.parseInt(upgradeJson.getString("GameRoleLevel"));
                    SYSDKPlatform.getInstance().onRoleLevelUpgrade(GameRoleLevel);
                }
                break;
            case "role":
                JSONObject roleJson = new JSONObject(args.getString(0));
                if(roleJson != null){
                    Map<String, String> info = new HashMap<>();
                    int GameRoleLevel = Integer.parseInt(roleJson.getString("GameRoleLevel"));
                    // ExtParams is a JSON string nested inside the role object, so it is parsed
                    // separately.
                    JSONObject ExtParams = new JSONObject(roleJson.getString("ExtParams"));
                    info.put("roleId",roleJson.getString("GameRoleID"));
                    info.put("roleName",roleJson.getString("GameRoleName"));
                    info.put("zoneId", roleJson.getString("GameServerID"));
                    info.put("zoneName", ExtParams.getString("serverName"));
                    info.put("partyName", ExtParams.getString("partyName"));
                    info.put("roleLevel", roleJson.getString("GameRoleLevel"));
                    // vipLevel is required and read as an int, while balance is optional with a
                    // default of 0. For example, ExtParams {"vipLevel":3,"newRole":true} gives
                    // roleVipLevel "3", balance "0" and isNewRole "1".
                    info.put("roleVipLevel", String.valueOf(ExtParams.getInt("vipLevel")));
                    info.put("balance", String.valueOf(ExtParams.optInt("balance", 0)));
                    // newRole is required. getBoolean accepts true or the string "true" and throws
                    // on anything else.
                    if (ExtParams.getBoolean("newRole")) {
                        info.put("isNewRole", "1");
                    } else {
                        info.put("isNewRole", "0");
                    }
                    SYSDKPlatform.getInstance().setRoleInfo(info);
                }
                break;
            default:
                // Cordova answers an unknown action with INVALID_ACTION.
                return false;
        }
        // Known actions send no result through callbackContext.
        return true;
    }
}
