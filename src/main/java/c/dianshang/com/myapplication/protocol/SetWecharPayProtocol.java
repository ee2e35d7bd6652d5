/*
 * Request that saves the user's WeChat payment code. getParams sends the id and token stored in
 * PrefUtils together with the uploaded key under a fixed prefix. parseJson turns code 100 into
 * true and any other code into false, keeping the server's info text for the caller. Subclasses
 * supply onSuccess, which receives the parsed result.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class SetWecharPayProtocol extends BaseProtocol<Boolean> {
    /**
     * Holds the bare upload key; the prefix is added only in getParams.
     */
    public String wecharPay;//微信收款码
    public String info;//失败时吐出的结果
    public SetWecharPayProtocol(String wecharPay){
        this.wecharPay=wecharPay;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("id", PrefUtils.getLong("id",0));
        map.put("token",PrefUtils.getString("token",""));
        map.put("wecharPay","http://files.example/"+wecharPay);
        return map;
    }

    @Override
    public Boolean parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            // The cast relies on code arriving as an Integer; a missing code throws, and the catch
            // below handles it.
            int code=(int)map.get("code");
            if (code==100){
               return true;
            }else {
                // Set only on a non-100 code, so read it only after a false result.
                info=(String)map.get("info");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when parsing throws, so callers get null rather than true or false.
        return null;
    }
    @Override
    public String getHost() {
        return "http://203.0.113.10//COA/";
    }

    @Override
    public String getKey() {
        return "vip_phone_setWecharPay.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
