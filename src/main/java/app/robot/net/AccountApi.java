/*
 * Builds the request parameters for account operations (region lists, pre-login, login,
 * registration, password change and reset, verification codes, feedback and signatures), posts
 * them over HTTPS and turns each JSON reply into a ResponseBean. Most methods start from an empty
 * map from getParameterMap and add their fields. Several also append request-signing fields
 * through addSignature, then post with a fresh HttpsClient. Those methods preset an error status
 * and switch to OK only when the reply reports success, so any failure they catch is returned as
 * that preset error. The phone-number methods instead hand the map and a response parser to
 * RobotRequest, while login and preLogin also persist returned settings in AccountManager.
 */
package app.robot.net;

import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.ApiUrls;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.model.PreLoginResultInfo;
import com.selrelor.redmond.model.ResponseBean;

import app.util.AccountManager;
import app.util.AppInfo;
import app.util.CommonUtils;
import app.util.GsonHolder;
import app.util.Logger;
import app.util.LocalJsonLoader;
import app.util.PlaceManager;
import app.util.RobotUtils;
import app.util.SignatureBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关接口处理类
 */
public class AccountApi {

	/**
	 * Returns a new empty map on each call, so parameters never carry over from one request to the
	 * next.
	 */
	private HashMap<String, Object> getParameterMap() {
		return new HashMap<>();
	}

	/**
	 * Logs a debug line naming the failing request method; used by the catch-all handlers in
	 * preLogin, login and registerOrResetPassword.
	 */
	private void logError(String s){
		Logger.d("NetBiz：",s + "方法请求异常");
	}

