package com.zennolor.BleLight.start;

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

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
 * Drives the app as a person would: the manifest's launcher activity, then steps: tap:ID-OR-TEXT,
 * type:ID-OR-HINT=TEXT, back, wait:MS, until:SCREEN-NAME-OR-TEXT (up to 40 s), gateway:off, gateway:on, and the
 * finger's and the phone's other actions (README's step table). After each step it prints the screen and writes
 * target/screens/NN.png. Run it with the stand-ins started (StandIns.start()) and @GraphicsMode(NATIVE).
 */
public class Person {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    /** Starts the manifest's launcher activity, as the phone's launcher does. */
    public Person launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) old[i].delete();
        open(new Intent(main).setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name));
        show("start");
        return this;
    }

    /** Does each step, then prints the screen; returns this. */
    public Person does(String... steps) throws Exception {
        for (String step : steps) {
            run(step.trim());
            show(step.trim());
        }
        return this;
    }

    /** The visible texts of the top screen and its open dialog, as printed. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Dialog d = dialog();
        if (d != null) texts(d.getWindow().getDecorView(), out, false);
        texts(top().getWindow().getDecorView(), out, true);
        return out.toString();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public void run(String step) throws Exception {
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.equals("gateway:off")) {
            StandIns.gatewayOff();
        } else if (step.equals("gateway:on")) {
            StandIns.gatewayOn();
        } else if (step.startsWith("until:")) { // up to 40 s, until the screen's name or a text shows
            for (long t = 0; t < 40_000 && !shows(arg); t += 200) waitFor(200);
        } else if (step.startsWith("wait:")) {
            waitFor(Long.parseLong(arg));
        } else if (step.equals("back")) {
            Dialog d = dialog();
            if (d != null) {
                d.onBackPressed();
            } else if (!pressBack()) { // the phone's back key; onBackPressed where no screen takes the key
                top().onBackPressed();
            }
        } else if (step.startsWith("tap:")) {
            View v = find(arg, false);
            for (long t = 0; v == null && dialog() != null && t < 15_000; t += 200) { // waits for a dialog to close
                waitFor(200);
                v = find(arg, false);
            }
            if (v == null && tapLink(arg)) {
                waitFor(100);
                return;
            }
            clickable(found(v, arg)).performClick();
        } else if (step.startsWith("press:")) { // a finger's tap: pressed while it clicks (the switches check it)
            press(clickable(found(find(arg, false), arg)));
        } else if (step.startsWith("longpress:")) {
            View v = found(find(arg, false), arg);
            while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performLongClick();
        } else if (step.startsWith("row:")) { // row:TEXT presses the list row showing TEXT, row:TEXT>X the view X in it
            String[] in = arg.split(">", 2);
            View row = row(in[0]);
            View v = in.length == 1 ? row : found(find(row, in[1], false), arg);
            while (!v.isClickable() && v != row) v = (View) v.getParent();
            press(v);
        } else if (step.equals("pull") || step.startsWith("pull:")) {
            pull(arg.isEmpty() ? com.zennolor.BleLight.R.id.swipe_refresh : id(arg));
        } else if (step.startsWith("slide:")) {
            String[] kv = arg.split("=", 2);
            slide(id(kv[0]), Float.parseFloat(kv[1]));
        } else if (step.startsWith("wheel:")) {
            String[] kv = arg.split("=", 2);
            wheel(kv[0], Integer.parseInt(kv[1]));
        } else if (step.startsWith("gateway:user=")) { // another phone logs in to the gateway under this name
            StandIns.gateway.getState().addUser(arg.substring("user=".length()));
        } else if (step.startsWith("wifi:join=")) {
            StandIns.joinWifi(arg.substring("join=".length()));
        } else if (step.startsWith("wifi:near=")) {
            String[] at = arg.substring("near=".length()).split("@", 2);
            StandIns.nearWifi(at[0], Integer.parseInt(at[1]));
        } else if (step.startsWith("type:")) {
            String[] kv = arg.split("=", 2);
            View v = find(kv[0], true);
            if (!(v instanceof EditText)) throw new AssertionError("no text field: " + kv[0]);
            ((EditText) v).setText(""); // emptied, then typed at the cursor as a keyboard does
            ((EditText) v).setSelection(0);
            android.view.inputmethod.InputConnection keys = v.onCreateInputConnection(new android.view.inputmethod.EditorInfo());
            for (int i = 0; i < kv[1].length(); i++) keys.commitText(kv[1].substring(i, i + 1), 1);
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
        waitFor(100);
    }

    private boolean shows(String what) {
        return top() != null && (top().getClass().getSimpleName().equals(what) || screen().contains(what));
    }

    private boolean pressBack() {
        boolean down = top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        return top().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK)) || down;
    }

    /** Lets the main looper and the app's own threads run for ms, following started and finished screens. */
    public void waitFor(long ms) throws InterruptedException {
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
                stack.peek().restart().resume(); // back to a stopped screen: onRestart, onStart, onResume
            }
        }
        // a screen below that finished itself (the gateway scan once Home is started) is destroyed too
        stack.removeIf(c -> c != stack.peek() && c.get().isFinishing() && c.destroy() != null);
    }

    /** Opens a screen from its own Intent, as its caller builds it (the start path not being needed). */
    @SuppressWarnings("unchecked")
    public void open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(c, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list row (the innermost one, on the top screen, on screen first) that shows text. */
    public View row(String text) {
        List<View> shown = all(top().getWindow().getDecorView(),
                v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()), false);
        if (shown.isEmpty()) throw new AssertionError("no row " + text + " on " + screen());
        View row = shown.get(0);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Drags the bar of this id (on the top screen) to fraction of its width and lets go, as a finger does. */
    public void slide(int id, float fraction) throws Exception {
        View bar = top().findViewById(id);
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, x, bar.getHeight() / 2f, 0));
        }
        waitFor(300);
    }

    /** Presses the view of this id on the top screen (a tap sets pressed while the click runs; the screens check it). */
    public void press(int id) throws Exception {
        press(top().findViewById(id));
        waitFor(600);
    }

    /** Presses v as a finger's tap does: pressed while the click runs. */
    public void press(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** Presses the view with id name or text key inside the list row that shows text (the row itself for a null key). */
    public void tapInRow(String text, String key) throws Exception {
        run(key == null ? "row:" + text : "row:" + text + ">" + key);
        waitFor(200);
    }

    /**
     * Pulls the screen's list of this id (the one on screen, Home's pages each having one) down to refresh, as a
     * finger does: the spinner shows and the SwipeRefreshLayout's refresh listener runs.
     */
    public void pull(int id) throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout)
                all(top().getWindow().getDecorView(), v -> v.getId() == id, false).get(0);
        java.lang.reflect.Field f = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        waitFor(1000);
    }

    /** Turns the picker wheel with this id (in the open dialog) to item index, as a finger drag does. */
    public void wheel(String id, int index) throws Exception {
        View w = dialog().getWindow().getDecorView().findViewById(id(id));
        java.lang.reflect.Method row = w.getClass().getDeclaredMethod("rowHeight");
        row.setAccessible(true);
        int rows = index - (int) w.getClass().getMethod("getCurrentItem").invoke(w);
        float dy = rows * (float) row.invoke(w);
        w.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 500, 0));
        w.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 500 - dy, 0));
        waitFor(100);
    }

    /** The top screen's open dialog, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            android.content.Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) {
                c = ((android.content.ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && c == top()) return d;
        }
        return null;
    }

    private View find(String key, boolean hint) {
        Dialog d = dialog();
        return find((d != null ? d.getWindow() : top().getWindow()).getDecorView(), key, hint); // an open dialog covers its screen
    }

    /** The view under root with id name key, else the visible one showing text (or hint) key. */
    private View find(View root, String key, boolean hint) {
        int id = id(key);
        List<View> found = id != 0 ? all(root, v -> v.getId() == id, false) : new java.util.ArrayList<>();
        if (found.isEmpty()) found = all(root, v -> v instanceof TextView && key.equalsIgnoreCase(String.valueOf(
                hint ? ((TextView) v).getHint() : ((TextView) v).getText()).trim()), true);
        return found.isEmpty() ? null : found.get(0);
    }

    private int id(String name) {
        return top().getResources().getIdentifier(name, "id", top().getPackageName());
    }

    /** v, or the nearest parent that takes a click. */
    private static View clickable(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    private View found(View v, String key) {
        if (v == null) throw new AssertionError("nothing to tap: " + key + " on " + screen());
        return v;
    }

    /**
     * The views under v that match (only visible ones if visibleOnly), in layout order but those on screen first
     * (not on a page beside it), and of those a tab's first: a word that a page title and a bottom tab share
     * ("Sleep") reaches the tab.
     */
    private static List<View> all(View v, java.util.function.Predicate<View> match, boolean visibleOnly) {
        List<View> out = new java.util.ArrayList<>();
        collect(v, match, visibleOnly, out);
        out.sort(java.util.Comparator.<View, Boolean>comparing(f -> !f.getGlobalVisibleRect(new android.graphics.Rect()))
                .thenComparing(f -> !inTab(f)));
        return out;
    }

    private static void collect(View v, java.util.function.Predicate<View> match, boolean visibleOnly, List<View> out) {
        if (visibleOnly && v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), match, visibleOnly, out);
        }
    }

    private static boolean inTab(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof com.google.android.material.tabs.TabLayout) return true;
        }
        return false;
    }

    /** Taps a link (a ClickableSpan) whose text is key, inside a longer text. */
    private boolean tapLink(String key) {
        Dialog d = dialog();
        View root = (d != null ? d.getWindow() : top().getWindow()).getDecorView();
        return tapLink(root, key);
    }

    private static boolean tapLink(View v, String key) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof android.text.Spanned) {
            android.text.Spanned text = (android.text.Spanned) ((TextView) v).getText();
            int at = text.toString().indexOf(key);
            android.text.style.ClickableSpan[] spans = at < 0 ? new android.text.style.ClickableSpan[0]
                    : text.getSpans(at, at + key.length(), android.text.style.ClickableSpan.class);
            if (spans.length > 0) {
                spans[0].onClick(v);
                return true;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapLink(((ViewGroup) v).getChildAt(i), key)) return true;
            }
        }
        return false;
    }

    private void show(String step) throws Exception {
        StringBuilder out = new StringBuilder("=== ").append(step).append(" -> ");
        if (top() == null) {
            System.out.println(out.append("(app closed)"));
            return;
        }
        out.append(top().getClass().getSimpleName());
        Dialog d = dialog();
        if (d != null) {
            out.append(" + dialog ").append(d.getClass().getSimpleName());
            texts(d.getWindow().getDecorView(), out.append("\n  dialog:"), false);
        }
        texts(top().getWindow().getDecorView(), out.append("\n  screen:"), true);
        System.out.println(out);
        View root = top().getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            root.draw(canvas);
            if (d != null) { // the dialog over the dimmed screen, centred
                View dv = d.getWindow().getDecorView();
                canvas.drawARGB(128, 0, 0, 0);
                canvas.translate((root.getWidth() - dv.getWidth()) / 2f, (root.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream f = new FileOutputStream(new File(dir, String.format("%02d.png", shot++)))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        }
    }

    /** Texts of visible views; on the screen (not a dialog) only those inside it, not pages beside it. */
    private static void texts(View v, StringBuilder out, boolean onScreenOnly) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (onScreenOnly && !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
        if (v instanceof android.webkit.WebView) out.append(" web:").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
        if (v instanceof CompoundButton) out.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out, onScreenOnly);
        }
    }
}
