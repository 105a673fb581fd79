// Backend stand-in (stubs/server): the routes by method and path pattern.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route table: method + path pattern to handler. Patterns are relative paths like the app's
 * ("api/v3/access_codes/{code}"); a "{name}" segment matches one path segment and is read with
 * {@link Request#pathParam}. Leading and trailing slashes do not matter. When several patterns
 * match, the one with more literal segments wins.
 */
public class Router {

    /** Does one endpoint's work; may throw {@link ApiError} for an error reply. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private final List<Route> mRoutes = new ArrayList<>();

    public void get(String pattern, Handler handler) {
        add("GET", pattern, handler);
    }

    public void post(String pattern, Handler handler) {
        add("POST", pattern, handler);
    }

    public void put(String pattern, Handler handler) {
        add("PUT", pattern, handler);
    }

    public void patch(String pattern, Handler handler) {
        add("PATCH", pattern, handler);
    }

    public void delete(String pattern, Handler handler) {
        add("DELETE", pattern, handler);
    }

    /**
     * Throws if the same method and pattern are registered twice, so two areas claiming one
     * endpoint show up at once.
     */
    public synchronized void add(String method, String pattern, Handler handler) {
        Route route = new Route(method.toUpperCase(), split(pattern), handler);
        for (Route existing : mRoutes) {
            if (existing.mMethod.equals(route.mMethod)
                    && existing.shape().equals(route.shape())) {
                throw new IllegalStateException("Route registered twice: " + method + " "
                        + pattern);
            }
        }
        mRoutes.add(route);
    }

    /**
     * Runs the matching handler with the state locked, and turns errors into the error body.
     */
    Response dispatch(Request request) {
        String[] segments = split(request.path());
        Route best = null;
        Map<String, String> bestParams = null;
        boolean pathKnown = false;
        synchronized (this) {
            for (Route route : mRoutes) {
                Map<String, String> params = route.match(segments);
                if (params == null) {
                    continue;
                }
                pathKnown = true;
                if (route.mMethod.equals(request.method())
                        && (best == null || route.literalCount() > best.literalCount())) {
                    best = route;
                    bestParams = params;
                }
            }
        }
        if (best == null) {
            if (pathKnown) {
                return Response.error(405, "Method " + request.method() + " not allowed on /"
                        + request.path(), "Something went wrong. Please try again.");
            }
            return Response.error(404, "No route for " + request.method() + " /"
                    + request.path(), "Something went wrong. Please try again.");
        }
        request.setPathParams(bestParams);
        try {
            synchronized (request.state()) {
                return best.mHandler.handle(request);
            }
        } catch (ApiError e) {
            return e.toResponse();
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(500, e.toString(),
                    "Syravan experienced an internal error. Please contact us so that we can help.");
        }
    }

    private static String[] split(String path) {
        String trimmed = path;
        while (trimmed.startsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/", -1);
    }

    private static final class Route {
        private final String mMethod;
        private final String[] mSegments;
        private final Handler mHandler;

        Route(String method, String[] segments, Handler handler) {
            mMethod = method;
            mSegments = segments;
            mHandler = handler;
        }

        /** Path params by name, or null when the path does not fit. */
        Map<String, String> match(String[] path) {
            if (path.length != mSegments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String segment = mSegments[i];
                String value = Request.decodePath(path[i]);
                if (isParam(segment)) {
                    params.put(segment.substring(1, segment.length() - 1), value);
                } else if (!segment.equals(value)) {
                    return null;
                }
            }
            return params;
        }

        int literalCount() {
            int count = 0;
            for (String segment : mSegments) {
                if (!isParam(segment)) {
                    count++;
                }
            }
            return count;
        }

        /** The pattern with parameter names blanked, so "{a}" and "{b}" clash. */
        String shape() {
            StringBuilder shape = new StringBuilder();
            for (String segment : mSegments) {
                shape.append('/').append(isParam(segment) ? "{}" : segment);
            }
            return shape.toString();
        }

        private static boolean isParam(String segment) {
            return segment.length() > 2 && segment.startsWith("{") && segment.endsWith("}");
        }
    }
}
