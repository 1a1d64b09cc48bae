// Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager), which no registry serves: an OkHttp interceptor that sends each request to the domain named by its "Domain-Name" header, else to the global domain.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private volatile HttpUrl globalDomain;
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the rewriting interceptor to the builder and hands the builder back.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    public void setGlobalDomain(String globalDomain) {
        this.globalDomain = checkUrl(globalDomain);
    }

    public void putDomain(String domainName, String domainUrl) {
        if (domainName == null) {
            throw new NullPointerException("domainName cannot be null");
        }
        domains.put(domainName, checkUrl(domainUrl));
    }

    /**
     * A request with a Domain-Name header loses the header and goes to that domain when it is
     * registered; one without the header goes to the global domain when that is set. Otherwise
     * the request is left as it is.
     */
    public Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        HttpUrl domain;
        Request.Builder builder = request.newBuilder();
        if (domainName != null) {
            builder.removeHeader(DOMAIN_NAME);
            domain = domains.get(domainName);
        } else {
            domain = globalDomain;
        }
        if (domain != null) {
            builder.url(rebase(domain, request.url()));
        }
        return builder.build();
    }

    /**
     * Scheme, host and port come from the domain; the domain's own path goes before the
     * request's path unless the request's path already starts with it.
     */
    private static HttpUrl rebase(HttpUrl domain, HttpUrl url) {
        HttpUrl.Builder builder = url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port());
        StringBuilder path = new StringBuilder();
        for (String segment : domain.encodedPathSegments()) {
            if (!segment.isEmpty()) {
                path.append('/').append(segment);
            }
        }
        if (url.encodedPath().startsWith(path + "/")) {
            path.setLength(0);
        }
        path.append(url.encodedPath());
        return builder.encodedPath(path.toString()).build();
    }

    private static HttpUrl checkUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("You've configured an invalid url : " + url);
        }
        return parsed;
    }
}
