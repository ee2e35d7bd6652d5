/*
 * Provides the shared request cycle for the form and query protocols. Subclasses supply the host,
 * the endpoint key and a parameter map; getData(true) sends them as a form-encoded POST and
 * getData(false) as a GET query. The reply text goes through the subclass's parseJson, and the
 * result goes to onSuccess. A transport error, or any exception in parsing or in onSuccess, calls
 * onFail instead.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseProtocol<T> {
    public abstract String getHost();

    public abstract String getKey();

    public abstract Map<String, Object> getParams();

    public abstract void onSuccess(T t);

    public void onFail() {
    }

    private String result;
    private T t;

    public void getData(boolean flag) {
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(address(getHost())).build();
        APIService service = retrofit.create(APIService.class);
        Call<String> call;
        // The flag alone picks the HTTP method; the same map becomes form fields for true and
        // query parameters for false.
        if (flag)
            call = service.postInfo(getKey(), getParams());
        else
            call = service.getInfo(getKey(), getParams());
        // the session token is left out of the logged parameters
        Map<String, Object> logParams = new HashMap<>(getParams());
        // getParams was called again to build this map, so removing the token here never touches
        // the parameters already bound to the call.
        logParams.remove("token");
        LogUtils.e(getName() + ":::::::::map = " + logParams.toString());
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // body() is null for an error status, so parseJson then receives null and the
                    // subclass's own catch decides the outcome.
                    result = response.body();
                    LogUtils.e(getName() + ":::::::::result = " + result);
                    onSuccess(parseJson(result));
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                    onFail();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // result is cleared so that a transport failure does not leave text from an
                // earlier reply on this instance.
                result = "";
                LogUtils.e("" + t.getMessage());
                onFail();
            }
        });
    }

    public abstract T parseJson(String result);

    /** 设置了系统属性 server 时，地址的协议和主机部分换成它 */
    public static String address(String url) {
        String server = System.getProperty("server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    private String getName() {
        // Uses the direct superclass's name, so an anonymous subclass logs under the protocol
        // class it extends.
        return getClass().getSuperclass().getSimpleName();
    }
}
