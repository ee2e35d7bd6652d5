/*
 * Signs a user in with phone and password. getParams hashes the password with StringUtils.getMD5
 * before adding it, and parseJson returns a Vip from the data field on code 100. On any other code
 * it records info and returns null. The host is the same fixed one the other protocols use; only
 * the action key differs.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.domain.Vip;
import c.dianshang.com.myapplication.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginProtocol extends BaseProtocol<Vip> {
    private String phone;
    private String password;
    public String info;
    public LoginProtocol(String phone,String password){
       this.phone=phone;
       this.password=password;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("phone",phone);
        // The hash is computed each time parameters are built, and only the digest, never the raw
        // password field, is put into the map.
        String md5Pwd= StringUtils.getMD5(password);
        map.put("password",md5Pwd);
        return map;
    }

    @Override
    public Vip parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            int code=(int)map.get("code");
            // A non-100 code and a parse exception both return null; only the former sets info, so
            // info is the sole difference between the two.
            if (code==100){
                return JsonUtils.getSingleBean(map.get("data").toString(),Vip.class);
            }else {
                info=(String)map.get("info");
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
        return "vip_phone_login.action";
    }

    @Override
    public abstract void onSuccess(Vip vip);
}
