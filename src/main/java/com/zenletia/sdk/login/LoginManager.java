/*
 * Public entry point for login: callers obtain the singleton with getInstance and drive init,
 * login, logout and the Activity lifecycle hooks through the abstract methods. getInstance lazily
 * creates the internal implementation, so every caller shares one LoginManager.
 */
package com.zenletia.sdk.login;

import android.app.Activity;
import android.content.Intent;

import com.zenletia.sdk.login.bean.UserInfo;

/**
 * 登录操作，通过 {@link #getInstance()} 获取单例
 * 支持登录、登出等
 *
 */
public abstract class LoginManager {

	public static LoginManager getInstance() {
		// The first check skips locking once the instance exists; the second, inside the lock,
		// stops two threads that both saw null from each creating an instance.
		if (instance == null) {
			synchronized (LoginManager.class) {
				if (instance == null) {
					instance = new com.zenletia.internal.sdk.login.LoginManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化登录sdk
	 */
	public abstract void init(Activity activity);

	/**
	 * 释放登录sdk
	 */
	public abstract void release();

	/**
	 * Activity.onCreate 时调用
	 */
	public abstract void onCreate(Activity activity);

	/**
	 * Activity.onActivityResult 时调用
	 */
	public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * 添加登录事件监听
	 */
	public abstract void addListener(LoginListener listener);

	/**
	 * 移除登录事件监听
	 */
	public abstract void removeListener(LoginListener listener);

	/**
	 * 登录起点，启动登录界面
	 */
	public abstract void login(Activity activity);

	/**
	 * 退出登录
	 */
	public abstract void logout();

	/**
	 * 是否已经登录
	 */
	public abstract boolean isLoggedIn();

	/**
	 * 获取已经登录的用户
	 *
	 * @return UserInfo
	 */
	public abstract UserInfo getUserInfo();

	/**
	 * 验证登录用户是否符合
	 */
	public abstract boolean validate(String pid, int plat);

	/**
	 * Volatile so a thread reading it outside the lock sees a fully constructed instance once it
	 * is non-null.
	 */
	private static volatile LoginManager instance;

}
