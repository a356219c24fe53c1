package com.zenletia.sdk.login;

import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * 登录的事件监听
 *
 */

public interface LoginListener {

	/**
	 * 登录成功回调
	 */
	void onSuccess(UserInfo info);

	/**
	 * 登录错误回调
	 */
	void onError(ErrorInfo error);

	/**
	 * 登录取消回调
	 */
	void onCancel();

	/**
	 * 登出
	 */
	void onLogout();

}
