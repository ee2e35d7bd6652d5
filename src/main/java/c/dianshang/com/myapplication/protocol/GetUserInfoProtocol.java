/*
 * Fetches the stored member's own record and parses the data object into a single Vip for
 * onSuccess. Null is passed when the code is not 100, with info holding the server text, or when
 * parsing throws.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class GetUserInfoProtocol extends BaseProtocol<Vip> {
    public String info;

    @Override
    public Vip parseJson(String json) {
        try {
            Map<String, Object> map = JsonUtils.json2Map(json);
            // getSingleBean parses one object from the re-serialised data entry.
            if ((int) map.get("code") == 100)
                return JsonUtils.getSingleBean(map.get("data").toString(), Vip.class);
            info = (String) map.get("info");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    @Override
    public String getHost() {
        return "http://203.0.113.1//COA/";
    }

    @Override
    public String getKey() {
        return "vip_phone_getInfo.action";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // The member id goes under the key id, not vipId, and token falls back to an empty string.
        map.put("id", PrefUtils.getLong("id", 0));
        map.put("token", PrefUtils.getString("token", ""));
        return map;
    }

    @Override
    public abstract void onSuccess(Vip vip);
}
