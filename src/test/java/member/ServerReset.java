package member;

import org.junit.After;

import stubserver.StubServer;

/** The member tests change the server's state (accounts, requests): each leaves it as seeded. */
abstract class ServerReset {
    @After
    public void resetServer() {
        StubServer.reset();
    }
}
