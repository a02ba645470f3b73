/*
 * Posts a parameter map through HttpRequester and checks the resultCode in the JSON reply. The
 * body then goes to a per-call parser, and the result or failure message is packed into a
 * ResponseBean.
 */
package app.robot.net;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ResponseBean;

import app.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应机器人部分商务API 的请求发送
 */
class RobotRequest<T> {
    /**
     * A missing resultCode counts as -100, and any code below 1 throws. For example, resultCode 0
     * leaves status "0" and, through the catch-all below, info request_data_error.
     */
    private void parseResultCode(String body, ResponseBean<T> data) throws JSONException {
        JSONObject obj = new JSONObject(body);
        int result = obj.optInt("resultCode", -100);
        data.setStatus(String.valueOf(result));
        if (result < 1) {
            throw new JSONException("");
        }
    }

    /**
     * 发送请求
     */
    public ResponseBean<T> sendRequest(String url, HashMap<String, Object> par, RobotRequest.JsonResponseParser<T> parser) {
        // Same as the four-argument form with peekRequest false.
        return sendRequest(url, par, parser, false);
    }

    /**
     * 发送请求
     */
    public ResponseBean<T> sendRequest(String url, HashMap<String, Object> par, RobotRequest.JsonResponseParser<T> parser, boolean peekRequest) {
        ResponseBean<T> data = ResponseBean.getErrorBean();
        try {
            String body = new HttpRequester().post(url, par);
            Logger.log((Object) ("body:" + body));
            Logger.log("获得的结果", body);
            // The result code is checked first, so the parser only sees replies with a code of at
            // least 1.
            parseResultCode(body, data);
            T result = parser.parse(body);
            data.setObject(result);
            // Replaces the numeric status with OK only after the parser succeeds.
            data.setStatusOK();
        } catch (IOException e) {
            data.setInfo(TApplication.getInstance().getString(R.string.request_connect_error));
        } catch (TimeoutException e) {
            data.setInfo(TApplication.getInstance().getString(R.string.request_time_out));
        } catch (Exception e) {
            data.setInfo(TApplication.getInstance().getString(R.string.request_data_error));
        }
        // Logs the URL for every outcome whose final status is not STATUS_OK.
        if (!ResponseBean.STATUS_OK.equals(data.getStatus())) {
            Logger.log((Object) ("error of path:" + url));
        }
        return data;
    }

    /**
     * 把响应的JSON数据间接转换为对象类型的接口
     */
    public interface JsonResponseParser<T> {
        T parse(String body) throws JSONException;
    }

}
