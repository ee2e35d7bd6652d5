/*
 * Fetches every shop type with no parameters and parses the data array into ShopType objects. Null
 * is returned when the code is not 100 or the reply cannot be parsed.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.domain.ShopType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GetShopTypeListInfoProtocol extends BaseProtocol<List<ShopType>> {
    public String info;

    @Override
    public List<ShopType> parseJson(String json) {
        try {
            Map<String, Object> map = JsonUtils.json2Map(json);
            if ((int) map.get("code") == 100)
                return JsonUtils.getBeanList(map.get("data").toString(), ShopType.class);
            info = (String) map.get("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getHost() {
        return "http://203.0.113.1//COA/";
    }

    @Override
    public String getKey() {
        return "shopType_phone_getShopTypeList.action";
    }

    @Override
    public Map<String, Object> getParams() {
        // An empty map means the request carries no fields or query parameters at all, not even
        // the member id or token.
        return new HashMap<>();
    }

    @Override
    public abstract void onSuccess(List<ShopType> list);
}