	/**
	 * 获取本地所有地址信息
	 */
	public ResponseBean<ArrayList<PlaceBean>> loadLocalPlaces() {
		JSONObject alljson = null;

		//选择语言
		String language = RobotUtils.getAppLanguage();
		// Language codes compare case-insensitively; any code not listed here falls back to the
		// English resource.
		if (language.equalsIgnoreCase("de")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.de);
		}else if (language.equalsIgnoreCase("es")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.es);
		}else if (language.equalsIgnoreCase("fr")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.fr);
		}else if (language.equalsIgnoreCase("he")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.he);
		}else if (language.equalsIgnoreCase("it")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.it);
		}else if (language.equalsIgnoreCase("ja")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.ja);
		}else if (language.equalsIgnoreCase("ko")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.ko);
		}else if (language.equalsIgnoreCase("pt")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.pt);
		}else if (language.equalsIgnoreCase("ru")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.ru);
		}else if (language.equalsIgnoreCase("zh-Hans")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.zh_hans);
		}else if (language.equalsIgnoreCase("zhTW")){
			alljson = LocalJsonLoader.loadRawJson(R.raw.zh_tw_hk);
		}else{
			alljson = LocalJsonLoader.loadRawJson(R.raw.en);
		}
		// A failed load returns null rather than an error bean, so callers must null-check, unlike
		// fetchPlaces, which returns a bean with error status.
		if (alljson != null) {
			ResponseBean<ArrayList<PlaceBean>> beanResponseBean = new ResponseBean<>();
			ArrayList<PlaceBean> placeBeans = new ArrayList<>();
			Iterator<String> iterator = alljson.keys();
			while (iterator.hasNext()){
				// The try sits inside the loop so one unreadable entry is skipped and the
				// remaining entries are still collected; list order follows the JSONObject key
				// iteration.
				try {
					String countryCode = iterator.next();
					String value = alljson.getString(countryCode);
					placeBeans.add(new PlaceBean(countryCode,value));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Status is OK even when the JSON has no keys, which gives an empty list.
			beanResponseBean.setStatusOK();
			beanResponseBean.setObject(placeBeans);

			Logger.d("从本地获取地区信息：",placeBeans.size()+"--" );
			return beanResponseBean;
		}

		return null;
	}

	/**
	 * 获取地区地址列表
	 */
	public ResponseBean<ArrayList<PlaceBean>> fetchPlaces() {
		HashMap<String, Object> map = getParameterMap();
		map.put("Language", RobotUtils.getAppLanguage());
		ResponseBean<ArrayList<PlaceBean>> responseBean = new ResponseBean<>();
		// Preset to error and changed only by a success Request_Result, so network, timeout and
		// parse failures all return this bean with no info text.
		responseBean.setStatusError();
		try {
			HttpsClient client = new HttpsClient();
			String result = client.postWithParams(ApiUrls.getCountryCodeUrl(), map);
			Logger.d("获取区域结果：", result);

			JSONObject jsonObject = new JSONObject(result);
			String requestResult = jsonObject.optString("Request_Result", "");
			if (requestResult.equalsIgnoreCase("success")) {
				ArrayList<PlaceBean> placeBeans = new ArrayList<>();
				// A missing Country_Code object throws JSONException before the status is set, so
				// the bean stays in error.
				JSONObject codeJson = jsonObject.getJSONObject("Country_Code");
				Iterator<String> iterator = codeJson.keys();
				while (iterator.hasNext()){
					String countryCode = iterator.next();
					String value = codeJson.getString(countryCode);
					placeBeans.add(new PlaceBean(countryCode,value));
				}
				responseBean.setStatusOK();
				responseBean.setObject(placeBeans);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseBean;
	}

	/**
	 * 提交反馈问题
	 * @param account 账户
	 * @param feedbackWord 问题详情
	 * @return ResponseBean
	 */
	public ResponseBean<String> submitIdea(String account, String feedbackWord) {
		HashMap<String, Object> map = getParameterMap();
		map.put("username", account);
		map.put("content", feedbackWord);
		// Parsing of the reply is left to RobotRequest with this parser; unlike the signed
		// requests, this map carries no App_Id or Signature fields.
		PassThroughParser parser = new PassThroughParser(this);
		return new RobotRequest<String>().sendRequest(ApiUrls.getFeedbackUrl(), map, parser);
	}

	/**
	 * 获取Sig
	 * @param account 账户
	 * @return ResponseBean
	 */
	public ResponseBean<String> fetchSignature(String account) {
		HashMap<String, Object> map = getParameterMap();
		map.put("Identifier", account);
		ResponseBean<String> responseBean = new ResponseBean<>();
		responseBean.setStatusError();
		try {
			HttpsClient client = new HttpsClient();
			String result = client.postWithParams(ApiUrls.getUserSigUrl(), map);
			Logger.d("获取sig结果：", result);

			JSONObject jsonObject = new JSONObject(result);
			// Success here depends on a non-empty Sig alone, not on Request_Result; otherwise
			// Fail_Reason, or an empty string, goes into the bean's info.
			String sig = jsonObject.optString("Sig", "");
			if (!TextUtils.isEmpty(sig)) {
				responseBean.setStatusOK();
				responseBean.setObject(sig);
			} else
				responseBean.setInfo(jsonObject.optString("Fail_Reason", ""));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseBean;
	}

	/**
	 * 手机注册发送验证码
	 * @param phone 手机号码
	 */
	public ResponseBean<String> sendPhoneCode(String phone) {
		HashMap<String, Object> map = getParameterMap();
		map.put("MOBILE_PHONE_NUMBER", phone);
		// QUERY_TIME_STAMP is in milliseconds, unlike the seconds-based Timestamp added by
		// addSignature.
		map.put("QUERY_TIME_STAMP",System.currentTimeMillis());
		IdentityCodeParser parser = new IdentityCodeParser(this);
		return new RobotRequest<String>().sendRequest(ApiUrls.getSmsVerificationCodeUrl(), map, parser);
	}

	/**
	 * 注册
	 * @param isNet 用于选择验证码请求地址
	 * @param account 账户 手机号码或者邮箱
	 * @param isEmail 验证码标志
	 */
	public ResponseBean<String> requestPasswordByPhone(boolean isNet, String account, boolean isEmail) {
		// Same request as changePasswordByPhone except for the operation type "register".
		return requestVerificationCode(isNet,account,"register",isEmail);
	}

	/**
	 * 获取预登陆结果
	 * @param regionURL 请求URL，为空时按账户从本地获取
	 * @param account 请求账户
	 * @return 预登陆结果信息
	 */
	public ResponseBean<PreLoginResultInfo> preLogin(String regionURL, String account) {
		HashMap<String, Object> map = getParameterMap();
		map.put("User_Account", account);
		map.put("App_Type", AppInfo.getAppType());
		map.put("App_Version", AppInfo.getVersionName(TApplication.getInstance()));
		addSignature(map, account);
		// When no URL is given, the account's country code decides which pre-login URL ApiUrls
		// returns, by whether it is a China code.
		if (TextUtils.isEmpty(regionURL)){//指定地区为空，就从本地获取
			Logger.d("预登录接口为空，需要获取本地url：",""+regionURL);
			regionURL = ApiUrls.getPreLoginUrl(PlaceManager.isChinaCode(PlaceManager.getCountryCode(account)));
		}
		ResponseBean<PreLoginResultInfo> responseBean = new ResponseBean<>();
		responseBean.setStatusError();
		try {
			HttpsClient client = new HttpsClient();
			String result = client.postWithParams(regionURL, map);
			Logger.d("通过预登录接口获取的结果：", result);
			PreLoginResultInfo preLoginResultInfo = GsonHolder.getGson().fromJson(result, PreLoginResultInfo.class);
			// The parsed info is set before the result check, so callers can read the server's
			// reply even when the status stays error; a null Request_Result or an unparsable reply
			// throws and the catch-all keeps the error status.
			responseBean.setObject(preLoginResultInfo);
			if (preLoginResultInfo.getRequest_Result().equalsIgnoreCase("success")) {
				responseBean.setStatusOK();
				// Upgrade and public-beta details are persisted only when the pre-login succeeds.
				AccountManager.getInstance().saveUpgradeInfo(preLoginResultInfo.getLatest_Version(),preLoginResultInfo.getFile_Size(),preLoginResultInfo.getUpgrade_Url(),
						preLoginResultInfo.getPublic_Beta_OnOff(),preLoginResultInfo.getPublic_Beta_URL(),preLoginResultInfo.getPublic_Beta_Version());
			}

		} catch (Exception e) {
			logError("requestLoginUrl");
			e.printStackTrace();
		}

		return responseBean;
	}

	/**
	 * 修改密码
	 * @param isNet 用于选择验证码请求地址
	 * @param account 账户 手机号码或者邮箱
	 * @param isEmail 验证码标志
	 */
	public ResponseBean<String> changePasswordByPhone(boolean isNet, String account, boolean isEmail) {
		return requestVerificationCode(isNet,account,"change_password",isEmail);
	}

	/**
	 * 请求验证码
	 * @param isNet 用于选择验证码请求地址
	 * @param account 账户 手机号码或者邮箱
	 * @param operationType 是注册 验证码还是修改密码 验证码
	 * @param isEmail 验证码标志
	 */
	public ResponseBean<String> requestVerificationCode(boolean isNet, String account,String operationType, boolean isEmail) {
		HashMap<String, Object> map = getParameterMap();
		map.put("Operation_Type",operationType);
		map.put("User_Account", account);
		// isEmail travels as the boolean Verification_Code_Flag, while isNet only chooses the
		// endpoint URL.
		map.put("Verification_Code_Flag", isEmail);
		addSignature(map, account);
		ResponseBean<String> responseBean = new ResponseBean<>();
		responseBean.setStatusError();
		try {
			HttpsClient client = new HttpsClient();
			// The logged map includes the signature fields; no password is present in this
			// request.
			Logger.d("请求验证码：", GsonHolder.getGson().toJson(map));
			String result = client.postWithParams(ApiUrls.getIdentifyVerifyUrl(isNet), map);
			Logger.d("获取验证码结果：", result);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optString("Request_Result").equalsIgnoreCase("success")) {
				String registerUrl = jsonObject.optString("Register_Url", "");
				responseBean.setStatusOK();
				// On success the object is Register_Url, or an empty string if the reply has none.
				responseBean.setObject(registerUrl);
			} else {
				responseBean.setInfo(jsonObject.optString("Fail_Reason"));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return responseBean;
	}

	/**
	 * 请求登录 获取aws认证信息
	 * @return identityInfo
	 * @param loginUrl 请求登录url
	 * @param account 账户 手机号码或者邮箱
	 * @param password 登录密码
	 */
	public ResponseBean<IdentityInfo> login(String loginUrl, String account, String password) {
		ResponseBean<IdentityInfo> responseBean = new ResponseBean<>();
		responseBean.setStatusError();
		try {
			//记录当前登录地址
			ApiUrls.regionOverride = loginUrl;
			HashMap<String, Object> map = getParameterMap();
			map.put("User_Account", account);
			// Only the MD5 digest of the password is sent, and it is in the map before
			// addSignature runs.
			password = CommonUtils.md5(password);
			map.put("Password", password);
			map.put("App_Type", AppInfo.getAppType());
			map.put("App_Version", AppInfo.getVersionName(TApplication.getInstance()));
			addSignature(map, account);
			//日志中不输出密码
			HashMap<String, Object> logMap = new HashMap<>(map);
			logMap.remove("Password");
			Logger.d("获取AWS认证：", GsonHolder.getGson().toJson(logMap));
			HttpsClient client = new HttpsClient();
			String result = client.postWithParams(loginUrl, map);
			Logger.d("获取AWS认证结果：", result);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optString("Request_Result", "").equalsIgnoreCase("success")) {
				responseBean.setStatusOK();
				String gjsonUrl = jsonObject.optString("Configuration_Page_URL", "");
				String gpoiUrl = jsonObject.optString("Discovery_Page_URL", "");
				String customerServicePageUrl = jsonObject.optString("Customer_Service_Card_URL", "");
				// Each page URL is saved only when non-empty, so a reply lacking one makes no
				// setter call for it.
				if (!TextUtils.isEmpty(gjsonUrl)) {
					AccountManager.getInstance().setConfigurationPageUrl(gjsonUrl);
				}
				if (!TextUtils.isEmpty(gpoiUrl)) {
					AccountManager.getInstance().setDiscoveryPageUrl(gpoiUrl);
				}
				if (!TextUtils.isEmpty(customerServicePageUrl)) {
					AccountManager.getInstance().putString("customer_service_card_url", customerServicePageUrl);
				}

				String identityPoolId = jsonObject.optString("Identity_Pool_Id");
				String identityId = jsonObject.optString("Identity_Id");
				String token = jsonObject.optString("Token");
				//端点签名
				String thing_register_url_signature = jsonObject.optString("Thing_Register_URL_Signature");
				String endPoin = jsonObject.optString("End_Point");
				String region = jsonObject.optString("Region_Info");
				String developer_provider_name = jsonObject.optString("Developer_Provider_Name");
				// optInt yields 0 when Token_Duration is missing or not numeric, and that 0 is
				// still saved.
				int duration = jsonObject.optInt("Token_Duration");
				//端点注册url
				String thing_register_url = jsonObject.optString("Thing_Register_URL");

				//保存token有效时长
				AccountManager.getInstance().setTokenDuration(duration);

				// optString without a default yields an empty string for a missing field, so none
				// of these setters receives null from this reply.
				IdentityInfo info = new IdentityInfo();
				info.setIdentityPoolId(identityPoolId);
				info.setIdentityId(identityId);
				info.setToken(token);
				info.setThing_Register_URL_Signature(thing_register_url_signature);
				info.setEndPoin(endPoin);
				info.setRegion(region);
				info.setThing_register_url(thing_register_url);
				info.setDeveloper_provider_name(developer_provider_name);
				responseBean.setObject(info);
			} else {
				responseBean.setStatusError();
				responseBean.setInfo(jsonObject.optString("Fail_Reason", ""));
			}
		} catch (Exception e) {
			logError("startLoginIn");
			e.printStackTrace();
		}
		return responseBean;
	}

	/**
	 * 注册或修改密码
	 * @param url  请求url
	 * @param operationType 操作类型
	 * @param account 账户
	 * @param verificationCode 验证码
	 * @param password 密码
	 * @return ResponseBean<String>  成功后的预登陆链接
	 */
	public ResponseBean<String> registerOrResetPassword(String url,String operationType, String account, String verificationCode, String password) {
		ResponseBean<String> responseBean = new ResponseBean<>();
		responseBean.setStatusError();
		try {
			// A plain new map, equivalent to what getParameterMap returns.
			HashMap<String, Object> map = new HashMap<>();
			map.put("Operation_Type",operationType);
			map.put("User_Account", account);
			map.put("Verification_Code", verificationCode);
			password = CommonUtils.md5(password);
			map.put("Password", password);
			addSignature(map, account);
			//日志中不输出密码
			HashMap<String, Object> logMap = new HashMap<>(map);
			logMap.remove("Password");
			Logger.d("注册/修改密码参数：", GsonHolder.getGson().toJson(logMap));
			HttpsClient client = new HttpsClient();
			String result = client.postWithParams(url, map);
			Logger.d("注册/修改密码结果：", result);
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.optString("Request_Result").equalsIgnoreCase("success")) {
				// On success the returned object is Pre_Login_Url, or an empty string if the reply
				// has none.
				String preUrl = jsonObject.optString("Pre_Login_Url");
				responseBean.setStatusOK();
				responseBean.setObject(preUrl);
			} else {
				responseBean.setInfo(jsonObject.optString("Fail_Reason"));
				responseBean.setStatusError();
			}
		} catch (Exception e) {
			logError("startRegisterAccount");
			e.printStackTrace();
		}
		return responseBean;
	}

	/**
	 * Adds App_Id, Request_Id, Timestamp and Signature to the map, and does nothing when the map
	 * is null. Request_Id is a random UUID with its hyphens removed (32 hex characters), and
	 * Timestamp is whole seconds, so for example 12345678 ms becomes 12345. SignatureBuilder
	 * combines a secret, the account, that timestamp and that id, so these values only match when
	 * they are sent together. Calling this again regenerates all four.
	 */
	public void addSignature(HashMap<String, Object> map, String account) {
		if (map == null)
			return;
		map.put("App_Id", "YOUR_APP_ID");
		String uuid = UUID.randomUUID().toString();
		uuid = uuid.replace("-", "");
		map.put("Request_Id", uuid);
		long timestamp = System.currentTimeMillis() / 1000;
		map.put("Timestamp", timestamp);
		String signature = SignatureBuilder.build("YOUR_SIGNATURE_SECRET", account, timestamp, uuid);
		map.put("Signature", signature);
	}

	/**
	 * 检测手机号码是否注册过
	 * @param phone 手机号码
	 */
	public ResponseBean<String> queryPhoneRegistration(String phone) {
		HashMap<String, Object> map = getParameterMap();
		map.put("MOBILE_PHONE_NUMBER", phone);
		map.put("QUERY_TIME_STAMP",System.currentTimeMillis());
		// Sends the same phone and timestamp fields as sendPhoneCode, but to a different URL and
		// with a different parser.
		IdentityCodeFallbackParser parser = new IdentityCodeFallbackParser(this);
		return new RobotRequest<String>().sendRequest(ApiUrls.getGetVerificationCodeUrl(), map, parser);
	}

	/**
	 * 检测手机号码验证码是否匹配
	 * @param phone 手机号码
	 * @param identityCode 验证码
	 */
	public ResponseBean<String> verifyPhoneCode(String phone, String identityCode) {
		HashMap<String, Object> map = getParameterMap();
		map.put("MOBILE_PHONE_NUMBER", phone);
		map.put("REQUEST_IDENTIRY_CODE", identityCode);
		map.put("QUERY_TIME_STAMP",System.currentTimeMillis());
		BlankStringParser parser = new BlankStringParser(this);
		return new RobotRequest<String>().sendRequest(ApiUrls.getCheckVerificationCodeUrl(), map, parser);
	}

	/**
	 * 重置密码(忘记密码)
	 * @param phone 手机号码
	 * @param newPassword 新密码
	 * @param identityCode 验证码
	 */
	public ResponseBean<String> resetPasswordByPhone(String phone, String newPassword, String identityCode) {
		HashMap<String, Object> map = getParameterMap();
		map.put("MOBILE_PHONE_NUMBER", phone);
		// The new password goes into PASS_WORD exactly as given; no MD5 step is applied in this
		// method.
		map.put("PASS_WORD", newPassword);
		map.put("REQUEST_IDENTIRY_CODE", identityCode);
		map.put("QUERY_TIME_STAMP",System.currentTimeMillis());
		RawStringParser parser = new RawStringParser(this);
		return new RobotRequest<String>().sendRequest(ApiUrls.getUpdatePasswordUrl(), map, parser);
	}

}
