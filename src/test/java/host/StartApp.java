package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of the start: launches the manifest's launcher activity under the manifest's
 * Application, grants the permissions it asks for as a user would at the prompts, runs the main
 * looper until the screen settles, prints the visible views and writes target/start.png.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        StringBuilder out = new StringBuilder();
        print(activity.getWindow().getDecorView(), 0, out);
        System.out.println("== Screen of " + activity.getClass().getName() + "\n" + out);
        screenshot(activity.getWindow().getDecorView(), new File("target/start.png"));
    }

    /** Starts the launcher activity and answers its permission prompts; returns the activity in front. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, main.setClassName(app, cls.getName())).setup();
        Activity activity = controller.get();
        String last = "";
        int steady = 0;
        for (int i = 0; i < 200 && steady < 25; i++) {
            grant(activity);
            // The start's background task (the first run's copy of the config data, on AsyncTask's
            // serial executor) ends before the looper runs what it posts; the screen alone may
            // look settled while it still runs.
            java.util.concurrent.FutureTask<Void> copied = new java.util.concurrent.FutureTask<>(() -> null);
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(copied);
            copied.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
            StringBuilder screen = new StringBuilder();
            print(activity.getWindow().getDecorView(), 0, screen);
            steady = screen.toString().equals(last) ? steady + 1 : 0;
            last = screen.toString();
        }
        return activity;
    }

    /**
     * Answers the permission prompts the activity has open as a user who grants them: the
     * system's prompt hands its result back to the activity, which closes the request.
     */
    public static void grant(Activity activity) {
        ShadowActivity.IntentForResult ask;
        while ((ask = shadowOf(activity).peekNextStartedActivityForResult()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(ask.intent.getAction())) {
            shadowOf(activity).getNextStartedActivityForResult();
            String[] names = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length])); // 0: granted
        }
    }

    /**
     * launch() as in a new process: on the device the program runs once per process, but tests
     * share one JVM, so the singletons an earlier test left (static fields holding an instance of
     * their own class, or named instance) are dropped first and the Application's onCreate runs
     * again on fresh ones.
     */
    public static Activity launchFresh() throws Exception {
        java.net.URL self = Class.forName("com.syvitix.AndroidCore.AppManager").getResource("AppManager.class");
        java.nio.file.Path root = java.nio.file.Paths.get(self.toURI()).getParent().getParent().getParent().getParent();
        ClassLoader loader = StartApp.class.getClassLoader();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(root)) {
            for (java.nio.file.Path file : (Iterable<java.nio.file.Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class")) continue;
                try {
                    Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'), false, loader);
                    for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                        int m = f.getModifiers();
                        if (java.lang.reflect.Modifier.isStatic(m) && !java.lang.reflect.Modifier.isFinal(m)
                                && (f.getType() == c || f.getName().matches("s?m?[iI]nstance"))) {
                            f.setAccessible(true);
                            f.set(null, null);
                        }
                    }
                } catch (Throwable unloadable) {
                    // a class whose dependencies are not in the build
                }
            }
        }
        RuntimeEnvironment.getApplication().onCreate();
        return launch();
    }

    public static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(view.getClass().getName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1, out);
        }
    }

    public static void screenshot(View root, File file) throws Exception {
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("== Screenshot: " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }
}
