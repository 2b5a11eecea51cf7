// The start of the app here: Robolectric stands in for the phone. It starts the API server
// stand-in, points the app at it, lets Android create the real LiveApplication, launches the
// manifest's launcher activity, starts the services the app starts, and follows every activity the
// app opens by itself (bounded), waiting for network answers. For each screen it prints the
// activity and its visible texts and writes target/phone/<n>-<Activity>.png. Then it starts the
// app a second time on the same data, as a user reopening it. It taps nothing.
// Run: mvn -q -Pphone test
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {
    private static final int MAX_SCREENS = 8;
    private final ApiServer server = ApiServer.shared();
    private int screen;

    @Test
    public void run() throws Exception {
        new File("target/phone").mkdirs();
        System.out.println("API server stand-in at " + server.url());
        start("first start");
        start("second start (the app reopened on the same data)");
    }

    private void start(String title) throws Exception {
        System.out.println("=== " + title + " ===");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        startServices();
        List<Activity> opened = new ArrayList<>();
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            Activity activity;
            try {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                System.out.println("STOP: " + intent.getComponent().getShortClassName()
                        + " is not built yet (" + e + "); this run ends here.");
                return;
            }
            opened.add(activity);
            settle();
            show(activity);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                // Timers such as a splash countdown open the next screen a few seconds later.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
                settle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent == null) {
                System.out.println("(" + activity.getClass().getSimpleName() + " stays open; the start is complete)");
            }
            // Services started by this screen are run before the next screen is built.
            startServices();
        }
    }

    private void startServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ComponentName component = service.getComponent();
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                Robolectric.buildService(type, service).create().startCommand(0, 1);
                System.out.println("service started: " + component.getShortClassName());
            } catch (ClassNotFoundException e) {
                System.out.println("service not built yet: " + component.getShortClassName());
            }
        }
    }

    private void settle() throws InterruptedException {
        int quiet = 0;
        int count = -1;
        // Waits until 20 rounds in a row (about 200 ms) find the server idle with its request
        // count unchanged, giving up after 1000 rounds. Any new request resets the run, so a chain
        // of calls is awaited.
        for (int i = 0; i < 1000 && quiet < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = server.idle() && server.count() == count;
            count = server.count();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(10);
        }
    }

    private void show(Activity activity) throws Exception {
        screen++;
        String name = activity.getClass().getSimpleName();
        System.out.println("--- screen " + screen + ": " + name + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        for (String text : texts) {
            System.out.println("    " + text);
        }
        // A decor view not yet laid out has no size, so 480 by 800 is drawn instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/phone/" + screen + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    [" + file + "]");
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
