/*
 * Binds a Wx identity to the logged-in member. The constructor captures the union id, name and
 * picture, getParams sends them with the stored member id and token, and parseJson reduces the
 * reply to a Boolean for onSuccess.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BandWxProtocol extends BaseProtocol<Boolean> {
    public String wxUnionid;
    public String name;
    public String picture;
    public String info;

    public BandWxProtocol(String wxUnionid, String name, String picture) {
        this.wxUnionid = wxUnionid;
        this.name = name;
        this.picture = picture;
    }

    @Override
    public Boolean parseJson(String json) {
        try {
            Map<String, Object> map = JsonUtils.json2Map(json);
            // A rejected reply and a parse failure both give false, so info is the only way to
            // tell them apart. It holds the server message only after a non-100 code and otherwise
            // stays null on a fresh instance.
            if ((int) map.get("code") == 100)
                return true;
            info = (String) map.get("info");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    @Override
    public String getHost() {
        return "http://203.0.113.1//COA/";
    }

    @Override
    public String getKey() {
        return "vip_phone_band_wx.action";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // The member id goes under the key id here, not vipId, and falls back to 0 when none is
        // stored.
        map.put("id", PrefUtils.getLong("id", 0));
        map.put("token", PrefUtils.getString("token", ""));
        map.put("wxUnionid", wxUnionid);
        map.put("name", name);
        map.put("picture", picture);
        return map;
    }

    @Override
    public abstract void onSuccess(Boolean aBoolean);
}
