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
        Log.d(TAG,args.toString());
        switch (action){
            case "pay":
                // args[0] is a JSON string, not an object, so it is read as a string and parsed.
                // Every getString below is required. A missing key throws JSONException out of
                // execute before doPay, so no partial order is sent.
                JSONObject jsonObject1 = new JSONObject(args.getString(0));
                if (jsonObject1 == null) {
                    break;
                }
                Map<String, String> info1 = new HashMap<>();
                info1.put("productId", jsonObject1.getString("productId"));
                info1.put("productName", jsonObject1.getString("productName"));
                info1.put("productDesc", jsonObject1.getString("productDesc"));
                info1.put("productPrice", jsonObject1.getString("productPrice"));
                info1.put("productCount", jsonObject1.getString("productCount"));
                info1.put("productType", jsonObject1.getString("productType"));
                info1.put("coinName", jsonObject1.getString("coinName"));
                info1.put("coinRate", jsonObject1.getString("coinRate"));
                info1.put("extendInfo", jsonObject1.getString("extendInfo"));
                info1.put("roleId", jsonObject1.getString("roleId"));
                info1.put("roleName", jsonObject1.getString("roleName"));
                info1.put("zoneId", jsonObject1.getString("zoneId"));
                info1.put("zoneName", jsonObject1.getString("zoneName"));
                info1.put("partyName", jsonObject1.getString("partyName"));
                info1.put("roleLevel", jsonObject1.getString("roleLevel"));
                info1.put("roleVipLevel", jsonObject1.getString("roleVipLevel"));
                info1.put("balance", jsonObject1.getString("balance"));
                SYSDKPlatform.getInstance().doPay(info1);
                break;
            case "roleUpgrade":
                JSONObject jsonObject = new JSONObject(args.getString(0));
                if(jsonObject != null){
                    Map<String, String> info = new HashMap<>();
                    // The level arrives as a string; a non-numeric value throws
                    // NumberFormatException.
                    int GameRoleLevel = Integer.valueOf(jsonObject.getString("GameRoleLevel")).intValue();
                    SYSDKPlatform.getInstance().onRoleLevelUpgrade(GameRoleLevel);
                }
                break;
            case "role":
                JSONObject jsonObject3 = new JSONObject(args.getString(0));
                if(jsonObject3 != null){
                    Map<String, String> info = new HashMap<>();
                    int GameRoleLevel = Integer.valueOf(jsonObject3.getString("GameRoleLevel")).intValue();
                    // ExtParams is a nested JSON string and is parsed separately.
                    JSONObject ExtParams = new JSONObject(jsonObject3.getString("ExtParams"));
                    info.put("roleId",jsonObject3.getString("GameRoleID"));
                    info.put("roleName",jsonObject3.getString("GameRoleName"));
                    info.put("zoneId", jsonObject3.getString("GameServerID"));
                    info.put("zoneName", ExtParams.getString("serverName"));
                    info.put("partyName", ExtParams.getString("partyName"));
                    info.put("roleLevel", jsonObject3.getString("GameRoleLevel"));
                    // vipLevel and newRole are required; balance is optional and defaults to 0.
                    info.put("roleVipLevel", String.valueOf(ExtParams.getInt("vipLevel")));
                    info.put("balance", String.valueOf(ExtParams.optInt("balance", 0)));
                    // The boolean is passed on as "1" or "0".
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
