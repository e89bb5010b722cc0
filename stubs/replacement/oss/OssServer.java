/*
 * Each request is mapped to a file under its bucket folder by serve, and the answer is buffered in
 * a Response that converse writes back on the same connection. One daemon thread accepts
 * connections, and each connection gets its own daemon thread.
 */
package replacement.oss;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Replacement for the Aliyun OSS object store that the app reaches through the OSS SDK (the
 * endpoint is taken from the system property mytu2.oss.endpoint, e.g. http://127.0.0.1:PORT).
 * Listens on loopback only. Each bucket is a folder under the given folder and each object a file
 * in it (keys with '/' make sub-folders). Serves GET (whole object or one "bytes=a-b" range), PUT,
 * HEAD and DELETE of single objects, in path style (/bucket/key) or virtual-host style
 * (Host: bucket.127.0.0.1:PORT, path /key); errors come back as OSS error XML. Signatures are not
 * checked. A small HTTP/1.1 server of its own, because the SDK reads response headers such as
 * "ETag" and "Content-Length" with their exact case.
 */
public class OssServer {

    private final ServerSocket socket;
    private final File folder;

    private OssServer(ServerSocket socket, File folder) {
        this.socket = socket;
        this.folder = folder;
    }

    /** Starts a server over folder on 127.0.0.1:port (0 = any free port); returns the bound port. */
    public static int start(int port, File folder) throws IOException {
        return open(port, folder).port();
    }

    /** Starts a server and returns it, so that it can be stopped. */
    public static OssServer open(int port, File folder) throws IOException {
        folder.mkdirs();
        final OssServer server = new OssServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), folder);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                server.accept();
            }
        }, "oss-server");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** Usage: OssServer folder [port]. Runs until the process is stopped. */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: OssServer folder [port]");
            System.exit(2);
        }
        int port = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args[0]));
        System.out.println("OSS replacement on http://127.0.0.1:" + port + " over " + new File(args[0]).getAbsolutePath());
        Thread.currentThread().join();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            converse(client);
                        } catch (IOException e) {
                            // the client went away
                        } finally {
                            try {
                                client.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }, "oss-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /** Answers the requests of one connection until the client closes it. */
    private void converse(Socket client) throws IOException {
        InputStream in = new BufferedInputStream(client.getInputStream());
        OutputStream out = client.getOutputStream();
        while (true) {
            String requestLine = readLine(in);
            while (requestLine != null && requestLine.isEmpty()) {
                requestLine = readLine(in);
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
            }
            InputStream body;
            if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
                body = new java.io.ByteArrayInputStream(readChunked(in));
            } else {
                String length = headers.get("Content-Length");
                body = new Limited(in, length == null ? 0 : Long.parseLong(length));
            }
            Response response = new Response();
            try {
                serve(parts[0], parts.length > 1 ? parts[1] : "/", headers, body, response);
            } catch (RuntimeException e) {
                response = new Response();
                response.error(500, "InternalError", String.valueOf(e), headers.get("Host"));
            }
            copy(body, new ByteArrayOutputStream(), Long.MAX_VALUE);
            boolean close = "close".equalsIgnoreCase(headers.get("Connection"));
            response.write(out, "HEAD".equals(parts[0]), close);
            if (close) {
                return;
            }
        }
    }

    private void serve(String method, String target, Map<String, String> headers, InputStream body,
                       Response response) throws IOException {
        int query = target.indexOf('?');
        // The query string is dropped here, so a subresource request such as ?acl or a multipart
        // ?uploads is served as a plain object request in this stub, whereas OSS treats those as
        // separate operations.
        String path = decode(query < 0 ? target : target.substring(0, query));
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        String hostHeader = headers.get("Host");
        String host = hostHeader == null ? "" : hostHeader;
        host = host.startsWith("[") ? host.substring(0, host.indexOf(']') + 1) : host.split(":")[0];
        String bucket;
        String key;
        if (host.indexOf('.') > 0 && !host.matches("[0-9.]+") && !host.startsWith("localhost")) {
            bucket = host.substring(0, host.indexOf('.'));
            key = path;
        } else {
            int slash = path.indexOf('/');
            bucket = slash < 0 ? path : path.substring(0, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        // Bucket-level requests such as listing a bucket's objects get 400 in this stub, while OSS
        // serves them.
        if (bucket.isEmpty() || key.isEmpty()) {
            response.error(400, "InvalidArgument", "Only object requests are served.", hostHeader);
            return;
        }
        File bucketDir = new File(folder, bucket);
        File file = new File(bucketDir, key);
        if (!file.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
            response.error(400, "InvalidObjectName", "The object name is not valid.", hostHeader);
            return;
        }
        if ("PUT".equals(method)) {
            if (!bucketDir.isDirectory()) {
                response.error(404, "NoSuchBucket", "The specified bucket does not exist.", hostHeader);
                return;
            }
            file.getParentFile().mkdirs();
            File part = new File(file.getParentFile(), file.getName() + "." + UUID.randomUUID() + ".part");
            OutputStream out = new FileOutputStream(part);
            try {
                copy(body, out, Long.MAX_VALUE);
            } finally {
                out.close();
            }
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                part.delete();
                response.error(500, "InternalError", "Could not store the object.", hostHeader);
                return;
            }
            response.headers.put("ETag", etag(file));
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            if (!file.isFile()) {
                if (!bucketDir.isDirectory()) {
                    response.error(404, "NoSuchBucket", "The specified bucket does not exist.", hostHeader);
                } else {
                    response.error(404, "NoSuchKey", "The specified key does not exist.", hostHeader);
                }
                return;
            }
            long length = file.length();
            long first = 0;
            long last = length - 1;
            String range = headers.get("Range");
            if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
                String[] ends = range.substring(6).split("-", -1);
                long a;
                long b;
                if (ends[0].isEmpty()) {
                    a = Math.max(0, length - Long.parseLong(ends[1]));
                    b = length - 1;
                } else {
                    a = Long.parseLong(ends[0]);
                    b = ends[1].isEmpty() ? length - 1 : Math.min(Long.parseLong(ends[1]), length - 1);
                }
                // Like OSS, a range that can't be served is ignored and the whole object is sent.
                if (a < length && a <= b) {
                    first = a;
                    last = b;
                    response.status = 206;
                    response.headers.put("Content-Range", "bytes " + a + "-" + b + "/" + length);
                }
            }
            // Every object is answered as application/octet-stream, and no x-oss-meta headers are
            // kept. OSS, unlike this stub, gives back the Content-Type and user metadata that were
            // stored with the PUT.
            response.headers.put("Content-Type", "application/octet-stream");
            response.headers.put("ETag", etag(file));
            response.headers.put("Last-Modified", httpDate(new Date(file.lastModified())));
            response.headers.put("Accept-Ranges", "bytes");
            response.file = file;
            response.offset = first;
            response.length = last - first + 1;
        } else if ("DELETE".equals(method)) {
            // A missing bucket also gives 204 here, whereas OSS answers 404 NoSuchBucket; a
            // missing key gives 204 in both.
            file.delete();
            response.status = 204;
        } else {
            // POST is refused here, so multipart, append and form uploads, which OSS accepts, get
            // 405.
            response.error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.", hostHeader);
        }
    }

    /** One answer: status, headers in the case the SDK reads, and a body from bytes or a file part. */
    private static class Response {
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] bytes = new byte[0];
        File file;
        long offset;
        long length;

        Response() {
            headers.put("Server", "AliyunOSS");
            headers.put("Date", httpDate(new Date()));
            headers.put("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US));
        }

        void error(int code, String errorCode, String message, String host) throws IOException {
            status = code;
            headers.put("Content-Type", "application/xml");
            bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + errorCode
                    + "</Code>\n  <Message>" + message + "</Message>\n  <RequestId>" + headers.get("x-oss-request-id")
                    + "</RequestId>\n  <HostId>" + host + "</HostId>\n</Error>\n").getBytes("UTF-8");
        }

        void write(OutputStream out, boolean head, boolean close) throws IOException {
            long size = file != null ? length : bytes.length;
            StringBuilder text = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            for (Map.Entry<String, String> header : headers.entrySet()) {
                text.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
            }
            if (status != 204) {
                text.append("Content-Length: ").append(size).append("\r\n");
            }
            if (close) {
                text.append("Connection: close\r\n");
            }
            out.write(text.append("\r\n").toString().getBytes("UTF-8"));
            if (!head && status != 204) {
                if (file != null) {
                    InputStream in = new FileInputStream(file);
                    try {
                        long skipped = 0;
                        while (skipped < offset) {
                            skipped += in.skip(offset - skipped);
                        }
                        copy(in, out, length);
                    } finally {
                        in.close();
                    }
                } else {
                    out.write(bytes);
                }
            }
            out.flush();
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 204: return "No Content";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Internal Server Error";
        }
    }

    /** Reads a CRLF-ended line in ISO-8859-1; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return c < 0 && line.length() == 0 ? null : line.toString();
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        while (true) {
            String size = readLine(in);
            long n = size == null ? 0 : Long.parseLong(size.split(";")[0].trim(), 16);
            if (n == 0) {
                for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                    // trailers are dropped
                }
                return data.toByteArray();
            }
            copy(new Limited(in, n), data, n);
            readLine(in);
        }
    }

    /** Percent-decodes a URL path as UTF-8 ('+' stays '+'). */
    private static String decode(String raw) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length()) {
                bytes.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                bytes.write(String.valueOf(c).getBytes("UTF-8"));
            }
        }
        return new String(bytes.toByteArray(), "UTF-8");
    }

    private static void copy(InputStream in, OutputStream out, long count) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        int n;
        while (count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) > 0) {
            out.write(buffer, 0, n);
            count -= n;
        }
    }

    private static String etag(File file) throws IOException {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md5.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder("\"");
        for (byte b : md5.digest()) {
            hex.append(String.format("%02X", b));
        }
        return hex.append('"').toString();
    }

    private static String httpDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /** The next count bytes of a stream, leaving the rest of it unread. */
    private static class Limited extends InputStream {
        private final InputStream in;
        private long left;

        Limited(InputStream in, long count) {
            this.in = in;
            this.left = count;
        }

        @Override
        public int read() throws IOException {
            if (left <= 0) {
                return -1;
            }
            int c = in.read();
            if (c >= 0) {
                left--;
            }
            return c;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (left <= 0) {
                return -1;
            }
            int n = in.read(b, off, (int) Math.min(len, left));
            if (n > 0) {
                left -= n;
            }
            return n;
        }
    }
}
