/*
 * Sends the signed-in member's payment-collection details and reports whether the server accepted
 * them. getParams reads the member id and token that login saved in PrefUtils, so login must come
 * first. parseJson turns the reply into true, false (with info copied from the reply) or null when
 * the reply cannot be read. Subclasses receive that value in onSuccess.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class SetZfbPayProtocol extends BaseProtocol<Boolean> {
    public String zfbPay;//支付宝收款码
    public String zfbName;
    public String zfbAccount;
    public String info;//失败时吐出的结果
    public SetZfbPayProtocol(String zfbPay, String zfbName, String zfbAccount){
        this.zfbPay=zfbPay;
        this.zfbName=zfbName;
        this.zfbAccount=zfbAccount;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        map.put("id", PrefUtils.getLong("id",0));
        map.put("token",PrefUtils.getString("token",""));
        // zfbPay is prefixed with a fixed file-server base, so it must hold only the uploaded
        // file's key; a full URL would be prefixed twice.
        map.put("zfbPay","http://files.example/"+zfbPay);
        map.put("zfbName",zfbName);
        map.put("zfbAccount",zfbAccount);
        return map;
    }

    @Override
    public Boolean parseJson(String string) {
        try {
            Map<String,Object> map= JsonUtils.json2Map(string);
            // The (int) cast unboxes an Integer. Any other type throws ClassCastException, which
            // lands in the catch, so the method returns null.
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
        // Reached only from the catch, so null means the reply could not be read, as opposed to a
        // refusal from the server.
        return null;
    }
    @Override
    public String getHost() {
        return "http://203.0.113.10//COA/";
    }

    @Override
    public String getKey() {
        return "vip_phone_setZfbPay.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
