package com.example.mytu2.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import replacement.oss.OssServer;
import replacement.webservice.WebServiceServer;

/**
 * The start of the app as its users would see it, run by the README's start command (not a test):
 * starts the web-service replacement with its seed data and the OSS object server on loopback,
 * points the app's settings at them, then has Robolectric launch the launcher activity with
 * MyApplication, runs the main looper and clock through the start screen's countdown into
 * MainTabActivity and its home tab, and writes a PNG and a line of visible texts per screen.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        File objects = new File(args.length > 0 ? args[0] : "target/start/objects");
        new File(objects, "resource-jq-hb2").mkdirs();
        new File(objects, "photo-jq-hb2").mkdirs();
        WebServiceServer web = WebServiceServer.start(0);
        web.runSeed();
        int oss = OssServer.start(0, objects);
        // the seed's ad picture, served by the object server as the app fetches an http picture
        java.awt.image.BufferedImage ad = new java.awt.image.BufferedImage(720, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D paint = ad.createGraphics();
        paint.setColor(new java.awt.Color(0xE8, 0x6A, 0x1F));
        paint.fillRect(0, 0, 720, 480);
        paint.dispose();
        javax.imageio.ImageIO.write(ad, "png", new File(objects, "photo-jq-hb2/adv.png"));
        web.execute("UPDATE AppAdvertisings SET AdvPubPic = ?", "http://127.0.0.1:" + oss + "/photo-jq-hb2/adv.png");
        System.setProperty("mytu2.webservice", "127.0.0.1:" + web.getPort());
        System.setProperty("mytu2.oss.endpoint", "http://127.0.0.1:" + oss);
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        web.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The host's part: launch, run the looper and clock, and record each screen reached. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    public static class Screens {
        private int shots;

        @Test
        public void start() throws Exception {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage("com.example.mytu2");
            String name = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
            run(2000);
            record(activity);
            for (int second = 0; second < 6; second++) {
                run(1000);
            }
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                run(2000);
                record(activity);
                if (activity instanceof TabActivity) {
                    // the current tab's screen, which a device's LocalActivityManager starts inside the tabs
                    Intent tab = shadowOf(shadowOf(((TabActivity) activity).getTabHost()).getCurrentTabSpec())
                            .getContentAsIntent();
                    Activity screen = Robolectric.buildActivity(
                            Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab).setup().get();
                    run(3000);
                    record(screen);
                }
            }
        }

        /** Runs the main looper and its clock for the given time in step with the app's own threads. */
        private static void run(long millis) throws InterruptedException {
            for (long t = 0; t < millis; t += 100) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        private void record(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("SCREEN " + activity.getClass().getName() + " " + texts + " -> " + png);
        }

        private static void texts(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    texts(group.getChildAt(i), texts);
                }
            }
        }
    }
}
