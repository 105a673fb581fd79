// Backend stand-in (stubs/server): what an area implements to add its routes.
package backend;

/**
 * One area's endpoints. Every concrete class of package backend that implements this (with a
 * no-arg constructor) is found and registered when the server starts.
 */
public interface Routes {

    void register(Router router);
}
