package com.nordania.wnwd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.nordania.wnwd.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command: {@code mvn -B test -Dtest=Launch}. Starts the stub server, points the app at
 * it, starts the launcher activity named in the manifest, walks the start-up as a user would
 * (accepts the privacy dialog, passes the first-run guide, opens each tab, logs in from my page,
 * opens my classes and discovery) and writes a PNG of
 * each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class Launch {

    private static StubServer server;
    private int shot;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
        System.out.println("stub server at " + server.url());
    }

    @Test
    public void launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog privacy = ShadowDialog.getLatestDialog();
        save(privacy.getWindow().getDecorView(), "privacy-dialog");
        privacy.findViewById(R.id.btn_enter).performClick();

        Activity guide = follow(splash);
        save(guide.getWindow().getDecorView(), "first-run-guide");
        android.support.v4.view.ViewPager pages = guide.findViewById(R.id.vp_guide);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        TestSupport.settle(100);
        guide.findViewById(R.id.btn_enter).performClick();

        ActivityController<? extends Activity> mainScreen = start(guide);
        Activity main = mainScreen.get();
        int[] tabs = {R.id.tv_bottom_1, R.id.tv_bottom_2, R.id.tv_bottom_4, R.id.tv_bottom_5};
        String[] names = {"home", "courses", "practice", "mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            TestSupport.settle(1500);
            save(main.getWindow().getDecorView(), "tab-" + names[i]);
        }
        // 我的 → 我的班课 asks a guest to log in; logged in (a seeded user), the main screen is
        // handed the login's intent, and my classes and discovery open over the tabs.
        main.findViewById(R.id.tv_my_class).performClick();
        Activity login = follow(main);
        save(login.getWindow().getDecorView(), "login");
        ((android.widget.EditText) login.findViewById(R.id.et_phone_input)).setText("13800000002");
        ((android.widget.EditText) login.findViewById(R.id.et_password_input)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.settle(1500);
        // The main screen is single-task: the login's start hands it the intent and it comes back.
        mainScreen.pause().newIntent(shadowOf(login).getNextStartedActivity()).resume();
        TestSupport.settle(1000);
        save(main.getWindow().getDecorView(), "mine-logged-in");
        main.findViewById(R.id.tv_my_class).performClick();
        TestSupport.settle(1500);
        save(main.getWindow().getDecorView(), "my-classes");
        main.findViewById(R.id.tv_bottom_5).performClick();
        TestSupport.settle(300);
        main.findViewById(R.id.tv_discovery).performClick();
        TestSupport.settle(1000);
        save(main.getWindow().getDecorView(), "discovery");
        System.out.println("server calls: " + server.calls());
    }

    private static Activity follow(Activity from) throws Exception {
        return start(from).get();
    }

    private static ActivityController<? extends Activity> start(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println("reached " + next.getComponent().getShortClassName());
        ActivityController<? extends Activity> a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        TestSupport.settle(1500);
        return a;
    }

    private void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + file);
    }
}
