/*
 * An OkHttp interceptor that forwards each request unchanged to the next link in the chain and
 * returns that link's response as is.
 */
package app.init.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * <p>Title: PassThroughInterceptor</p>
 * <p>Description:直接放行请求的拦截器</p>
 */
public class PassThroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
