/*
 * Gives empty bodies to the success, error, cancel and logout callbacks, so a subclass overrides
 * only the ones it needs.
 */
package com.zenletia.sdk.login;

import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * 登录的简单实现，可以只选择部分接口实现
 */

public abstract class SimpleLoginListener implements LoginListener {

	@Override
	public void onSuccess(UserInfo info) {
	}

	@Override
	public void onError(ErrorInfo error) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onLogout() {
	}

}
