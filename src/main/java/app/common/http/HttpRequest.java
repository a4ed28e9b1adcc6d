package app.common.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request, sent on the calling thread by execute; the answer goes to the callback.
 */
public class HttpRequest {

    public enum Method { GET, POST }

    public interface ResponseCallback {
        void onSuccess(int respCode, String respBody);

        void onError(int respCode, Throwable e);
    }

    private final String url;
    private final Method method;
    private String authorization;
    private String body;
    private String contentType;
    private int connectTimeout;
    private int readTimeout;
    private boolean cacheEnabled;
    private ResponseCallback callback;

    public HttpRequest(String url, Method method) {
        this.url = url;
        this.method = method;
    }

    public void setAuthorization(String authorization) { this.authorization = authorization; }

    public void setBody(String body) { this.body = body; }

    public void setCallback(ResponseCallback callback) { this.callback = callback; }

    public void setConnectTimeout(int millis) { this.connectTimeout = millis; }

    public void setReadTimeout(int millis) { this.readTimeout = millis; }

    public void setContentType(String contentType) { this.contentType = contentType; }

    public void setCacheEnabled(boolean enabled) { this.cacheEnabled = enabled; }

    public void execute() {
        int code = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setUseCaches(cacheEnabled);
            if (authorization != null) conn.setRequestProperty("Authorization", authorization);
            if (contentType != null) conn.setRequestProperty("Content-Type", contentType);
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            code = conn.getResponseCode();
            if (code / 100 != 2) throw new java.io.IOException("HTTP " + code);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            }
            if (callback != null) callback.onSuccess(code, buf.toString("UTF-8"));
        } catch (Exception e) {
            if (callback != null) callback.onError(code, e);
        }
    }
}
