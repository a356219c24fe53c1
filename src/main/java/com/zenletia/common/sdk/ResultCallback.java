package com.zenletia.common.sdk;

public interface ResultCallback<T> {
  void onResult(T result);
}
