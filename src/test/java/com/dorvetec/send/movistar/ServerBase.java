/*
 * Base for Robolectric tests that run the app against a StubServer. There is one server per test
 * class, and its URL is published through a system property. Before each test, the repository and
 * preferences singletons are reset through reflection. Subclasses call signedIn to start as a
 * confirmed user with a stored token, and waitUntil to run the main looper while network answers
 * arrive.
 */
package com.dorvetec.send.movistar;

import static org.junit.Assert.assertTrue;

import com.dorvetec.api.ApiSession;
import com.dorvetec.send.movistar.model.AuthRepository;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.stub.StubServer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The set-up shared by the tests that run the app against the stand-in server: the server for the
 * test class with the app pointed at it, and each test started as a fresh process would be.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerBase {
    protected static final String PASSWORD = "secret123";
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        // The property is set before any test runs, so the code under test reads this server's
        // address.
        System.setProperty("telefonica.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("telefonica.server");
    }

    /** A new repository, no session, the preferences of this test's application, no mail sent. */
    @Before
    public void freshProcess() throws Exception {
        // Reflection swaps the private static instance for a new AuthRepository, so no state from
        // an earlier test's repository carries over.
        Field instance = SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AuthRepository());
        // the preferences of the earlier test's application must not leak into this one
        Field prefs = AppPreferences.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        // Setting the instance to null makes the next getInstance build preferences for this
        // test's application.
        prefs.set(null, null);
        ApiSession.clearAuthToken();
        // The token is emptied and the authorised flag cleared after the reset, so every test
        // starts signed out.
        AppPreferences.getInstance().setJwtToken("");
        AppPreferences.getInstance().setUserAuthorised(false);
        // The outbox is cleared so a test only sees mail its own steps caused.
        server.outbox().clear();
    }

    /** A confirmed user whose token is stored, as after a sign-in in an earlier run. */
    protected static void signedIn(String email) {
        // The true flag adds the user as confirmed, and the token is issued by the same server, so
        // it matches a user the server knows.
        server.addUser(email, PASSWORD, true);
        AppPreferences.getInstance().setJwtToken(server.token(email));
        AppPreferences.getInstance().setUserAuthorised(true);
    }

    /** Runs the main looper (answers arrive there from the network threads) until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A 60-second cap fails the test with "timed out" instead of letting it hang.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each pass runs main-looper tasks due within 50 ms, then sleeps 5 ms of real time so
            // network threads can post their answers.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt becomes an AssertionError, so callers need not declare
            // InterruptedException.
            throw new AssertionError(e);
        }
    }
}
