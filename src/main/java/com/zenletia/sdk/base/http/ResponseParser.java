/*
 * Turns response text into a ParsedResponse; AssetCache and DefaultResponseParser both rely on it.
 */
package com.zenletia.sdk.base.http;

public interface ResponseParser {
    ParsedResponse parse(String data);
}
