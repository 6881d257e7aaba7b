package com.nordabex.android.shs.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.VideoView;
import android.widget.TextView;

import backendless.standin.BackendlessServer;

import com.backendless.ThreadPoolService;
import com.nordabex.android.shs.R;
import com.nordabex.android.shs.activities.MainActivity;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part that Robolectric leaves out: it starts the activity an intent names, runs the
 * services the app starts, hands results back to the activity that asked, and idles the main
 * looper while background work (AsyncTask, the Backendless SDK's threads) finishes.
 */
public class Host {

    private static final String GOOGLE_SERVICES = "com.google.android.gsf";
    private static final String GCM_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    private static final String GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private static BackendlessServer sServer;

    private final Application mApp = RuntimeEnvironment.getApplication();

    /**
     * Starts the Backendless stand-in afresh from its seed, at the URL the app's settings name.
     */
    public static BackendlessServer startServer() {
        freshProcess();
        try {
            if (sServer != null) sServer.stop();
            sServer = BackendlessServer.start(RuntimeEnvironment.getApplication().getString(R.string.backendless_url));
            return sServer;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
    private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
    private final List<Integer> mRequestCodes = new ArrayList<>();
    private final List<Intent> mRequests = new ArrayList<>();
    private final java.util.Map<Intent, Object> mTargets = new java.util.IdentityHashMap<>();
    private final List<String> mServicesRun = new ArrayList<>();
    private final List<ShadowActivity.PermissionsRequest> mAnswered = new ArrayList<>();
    private boolean mAllowPermissions = true;
    private int mToastsSeen;
    private final java.util.Map<String, Intent> mOtherApps = new java.util.HashMap<>();
    private final List<Intent> mSentToOtherApps = new ArrayList<>();
    private final java.util.Set<SurfaceView> mSurfaces = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<SurfaceView, Boolean>());

    /**
     * Starts the launcher activity, as Android's launcher does, and lets the app settle.
     */
    public Activity launch() {
        Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(intent, -1);
        settle();
        return current();
    }

    /**
     * The activity on top, or null when every activity has finished.
     */
    public Activity current() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T current(Class<T> type) {
        Activity activity = current();
        if (!type.isInstance(activity)) {
            throw new AssertionError("expected " + type.getSimpleName() + " on top, found "
                    + (activity == null ? "nothing" : activity.getClass().getSimpleName()));
        }
        return (T) activity;
    }

    /**
     * Until nothing moves: runs the started services, idles the main looper, starts the activities
     * asked for and closes the finished ones, handing their results back.
     */
    public void settle() {
        long clock = SystemClock.uptimeMillis();
        for (int round = 0; round < 200; round++) {
            boolean moved = idle(clock + 1500);
            moved |= runStartedServices();
            moved |= createSurfaces();
            moved |= answerPermissionRequest();
            moved |= startRequestedActivity();
            moved |= closeFinishedActivities();
            if (!moved) return;
        }
        throw new AssertionError("the app did not settle");
    }

    /**
     * Idles the main looper while the background threads work; true when anything ran.
     */
    public boolean idle() {
        return idle(SystemClock.uptimeMillis() + 1500);
    }

    /**
     * Idles, letting the device's clock run on to the given time for what the app put off.
     */
    private boolean idle(long until) {
        boolean ran = false;
        int quiet = 0;
        long end = System.currentTimeMillis() + 20000;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                ran = true;
                quiet = 0;
            } else if (busy(AsyncTask.THREAD_POOL_EXECUTOR) || busy(ThreadPoolService.getPoolExecutor())) {
                quiet = 0;
                sleep(10);
            } else if (nextTaskBefore(until)) {
                // what the app has put off for a moment happens as the moment passes
                shadowOf(Looper.getMainLooper()).runToNextTask();
                ran = true;
                quiet = 0;
            } else {
                quiet++;
                sleep(25);
            }
        }
        return ran;
    }

    /**
     * The app's statics as a new process has them: Robolectric keeps one class loader for many
     * tests.
     */
    private static void freshProcess() {
        MainActivity.renewUserProgressLocal();
        try {
            clearStatic(EventBus.class, "defaultInstance");
            clearStatic(Class.forName("android.support.design.widget.SnackbarManager"), "sSnackbarManager");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void clearStatic(Class<?> cls, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public Host() {
        // a device that has been up for a while, as the app's double-tap guards expect
        if (SystemClock.elapsedRealtime() < 3600000) ShadowSystemClock.advanceBy(java.time.Duration.ofHours(1));
        // its cameras: a back one and a front one
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        // that record 480p video: MPEG-4 file, H.264 at 2 Mbit/s and 30 fps, AAC sound
        for (int camera = 0; camera < 2; camera++) {
            ShadowCamcorderProfile.addProfile(camera, CamcorderProfile.QUALITY_480P,
                    ShadowCamcorderProfile.createProfile(30, CamcorderProfile.QUALITY_480P,
                            MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30,
                            720, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        }
        // its media framework plays whatever it is given: five seconds, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // the device's own id
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d2c3b4a596877");
        // Google's services on the device: their package, which the Backendless SDK looks for
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = GOOGLE_SERVICES;
        gsf.applicationInfo = new ApplicationInfo();
        gsf.applicationInfo.packageName = GOOGLE_SERVICES;
        shadowOf(mApp.getPackageManager()).installPackage(gsf);
        // and the permissions that the platform and they define, which the SDK looks up
        definePermission("android", "android.permission.INTERNET");
        definePermission("android", "android.permission.GET_ACCOUNTS");
        definePermission("android", "android.permission.WAKE_LOCK");
        definePermission(GOOGLE_SERVICES, "com.google.android.c2dm.permission.RECEIVE");
    }

    private void definePermission(String owner, String name) {
        PermissionInfo permission = new PermissionInfo();
        permission.name = name;
        permission.packageName = owner;
        shadowOf(mApp.getPackageManager()).addPermissionInfo(permission);
    }

    private static boolean nextTaskBefore(long until) {
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        return next > 0 && next <= until;
    }

    private static boolean busy(Executor executor) {
        if (!(executor instanceof ThreadPoolExecutor)) return false;
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    private boolean runStartedServices() {
        boolean ran = false;
        Intent intent;
        while ((intent = shadowOf(mApp).getNextStartedService()) != null) {
            if (intent.getComponent() != null) {
                runService(intent);
            } else if (GCM_REGISTER.equals(intent.getAction())) {
                answerGcmRegistration(intent);
            } else {
                System.out.println("[host] no service for " + intent);
            }
            ran = true;
        }
        return ran;
    }

    /**
     * Google's push service answers a registration with an id for this device.
     */
    private void answerGcmRegistration(Intent request) {
        Intent answer = new Intent(GCM_REGISTRATION);
        answer.addCategory(mApp.getPackageName());
        answer.setPackage(mApp.getPackageName());
        answer.putExtra("registration_id", "gcm-" + request.getStringExtra("sender") + "-" + mApp.getPackageName());
        mApp.sendOrderedBroadcast(answer, null);
    }

    /**
     * Runs the service the intent names, as Android would: an IntentService handles the intent
     * to its end, any other service gets the start command.
     */
    public void runService(Intent intent) {
        try {
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class);
            mServicesRun.add(cls.getSimpleName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Service service = Robolectric.buildService(cls, intent).create().get();
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
                service.onDestroy();
            } else {
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            }
        } catch (java.lang.reflect.InvocationTargetException e) {
            // an exception out of a service's worker thread ends the app
            throw new AssertionError("app crashed in " + intent.getComponent().getShortClassName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The display gives each surface view on the screen its surface, once.
     */
    private boolean createSurfaces() {
        if (current() == null) return false;
        List<SurfaceView> views = new ArrayList<>();
        surfaces(current().getWindow().getDecorView(), views);
        boolean created = false;
        for (SurfaceView view : views) {
            if (view instanceof VideoView) {
                created |= prepareVideo((VideoView) view);
                continue;
            }
            if (!mSurfaces.add(view)) continue;
            SurfaceHolder holder = view.getHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
            created = true;
        }
        return created;
    }

    /**
     * The device's video player: a video view given a video is prepared, once.
     */
    private boolean prepareVideo(VideoView view) {
        org.robolectric.shadows.ShadowVideoView video = shadowOf(view);
        boolean given = video.getVideoURIString() != null || video.getVideoPath() != null;
        if (!given || video.getOnPreparedListener() == null || !mSurfaces.add(view)) return false;
        video.setDuration(5000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        return true;
    }

    private static void surfaces(View view, List<SurfaceView> out) {
        if (!view.isShown()) return;
        if (view instanceof SurfaceView) out.add((SurfaceView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) surfaces(group.getChildAt(i), out);
        }
    }

    /**
     * The intents the app sent to other apps (choosers, e-mail, camera, gallery), in order.
     */
    public List<Intent> sentToOtherApps() {
        return mSentToOtherApps;
    }

    /**
     * What another app (the gallery, the camera) gives back when the app asks it for the action.
     */
    public void otherApp(String action, Intent result) {
        mOtherApps.put(action, result);
    }

    /**
     * Whether the user allows the permissions that the app asks for.
     */
    public void allowPermissions(boolean allow) {
        mAllowPermissions = allow;
    }

    /**
     * The device's permission dialog: answers the request of the activity on top as the user
     * chose.
     */
    private boolean answerPermissionRequest() {
        Activity activity = current();
        if (activity == null) return false;
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || mAnswered.contains(request)) return false;
        mAnswered.add(request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = mAllowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (mAllowPermissions) shadowOf(mApp).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    private boolean startRequestedActivity() {
        ShadowActivity.IntentForResult next =
                shadowOf(mApp).getNextStartedActivityForResult();
        if (next == null) return false;
        Intent intent = next.intent;
        ComponentName component = intent.getComponent();
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return true; // the device's permission dialog: answered by answerPermissionRequest
        }
        if (component == null || !mApp.getPackageName().equals(component.getPackageName())) {
            // another app's screen (a chooser, the camera, the gallery, an e-mail app): it
            // answers as the user made it, or nothing opens here
            mSentToOtherApps.add(intent);
            Intent answer = mOtherApps.get(intent.getAction());
            System.out.println("[host] intent for another app: " + intent + (answer != null ? ", answered" : ""));
            for (int i = mStack.size() - 1; answer != null && next.requestCode >= 0 && i >= 0; i--) {
                Activity asker = mStack.get(i).get();
                if (asker.isFinishing()) continue;
                shadowOf(asker).receiveResult(intent, Activity.RESULT_OK, answer);
                break;
            }
            return true;
        }
        int requestCode = next.requestCode;
        Intent request = intent;
        boolean forwarded = (intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0;
        if (forwarded) {
            // the starter, which finishes, hands over the result it owes to whoever started it
            for (int i = mStack.size() - 1; i >= 0; i--) {
                if (mRequestCodes.get(i) >= 0 && mStack.get(i).get().isFinishing()) {
                    requestCode = mRequestCodes.get(i);
                    request = mRequests.get(i);
                    mRequestCodes.set(i, -1);
                    break;
                }
            }
        }
        Object target = requestCode >= 0 && !forwarded ? requestTarget(intent, null) : null;
        start(intent, requestCode);
        mRequests.set(mRequests.size() - 1, request);
        if (target != null) mTargets.put(request, target);
        return true;
    }

    /**
     * Starts the activity the intent names, on top, and lets the app settle.
     */
    public Activity open(Intent intent) {
        start(intent, -1);
        settle();
        return current();
    }

    /**
     * Robolectric's record of who asked for the intent's result (a fragment, or the activity) and
     * with which request code; with a record given, it is put back.
     */
    @SuppressWarnings("unchecked")
    private static Object requestTarget(Intent intent, Object record) {
        try {
            Object instrumentation = org.robolectric.shadow.api.Shadow.extract(
                    org.robolectric.shadows.ShadowInstrumentation.getInstrumentation());
            java.lang.reflect.Field field = instrumentation.getClass().getDeclaredField("intentRequestCodeMap");
            field.setAccessible(true);
            java.util.Map<Intent.FilterComparison, Object> map = (java.util.Map<Intent.FilterComparison, Object>) field.get(instrumentation);
            if (record != null) map.put(new Intent.FilterComparison(intent), record);
            return map.get(new Intent.FilterComparison(intent));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            if (!mStack.isEmpty()) {
                ActivityController<? extends Activity> top = mStack.get(mStack.size() - 1);
                if (!top.get().isFinishing()) top.pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            mStack.add(controller);
            mRequestCodes.add(requestCode);
            mRequests.add(intent);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private boolean closeFinishedActivities() {
        boolean closed = false;
        for (int i = mStack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = mStack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) continue;
            int requestCode = mRequestCodes.get(i);
            Intent request = mRequests.get(i);
            mStack.remove(i);
            mRequestCodes.remove(i);
            mRequests.remove(i);
            if (activity.isDestroyed()) continue;
            controller.pause().stop().destroy();
            closed = true;
            if (i == mStack.size() && !mStack.isEmpty()) {
                ActivityController<? extends Activity> below = mStack.get(mStack.size() - 1);
                if (requestCode >= 0) {
                    // the request as it was first made: a forwarded start of the same intent
                    // overwrote Robolectric's record of it
                    if (mTargets.containsKey(request)) requestTarget(request, mTargets.get(request));
                    shadowOf(below.get()).receiveResult(request,
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                below.restart().resume();
            }
        }
        return closed;
    }

    /**
     * Lets the given time pass on the device's clock, as a user who waits.
     */
    public void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        settle();
    }

    /**
     * The simple names of the services run so far, in order.
     */
    public List<String> servicesRun() {
        return mServicesRun;
    }

    /**
     * Presses back on the activity on top.
     */
    public void back() {
        current().onBackPressed();
        settle();
    }

    public void click(int viewId) {
        View view = current().findViewById(viewId);
        if (view == null) throw new AssertionError("no view " + viewId + " on " + current());
        view.performClick();
        settle();
    }

    public void type(int viewId, String text) {
        ((EditText) current().findViewById(viewId)).setText(text);
    }

    /**
     * Taps the view that shows the text (or has it as its description): on the dialog on top if
     * there is one, else on the screen.
     */
    public void tap(String text) {
        View view = find(text, false);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"\n" + screen());
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (target.isClickable()) {
            target.performClick();
        } else {
            // a view that follows the finger itself: touched down and lifted
            long now = SystemClock.uptimeMillis();
            float x = view.getWidth() / 2f;
            float y = view.getHeight() / 2f;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
    }

    /**
     * Types into the field whose hint (or text) is the label.
     */
    public void type(String label, String text) {
        View view = find(label, true);
        if (!(view instanceof EditText)) throw new AssertionError("no field \"" + label + "\"\n" + screen());
        view.requestFocus();
        ((EditText) view).setText(text);
        idle();
    }

    /**
     * The dialog showing over the activity on top, if any.
     */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (!dialog.isShowing()) continue;
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == current()) return dialog;
        }
        return null;
    }

    private View find(String text, boolean field) {
        if (text.startsWith("#")) return findById(text.substring(1));
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView()
                : current() == null ? null : current().getWindow().getDecorView();
        if (root == null) return null;
        View found = find(root, text, field);
        if (found == null) found = scrollTo(root, text, field);
        if (found == null && dialog != null && current() != null) {
            found = find(current().getWindow().getDecorView(), text, field);
        }
        return found;
    }

    /**
     * "#name" or "#name:N": the view with that id (the Nth of them, from 1) on the screen.
     */
    private View findById(String name) {
        int nth = 1;
        if (name.contains(":")) {
            nth = Integer.parseInt(name.substring(name.indexOf(':') + 1));
            name = name.substring(0, name.indexOf(':'));
        }
        int id = mApp.getResources().getIdentifier(name, "id", mApp.getPackageName());
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        withId(root, id, found);
        return found.size() >= nth ? found.get(nth - 1) : null;
    }

    private static void withId(View view, int id, List<View> out) {
        if (!view.isShown()) return;
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onPage(group, group.getChildAt(i))) withId(group.getChildAt(i), id, out);
            }
        }
    }

    /**
     * Scrolls each list on the screen, as a user would, until a row shows the text.
     */
    private View scrollTo(View root, String text, boolean field) {
        List<RecyclerView> lists = new ArrayList<>();
        lists(root, lists);
        for (RecyclerView list : lists) {
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                View found = find(list, text, field);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void lists(View view, List<RecyclerView> out) {
        if (!view.isShown()) return;
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) lists(group.getChildAt(i), out);
        }
    }

    private static View find(View view, String text, boolean field) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && (!field || view instanceof EditText)) {
            TextView tv = (TextView) view;
            if (text.equals(String.valueOf(tv.getText())) || (tv.getHint() != null && text.equals(String.valueOf(tv.getHint())))) {
                return view;
            }
        }
        if (!field && text.equals(String.valueOf(view.getContentDescription()))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!onPage(group, group.getChildAt(i))) continue;
                View found = find(group.getChildAt(i), text, field);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Of a pager's pages, only the one turned to is on the screen.
     */
    private static boolean onPage(ViewGroup group, View child) {
        return !(group instanceof ViewPager) || child.getLeft() == group.getScrollX();
    }

    /**
     * One line of the start's commands: "type LABEL = TEXT", "tap TEXT", "back", "screen". A
     * LABEL or TEXT "#name" (or "#name:N") names a view by its id (the Nth of them).
     */
    public void command(String line) {
        line = line.trim();
        if (line.startsWith("type ") && line.contains(" = ")) {
            type(line.substring(5, line.indexOf(" = ")).trim(), line.substring(line.indexOf(" = ") + 3));
        } else if (line.startsWith("tap ")) {
            tap(line.substring(4).trim());
        } else if (line.equals("back")) {
            back();
        } else if (!line.equals("screen") && !line.isEmpty()) {
            System.out.println("commands: type LABEL = TEXT | tap TEXT | back | screen");
        }
    }

    /**
     * The text the screen shows: every visible text, then the dialog and the latest toast.
     */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity activity = current();
        out.append("== ").append(activity == null ? "(no screen)" : activity.getClass().getSimpleName()).append('\n');
        if (activity != null) texts(activity.getWindow().getDecorView(), out);
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("-- dialog\n");
            texts(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.shownToastCount() > mToastsSeen) {
            mToastsSeen = ShadowToast.shownToastCount();
            out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (tv.getHint() != null) {
                out.append('[').append(tv.getHint()).append("]\n");
            }
            if (tv.getError() != null) out.append("  ! ").append(tv.getError()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (onPage(group, group.getChildAt(i))) texts(group.getChildAt(i), out);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
