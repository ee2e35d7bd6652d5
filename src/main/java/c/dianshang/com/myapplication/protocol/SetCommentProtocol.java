/*
 * Attaches a screenshot to a comment record for the signed-in user. The stored user id goes under
 * vipId, while id carries the record id given to the constructor. parseJson returns true for code
 * 100, false with info for other codes, and null when parsing throws.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.PrefUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class SetCommentProtocol extends BaseProtocol<Boolean> {
    public String jieTu;
    public long id;
    public String info;//失败时吐出的结果
    public SetCommentProtocol(String jieTu,long id){
        this.jieTu=jieTu;
        this.id=id;
    }
    @Override
    public Map<String, Object> getParams() {
        Map<String,Object> map=new HashMap<>();
        // The key is vipId here, not id as in the other Set protocols, because id is already used
        // for the record.
        map.put("vipId", PrefUtils.getLong("id",0));
        map.put("token",PrefUtils.getString("token",""));
        // The map key is lowercase jietu; the value is the field appended to the fixed file-host
        // prefix.
        map.put("jietu","http://files.example/"+jieTu);
        map.put("id",id);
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
        return "comment_phone_setJietu.action";
    }

    @Override
    public abstract void onSuccess(Boolean result);
}
