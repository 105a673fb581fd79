/*
 * A stand-in for the app's backend, which cannot be had here: a plain HTTP server on 127.0.0.1
 * with in-memory state seeded from stubs/server/seed.json (and any seed-*.json beside it). Tests
 * and the start command talk to it exactly as the app talks to the real server.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The backend stand-in. {@code BackendServer.start()} listens on an ephemeral port of 127.0.0.1;
 * {@link #url()} gives the base URL the app is pointed at, {@link #state()} the stored data.
 *
 * Routes come from every class in package {@code backend} that implements {@link Routes}: an area
 * adds its endpoints by adding one such class, nothing else needs to change.
 */
public final class BackendServer {

    /** Seed file used when the system property {@code backend.seed} is not set. */
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final HttpServer mHttpServer;
    private final ExecutorService mExecutor;
    private final State mState;
    private final Router mRouter;
    private final String mUrl;
    private final List<Request> mRequests = Collections.synchronizedList(new ArrayList<Request>());

    private BackendServer(HttpServer httpServer, ExecutorService executor, State state,
                          Router router) {
        mHttpServer = httpServer;
        mExecutor = executor;
        mState = state;
        mRouter = router;
        mUrl = "http://127.0.0.1:" + httpServer.getAddress().getPort() + "/";
    }

    /**
     * Loads the seed, registers every area's routes and starts listening.
     */
    public static BackendServer start() {
        State state = State.load(seedPath());
        Router router = new Router();
        for (Routes routes : findRoutes()) {
            routes.register(router);
        }
        try {
            HttpServer httpServer = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // One thread: requests are served one after another, like a small real server.
            ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
                Thread thread = new Thread(runnable, "backend-stand-in");
                thread.setDaemon(true);
                return thread;
            });
            httpServer.setExecutor(executor);
            BackendServer server = new BackendServer(httpServer, executor, state, router);
            httpServer.createContext("/", server::handle);
            httpServer.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the backend stand-in", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/", ending in "/" as the app's base URL must. */
    public String url() {
        return mUrl;
    }

    public State state() {
        return mState;
    }

    /** The route table, for a test that needs an endpoint of its own. */
    public Router router() {
        return mRouter;
    }

    /** Every request served so far, oldest first. */
    public List<Request> requests() {
        synchronized (mRequests) {
            return new ArrayList<>(mRequests);
        }
    }

    public void stop() {
        mHttpServer.stop(0);
        mExecutor.shutdownNow();
    }

    private static Path seedPath() {
        return Paths.get(System.getProperty("backend.seed", DEFAULT_SEED));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(
                    exchange.getRequestMethod(),
                    exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()),
                    mState,
                    mUrl);
            mRequests.add(request);
            Response response = mRouter.dispatch(request);

            for (Map.Entry<String, String> header : response.headers().entrySet()) {
                exchange.getResponseHeaders().set(header.getKey(), header.getValue());
            }
            byte[] body = response.body();
            if (body.length > 0) {
                exchange.getResponseHeaders().set("Content-Type", response.contentType());
            }
            // -1 means no body at all (what a 204 must send).
            exchange.sendResponseHeaders(response.status(), body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.flush();
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            exchange.close();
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

    /**
     * Every concrete {@link Routes} class of package backend, by class name, found beside this
     * class (a class folder under Maven and javac, or a jar). Looks the folder up as a resource,
     * which also works under a test class loader that gives classes no code source.
     */
    private static List<Routes> findRoutes() {
        ClassLoader loader = BackendServer.class.getClassLoader();
        if (loader == null) {
            loader = ClassLoader.getSystemClassLoader();
        }
        URL self = loader.getResource("backend/BackendServer.class");
        if (self == null) {
            throw new IllegalStateException("Cannot find backend/BackendServer.class");
        }
        List<String> classNames = new ArrayList<>();
        try {
            if ("jar".equals(self.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) self.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith("backend/") && name.indexOf('/', 8) < 0) {
                            addClassName(classNames, name.substring(8));
                        }
                    }
                }
            } else {
                String[] files = new File(self.toURI()).getParentFile().list();
                if (files != null) {
                    for (String file : files) {
                        addClassName(classNames, file);
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the backend route classes", e);
        }
        Collections.sort(classNames);

        List<Routes> routes = new ArrayList<>();
        for (String className : classNames) {
            try {
                Class<?> type = Class.forName(className, false, loader);
                if (Routes.class.isAssignableFrom(type) && !type.isInterface()
                        && !Modifier.isAbstract(type.getModifiers())) {
                    routes.add((Routes) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create routes " + className, e);
            }
        }
        return routes;
    }

    private static void addClassName(List<String> classNames, String file) {
        if (file.endsWith(".class") && !file.contains("$")) {
            classNames.add("backend." + file.substring(0, file.length() - ".class".length()));
        }
    }
}
