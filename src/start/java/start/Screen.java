package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import standin.StandInServers;

/**
 * Drives the app under Robolectric as Android would: starts the activities the app asks for,
 * finishes the ones it closes, hands taps, Back and web navigation to them, and tells what is on
 * screen. Used by the start command (AppStart) and by the tests.
 */
public class Screen {
    public final Application app = RuntimeEnvironment.getApplication();
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<Intent> external = new ArrayList<>();
    private int shots;
    private String lastJs;
    private String lastVideo;
    private ShadowActivity.PermissionsRequest answeredRequest;
    private ValueCallback<String> answeredScript;
    private static StandInServers servers;

    /** The stand-in servers, started once, with the app pointed at them (before it reads its hosts). */
    public static synchronized StandInServers servers() throws Exception {
        if (servers == null) {
            servers = StandInServers.start(0);
            servers.pointAppHere();
        }
        return servers;
    }

    /** Starts the launcher activity, as the home screen does. */
    public Screen launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            intent.setClassName(app, "com.telvavex.bbkd.LaunchActivity");
        }
        start(intent);
        return settle();
    }

    /** Taps the app's icon again after the app was closed: its activities end, then the launcher activity starts on the same device data. */
    public Screen relaunch() {
        boolean top = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.pop();
            controller.get().finish();
            (top ? controller.pause().stop() : controller).destroy();
            top = false;
        }
        return launch();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = stack.peek();
            if (below != null) {
                below.pause();
            }
            stack.push(Robolectric.buildActivity(cls, intent).setup());
            if (below != null) {
                below.stop();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what is due on the main looper, with some real time for background work. */
    public Screen settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                    start(next);
                } else {
                    external.add(next);
                }
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                if (controller.get().isFinishing()) {
                    boolean top = controller == stack.peek();
                    stack.remove(controller);
                    (top ? controller.pause().stop() : controller).destroy();
                    if (top && !stack.isEmpty()) {
                        stack.peek().restart().resume();
                    }
                }
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return this;
    }

    /** Answers the app's last permission request as the system dialog does: allow grants the permissions, else they are denied. */
    public Screen answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = activity() == null ? null : shadowOf(activity()).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            throw new IllegalStateException("no permission request to answer");
        }
        answeredRequest = request;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return settle();
    }

    /** Hands a value to the callback of the script the app evaluated last, as the page's script answers. */
    public Screen reply(String value) {
        ValueCallback<String> callback = webView() == null ? null : shadowOf(webView()).getLastEvaluatedJavascriptCallback();
        if (callback == null || callback == answeredScript) {
            throw new IllegalStateException("no script of the app waits for the page's answer");
        }
        answeredScript = callback;
        callback.onReceiveValue(value);
        return settle();
    }

    /** Advances main-looper time. */
    public Screen waitSeconds(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
        return settle();
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean mine = dialog != null && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity());
        return mine && dialog.isShowing() ? dialog : null;
    }

    /** The view tree a tap reaches: the showing dialog, else the activity. */
    public View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity() == null ? null : activity().getWindow().getDecorView();
    }

    /** Taps the view whose text is, or whose clickable span reads, the given word, or the view with that id name. */
    public Screen tap(String what) {
        View view = find(root(), what, true);
        if (view == null) {
            view = find(root(), what, false);
        }
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap: " + what);
        }
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(what)) {
                    span.onClick(view);
                    return settle();
                }
            }
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        return settle();
    }

    private View find(View view, String what, boolean exact) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view.getId() > 0) {
            try {
                if (view.getResources().getResourceEntryName(view.getId()).equals(what)) {
                    return view;
                }
            } catch (RuntimeException ignored) {
                // an id that is not a resource
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
        if (text != null && (exact ? text.equals(what) : text.contains(what))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses Back: the showing dialog takes it, else the activity. */
    public Screen back() {
        Dialog dialog = dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (activity() != null) {
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        return settle();
    }

    /** The page's web view, the system one inside X5's. */
    public android.webkit.WebView webView() {
        return root() == null ? null : first(activity().getWindow().getDecorView(), android.webkit.WebView.class);
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Navigates the page to a url, as a link in it would: the web view client decides first. */
    public Screen open(String url) {
        android.webkit.WebView web = webView();
        if (web == null) {
            throw new IllegalStateException("no web page on screen");
        }
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
            web.loadUrl(url);
        }
        return settle();
    }

    /** The visible texts of the screen, the showing dialog first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(root(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Tells what is on screen and writes a picture of it. */
    public String describe(File folder) {
        StringBuilder out = new StringBuilder();
        Activity activity = activity();
        out.append("screen: ").append(activity == null ? "(none: the app closed)" : activity.getClass().getSimpleName());
        if (dialog() != null) {
            out.append(" + dialog ").append(dialog().getClass().getSimpleName());
        }
        out.append('\n');
        for (String text : texts()) {
            out.append("  text: ").append(text.replace('\n', ' ')).append('\n');
        }
        android.webkit.WebView web = activity == null ? null : webView();
        if (web != null) {
            out.append("  page: ").append(shadowOf(web).getLastLoadedUrl()).append('\n');
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && !js.equals(lastJs)) {
                out.append("  page answered: ").append(js).append('\n');
            }
            lastJs = js;
        }
        String video = PlayServedVideo.lastVideo();
        if (video != null && !video.equals(lastVideo)) {
            out.append("  video: ").append(video).append('\n');
        }
        lastVideo = video;
        for (Intent intent : external) {
            out.append("  opened outside the app: ").append(intent).append('\n');
        }
        external.clear();
        View root = root();
        if (web != null && web.getParent() instanceof View) {
            // Android's web view sets its frame through its engine, which Robolectric leaves out: it takes the page's size here.
            web.new PrivateAccess().super_setFrame(0, 0, ((View) web.getParent()).getWidth(), ((View) web.getParent()).getHeight());
        }
        if (root != null && root.getWidth() > 0 && folder != null) {
            folder.mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(folder, String.format("%03d-%s.png", ++shots, activity == null ? "none" : activity.getClass().getSimpleName()));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                out.append("  picture: ").append(file.getPath()).append('\n');
            } catch (Exception e) {
                out.append("  picture failed: ").append(e).append('\n');
            }
        }
        return out.toString();
    }
}
