package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the gateway to close each connection after its answer. Requests go out one at a time and
 * seconds apart, so no connection is kept open for reuse.
 */
public class ConnectionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Connection", "close")
                .build();
        return chain.proceed(request);
    }
}
