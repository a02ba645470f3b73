/*
 * Posts a payload over a chosen network with HttpClient and turns the outcome into a ResponseBean.
 * Each failure kind maps to its own localized message.
 */
package app.robot.net;

import android.net.Network;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ResponseBean;

import app.util.Logger;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

/**
 * 通过指定网络发送请求
 */
class NetworkRequest<T> {

    /**
     * 发送请求
     */
    public ResponseBean<T> execute(String path, String attribute, Network targetNetwork, NetworkRequest.ResponseParser<T> parser) {
        // Starts as an error bean and reaches OK only after both the post and the parse succeed.
        ResponseBean<T> data = ResponseBean.getErrorBean();
        try {
            // Uses 3000 ms for both the connect and the read timeout.
            String body = new HttpClient().post(path, attribute, targetNetwork, 3 * 1000, 3 * 1000);
            Logger.log((Object) ("body:" + body));
            // On success the info keeps the raw body; any failure below overwrites it with a
            // message.
            data.setInfo(body);
            T result = parser.parse(body);
            data.setObject(result);
            data.setStatusOK();
        } catch (IOException e) {
            data.setInfo(TApplication.getInstance().getString(R.string.request_connect_error));
        } catch (TimeoutException e) {
            data.setInfo(TApplication.getInstance().getString(R.string.request_time_out));
        } catch (Exception e) {
            data.setInfo(TApplication.getInstance().getString(R.string.request_data_error));
        }
        return data;
    }

    /**
     * 把响应的JSON数据间接转换为对象类型的接口
     */
    public interface ResponseParser<T> {
        T parse(String response) throws JSONException;
    }
}
