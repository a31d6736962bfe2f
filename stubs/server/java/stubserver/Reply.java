// Replacement server (stand-in for the app's remote services): an HTTP answer, a status and a
// JSON body (any object Jackson can write).
package stubserver;

public class Reply {
    public final int status;
    public final Object body;

    public Reply(int status, Object body) {
        this.status = status;
        this.body = body;
    }

    public static Reply ok(Object body) {
        return new Reply(200, body);
    }
}
