/*
 * Declares the three Retrofit endpoints that every protocol request goes through. Each endpoint
 * takes the protocol's key as the {type} path segment, resolved against the base URL. They differ
 * only in how parameters travel: as form fields, as a query string, or as a raw JSON body.
 */
package c.dianshang.com.myapplication.protocol;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface APIService {
    @FormUrlEncoded
    @POST("{type}")
    Call<String> postInfo(@Path("type") String type, @FieldMap Map<String,Object> info);

    @GET("{type}")
    Call<String> getInfo(@Path("type") String type, @QueryMap Map<String, Object> map);
	
	@Headers({"Content-type:application/json;charset=UTF-8"})  
    @POST("{type}")  
    Call<ResponseBody> postJson(@Path("type") String type, @Body RequestBody jsonStr);
}
