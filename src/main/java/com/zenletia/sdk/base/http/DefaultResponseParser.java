/*
 * Parses response text as JSON, decoding it first when the parser was built with encoded set. It
 * keeps the original undecoded text so that the text can be cached and parsed again later.
 */
package com.zenletia.sdk.base.http;

import com.zenletia.sdk.base.util.EncodeUtils;
import com.zenletia.sdk.base.util.JsonNode;

public class DefaultResponseParser implements ResponseParser {

    private boolean encoded;

    public DefaultResponseParser(boolean encoded) {
        this.encoded = encoded;
    }

    /**
     * Hook for subclasses; the default reports version 0.
     */
    protected long extractVersion(JsonNode jsonNode) {
        return 0;
    }

    public ParsedResponse parse(String responseText) {
        String jsonStr = responseText;

        if (encoded) {
            jsonStr = EncodeUtils.decode(responseText);
        }

        ParsedResponse response = new ParsedResponse();
        response.parsed = JsonNode.parse(jsonStr);
        response.rawText = responseText;
        response.version = extractVersion((JsonNode) response.parsed);
        return response;
    }
}
