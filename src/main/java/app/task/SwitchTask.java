package app.task;

import app.main.R;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.browser.core.StringDecoder;
import app.browser.core.rong;
import compat.ActivityStopper;
import compat.LifecycleTracker;
import compat.PermissionHelper;
import app.dialogs.DownloadStarter;
import events.EventBus;
import events.Subscription;
import listeners.ClickHandler;
import menu.MenuCallback;
import ui.BoundedQueue;
import ui.DialogBuilder;
import ui.DialogParams;
import util.ToastHelper;
import app.web.HttpClientWrapper;
import app.webview.CustomWebChromeClient;
import app.webview.WebChromeHandler;
import work.WorkItem;
import work.WorkProcessor;
import work.WorkTracker;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;

public final class SwitchTask implements Runnable {

    public final Object target;
    public final Object payload;
    // Selects which action run() performs.
    public final int kind;

    public SwitchTask(Object payload, int kind, Object target) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
        emptyString();
    }

    public SwitchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        emptyString();
    }

    public SwitchTask(EventBus eventBus) {
        this.kind = 6;
        this.payload = eventBus;
        this.target = new HttpClientWrapper(10);
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    // Base64-decodes the input and post-processes the result; returns the input unchanged if decoding fails.
    public static String decodeString(String s) {
        String picked;
        try {
            SystemClock.uptimeMillis();
            byte[] bytes = Base64.decode(s, 0);
            Runtime.getRuntime();
            String decoded = new String(bytes);
            emptyString();
            Thread.yield();
            String[] parts = decoded.split("");
            Looper.getMainLooper();
            picked = parts[1];
        } catch (Exception e) {
            emptyString();
            return s;
        }
        emptyString();
        consume("\\'", "\\'");
        emptyString();
        String unescaped = picked.replace("\\'", "'");
        Collections.emptyList();
        emptyString();
        Collections.emptySet();
        emptyString();
        ViewConfiguration.getPressedStateDuration();
        String withNewlines = unescaped.replace("", "\n");
        Resources.getSystem();
        emptyString();
        consume("", "");
        emptyString();
        Parcel.obtain();
        String result = withNewlines.replace("", "");
        System.currentTimeMillis();
        emptyString();
        return result;
    }

    public static void consume(String s, String s2) {}

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                WebChromeClientImpl client = (WebChromeClientImpl) payload;
                if (client.menu != null) {
                    MenuCallback callback = client.menu.callback;
                    if (callback != null) {
                        callback.onModeChange(client.menu);
                    }
                }
                View menuView = (View) client.menuView;
                if (menuView != null && menuView.getWindowToken() != null) {
                    PopupHelper bottomSheet = (PopupHelper) target;
                    boolean isBottomSheetVisible = false;
                    if (bottomSheet.isShowing()) {
                        isBottomSheetVisible = true;
                    } else if (bottomSheet.anchor != null) {
                        bottomSheet.show(0, 0, false, false);
                        isBottomSheetVisible = true;
                    }
                    if (isBottomSheetVisible) {
                        client.overflowPopup = bottomSheet;
                    }
                }
                client.pendingOpen = null;
                emptyString();
                break;
            }
            case 1: {
                ((LifecycleTracker) target).currentToken = payload;
                emptyString();
                break;
            }
            case 2: {
                Resources.getSystem();
                ((Application) target).unregisterActivityLifecycleCallbacks((LifecycleTracker) payload);
                emptyString();
                break;
            }
            case 3: {
                try {
                    Method method = ActivityStopper.threeArgStop;
                    Object token = payload;
                    if (method != null) {
                        emptyString();
                        Runtime.getRuntime();
                        String reason = StringDecoder.decode(decodeString(""));
                        ViewConfiguration.getPressedStateDuration();
                        method.invoke(target, token, Boolean.FALSE, reason);
                    } else {
                        Method fallback = ActivityStopper.twoArgStop;
                        Collections.emptySet();
                        fallback.invoke(target, token, Boolean.FALSE);
                    }
                } catch (RuntimeException runtimeException) {
                    if (runtimeException.getClass() == RuntimeException.class && runtimeException.getMessage() != null) {
                        String message = runtimeException.getMessage();
                        emptyString();
                        consume("", "");
                        if (message.startsWith(StringDecoder.decode(decodeString("")))) {
                            throw runtimeException;
                        }
                    }
                } catch (Throwable e) {
                    emptyString();
                    String tag = StringDecoder.decode(decodeString(""));
                    emptyString();
                    SystemClock.elapsedRealtime();
                    Log.e(tag, StringDecoder.decode(decodeString("")), e);
                }
                emptyString();
                break;
            }
            case 4: {
                HttpClientWrapper net = (HttpClientWrapper) payload;
                androidx.fragment.app.u_2 local = (androidx.fragment.app.u_2) target;

                if (local != null) {
                    emptyString();
                    Parcel.obtain();
                    String key = StringDecoder.decode(decodeString(""));
                    LinkedList pending = (LinkedList) ((HashMap) net.queues).get(key);

                    if (pending == null) {
                        synchronized (key.intern()) {
                            pending = (LinkedList) ((HashMap) net.queues).get(key);
                        }
                    }
                    if (pending != null) {
                        HttpClientWrapper.deliver(pending, local);
                    }
                    emptyString();
                } else {
                    emptyString();
                    consume("", "");
                    throw new IllegalArgumentException(StringDecoder.decode(decodeString("")));
                }
                break;
            }
            case 5: {
                WorkTracker tracker = (WorkTracker) payload;
                WorkProcessor processor = (WorkProcessor) tracker.owner.processor;
                WorkItem item = (WorkItem) target;
                processor.process(item);
                tracker.activeIds.remove(Integer.valueOf(item.id));
                emptyString();
                break;
            }
            case 6: {
                HttpClientWrapper rx = (HttpClientWrapper) target;
                Subscription subscription = rx.createSubscription();
                if (subscription != null) {
                    ((EventBus) payload).subscribe(subscription);
                    emptyString();
                    return;
                }
                emptyString();
                consume("", "");
                throw new IllegalStateException(StringDecoder.decode(decodeString("")));
            }
            case 7: {
                rong local = (rong) payload;
                local.loadUrl((String) target);
                emptyString();
                break;
            }
            case 8: {
                rong local = (rong) ((BoundedQueue) payload).owner;
                String targetUrl = (String) target;
                if (!local.handleUrl(local.self, targetUrl)) {
                    local.handler.post(new androidx.activity.e_2(10, this));
                }
                emptyString();
                break;
            }
            case 9: {
                DownloadStarter d = (DownloadStarter) payload;
                String sourceUrl = (String) target;
                boolean signal = d.owner.handleUrl(d.owner.self, sourceUrl);
                if (!signal) {
                    d.owner.handler.post(new androidx.activity.e_2(11, this));
                }
                emptyString();
                break;
            }
            case 10: { // android.webkit.PermissionRequest
                android.webkit.PermissionRequest msb = (android.webkit.PermissionRequest) target;
                WebChromeHandler msb2 = (WebChromeHandler) payload;

                String[] allResources = msb.getResources();
                int defaultCode = WebChromeHandler.defaultCode;
                int length = allResources.length;
                emptyString();
                consume("", "");
                String permission = "";
                for (int i = 0; i < length; i++) {
                    String theStreamNeeded = allResources[i];
                    emptyString();
                    Thread.currentThread();
                    if (!theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            consume("", "");
                            permission = StringDecoder.decode(decodeString(""));
                        }
                    } else {
                        emptyString();
                        consume("", "");
                        permission = StringDecoder.decode(decodeString(""));
                    }
                    emptyString();
                    consume("", "");
                    if (!theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (!theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                            continue;
                        }
                    }
                    emptyString();
                    permission = StringDecoder.decode(decodeString(""));
                }

                boolean allowed = true;
                if (!"".equals(permission)) {
                    Context context = msb2.state.context;
                    String[] permissions = {permission};
                    if (context != null) {
                        boolean granted = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean remove = false;
                            for (String p : permissions) {
                                if (PermissionHelper.checkPermission(context, p) != 0) {
                                    remove = true;
                                    break;
                                }
                            }
                            if (remove) {
                                PermissionHelper.requestPermissions((Activity) context, permissions);
                                granted = false;
                            }
                        }
                        allowed = granted;
                        if (!granted) {
                            Context runnableContext = msb2.state.context;
                            emptyString();
                            Thread.yield();
                            String Message = StringDecoder.decode(decodeString(""));
                            ToastHelper.show(runnableContext, Message);
                        }
                    }
                }
                if (allowed) {
                    msb.grant(msb.getResources());
                } else {
                    msb.deny();
                }
                emptyString();
                break;
            }
            case 11: { // com.tencent.smtt.export.external.interfaces.PermissionRequest
                com.tencent.smtt.export.external.interfaces.PermissionRequest msb3 = (com.tencent.smtt.export.external.interfaces.PermissionRequest) target;
                CustomWebChromeClient msb4 = (CustomWebChromeClient) payload;

                String[] allResources2 = msb3.getResources();
                int length = allResources2.length;
                emptyString();
                consume("", "");
                String permission2 = "";
                for (int i = 0; i < length; i++) {
                    String theStreamNeeded = allResources2[i];
                    emptyString();
                    ViewConfiguration.getLongPressTimeout();
                    if (!theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                            emptyString();
                            consume("", "");
                            permission2 = StringDecoder.decode(decodeString(""));
                        }
                    } else {
                        emptyString();
                        consume("", "");
                        permission2 = StringDecoder.decode(decodeString(""));
                    }
                    emptyString();
                    consume("", "");
                    if (!theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                        emptyString();
                        consume("", "");
                        if (!theStreamNeeded.contains(StringDecoder.decode(decodeString("")))) {
                            continue;
                        }
                    }
                    emptyString();
                    SystemClock.elapsedRealtime();
                    permission2 = StringDecoder.decode(decodeString(""));
                }

                boolean allowed = true;
                if (!"".equals(permission2)) {
                    Context context = msb4.owner.context;
                    String[] permissions2 = {permission2};
                    if (context != null) {
                        boolean granted = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            boolean remove = false;
                            for (String p : permissions2) {
                                if (PermissionHelper.checkPermission(context, p) != 0) {
                                    remove = true;
                                    break;
                                }
                            }
                            if (remove) {
                                PermissionHelper.requestPermissions((Activity) context, permissions2);
                                granted = false;
                            }
                        }
                        allowed = granted;
                        if (!granted) {
                            Context runnableContext = msb4.owner.context;
                            emptyString();
                            Collections.emptySet();
                            String Message = StringDecoder.decode(decodeString(""));
                            ToastHelper.show(runnableContext, Message);
                        }
                    }
                }
                if (allowed) {
                    msb3.grant(msb3.getResources());
                } else {
                    msb3.deny();
                }
                emptyString();
                break;
            }
            case 12: {
                Context mContext = (Context) target;
                File fileToCheck = (File) payload;
                Uri uri = Uri.parse(fileToCheck.getAbsolutePath());
                emptyString();
                consume("", "");
                String broadcast = StringDecoder.decode(decodeString(""));
                mContext.sendBroadcast(new Intent(broadcast, uri));
                DialogBuilder builder = new DialogBuilder(mContext);
                DialogParams params = (DialogParams) builder.params;
                params.title = params.context.getText(R.string.b6);
                params.message = String.format(mContext.getString(R.string.ap), fileToCheck);
                ClickHandler onClickListener = new ClickHandler(this, 1);
                params.positiveText = params.context.getText(R.string.ai);
                params.positiveListener = onClickListener;
                builder.setSecondaryListener(new ClickHandler(this, 0));
                Dialog alertDialog = builder.create();
                alertDialog.setCancelable(false);
                alertDialog.show();
                emptyString();
                break;
            }
            default: {
                Toast.makeText((Context) target, (String) payload, 1).show();
                emptyString();
            }
        }
    }

}
