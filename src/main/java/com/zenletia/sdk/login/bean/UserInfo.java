/*
 * Mutable user record, filled through setters, copied with clone and printed through
 * EncodeUtils.toJson in toString.
 */
package com.zenletia.sdk.login.bean;

import com.zenletia.sdk.base.util.EncodeUtils;

/**
 * 登录用户
 *
 */

public class UserInfo implements Cloneable {

	/**
	 * 第三方平台UID
	 */
	private String uid;

	/**
	 * 昵称
	 */
	private String nickname;

	/**
	 * 头像url
	 */
	private String picture;

	/**
	 * 第三方平台PID
	 */
	private String pid;

	/**
	 * 第三方的Token
	 */
	private String token;

	/**
	 * 来自于哪个平台
	 */
	private int plat;

	private String password;

	private String email;

	private String ext;

	/**
	 * 账户名称
	 */
	private String username;

	/**
	 * 是否为免广告用户
	 */
	private boolean noAds;

	public String getUid() {
		return uid;
	}
	public void setUid(final String uid) {
		this.uid = uid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(final String nickname) {
		this.nickname = nickname;
	}
	public String getPicture() {
		return picture;
	}
	public void setPicture(final String picture) {
		this.picture = picture;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(final String pid) {
		this.pid = pid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(final String token) {
		this.token = token;
	}
	/**
	 * plat is a plain int; nothing here limits which values it may take.
	 */
	public int getPlat() {
		return plat;
	}
	public void setPlat(final int plat) {
		this.plat = plat;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public boolean isNoAds() {
		return noAds;
	}

	public void setNoAds(final boolean noAds) {
		this.noAds = noAds;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(final String ext) {
		this.ext = ext;
	}

	/**
	 * super.clone copies each field, and every field is a String, int or boolean. Changing the
	 * copy through a setter therefore never alters the original; for example, setting the copy's
	 * nickname leaves this object's nickname unchanged.
	 */
	@Override
	public UserInfo clone() {
		try {
			return (UserInfo) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String toString() {
		// Replaces Object's default class-and-hash text, so logging a UserInfo prints whatever
		// EncodeUtils.toJson produces for it.
		return EncodeUtils.toJson(this);
	}
}
