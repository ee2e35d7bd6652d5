/*
 * Submits a withdrawal request for the signed-in member and reports the outcome. The amount is
 * sent as the text given, with no parsing or range check here, together with the stored id and
 * token. parseJson maps code 100 to true, any other code to false with info set, and an unreadable
 * reply to null; subclasses receive that value in onSuccess.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class TixianProtocol extends BaseProtocol<Boolean> {
    public String amount;//提现金额
    public String info;//失败时吐出的结果
    public TixianProtocol(String amount){
        this.amount=amount;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("id", PrefUtils.getLong("id",0));
        map.put("token",PrefUtils.getString("token",""));
        map.put("amount",amount);
        return map;
    }

    @Override
    public Boolean parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            int code=(int)map.get("code");
            if (code==100){
               return true;
            }else {
                info=(String)map.get("info");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    public String getHost() {
        return "http://203.0.113.10//COA/";
    }

    @Override
    public String getKey() {
        return "vip_phone_tixian.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
