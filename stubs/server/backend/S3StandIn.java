/*
 * A stand-in for Amazon S3, which cannot be had here: an HTTPS server on 127.0.0.1 that takes the
 * uploads the app's AWS SDK (aws-android-sdk-s3 2.19.0, through TransferUtility) sends, path-style,
 * and keeps them in memory so the backend stand-in and tests can read them back.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The S3 stand-in, one per process: the app caches its S3 clients for the life of the process, so
 * the endpoint they were built with must stay the same across tests. {@link #get()} starts it the
 * first time and points the AWS SDK at it with the SDK's own setting, the system property
 * {@value #REGIONS_FILE_PROPERTY}: a regions file whose S3 endpoint is this server. The SDK talks
 * HTTPS to an endpoint from that file (it keeps only the host and takes the protocol from its
 * client configuration), so the server has a throw-away self-signed certificate for 127.0.0.1
 * (made with the JDK's keytool), which this process's HTTPS connections are made to trust.
 *
 * Requests (bucket and key in the path; no signature check, the access key must be present):
 * PUT /{bucket}/{key}: PutObject; the body may be aws-chunked (x-amz-content-sha256
 *     STREAMING-...), as the SDK's SigV4 signer sends it. Replies with the ETag (body MD5) the
 *     SDK checks, and echoes x-amz-server-side-encryption.
 * POST /{bucket}/{key}?uploads, PUT ...?partNumber=N&amp;uploadId=U, POST ...?uploadId=U (the part
 *     list), DELETE ...?uploadId=U: multipart upload, used for files over 5 MB.
 * GET /{bucket}/{key}: the stored bytes (the videos' playback URL).
 * While {@link #setRefusing} is on, every write gets 403 AccessDenied.
 */
public final class S3StandIn {

    public static final String REGIONS_FILE_PROPERTY =
            "com.amazonaws.regions.RegionUtils.fileOverride";

    /** Regions written to the regions file; the seed's server settings use us-east-1. */
    private static final String[] REGIONS = {
            "us-east-1", "us-east-2", "us-west-1", "us-west-2", "ca-central-1", "eu-west-1",
            "eu-central-1"};

    private static final Pattern ACCESS_KEY = Pattern.compile("Credential=([^/]+)/|^AWS ([^:]+):");

    private static S3StandIn sInstance;

    private final HttpsServer mServer;
    private final String mEndpoint;
    private final Map<String, Map<String, S3Object>> mBuckets = new HashMap<>();
    private final Map<String, Map<Integer, byte[]>> mMultipartUploads = new HashMap<>();
    private boolean mRefusing;

    /** One stored object: its bytes and the headers it was stored with. */
    public static final class S3Object {
        public final byte[] data;
        public final String contentType;
        public final String serverSideEncryption;

        S3Object(byte[] data, String contentType, String serverSideEncryption) {
            this.data = data;
            this.contentType = contentType;
            this.serverSideEncryption = serverSideEncryption;
        }
    }

    private S3StandIn(HttpsServer server) {
        mServer = server;
        mEndpoint = "https://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The running stand-in; the first call starts it and sets the SDK's regions file. */
    public static synchronized S3StandIn get() {
        if (sInstance == null) {
            sInstance = start();
        }
        return sInstance;
    }

    /** "https://127.0.0.1:&lt;port&gt;"; an object's URL is this plus "/bucket/key". */
    public String endpoint() {
        return mEndpoint;
    }

    public String objectUrl(String bucket, String key) {
        return mEndpoint + "/" + bucket + "/" + key;
    }

    /** The stored object, or null. */
    public synchronized S3Object object(String bucket, String key) {
        Map<String, S3Object> objects = mBuckets.get(bucket);
        return objects == null ? null : objects.get(key);
    }

    /** While true, uploads are refused with 403 AccessDenied. */
    public synchronized void setRefusing(boolean refusing) {
        mRefusing = refusing;
    }

    private static S3StandIn start() {
        try {
            Path folder = Files.createTempDirectory("s3-stand-in");
            folder.toFile().deleteOnExit();
            char[] password = "stand-in".toCharArray();
            KeyStore keyStore = makeKeyStore(folder.resolve("s3.p12").toFile(), password);

            KeyManagerFactory keyManagers =
                    KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keyStore, password);
            // The first TLS provider: under Robolectric that is Conscrypt, which also breaks the
            // JDK's own TLS classes once it is installed, so they must not be asked for.
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);

            HttpsServer server = HttpsServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(serverContext));
            // Several threads: TransferUtility sends the parts of a multipart upload at once.
            server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "s3-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            S3StandIn s3 = new S3StandIn(server);
            server.createContext("/", s3::handle);
            server.start();

