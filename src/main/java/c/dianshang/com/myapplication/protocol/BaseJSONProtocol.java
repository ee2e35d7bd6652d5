/*
 * Runs one POST with a JSON body. getData builds a Retrofit client on getHost (possibly rewritten
 * by BaseProtocol.address) and posts the RequestBody from getParams to the getKey endpoint. It
 * then reads the raw reply text, passes it to parseJson and hands the result to onSuccess. Any
 * failure along the way, whether transport or parsing, ends in onFail instead.
 */
package c.dianshang.com.myapplication.protocol;

import c.dianshang.com.myapplication.utils.LogUtils;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseJSONProtocol<T> {
    public abstract String getHost();

    public abstract String getKey();

    public abstract RequestBody getParams();

    public abstract void onSuccess(T t);

    public void onFail() {
    }

    private String result;
    private T t;

    public void getData() {
        // A new Retrofit client is built on every call, so the host can change between requests.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(BaseProtocol.address(getHost())).build();
        APIService service = retrofit.create(APIService.class);
        Call<ResponseBody> call = service.postJson(getKey(), getParams());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // body() is null for an error status, so this dereference throws and the catch
                    // calls onFail. Any exception from parseJson, or from the caller's onSuccess
                    // itself, is also caught and turned into onFail.
                    result = response.body().string();
                    LogUtils.e(getName() + ":::::::::result = " + result);
                    onSuccess(parseJson(result));
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                result = "";
                LogUtils.e("失败？？？？？？？？？？？？？？？？？？？？？？？？？？？？？？？");
                onFail();
            }
        });
    }

    public abstract T parseJson(String result);

    private String getName() {
        // Uses the direct superclass's name, so an anonymous subclass logs under the name of the
        // protocol class it extends.
        return getClass().getSuperclass().getSimpleName();
    }
}
