// Stand-in for zhy okhttputils (com.zhy:okhttputils), which no registry serves: builds a POST whose body is the given string with the given media type.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects a URL, a string body and an optional media type, then builds a POST that falls back to
 * plain UTF-8 text and rejects a missing URL or content.
 */
public class PostStringBuilder {
    private static final MediaType MEDIA_TYPE_PLAIN = MediaType.parse("text/plain;charset=utf-8");

    private String url;
    private String content;
    private MediaType mediaType;

    public PostStringBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public RequestCall build() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        if (content == null) {
            throw new IllegalArgumentException("the content can not be null !");
        }
        MediaType type = mediaType == null ? MEDIA_TYPE_PLAIN : mediaType;
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(type, content))
                .build();
        return new RequestCall(request, 0);
    }
}
