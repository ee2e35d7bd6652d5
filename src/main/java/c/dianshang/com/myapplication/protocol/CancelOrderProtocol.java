/*
 * Cancels one order, identified by the id given to the constructor, on behalf of the stored member
 * id and token. The outcome is reported to the caller's onSuccess as a Boolean.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class CancelOrderProtocol extends BaseProtocol<Boolean> {
    public int id;
    public String info;

    public CancelOrderProtocol(int id) {
        this.id = id;
    }

    @Override
    public Boolean parseJson(String json) {
        try {
            Map<String, Object> map = JsonUtils.json2Map(json);
            // true means code 100. false means another code, with the server text kept in info.
            // null means the reply could not be read, for instance when a missing code makes the
            // unboxing cast throw.
            if ((int) map.get("code") == 100)
                return true;
            info = (String) map.get("info");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return false;
    }

    @Override
    public String getHost() {
        return "http://203.0.113.1//COA/";
    }

    @Override
    public String getKey() {
        return "order_phone_cancel_order.action";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // vipId falls back to 0 and token to an empty string when nothing is stored.
        map.put("vipId", PrefUtils.getLong("id", 0));
        map.put("token", PrefUtils.getString("token", ""));
        map.put("id", id);
        return map;
    }

    @Override
    public abstract void onSuccess(Boolean aBoolean);
}
