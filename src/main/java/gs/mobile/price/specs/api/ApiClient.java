package gs.mobile.price.specs.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * All API requests go through one client. baseUrl is the API server's address: by default the
 * stubs/ server on this machine.
 */
public class ApiClient {

    public static String baseUrl = "http://localhost:8080/";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String path, RequestParams params, ResponseHandlerInterface handler) {
        client.get(baseUrl + path, params, handler);
    }
}
