package com.dorvetec.send.movistar.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorvetec.api.ApiSession;
import com.dorvetec.send.movistar.model.AuthRepository;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.stub.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Drives the sign-in screens as a user would (type, click) against the stand-in server, as a fresh
 * process each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenDriver {
    static final String PASSWORD = "secret123";
    static StubServer server;

    MainActivity activity;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("telefonica.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("telefonica.server");
    }

    @Before
    public void freshProcess() throws Exception {
        Field instance = SingletonHolder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AuthRepository());
        ApiSession.clearAuthToken();
        AppPreferences.getInstance().setJwtToken("");
        AppPreferences.getInstance().setUserAuthorised(false);
        server.outbox().clear();
    }

    /** A confirmed user whose token is stored, as after a sign-in in an earlier run. */
    void signedIn(String email) {
        server.addUser(email, PASSWORD, true);
        AppPreferences.getInstance().setJwtToken(server.token(email));
        AppPreferences.getInstance().setUserAuthorised(true);
    }

    MainActivity launch(Intent intent) {
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** The screen in MainActivity's container once it is of the given type. */
    <T extends Fragment> T screen(Class<T> type) {
        waitUntil(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.main_container)));
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.main_container));
    }

    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle();
    }

    void click(int id) {
        View view = activity.findViewById(id);
        assertTrue("enabled", view.isEnabled());
        view.performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Class names of the activities MainActivity started, newest first. */
    List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    /** Text of the message dialog on top, once one shows. */
    String dialogText() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.body) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.body)).getText().toString();
    }

    /** Runs the main looper (answers arrive there from the network thread) until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
