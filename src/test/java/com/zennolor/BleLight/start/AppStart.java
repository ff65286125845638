package com.zennolor.BleLight.start;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a person would: MyApplication, then the manifest's launcher activity, then the steps
 * given in -Dsteps="tap:Agree;wait:3000;..." or -Dsteps=@file (one step a line). Steps: tap:ID-OR-TEXT,
 * type:ID-OR-HINT=TEXT, back, wait:MS. After each step it prints the screen and writes target/screens/NN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        String launcher = found.get(0).activityInfo.name;
        open(new Intent(main).setClassName(RuntimeEnvironment.getApplication(), launcher));
        show("start");
        for (String step : steps()) {
            run(step.trim());
            show(step.trim());
        }
        assertNotNull(top());
    }

    private static String[] steps() throws Exception {
        String s = System.getProperty("steps", "");
        if (s.startsWith("@")) {
            return Files.readAllLines(new File(s.substring(1)).toPath(), StandardCharsets.UTF_8).stream()
                    .filter(l -> !l.isBlank()).toArray(String[]::new);
        }
        return s.isBlank() ? new String[0] : s.split(";");
    }

    private void run(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("wait:")) {
            waitFor(Long.parseLong(arg));
        } else if (step.equals("back")) {
            Dialog d = dialog();
            if (d != null) d.onBackPressed(); else top().onBackPressed();
        } else if (step.startsWith("tap:")) {
            View v = find(arg, false);
            if (v == null) throw new AssertionError("nothing to tap: " + arg);
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
        } else if (step.startsWith("type:")) {
            String[] kv = arg.split("=", 2);
            View v = find(kv[0], true);
            if (!(v instanceof EditText)) throw new AssertionError("no text field: " + kv[0]);
            ((EditText) v).setText(kv[1]);
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        waitFor(100);
    }

    /** Lets the main looper and the app's own threads run for ms, following started and finished screens. */
    private void waitFor(long ms) throws InterruptedException {
        for (long t = 0; t <= ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            follow();
            if (t < ms) Thread.sleep(20);
        }
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) open(next);
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                shadowOf(top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                        shadowOf(finished).getResultIntent());
                stack.peek().resume();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View find(String key, boolean hint) {
        Dialog d = dialog();
        View[] roots = d != null ? new View[]{d.getWindow().getDecorView(), top().getWindow().getDecorView()}
                : new View[]{top().getWindow().getDecorView()};
        int id = top().getResources().getIdentifier(key, "id", top().getPackageName());
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v == null) v = byText(root, key, hint);
            if (v != null) return v;
        }
        return null;
    }

    private static View byText(View v, String text, boolean hint) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView) {
            CharSequence s = hint ? ((TextView) v).getHint() : ((TextView) v).getText();
            if (s != null && s.toString().trim().equalsIgnoreCase(text)) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = byText(((ViewGroup) v).getChildAt(i), text, hint);
                if (r != null) return r;
            }
        }
        return null;
    }

    private void show(String step) throws Exception {
        StringBuilder out = new StringBuilder("=== ").append(step).append(" -> ").append(top().getClass().getSimpleName());
        Dialog d = dialog();
        if (d != null) {
            out.append(" + dialog ").append(d.getClass().getSimpleName());
            texts(d.getWindow().getDecorView(), out.append("\n  dialog:"));
        }
        texts(top().getWindow().getDecorView(), out.append("\n  screen:"));
        System.out.println(out);
        View root = (d != null ? d.getWindow() : top().getWindow()).getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream f = new FileOutputStream(new File(dir, String.format("%02d.png", shot++)))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        }
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof CompoundButton) out.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
