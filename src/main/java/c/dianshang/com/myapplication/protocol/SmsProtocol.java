/*
 * Asks the server to text a verification code to a phone number and reports the outcome. Both
 * fields go out exactly as given, and no stored id or token is added, so this can run before
 * login. parseJson gives true on code 100, false with info set on other codes, and null if the
 * reply cannot be read.
 */
package c.dianshang.com.myapplication.protocol;

import java.util.HashMap;
import java.util.Map;

public abstract class SmsProtocol extends BaseProtocol<Boolean> {
    public String phone;
    public String verify;//app生成的验证码
    public String info;//失败时吐出的结果
    public SmsProtocol(String phone,String verify){
        this.phone=phone;
        this.verify=verify;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phone);
        map.put("verify",verify);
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
        return "vip_phone_sendSms.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
