/*
 * Parser output: the parsed object, the original raw text and the extracted version.
 */
package com.zenletia.sdk.base.http;

public class ParsedResponse {
    public Object parsed;
    public String rawText;
    public long version;
}
