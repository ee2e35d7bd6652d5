/*
 * Fetches the task-center entries for one shop type on behalf of the stored member id and token.
 * The data array is parsed into TaskCenter objects, and null is handed to onSuccess on any other
 * code or parse error.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.domain.TaskCenter;
import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GetTaskCenterListInfoProtocol extends BaseProtocol<List<TaskCenter>> {
    public int shopTypeId;
    public String info;

    public GetTaskCenterListInfoProtocol(int shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    @Override
    public List<TaskCenter> parseJson(String json) {
        try {
            Map<String, Object> map = JsonUtils.json2Map(json);
            if ((int) map.get("code") == 100)
                return JsonUtils.getBeanList(map.get("data").toString(), TaskCenter.class);
            // info is set only when the server answers with a code other than 100; a parse error
            // returns null without touching it.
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
        return "taskCenter_phone_getTaskCenterList.action";
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = new HashMap<>();
        // vipId falls back to 0 and token to an empty string when nothing is stored.
        map.put("vipId", PrefUtils.getLong("id", 0));
        map.put("token", PrefUtils.getString("token", ""));
        map.put("shopTypeId", shopTypeId);
        return map;
    }

    @Override
    public abstract void onSuccess(List<TaskCenter> list);
}
