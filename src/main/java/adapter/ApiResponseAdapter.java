package adapter;

import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;

import java.nio.charset.StandardCharsets;

import callback.ApiCallback;

/**
 * Hands a gateway answer to the app's callback: the response code with the body as UTF-8 text
 * (empty when there is no body). A null callback drops the answer.
 */
public class ApiResponseAdapter<T> implements com.alibaba.cloudapi.sdk.model.ApiCallback {
    private final ApiCallback<T> callback;

    public ApiResponseAdapter(ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ApiRequest request, Exception e) {
        if (callback != null) {
            callback.onFailure(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(ApiRequest request, ApiResponse response) {
        if (callback == null) {
            return;
        }
        byte[] body = response.getBody();
        callback.onResponse(response.getCode(), (T) (body == null ? "" : new String(body, StandardCharsets.UTF_8)));
    }
}
