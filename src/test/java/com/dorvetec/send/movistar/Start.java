/*
 * Boots the app's launcher activity under Robolectric against the server from StubServer, then
 * walks its view tree to record the visible texts and paint a rough picture of the screen. The
 * static block has to run before the runner creates the application, so the app can read the
 * server URL from the system property. start() resolves the launcher activity from the manifest,
 * builds it with setup() and drains the main looper before capturing anything. draw() recurses
 * depth first, adding to the shared text list and painting on the shared Graphics2D, so later
 * views paint over earlier ones. Both results are written to target/start.
 */
package com.dorvetec.send.movistar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvetec.stub.StubServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in server, points the app at it, launches the launcher activity of the
 * manifest under Robolectric and writes what the screen shows to target/start/screen.txt (visible
 * texts) and target/start/screen.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    static {
        // A static initializer sets the property before the activity is built; StubServer.start()
        // runs when the class is initialized, and its base URL becomes the property value.
        System.setProperty("telefonica.server", StubServer.start().baseUrl());
        // Headless AWT lets BufferedImage, Graphics2D and font metrics work on a machine with no
        // display.
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    public void start() throws Exception {
        // Limiting the query to the app's own package makes resolveActivity find this manifest's
        // MAIN/LAUNCHER activity; if none is declared, info is null and the following lines throw.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        // Loading by name means the test needs no compile-time reference to the launcher class;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // window is laid out and the views have sizes by the time they are read.
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        // Runs the work the activity posted to the main looper during startup, so that work shows
        // in the capture.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        // The image is the decor view's pixel size; at xhdpi with the 360x640 dp qualifiers that
        // is about 720x1280.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        // The canvas is painted white first, so areas no view fills come out white rather than the
        // black a fresh TYPE_INT_RGB image holds.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        draw(root, g, texts);

        File dir = new File("target/start");
        dir.mkdirs();
        // One line per recorded text, in the depth-first order in which draw() visited the views.
        Files.write(new File(dir, "screen.txt").toPath(), texts, StandardCharsets.UTF_8);
        ImageIO.write(image, "png", new File(dir, "screen.png"));
        System.out.println(info.activityInfo.name + " shows:\n  " + String.join("\n  ", texts)
                + "\nwritten to " + dir.getAbsolutePath());
    }

    /** Paints each shown view as a box of its background colour with its text, front to back. */
    private static void draw(View view, Graphics2D g, List<String> texts) {
        // A hidden view is skipped along with its whole subtree, because isShown() is false when
        // the view or any ancestor is not VISIBLE; a view of zero width or height is skipped too.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Drawable background = view.getBackground();
        // Picks the box colour: a ColorDrawable gives its colour; a GradientDrawable gives its
        // default-state colour when it has a colour set; any other Button gets light grey,
        // 0xFFE0E0E0 if enabled and 0xFFF2F2F2 if disabled; anything else paints no box.
        Integer fill = background instanceof ColorDrawable ? Integer.valueOf(((ColorDrawable) background).getColor())
                : background instanceof GradientDrawable && ((GradientDrawable) background).getColor() != null
                ? Integer.valueOf(((GradientDrawable) background).getColor().getDefaultColor())
                : view instanceof Button ? Integer.valueOf(view.isEnabled() ? 0xFFE0E0E0 : 0xFFF2F2F2) : null;
        if (fill != null) {
            // Passing true keeps the alpha byte, so a translucent background blends over whatever
            // was painted beneath it.
            g.setColor(new Color(fill, true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty TextView that has a hint records and draws the hint instead, and draws it
            // in the hint colour.
            boolean hint = tv.getText().length() == 0 && tv.getHint() != null;
            String text = (hint ? tv.getHint() : tv.getText()).toString();
            if (view instanceof EditText) {
                g.setColor(Color.GRAY);
                // Every EditText gets a grey underline 4 px above its bottom edge, whether or not
                // it has text.
                g.drawLine(at[0], at[1] + view.getHeight() - 4, at[0] + view.getWidth(), at[1] + view.getHeight() - 4);
            }
            if (!text.isEmpty()) {
                // Every non-empty text is recorded, even when a later view covers it or it falls
                // outside the image.
                texts.add(text);
                g.setColor(new Color(hint ? tv.getCurrentHintTextColor() : tv.getCurrentTextColor(), true));
                g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(tv.getTextSize())));
                // The first baseline is the top padding plus one text size below the view's top.
                // For example, a 28 px text with 8 px top padding in a view at y=100 has its first
                // baseline at 136.
                int y = at[1] + tv.getTotalPaddingTop() + Math.round(tv.getTextSize());
                for (String line : text.split("\n")) {
                    int width = g.getFontMetrics().stringWidth(line);
                    // Only exact CENTER_HORIZONTAL gravity centres each line within the view's
                    // width; every other horizontal gravity, right included, starts at the left
                    // padding.
                    int x = (tv.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
                            ? at[0] + (view.getWidth() - width) / 2 : at[0] + tv.getTotalPaddingLeft();
                    g.drawString(line, x, y);
                    // Lines break only at explicit newlines; text that the view would wrap stays
                    // on one line here and can run past the view's edge.
                    y += tv.getLineHeight();
                }
            }
        }
        // Children are painted after their parent and in index order, so they cover the parent and
        // later siblings cover earlier ones.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                draw(group.getChildAt(i), g, texts);
            }
        }
    }
}
