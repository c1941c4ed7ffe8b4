/*
 * Turns a Retrofit response body into an ApiResponse: it reads a JSON envelope of state, message
 * and body, hands the body text to a DataParser, and records any local failure in status,
 * errorCode and msg. convert delegates to the static parseResponse, which other callers can use
 * with their own parser. The body is closed on every path.
 */
package com.dradevio.retrofit2.convert;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvirel.common.CommonUtils;
import com.dradevio.retrofit2.bean.ApiResponse;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

public class ResponseConverter implements Converter<ResponseBody, ApiResponse> {
    /**
     * Built once from the constructor's type and reused for each conversion.
     */
    private GsonDataParser dataParser;

    public ResponseConverter(Type dataType) {
        this.dataParser = new GsonDataParser(dataType);
    }

    @Override
    public ApiResponse convert(ResponseBody value) throws IOException {
        return parseResponse(value, dataParser);
    }

    /**
     * 解析ResponseBody为ApiResponse
     *
     * @param value      响应内容
     * @param dataParser 数据解析器
     */
    @NonNull
    public static <T> ApiResponse<T> parseResponse(ResponseBody value, @Nullable DataParser dataParser) {
        ApiResponse<T> response = new ApiResponse<>();
        try {
            String jsonBody = value.string();
            if (CommonUtils.isValidJson(jsonBody)) {
                JSONObject jsonObject = new JSONObject(jsonBody);
                String jsonData;
                // When "State" is present, the capitalised keys State, Msg and Body are read;
                // otherwise the lowercase state, msg and body are read.
                if (jsonObject.has("State")) {
                    response.setState(jsonObject.optInt("State"));
                    response.setMsg(jsonObject.optString("Msg"));
                    if (!jsonObject.isNull("Body")) {
                        // For a nested object or array, optString returns its JSON text; a missing
                        // key or JSON null counts as isNull and becomes "{}".
                        jsonData = jsonObject.optString("Body", "{}");
                    } else {
                        jsonData = "{}";
                    }
                } else {
                    response.setState(jsonObject.optInt("state"));
                    response.setMsg(jsonObject.optString("msg"));
                    if (!jsonObject.isNull("body")) {
                        jsonData = jsonObject.optString("body", "{}");
                    } else {
                        jsonData = "{}";
                    }
                }
                // An empty string also becomes "{}", so the parser always receives some JSON text.
                if (TextUtils.isEmpty(jsonData)) {
                    jsonData = "{}";
                }
                // Without a parser, the server state and msg are kept and no body is set, but
                // status becomes 100.
                if (dataParser != null) {
                    Object dataBean = dataParser.parse(jsonData);
                    if (dataBean != null) {
                        // 解析成功
                        try {
                            response.setBody((T) dataBean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // 客户端转换对象失败
                            response.setState(0);
                            response.setStatus(300);
                            response.setMsg("客户端转换对象错误");
                        }
                    } else {
                        // 客户端解析JSON失败
                        response.setState(0);
                        response.setStatus(300);
                        response.setMsg("客户端解析JSON错误");
                    }
                } else {
                    response.setStatus(100);
                }
            } else {
                // Text that is not valid JSON gets errorCode 202, which keeps it apart from the
                // 200 set when an exception is thrown.
                response.setState(0);
                response.setStatus(100);
                response.setErrorCode(202);
                response.setMsg("网络故障，数据返回不正确，请稍后重试");
            }
            return response;
        } catch (Exception ex) {
            // 打印异常
            response.setState(0);
            response.setStatus(100);
            response.setErrorCode(200);
            response.setMsg("网络故障，请稍后重试");
            // Kept on the response, so getException returns the cause behind errorCode 200.
            response.setException(ex);
            ex.printStackTrace();
            return response;
        } finally {
            // Runs after either return, so the body is closed whether parsing finished or threw;
            // an error during close is only printed.
            try {
                value.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