            trustCertificate(keyStore.getCertificate("s3"));
            File regions = folder.resolve("regions.xml").toFile();
            regions.deleteOnExit();
            Files.write(regions.toPath(), regionsXml(server.getAddress().getPort())
                    .getBytes(StandardCharsets.UTF_8));
            System.setProperty(REGIONS_FILE_PROPERTY, regions.getAbsolutePath());
            return s3;
        } catch (IOException | java.security.GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException("Cannot start the S3 stand-in", e);
        }
    }

    /** A new key pair with a self-signed certificate for 127.0.0.1, made by keytool. */
    private static KeyStore makeKeyStore(File file, char[] password)
            throws IOException, InterruptedException, java.security.GeneralSecurityException {
        file.deleteOnExit();
        File keytool = new File(System.getProperty("java.home"), "bin/keytool");
        Process process = new ProcessBuilder(keytool.getPath(), "-genkeypair", "-alias", "s3",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=IP:127.0.0.1",
                "-keystore", file.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(password), "-keypass", new String(password), "-noprompt")
                .redirectErrorStream(true).start();
        byte[] output = readAll(process.getInputStream());
        if (process.waitFor() != 0) {
            throw new IOException("keytool failed: " + new String(output, StandardCharsets.UTF_8));
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
        }
        return keyStore;
    }

    /**
     * Makes this process's HTTPS connections (the SDK uses HttpsURLConnection) trust the
     * stand-in's certificate besides the usual ones.
     */
    private static void trustCertificate(Certificate certificate)
            throws java.security.GeneralSecurityException {
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager usual = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                usual = (X509TrustManager) manager;
            }
        }
        X509TrustManager usualTrust = usual;
        TrustManager both = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                usualTrust.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                if (!certificate.equals(chain[0])) {
                    usualTrust.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return usualTrust.getAcceptedIssuers();
            }
        };
        SSLContext clientContext = SSLContext.getInstance("TLS");
        clientContext.init(null, new TrustManager[]{both}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
    }

    /** The SDK's regions file format, every region's S3 endpoint being this server. */
    private static String regionsXml(int port) {
        StringBuilder xml = new StringBuilder("<XML><Regions>\n");
        for (String region : REGIONS) {
            xml.append("<Region><Name>").append(region).append("</Name>")
                    .append("<Domain>amazonaws.com</Domain>")
                    .append("<Endpoint><ServiceName>s3</ServiceName><Http>false</Http>")
                    .append("<Https>true</Https><Hostname>127.0.0.1:").append(port)
                    .append("</Hostname></Endpoint></Region>\n");
        }
        return xml.append("</Regions></XML>\n").toString();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getRawPath().substring(1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            int slash = path.indexOf('/');
            String bucket = Request.decodePath(slash < 0 ? path : path.substring(0, slash));
            String key = slash < 0 ? "" : decodeKey(path.substring(slash + 1));

            // A request without a key always gets 400 here. S3 instead treats a bucket-level GET
            // as a listing and a bucket-level PUT as bucket creation.
            if (bucket.isEmpty() || key.isEmpty()) {
                error(exchange, 400, "InvalidRequest", "Bucket and key are required");
            } else if ("GET".equals(method)) {
                getObject(exchange, bucket, key);
            } else if (accessKey(exchange) == null) {
                error(exchange, 403, "AccessDenied", "Missing credentials");
            } else if (isRefusing()) {
                error(exchange, 403, "AccessDenied", "Access Denied");
            } else if ("PUT".equals(method) && query.containsKey("uploadId")) {
                uploadPart(exchange, query, decodeBody(exchange, body));
            } else if ("PUT".equals(method)) {
                putObject(exchange, bucket, key, decodeBody(exchange, body));
            } else if ("POST".equals(method) && query.containsKey("uploads")) {
                initiateMultipartUpload(exchange, bucket, key);
            } else if ("POST".equals(method) && query.containsKey("uploadId")) {
                completeMultipartUpload(exchange, bucket, key, query.get("uploadId"), body);
            } else if ("DELETE".equals(method) && query.containsKey("uploadId")) {
                abortMultipartUpload(exchange, query.get("uploadId"));
            } else {
                // HEAD, DELETE of an object and every other S3 operation not matched above end
                // here with 405. S3 itself supports HEAD and DELETE on objects.
                error(exchange, 405, "MethodNotAllowed", method + " is not supported here");
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            exchange.close();
        }
    }

    private synchronized boolean isRefusing() {
        return mRefusing;
    }

    /**
     * The Range header is ignored, so the whole object always comes back with 200. S3 honours
     * Range and answers 206 with only the requested bytes.
     */
    private void getObject(HttpExchange exchange, String bucket, String key) throws IOException {
        S3Object object = object(bucket, key);
        if (object == null) {
            // An unknown bucket also gets NoSuchKey here. S3 answers 404 NoSuchBucket for a bucket
            // that does not exist.
            error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type",
                object.contentType == null ? "binary/octet-stream" : object.contentType);
        exchange.getResponseHeaders().set("ETag", "\"" + md5(object.data) + "\"");
        send(exchange, 200, object.data);
    }

    /**
     * Only the Content-Type and x-amz-server-side-encryption headers are kept. Unlike S3, a
     * Content-MD5 header is never checked (S3 answers 400 BadDigest on a mismatch), and
     * x-amz-meta-* user metadata is dropped rather than stored and returned on GET.
     */
    private void putObject(HttpExchange exchange, String bucket, String key, byte[] data)
            throws IOException {
        String encryption = exchange.getRequestHeaders().getFirst("x-amz-server-side-encryption");
        synchronized (this) {
            mBuckets.computeIfAbsent(bucket, name -> new HashMap<>()).put(key, new S3Object(
                    data, exchange.getRequestHeaders().getFirst("Content-Type"), encryption));
        }
        if (encryption != null) {
            exchange.getResponseHeaders().set("x-amz-server-side-encryption", encryption);
        }
        exchange.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
        send(exchange, 200, new byte[0]);
    }

    /**
     * Headers of the initiate request, such as Content-Type and x-amz-server-side-encryption, are
     * not kept. The completed object is stored with both as null, so GET serves it as
     * binary/octet-stream. S3 keeps the type and encryption given at initiation.
     */
    private void initiateMultipartUpload(HttpExchange exchange, String bucket, String key)
            throws IOException {
        String uploadId = UUID.randomUUID().toString();
        synchronized (this) {
            mMultipartUploads.put(uploadId, new TreeMap<>());
        }
        sendXml(exchange, 200, "<InitiateMultipartUploadResult><Bucket>" + xml(bucket)
                + "</Bucket><Key>" + xml(key) + "</Key><UploadId>" + uploadId
                + "</UploadId></InitiateMultipartUploadResult>");
    }

    private void uploadPart(HttpExchange exchange, Map<String, String> query, byte[] data)
            throws IOException {
        Map<Integer, byte[]> parts;
        synchronized (this) {
            parts = mMultipartUploads.get(query.get("uploadId"));
            if (parts != null) {
                // The part number is not range-checked here. S3 accepts only part numbers from 1
                // to 10,000.
                parts.put(Integer.parseInt(query.get("partNumber")), data);
            }
        }
        if (parts == null) {
            error(exchange, 404, "NoSuchUpload", "The specified upload does not exist.");
            return;
        }
        exchange.getResponseHeaders().set("ETag", "\"" + md5(data) + "\"");
        send(exchange, 200, new byte[0]);
    }

    /** Joins the parts the body lists, in its order, into the object. */
    private void completeMultipartUpload(HttpExchange exchange, String bucket, String key,
                                         String uploadId, byte[] body) throws IOException {
        Matcher partNumbers = Pattern.compile("<PartNumber>(\\d+)</PartNumber>")
                .matcher(new String(body, StandardCharsets.UTF_8));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        synchronized (this) {
            Map<Integer, byte[]> parts = mMultipartUploads.remove(uploadId);
            if (parts == null) {
                error(exchange, 404, "NoSuchUpload", "The specified upload does not exist.");
                return;
            }
            List<Integer> listed = new ArrayList<>();
            while (partNumbers.find()) {
                listed.add(Integer.parseInt(partNumbers.group(1)));
            }
            // Parts are joined in the order the body lists them, without the checks S3 makes. S3
            // rejects parts that are not in ascending order (InvalidPartOrder), parts whose listed
            // ETag does not match (InvalidPart), and parts other than the last that are under 5 MB
            // (EntityTooSmall).
            for (Integer number : listed) {
                byte[] part = parts.get(number);
                if (part == null) {
                    error(exchange, 400, "InvalidPart", "Part " + number + " was not uploaded.");
                    return;
                }
                data.write(part, 0, part.length);
            }
            mBuckets.computeIfAbsent(bucket, name -> new HashMap<>()).put(key,
                    new S3Object(data.toByteArray(), null, null));
        }
        // This ETag is the MD5 of the whole joined object. S3's ETag for a multipart object
        // differs: it is the MD5 of the parts' binary MD5s followed by "-" and the part count.
        String etag = "\"" + md5(data.toByteArray()) + "\"";
        sendXml(exchange, 200, "<CompleteMultipartUploadResult><Location>"
                + xml(objectUrl(bucket, key)) + "</Location><Bucket>" + xml(bucket)
                + "</Bucket><Key>" + xml(key) + "</Key><ETag>" + xml(etag)
                + "</ETag></CompleteMultipartUploadResult>");
    }

    /**
     * This always answers 204, even for an unknown upload id. S3 answers 404 NoSuchUpload in that
     * case.
     */
    private void abortMultipartUpload(HttpExchange exchange, String uploadId) throws IOException {
        synchronized (this) {
            mMultipartUploads.remove(uploadId);
        }
        send(exchange, 204, new byte[0]);
    }

    /** The access key id of the request's signature (SigV4 or the older S3 signer), or null. */
    private static String accessKey(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) {
            return null;
        }
        Matcher matcher = ACCESS_KEY.matcher(authorization);
        if (!matcher.find()) {
            return null;
        }
        return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
    }

    /**
     * The payload, taken out of aws-chunked framing ("&lt;hex size&gt;;chunk-signature=...\r\n
     * &lt;bytes&gt;\r\n" until a 0-size chunk) when the signer streamed it.
     */
    private static byte[] decodeBody(HttpExchange exchange, byte[] body) {
        String sha256 = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha256 == null || !sha256.startsWith("STREAMING-")) {
            return body;
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int position = 0;
        // Each chunk-signature is skipped and never verified. S3 verifies the signature of every
        // chunk of an aws-chunked body.
        while (position < body.length) {
            int lineEnd = indexOf(body, position);
            String header = new String(body, position, lineEnd - position, StandardCharsets.UTF_8);
            int semicolon = header.indexOf(';');
            int size = Integer.parseInt(semicolon < 0 ? header : header.substring(0, semicolon), 16);
            if (size == 0) {
                break;
            }
            data.write(body, lineEnd + 2, size);
            position = lineEnd + 2 + size + 2;
        }
        return data.toByteArray();
    }

    private static int indexOf(byte[] body, int from) {
        for (int i = from; i + 1 < body.length; i++) {
            if (body[i] == '\r' && body[i + 1] == '\n') {
                return i;
            }
        }
        throw new IllegalArgumentException("Malformed aws-chunked body");
    }

    /** Each "/"-separated segment percent-decoded; the SDK keeps the key's slashes. */
    private static String decodeKey(String rawKey) {
        String[] segments = rawKey.split("/", -1);
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            key.append(i == 0 ? "" : "/").append(Request.decodePath(segments[i]));
        }
        return key.toString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                query.put(equals < 0 ? pair : pair.substring(0, equals),
                        equals < 0 ? "" : Request.decodePath(pair.substring(equals + 1)));
            }
        }
        return query;
    }

    private static void error(HttpExchange exchange, int status, String code, String message)
            throws IOException {
        sendXml(exchange, status, "<Error><Code>" + code + "</Code><Message>" + xml(message)
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId></Error>");
    }

    private static void sendXml(HttpExchange exchange, int status, String xml) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        send(exchange, status, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml)
                .getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("x-amz-request-id", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.flush();
        }
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
