/*
 * Callback pair for a version check: one method receives the response when the check succeeds, the
 * other when it fails, both with the same response type.
 */
package com.selrelor.redmond.activity.simple;

import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.lambda.ResultCheckVersion;

public interface CheckVersionCallback {

	/**
	 * 检查版本成功后的回调方法
	 */
	void onCheckVersionSuccess(ResponseBean<ResultCheckVersion> versionResultResponseBean);

	/**
	 * 检查版本失败后的回调方法
	 */
	void onCheckVersionFail(ResponseBean<ResultCheckVersion> versionResultResponseBean);

}
