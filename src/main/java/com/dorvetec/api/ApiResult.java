/*
 * Lets callers test success, status code and message on any response without knowing its payload
 * type.
 */
package com.dorvetec.api;

public interface ApiResult {
  boolean isSuccess();
  int getCode();
  String getMessage();
}
