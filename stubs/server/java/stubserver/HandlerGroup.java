// Replacement server (stand-in for the app's remote services): a group of routes with its own
// in-memory state. Each group is listed once in StubServer.HANDLER_GROUPS.
package stubserver;

public interface HandlerGroup {
    /** Adds this group's routes; called once when the server starts. */
    void register(Router router);
}
