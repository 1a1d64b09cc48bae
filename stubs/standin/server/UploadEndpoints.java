/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: plain file upload in place of the cloud storage the app's OssUploader used. The app
 * keeps only the URL it gets back (a logo or photo URL it later loads or sends on).
 *   POST /upload[?name=x.png]  body: the file's bytes, or multipart/form-data with one file part
 *     -> {"status":"0000","message":"uploaded","data":{"url":"http://host:port/files/<name>"}}
 *   GET /files/<name>          -> the bytes as uploaded
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class UploadEndpoints implements EndpointModule {

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        routes.raw("/upload", exchange -> upload(exchange, store));
        routes.raw("/files/", exchange -> serve(exchange, store));
    }

    private void upload(HttpExchange exchange, Store store) throws IOException {
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            ApiServer.sendReply(exchange, 405, Reply.fail("405", "Use POST to upload"));
            return;
        }
        byte[] body = ApiServer.readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String fileName = queryParam(exchange.getRequestURI().getRawQuery(), "name");
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
            Part part = firstFilePart(body, boundary);
            if (part == null) {
                ApiServer.sendReply(exchange, 200, Reply.fail("1005", "No file in the upload"));
                return;
            }
            body = part.bytes;
            contentType = part.contentType;
            if (fileName == null) {
                fileName = part.fileName;
            }
        }
        if (body.length == 0) {
            ApiServer.sendReply(exchange, 200, Reply.fail("1005", "The upload is empty"));
            return;
        }
        String extension = ".png";
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            extension = fileName.substring(fileName.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
        }
        if (contentType == null || contentType.isEmpty() || contentType.startsWith("application/octet-stream")) {
            contentType = ".png".equalsIgnoreCase(extension) ? "image/png"
                    : ".jpg".equalsIgnoreCase(extension) || ".jpeg".equalsIgnoreCase(extension) ? "image/jpeg"
                    : "application/octet-stream";
        }
        String name;
        synchronized (store) {
            name = store.putUpload(body, contentType, extension);
        }
        String url = ApiServer.baseUrl(exchange) + "files/" + name;
        ApiServer.log("upload " + body.length + " bytes -> " + url);
        ApiServer.sendReply(exchange, 200, Reply.ok(Json.obj("url", url), "uploaded"));
    }

    private void serve(HttpExchange exchange, Store store) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        Store.Upload upload = store.upload(name);
        if (upload == null) {
            ApiServer.sendReply(exchange, 404, Reply.fail("404", "No such file: " + name));
            return;
        }
        ApiServer.sendBytes(exchange, 200, upload.contentType, upload.bytes);
    }

    private static String queryParam(String query, String key) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                try {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return null;
    }

    private static final class Part {
        byte[] bytes;
        String contentType;
        String fileName;
    }

    /** The first part of a multipart body that names a filename (else the first part). */
    private static Part firstFilePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Part first = null;
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0 || headersStart >= body.length) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                } else if (lower.startsWith("content-disposition:") && lower.contains("filename=")) {
                    part.fileName = line.replaceAll("(?i).*filename=\"?([^\";]*)\"?.*", "$1");
                }
            }
            if (part.fileName != null) {
                return part;
            }
            if (first == null) {
                first = part;
            }
            start = next;
        }
        return first;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
