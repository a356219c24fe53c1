/*
 * Builds one HTTP request through chained setters, then runs it: execute does the work on the
 * calling thread with HttpURLConnection, and executeAsync runs execute on the ThreadManager pool
 * and posts a SuccessNotifier or FailureNotifier to the main thread. Query parameters go into the
 * URL for GET and become a form-encoded body for other methods that have no body. A 200 reply is
 * parsed by the ResponseParser and, when envelope parsing is on, judged by the "status" field of
 * its JSON. With caching enabled, fresh successes are stored in AssetCache and every failure path
 * falls back to a cached copy if one exists. Each instance can run only once.
 */
package com.zenletia.sdk.base.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zenletia.sdk.base.util.IoUtils;
import com.zenletia.sdk.base.util.JsonNode;
import com.zenletia.sdk.base.util.QueryBuilder;
import com.zenletia.sdk.base.util.ZenletiaLogger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HttpRequest {

    private Context context;
    private ThreadManager executor;
    private AssetCache assetCache;

    /**
     * Filled at the start of execute, then refreshed with the final URL, content type and a text
     * form of the body.
     */
    protected RequestInfo requestInfo;

    /**
     * Set before validation, so even a request rejected as invalid cannot be executed again.
     */
    private boolean started;
    /**
     * Created lazily by addKeyPart, in insertion order; feeds the key summary used for the asset
     * cache.
     */
    private List<String> keyParts;
    private Map<String, String> queryParams;
    /**
     * Both key values are memoized on first use, so changes to url, method or key parts after that
     * are not reflected in them.
     */
    private String requestKeyCache;
    private String keySummary;
    private boolean useCommonHeaders;
    private String url;
    private String method;
    private byte[] body;
    private String contentType;

    //Cache
    private ParsedResponse cachedResponse;
    private String assetName;
    private boolean cacheEnabled;
    /**
     * When left null, execute installs DefaultResponseParser(false).
     */
    private ResponseParser parser;

    /**
     * Milliseconds, cast to int when applied to the connection; both default to 5000.
     */
    private long readTimeout;
    private long connectTimeout;

    private boolean parseEnvelope;
    private ZenletiaLogger logger;

    HttpCallback callback;

    public HttpRequest(Context context, ThreadManager executor, AssetCache assetCache) {
        queryParams = new HashMap<>();
        useCommonHeaders = true;
        readTimeout = 5_000;
        connectTimeout = 5_000;

        parseEnvelope = true;
        logger = new ZenletiaLogger("HttpApi");

        this.context = context;
        this.executor = executor;
        this.assetCache = assetCache;
    }

    /**
     * Key is the method and raw url joined by one space, e.g. "GET" and "/user" give "GET /user";
     * query parameters are not part of it.
     */
    private String requestKey() {
        if (requestKeyCache == null) {
            requestKeyCache = method + " " + url;
        }

        return requestKeyCache;
    }

    /**
     * Joins non-empty parts, each followed by a space, so parts "7", "" and "en" give "7 en ".
     * Stays null when no parts were added.
     */
    private String buildKeySummary() {
        if (keySummary == null && keyParts != null && keyParts.size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (String keyPart : keyParts) {
                if (TextUtils.isEmpty(keyPart)) {
                    continue;
                }

                sb.append(keyPart).append(" ");
            }

            keySummary = sb.toString();
        }

        return keySummary;
    }

    /**
     * Synchronized so concurrent callers share one lookup. A found response is memoized, but a
     * null result is not, so a miss is retried on the next call. The lookup needs caching on and a
     * non-empty url and method.
     */
    private ParsedResponse loadCachedResponse() {
        synchronized (this) {
            if (cachedResponse == null && cacheEnabled && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(method)) {
                String requestKey = requestKey();
                String keySummary = buildKeySummary();

                cachedResponse = assetCache.getResponse(requestKey, keySummary, assetName, parser);
            }

            return cachedResponse;
        }
    }

    /**
     * If a cached success exists, it is returned in place of the failure, with the failure
     * attached. Passing a null response to handleSuccess keeps the cached copy from being written
     * back.
     */
    private Object handleFailure(HttpFailure result) {
        HttpSuccess success = loadCachedSuccess();

        if (success != null) {
            success.failure = result;
            return handleSuccess(null, success);
        }

        logger.debug("RequestFailed:" + result.body, result.exception);
        return result;
    }

    /**
     * Only a freshly received response (non-null) is written to the cache.
     */
    private Object handleSuccess(ParsedResponse response, HttpSuccess result) {
        if (cacheEnabled && response != null) {
            String requestKey = requestKey();
            String keySummary = buildKeySummary();

            assetCache.cacheResponse(requestKey, keySummary, assetName, response);
        }

        logger.debug("RequestSuccess:" + result.parsed);
        return result;
    }

    private Object handleFailure(Throwable exception) {
        HttpFailure failure = new HttpFailure();
        failure.exception = exception;
        return handleFailure(failure);
    }

    /**
     * Returns either an HttpSuccess or an HttpFailure; the result may be a cached HttpSuccess even
     * when the network call failed.
     */
    public Object execute() {
        if (started) {
            throw new IllegalStateException("Request repeat");
        }

        requestInfo = new RequestInfo();
        requestInfo.url = url;
        requestInfo.contentType = contentType;
        requestInfo.method = method;
        started = true;

        // Validation failures also go through handleFailure, so a cached success can still be
        // returned.
        if (TextUtils.isEmpty(requestInfo.url)) {
            return handleFailure(new IllegalArgumentException("Empty url"));
        }

        if (TextUtils.isEmpty(requestInfo.method)) {
            return handleFailure(new IllegalArgumentException("Empty request method"));
        }

        if (body != null && TextUtils.isEmpty(contentType)) {
            return handleFailure(new IllegalArgumentException("Empty content type"));
        }

        if (parser == null) {
            parser = new DefaultResponseParser(false);
        }

        // The method is compared without regard to case.
        boolean isGet = "GET".equalsIgnoreCase(requestInfo.method);
        // Common parameters are added only for GET or a request without a body; a non-GET request
        // with an explicit body sends no query parameters at all.
        if (body == null || isGet) {
            QueryBuilder.addCommonParams(context, useCommonHeaders, queryParams);
        }

        String requestUrl;
        String paramsText = null;

        try {
            if (isGet) {
                requestUrl = QueryBuilder.buildUrl(requestInfo.url, queryParams);
            } else {
                requestUrl = QueryBuilder.buildUrl(requestInfo.url, null);

                // A non-GET request with parameters but no body sends them as a UTF-8 form body,
                // which also sets the content type.
                if (body == null && !queryParams.isEmpty()) {
                    paramsText = QueryBuilder.toQueryString(queryParams);
                    body = paramsText.getBytes(StandardCharsets.UTF_8);
                    contentType = "application/x-www-form-urlencoded; charset=UTF-8";
                }
            }
        } catch (Exception e) {
            return handleFailure(new IllegalArgumentException("Invalid url:" + requestInfo.url, e));
        }

        // Copied again because the URL, body and content type may have changed above.
        requestInfo.contentType = contentType;
        requestInfo.method = method;
        requestInfo.url = requestUrl;

        // Form text is kept readable; any other body is stored as Base64 without line breaks.
        if (paramsText == null) {
            if (body != null) {
                requestInfo.base64Body = Base64.encodeToString(body, Base64.NO_WRAP);
            }
        } else {
            requestInfo.paramsText = paramsText;
        }


        logger.debug(String.format("%s %s", requestInfo.method, url));
        logger.debug("RequestUrl:" + requestUrl);
        logger.debug("Content-Type:" + requestInfo.contentType);

        if (!TextUtils.isEmpty(paramsText)) {
            logger.debug("ParamsText:" + paramsText);
        }

        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            // This local URL shadows the url field from here on.
            URL url = new URL(requestUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout((int) connectTimeout);
            connection.setReadTimeout((int) readTimeout);
            connection.setDoInput(true);
            connection.setRequestMethod(requestInfo.method);
            connection.setInstanceFollowRedirects(true);

            // GET allows connection caching and sends no body; other methods declare the content
            // type, which may be null when there is no body.
            if (isGet) {
                connection.setDoOutput(false);
                connection.setUseCaches(true);
            } else {
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestProperty("Content-Type", requestInfo.contentType);
            }

            connection.connect();

            // The body is written after connect and before the response code is read, which sends
            // the request.
            if (!isGet && body != null) {
                os = connection.getOutputStream();
                os.write(body);
                os.flush();
            }

            int responseCode = connection.getResponseCode();

            // Only 200 counts as success; other 2xx codes such as 204 take the failure path.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
            } else {
                HttpFailure failure = new HttpFailure();
                failure.code = responseCode;

                // Reading the error body is best effort; any exception leaves failure.body unset.
                try {
                    is = connection.getErrorStream();
                    failure.body = new IoUtils().readStream(is);
                } catch (Exception ignored) {
                } finally {
                    IoUtils.closeQuietly(is);
                }

                failure.message = connection.getResponseMessage();
                return handleFailure(failure);
            }

            String jsonStr = new IoUtils().readStream(is);
            ParsedResponse response = parser.parse(jsonStr);

            // The envelope is expected to hold "status", "msg" and "data"; a parser that yields a
            // non-JsonNode skips this check.
            if (parseEnvelope && response.parsed instanceof JsonNode) {
                JsonNode jsonRoot = (JsonNode) response.parsed;
                Integer status = jsonRoot.getChild("status").asInteger();
                String message = jsonRoot.getChild("msg").asString();

                // A missing or non-integer status is reported as invalid data with an
                // ApiException.
                if (status == null) {
                    HttpFailure failure = new HttpFailure();
                    failure.body = jsonStr;
                    failure.message = "Invalid response data";
                    failure.exception = new ApiException(failure.message);
                    return handleFailure(failure);
                }

                // On a non-200 envelope the failure code is the JSON status, not the HTTP code,
                // which was 200.
                if (status == 200) {
                    HttpSuccess success = new HttpSuccess();
                    success.status = status;
                    success.message = message;
                    success.jsonData = jsonRoot.getChild("data");
                    success.rawText = jsonStr;
                    success.parsed = response.parsed;
                    return handleSuccess(response, success);
                } else {
                    HttpFailure failure = new HttpFailure();
                    failure.code = status;
                    failure.body = jsonStr;
                    failure.message = message;
                    return handleFailure(failure);
                }
            } else {
                // Without envelope parsing, status and message stay unset.
                HttpSuccess success = new HttpSuccess();
                success.rawText = jsonStr;
                success.parsed = response.parsed;
                return handleSuccess(response, success);
            }
        } catch (Exception e) {
            return handleFailure(e);
        } finally {
            IoUtils.closeQuietly(os);
            IoUtils.closeQuietly(is);

            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Rebuilds an HttpSuccess from the cached response, assuming its parsed value is a JsonNode
     * envelope; status defaults to 0. Any exception is printed and turned into null, as is caching
     * being off or the cache being empty.
     */
    public HttpSuccess loadCachedSuccess() {
        if (cacheEnabled) {
            try {
                ParsedResponse response = loadCachedResponse();

                if (response != null && !TextUtils.isEmpty(response.rawText)) {
                    JsonNode jsonRoot = (JsonNode) response.parsed;
                    HttpSuccess success = new HttpSuccess();
                    success.jsonData = jsonRoot.getChild("data");
                    success.message = jsonRoot.getChild("msg").asString();
                    success.status = jsonRoot.getChild("status").asInt(0);
                    success.rawText = response.rawText;
                    success.parsed = jsonRoot;
                    return success;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public HttpRequest post() {
        return setMethod("POST");
    }

    /**
     * A null JSON string is sent as an empty body rather than as no body.
     */
    public HttpRequest json(String json) {
        if (json == null) {
            json = "";
        }

        return setBody(json.getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
    }

    public HttpRequest setParseEnvelope(boolean parseEnvelope) {
        this.parseEnvelope = parseEnvelope;
        return this;
    }

    /**
     * Returns at once; whatever is not an HttpSuccess is cast to HttpFailure for the failure
     * notifier.
     */
    public HttpRequest executeAsync() {
        executor.runInBackground(() -> {
            Object result = execute();

            if (result instanceof HttpSuccess) {
                executor.postToMain(new SuccessNotifier(HttpRequest.this, (HttpSuccess) result));
            } else {
                executor.postToMain(new FailureNotifier(HttpRequest.this, (HttpFailure) result));
            }
        });
        return this;
    }

    public HttpRequest setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public HttpRequest setParser(ResponseParser parser) {
        this.parser = parser;
        return this;
    }

    /**
     * Null parts are ignored; others are stored by their toString value.
     */
    public HttpRequest addKeyPart(Object object) {
        if (object != null) {
            if (keyParts == null) {
                keyParts = new LinkedList<>();
            }

            keyParts.add(object.toString());
        }

        return this;
    }


    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest addQueryParam(String key, long value) {
        return addQueryParam(key, String.valueOf(value));
    }

    /**
     * A null value is sent as an empty string; repeating a key replaces its earlier value.
     */
    public HttpRequest addQueryParam(String key, Object value) {
        if (value == null) {
            queryParams.put(key, "");
        } else {
            queryParams.put(key, value.toString());
        }

        return this;
    }

    public HttpRequest setUseCommonHeaders(boolean useCommonHeaders) {
        this.useCommonHeaders = useCommonHeaders;
        return this;
    }

    public HttpRequest setBody(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
        return this;
    }

    public HttpRequest get() {
        return setMethod("GET");
    }

    public HttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public HttpRequest setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public HttpRequest useEncodedParser() {
        return setParser(new DefaultResponseParser(true));
    }

    public HttpRequest setAssetName(String assetName) {
        this.assetName = assetName;
        return this;
    }
}
