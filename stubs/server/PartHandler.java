// Backend stand-in (stands in for the app's HTTP backend): what one part's handler implements.
package server;

/**
 * One part's endpoints. handle returns null for a request that is not one of its endpoints, so the
 * registry asks the next handler.
 */
public interface PartHandler {

    Reply handle(Call call, BackendState state);
}
