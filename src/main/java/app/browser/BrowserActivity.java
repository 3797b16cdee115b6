/*
 * Hosts a web page in one of two web views, an X5-based BrowserWebView or a SystemWebView, and
 * wraps it in a title bar, an address toolbar, a splash/banner layer, dialogs and permission
 * prompts driven by AppConfig. onCreate configures the window, wires views to ControlClickListener
 * instances whose integer selects an action, and posts MSG_START_PAGE to delayHandler;
 * buildLoadUrl picks the home address, appends a device hash and hands it to loadUrl. currentView
 * is the shared switch: every method that touches a web view tests it with instanceof
 * BrowserWebView and then uses x5WebView, otherwise systemWebView. File uploads end in
 * onActivityResult, which routes results through deliverUploadResult or cancelFileCallbacks to
 * whichever pending ValueCallback is set, and each callback is cleared after one delivery.
 * EventBus events arrive in message once onCreate has registered the activity.
 */
package app.browser;

import app.main.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.dialogs.AttachmentChoiceListener;
import app.dialogs.CancelDismissListener;
import app.dialogs.ControlClickListener;
import app.dialogs.Countdown;
import app.dialogs.EnterKeyListener;
import app.dialogs.HideClickListener;
import app.dialogs.NoticeDialog;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.umeng.commonsdk.UMConfigure;

import app.ui.DelayHandler;

import app.web.AppUtils;
import app.web.Event;
import app.web.GlobalCache;
import app.web.NoticeCancelListener;
import app.web.NoticeLinkListener;
import app.web.StartupTask;

import app.browser.web.BrowserWebView;
import app.browser.web.SystemWebView;

import app.task.EditTouchListener;
import app.task.SwitchTask;
import app.task.UrlFocusListener;
import app.task.UrlTextWatcher;

import app.compat.CutoutHelper;
import app.files.FileViewer;
import app.license.ActivationClickListener;
import app.links.OpenUrlTask;
import app.permission.PermissionHelper;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.theme.TextZoomHolder;

import app.config.AppConfig;

public class BrowserActivity extends Activity {

 /**
  * Request code matched in onActivityResult to hand cameraUri to the pending upload callback when
  * the result is OK.
  */
 public static final int REQUEST_CAMERA = 11;

 /**
  * Request code for the file chooser; deliverUploadResult and the chooser branch of
  * onActivityResult ignore any other code.
  */
 public static final int REQUEST_FILE_CHOOSER = 10000;

 /**
  * Mode given to AttachmentChoiceListener for the three-item list built in showOptionsDialog.
  */
 private static final int UPLOAD_MENU = 3;

 /**
  * Mode for the exit dialog's left button; QUIT below is the mode for its right button, both set
  * in handleBackExit.
  */
 private static final int DISMISS = 4;

 private static final int QUIT = 5;

 /**
  * Message code posted to delayHandler from onCreate and removed with all other pending messages
  * in onDestroy.
  */
 private static final int MSG_START_PAGE = 1;

 /**
  * Window in milliseconds within which a second back press exits in handleBackExit.
  */
 private static final int QUIT_DELAY = 2000;

 /**
  * Static, so it is shared by every instance and set when the class loads; a back press with no
  * history within 2000 ms of class loading exits at once instead of showing the toast.
  */
 public static long startTime = System.currentTimeMillis();

 /**
  * Two strings filled once in the static block below, each passed through decodeText and then
  * StringDecoder.decodeAlt; the array is published only after both entries are set.
  */
 public static final String[] texts;

 static {
  emptyString();
  TimeUnit.values();
  String[] decoded = new String[2];
  decoded[0] = StringDecoder.decodeAlt(decodeText(""));
  emptyString();
  noop("", "");
  decoded[1] = StringDecoder.decodeAlt(decodeText(""));
  texts = decoded;
  emptyString();
 }

 /**
  * Set to this in onCreate; handleBackExit and applyFullscreen call through it, so they must not
  * run before onCreate.
  */
 public BrowserActivity self;

 /**
  * The application-wide handler; handleUrl posts OpenUrlTask through MainApplication.handler when
  * it is not on the UI thread.
  */
 public final Handler handler = MainApplication.handler;

 public FrameLayout loadingLayer;

 public FrameLayout errorLayer;

 public WebView webView;

 /**
  * Address taken from the launching intent's data; when it is non-null, buildLoadUrl loads it
  * instead of the built home address. onNewIntent does not update it.
  */
 public URL intentUrl;

 public ImageView logoView;

 public PopupWindow popupWindow;

 public ImageButton backNavButton,  forwardButton;

 public ImageButton refreshButton,  homeButton;

 public ImageButton searchButton;

 public TextView titleView;

 public Button leftButton,  rightButton;

 public Button centerButton;

 public ProgressBar progressBar;

 public EditText urlEdit;

 public TextView statusText;

 public LinearLayout contentLayout;

 public ViewGroup bannerContainer;

 /**
  * Decides which web view field is active; null means no view yet, so loadUrl and onNewIntent do
  * nothing and onDestroy destroys nothing.
  */
 public ViewGroup currentView;

 public BrowserWebView x5WebView;

 public SystemWebView systemWebView;

 public View overlayView;

 public String url;

 /**
  * Single-Uri upload callback for the X5 view; it receives cameraUri or intent.getData(), never an
  * array.
  */
 public ValueCallback filePathCallback;

 /**
  * Array upload callback for the X5 view; filled by deliverUploadResult and preferred over
  * filePathCallback when both are set.
  */
 public ValueCallback uploadCallbackX5;

 /**
  * android.webkit array callback used when the system web view is active.
  */
 public android.webkit.ValueCallback uploadCallbackLegacy;

 /**
  * Address delivered to the pending callback when a REQUEST_CAMERA result comes back OK.
  */
 public Uri cameraUri;

 /**
  * Built in the constructor with this activity; onDestroy clears all its pending messages so none
  * arrive after the views are destroyed.
  */
 public final DelayHandler delayHandler;

 /**
  * The one storage permission dialog kept open; checkStoragePermission dismisses it before showing
  * a new one so dialogs never stack.
  */
 public AlertDialog permissionDialog;

 /**
  * Written by checkStoragePermission and by onRequestPermissionsResult for request code 1; false
  * until either grants.
  */
 public boolean permissionGranted;

 /**
  * Sets the starting state before onCreate: empty url, no progress bar yet, permission not
  * granted, and the delay handler bound to this instance.
  */
 public BrowserActivity() {
  emptyString();
  noop("", "");
  url = "";
  progressBar = null;
  permissionGranted = false;
  delayHandler = new DelayHandler(this);
  emptyString();
 }

 @Override
 public final void onConfigurationChanged(Configuration newConfig) {
  super.onConfigurationChanged(newConfig);
  emptyString();
 }

 @Override
 public final void onCreate(Bundle savedInstanceState) {

  super.onCreate(savedInstanceState);
  this.self = this;
  // Fullscreen lets the layout extend past the window limits; on API 28 and above CutoutHelper
  // adjusts the same params before they are written back, so content can reach the display cutout.
  if (AppConfig.fullscreen) {
   int sdkVersion = Build.VERSION.SDK_INT;
   getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
   WindowManager.LayoutParams params = getWindow().getAttributes();
   if (sdkVersion >= 28)
    CutoutHelper.apply(params);
   getWindow().setAttributes(params);
  }
  emptyString();
  noop("", "");
  // A status bar color is applied only when one is configured; Color.parseColor throws
  // IllegalArgumentException on a malformed color string.
  if (!"".equals(AppConfig.statusBarColor))
   TextZoomHolder.setStatusBarColor(this, Color.parseColor(AppConfig.statusBarColor));
  emptyString();
  System.currentTimeMillis();
  // Requests 1 (portrait) when the configured orientation equals the decoded comparison text,
  // otherwise 0 (landscape).
  if (!"".equals(AppConfig.orientation)) {
   emptyString();
   noop("", "");
   setRequestedOrientation(decodeText("").equals(AppConfig.orientation) ? 1 : 0);
  }
  // An intent that only brought an existing task to the front finishes this new instance before
  // any view or EventBus setup happens.
  if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
   finish();
   emptyString();
   return;
  }
  // Reads a cached value from GlobalCache, falling back to a decoded default; valueMatches is true
  // when it equals a second decoded text, and disabling the splash forces it true so startup
  // permissions are always requested then.
  Hashtable hashtable = GlobalCache.values;
  emptyString();
  ViewConfiguration.getLongPressTimeout();
  String cacheKey = StringDecoder.decodeAlt(decodeText(""));
  boolean containsKey = hashtable.containsKey(cacheKey);
  String cachedValue;
  if (containsKey) {
   cachedValue = (String) hashtable.get(cacheKey);
  } else {
   emptyString();
   Calendar.getInstance();
   cachedValue = decodeText("");
  }

  emptyString();
  Executors.defaultThreadFactory();
  boolean valueMatches = cachedValue.equals(decodeText(""));
  if (!AppConfig.splashEnabled)
   valueMatches = true;
  if (valueMatches)
   requestStartupPermissions();

  // The popup wraps the inflated control view at its content size (-2 is WRAP_CONTENT) and closes
  // on outside touches.
  this.setContentView(R.layout.aa);
  LayoutInflater layoutInflater = this.getLayoutInflater();
  View viewRoot = layoutInflater.inflate(R.layout.ae, null);
  popupWindow = new PopupWindow(viewRoot, -2, -2);
  popupWindow.setOutsideTouchable(true);
  viewRoot.findViewById(R.id.e5).setOnClickListener(new ControlClickListener(this, 3));
  viewRoot.findViewById(R.id.e6).setOnClickListener(new ControlClickListener(this, 6));
  // EventBus throws if the same subscriber registers twice, so registration happens only when
  // isRegistered, checked under the bus lock, reports false.
  EventBus eventBus = EventBus.getDefault();
  boolean registered;
  synchronized (eventBus) {
   registered = eventBus.isRegistered(this);
  }
  if (!registered)
   EventBus.getDefault().register(this);
  // java.net.URL accepts only known protocols, so custom schemes raise MalformedURLException; an
  // intent without data fails with NullPointerException in the generic catch. Both leave intentUrl
  // null.
  Intent intent = getIntent();
  if (intent != null)
   try {
    String schemeUri = intent.getData().toString();
    intentUrl = new URL(schemeUri);
   } catch (MalformedURLException e) {
    e.printStackTrace();
   } catch (Exception _ignored) {

   }

  // Hardware acceleration is requested on API 11 and above; any failure parsing the SDK string is
  // ignored.
  try {
   if (Integer.parseInt(Build.VERSION.SDK) >= 11)
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
  } catch (Exception _ignored) {

  }
  bannerContainer = (ViewGroup) findViewById(R.id.d9);
  contentLayout = (LinearLayout) findViewById(R.id.d8);
  // FLAG_SECURE keeps the window out of screenshots and the recent-apps preview when screenshots
  // are not allowed.
  if (!AppConfig.allowScreenshots)
   getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
  backNavButton = (ImageButton) findViewById(R.id.cv);
  forwardButton = (ImageButton) findViewById(R.id.cy);
  refreshButton = (ImageButton) findViewById(R.id.cx);
  homeButton = (ImageButton) findViewById(R.id.cz);
  urlEdit = (EditText) findViewById(R.id.dy);
  searchButton = (ImageButton) findViewById(R.id.d0);
  logoView = (ImageView) findViewById(R.id.cs);
  View titleArea = findViewById(R.id.e2);
  titleArea.setVisibility(AppConfig.showTitleBar ? View.VISIBLE : View.GONE);
  View addressArea = findViewById(R.id.cu);
  addressArea.setVisibility(AppConfig.showToolbar ? View.VISIBLE : View.GONE);

  backNavButton.setOnClickListener(new ControlClickListener(this, 4));
  forwardButton.setOnClickListener(new ControlClickListener(this, 5));
  urlEdit.setOnKeyListener(new EnterKeyListener(this));
  searchButton.setOnClickListener(new ControlClickListener(this, 7));

  urlEdit.setOnFocusChangeListener(new UrlFocusListener(this, 1));
  urlEdit.addTextChangedListener(new UrlTextWatcher(this, 1));

  homeButton.setOnClickListener(new ControlClickListener(this, 8));
  refreshButton.setOnClickListener(new ControlClickListener(this, 9));

  logoView.setOnClickListener(new ControlClickListener(this, 10));
  // MSG_START_PAGE is handled by delayHandler 10 ms later, after the rest of onCreate has
  // returned.
  delayHandler.sendEmptyMessageDelayed(MSG_START_PAGE, 10L);

  // The notice dialog is never dismissed by back or an outside touch, since setCancelable(false)
  // is already set on the builder; the configured cancelable flag only reaches
  // NoticeCancelListener.
  if (AppConfig.noticeEnabled) {
   String noticeMessage = AppConfig.noticeMessage;
   String noticeLink = AppConfig.noticeLink;
   boolean cancelable = AppConfig.noticeCancelable;
   AlertDialog alertDialog = new AlertDialog.Builder(this)
                          .setTitle(getString(R.string.b6))
                          .setMessage(noticeMessage)
                          .setCancelable(false)
                          .setNegativeButton(getString(R.string.ai), new NoticeCancelListener(cancelable))
                          .setPositiveButton(getString(R.string.ak), new NoticeLinkListener(this, noticeLink))
                          .create();
   if (!cancelable) {
    alertDialog.setCancelable(false);
   }
   alertDialog.show();
  }

  // On API above 21 one permission is checked and, if missing, requested together with a second
  // one; the request is asynchronous, so StartupTask starts on its own thread without waiting for
  // the answer.
  if (AppConfig.taskEnabled) {
   String taskArgument = AppConfig.taskArgument;
   boolean taskFlag = AppConfig.taskFlag;
   if (Build.VERSION.SDK_INT > 21) {
    emptyString();
    noop("", "");
    String permission = StringDecoder.decodeAlt(decodeText(""));
    if (PermissionHelper.checkPermission(this, permission) != 0) {
     emptyString();
     noop("", "");
     PermissionHelper.requestPermissions(this, new String[]{
      StringDecoder.decodeAlt(decodeText("")),
      permission
     });
    }
   }
   StartupTask startupTask = new StartupTask(this, taskArgument, taskFlag);
   Thread taskThread = new Thread(startupTask);
   taskThread.start();
  }
  // Labeled block so the expired-date branch can skip the remaining activation steps with break.
  activationCheck:
  {
   if (AppConfig.activationEnabled) {
    String activationId = AppConfig.activationId;
    String activationCode = AppConfig.activationCode;
    int fileState = FileViewer.state;
    SharedPreferences preferences = getPreferences(0);
    emptyString();
    noop("", "");
    String dateKey = StringDecoder.decodeAlt(decodeText(""));
    emptyString();
    // A stored date is parsed with the Date(String) constructor, which throws
    // IllegalArgumentException if the text cannot be parsed.
    if (!preferences.getString(dateKey, "").equals("")) {
     String dateText = getPreferences(0).getString(dateKey, "");
     // a stored date that is not in the future blocks the app behind a dialog
     if (new Date(dateText).compareTo(new Date()) <= 0) {
      AlertDialog expiredDialog = new AlertDialog.Builder(this).create();
      emptyString();
      noop("", "");
      expiredDialog.setMessage(StringDecoder.decodeAlt(decodeText("")));
      emptyString();
      noop("", "");
      expiredDialog.setTitle(StringDecoder.decodeAlt(decodeText("")));
      expiredDialog.setCancelable(false);
      ActivationClickListener activationListener = new ActivationClickListener(this, activationId, activationCode);
      emptyString();
      SystemClock.elapsedRealtime();
      expiredDialog.setButton(-2,
        StringDecoder.decodeAlt(decodeText("")),
        activationListener);
      expiredDialog.show();
      break activationCheck;
     }
     // A date still in the future only shows a long toast: a decoded prefix, the date formatted
     // with a decoded pattern, and a decoded suffix.
     emptyString();
     String toastPrefix = StringDecoder.decodeAlt(decodeText(""));
     StringBuilder toastBuilder = new StringBuilder(toastPrefix);
     emptyString();
     noop("", "");
     String datePattern = StringDecoder.decodeAlt(decodeText(""));
     DateFormat format = new SimpleDateFormat(datePattern);
     String storedDate = getPreferences(0).getString(dateKey, "");
     toastBuilder.append(format.format(new Date(storedDate)));
     emptyString();
     Toast.makeText(this,
       toastBuilder.append(StringDecoder.decodeAlt(decodeText("")))
         .toString(), Toast.LENGTH_LONG).show();
    }
    // When the saved state equals a decoded text, activation runs only if the stored device code
    // differs from AppConfig.getDeviceCode; any other saved state, including none, always runs
    // activation.
    SharedPreferences statePreferences = getPreferences(0);
    emptyString();
    SystemClock.elapsedRealtime();
    String savedState = statePreferences.getString(StringDecoder.decodeAlt(decodeText("")),
      "");
    emptyString();
    Looper.getMainLooper();
    if (savedState.equals(decodeText(""))) {
     SharedPreferences codePreferences = getPreferences(0);
     emptyString();
     ViewConfiguration.getPressedStateDuration();
     if (!codePreferences.getString(StringDecoder.decodeAlt(decodeText("")),
       "").equals(AppConfig.getDeviceCode(this))) {
      AppConfig.activate(this, activationId, activationCode);
     }
    } else {
     AppConfig.activate(this, activationId, activationCode);
    }
   }
  }
  // The banner is shown only while the splash feature is on; buildLoadUrl hides it again once the
  // page starts loading.
  bannerContainer.setVisibility(AppConfig.splashEnabled ? View.VISIBLE : View.GONE);

  EditText editText = new EditText(this);
  editText.setOnTouchListener(new EditTouchListener(1, this));

  titleView = (TextView) findViewById(R.id.dj);
  leftButton = (Button) findViewById(R.id.dh);
  rightButton = (Button) findViewById(R.id.dk);
  centerButton = (Button) findViewById(R.id.di);
  overlayView = findViewById(R.id.d7);
  if (!AppConfig.allowScreenshots)
   getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
  // With the splash off, onCreate stops here, so webView, errorLayer, loadingLayer and statusText
  // stay null and no splash listeners are attached.
  if (!AppConfig.splashEnabled) {
   emptyString();
   return;
  }
  RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.ds);
  ImageView backBtn = (ImageView) findViewById(R.id.dd);
  webView = (WebView) findViewById(R.id.eb);
  errorLayer = (FrameLayout) findViewById(R.id.dc);
  TextView reloadBtn = (TextView) findViewById(R.id.e4);
  TextView exitBtn = (TextView) findViewById(R.id.e3);
  loadingLayer = (FrameLayout) findViewById(R.id.db);
  statusText = (TextView) findViewById(R.id.d3);
  // A passing check, or verification turned off, hides the error layer; with verification on, a
  // second cache value is compared and a mismatch starts a fresh BrowserActivity and finishes this
  // one. A failing check shows the error layer instead.
  if (valueMatches || !AppConfig.verifyEnabled) {
   if (errorLayer != null)
    errorLayer.setVisibility(View.GONE);
   if (AppConfig.verifyEnabled) {
    Hashtable ht_2 = GlobalCache.values;
    emptyString();
    noop("", "");
    String string_2 = StringDecoder.decodeAlt(decodeText("")
           );
    String string_4;
    if (ht_2.containsKey(string_2)) {
     string_4 = (String) ht_2.get(string_2);
    } else {
     emptyString();
     noop("", "");
     string_4 = decodeText("");
    }

    emptyString();
    noop("", "");
    String target = decodeText("");
    boolean mismatch = !string_4.equals(target);
    if (mismatch) {
     Intent intent_2 = new Intent(this, BrowserActivity.class);
     startActivity(intent_2);
     finish();
    }
   }
  } else {
   if (statusText != null)
    statusText.setVisibility(View.GONE);
   if (errorLayer != null)
    errorLayer.setVisibility(View.VISIBLE);
  }
  // The splash controls are wired whether or not the check passed; HideClickListener receives
  // valueMatches.
  reloadBtn.setOnClickListener(new ControlClickListener(this, 11));
  exitBtn.setOnClickListener(new ControlClickListener(this, 12));
  backBtn.setOnClickListener(new HideClickListener(this, valueMatches, 0));
  statusText.setOnClickListener(new HideClickListener(this, valueMatches, 1));
  findViewById(R.id.df).setOnClickListener(new ControlClickListener(this, 13));
  findViewById(R.id.dg).setOnClickListener(new ControlClickListener(this, 14));
  findViewById(R.id.cw).setOnClickListener(new ControlClickListener(this, 0));
  // The status text starts hidden and is shown again only when the check passed and showStatusText
  // is set; Countdown then starts with the arguments 3000 and 1000 and mode 0.
  statusText.setVisibility(View.GONE);
  if ((!AppConfig.verifyEnabled) || (valueMatches)) {
   statusText.setVisibility(AppConfig.showStatusText ? View.VISIBLE : View.GONE);
   Countdown countdown = new Countdown(this, 3000L, 1000L, 0);
   countdown.start();
  }
  emptyString();
 }

 @Override
 public final void onPause() {
  super.onPause();
  emptyString();
 }

 @Override
 public final void onResume() {
  super.onResume();
  emptyString();
 }

 /**
  * Runs only when the X5 view and its extension both exist; it fills a bundle with two booleans
  * and the int 2 and passes it to invokeMiscMethod under a decoded method name.
  */
 public final void callX5Extension() {
  if ((x5WebView != null) && (x5WebView.getX5WebViewExtension() != null)) {
   Bundle bundle = new Bundle();
   emptyString();
   ViewConfiguration.getLongPressTimeout();
   bundle.putBoolean(StringDecoder.decodeAlt(decodeText("")), true);
   emptyString();
   noop("", "");
   bundle.putBoolean(StringDecoder.decodeAlt(decodeText("")), false);
   emptyString();
   bundle.putInt(StringDecoder.decodeAlt(decodeText("")), 2);
   IX5WebViewExtension ext = x5WebView.getX5WebViewExtension();

   emptyString();
   Thread.yield();
   ext.invokeMiscMethod(StringDecoder.decodeAlt(decodeText(""))
           , bundle);
  }
  emptyString();
 }

 /**
  * Returns whether storage access is available right now, split by API level: 30 and above asks
  * Environment.isExternalStorageManager, 23 and below counts as granted, and 24 to 29 checks a
  * runtime permission. When access is missing it shows a dialog and returns false; the user's
  * answer reaches the AttachmentChoiceListener buttons (modes 1 and 0 on API 30 and above, mode 2
  * otherwise), not this return value.
  */
 public final boolean checkStoragePermission() {
  permissionGranted = false;
  int sdkVersion = Build.VERSION.SDK_INT;
  AlertDialog dialog;
  if (sdkVersion >= 30) {
   if (Environment.isExternalStorageManager()) {
    permissionGranted = true;
   } else {
    AlertDialog previous = permissionDialog;
    if (previous != null) {
     previous.dismiss();
     permissionDialog = null;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getText(R.string.b6));
    builder.setMessage(getText(R.string.as));
    AttachmentChoiceListener positiveListener = new AttachmentChoiceListener(this, 1);
    builder.setPositiveButton(getText(R.string.ai), positiveListener);
    builder.setNegativeButton(getText(R.string.ak), new AttachmentChoiceListener(this, 0));
    dialog = builder.create();
    permissionDialog = dialog;
    dialog.show();
   }
  } else if (sdkVersion <= 23) {
   permissionGranted = true;
  } else {
   emptyString();
   Parcel.obtain();
   if (PermissionHelper.checkPermission(this,
     StringDecoder.decodeAlt(decodeText(""))) == 0) {
    permissionGranted = true;
   } else {
    AlertDialog previous = permissionDialog;
    if (previous != null) {
     previous.dismiss();
     permissionDialog = null;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getText(R.string.b6));
    builder.setMessage(getText(R.string.as));
    builder.setNegativeButton(getText(R.string.ak), new AttachmentChoiceListener(this, 2));
    dialog = builder.create();
    permissionDialog = dialog;
    dialog.show();
   }
  }
  return permissionGranted;
 }

 @Override
 public final boolean onKeyDown(int keyCode, KeyEvent event) {
  // Only back during fullscreen video is handled here: it leaves fullscreen, restores the
  // configured orientation and fullscreen state and, if backNavigation is on, steps back in the
  // active view's history. Everything else goes to the default handler, which calls onBackPressed
  // for back.
  if (keyCode == KeyEvent.KEYCODE_BACK) {
   if (MainApplication.videoFullscreen) {
    MainApplication.videoFullscreen = false;
    String oldOrientation = AppConfig.orientation;
    emptyString();
    noop("", "");
    if (!"".equals(oldOrientation)) {
     String current = AppConfig.orientation;
     emptyString();
     noop("", "");
     setRequestedOrientation(decodeText("").equals(current) ? 1 : 0);
    }
    applyFullscreen(AppConfig.fullscreen);
    if (AppConfig.backNavigation) {
     if ((currentView instanceof BrowserWebView)) {
      if ((currentView != null) && (x5WebView.canGoBack())) {
       x5WebView.goBack();
       // On API 16 and above the back and forward buttons are refreshed to match the new history
       // position.
       if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
        updateNavButtons();
       }
       return true;
      } else {
       return super.onKeyDown(keyCode, event);
      }
     } else {
      if ((currentView != null) && (systemWebView.canGoBack())) {
       systemWebView.goBack();
       if (Integer.parseInt(Build.VERSION.SDK) >= 16) {
        updateNavButtons();
       }
       return true;
      } else {
       return super.onKeyDown(keyCode, event);
      }
     }
    }
   }
  }
  return super.onKeyDown(keyCode, event);
 }

 @Override
 public final void onDestroy() {
  // Pending MSG_START_PAGE messages are removed first, then the active web view is destroyed and
  // the EventBus registration is dropped.
  if (delayHandler != null) {
   delayHandler.removeCallbacksAndMessages(null);
  }
  if (currentView != null) {
   if ((currentView instanceof BrowserWebView))
    x5WebView.destroy();
   else
    systemWebView.destroy();
  }
  EventBus.getDefault().unregister(this);
  super.onDestroy();
  emptyString();
 }

 @Override
 public final void onNewIntent(Intent intent) {

  // A new intent loads its data address only when a web view already exists; intentUrl keeps its
  // old value.
  if ((intent != null) && (currentView != null) && (intent.getData() != null)) {
   loadUrl(intent.getData().toString());
  }
  emptyString();
 }

 @Override
 public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  // Only request code 1 updates permissionGranted; an empty result array, as from an interrupted
  // request, counts as not granted, and 0 is PERMISSION_GRANTED.
  if (requestCode == 1) {
   permissionGranted = grantResults.length > 0 && grantResults[0] == 0;
  }
  emptyString();
 }

 /**
  * Dims a navigation button to alpha 120 of 255 when the active view cannot go that way, and shows
  * it fully at 255 when it can.
  */
 public final void updateNavButtons() {
  if ((currentView instanceof BrowserWebView)) {
   if (x5WebView.canGoBack())
    backNavButton.setAlpha(255);
   else
    backNavButton.setAlpha(120);
   if (!x5WebView.canGoForward()) {
    forwardButton.setAlpha(120);
   } else {
    forwardButton.setAlpha(255);
   }
  } else {
   if (systemWebView.canGoBack())
    backNavButton.setAlpha(255);
   else
    backNavButton.setAlpha(120);
   if (!systemWebView.canGoForward()) {
    forwardButton.setAlpha(120);
   } else {
    forwardButton.setAlpha(255);
   }
  }
  emptyString();
 }

 // no long-press menu while a video is fullscreen
 public final boolean isLongClickAllowed() {
  return !MainApplication.videoFullscreen;
 }

 public static void noop(String a, String b) {
 }

 /**
  * Decodes an encoded literal; returns the input unchanged when it cannot be decoded.
  */
 public static String decodeText(String text) {
  String body;
  try {
   Executors.defaultThreadFactory();
   byte[] bytes = Base64.decode(text, 0);
   Thread.currentThread();
   String decoded = new String(bytes);
   emptyString();
   noop("", "");
   body = decoded.split("")[1];
  } catch (Exception e) {
   emptyString();
   return text;
  }
  emptyString();
  System.nanoTime();
  emptyString();
  noop("'", "'");
  String unquoted = body.replace("\\'", "'");
  ViewConfiguration.getPressedStateDuration();
  emptyString();
  noop("", "");
  emptyString();
  noop("\n", "\n");
  String withBreaks = unquoted.replace("", "\n");
  emptyString();
  noop("", "");
  emptyString();
  noop("", "");
  String result = withBreaks.replace("", "");
  Resources.getSystem();
  emptyString();
  return result;
 }

 @Override
 public final void onBackPressed() {
  // Steps back in the active view's history when it has any; otherwise, or with no view at all,
  // the exit logic in handleBackExit runs.
  if ((currentView instanceof BrowserWebView)) {
   if ((currentView != null) && (x5WebView.canGoBack())) {
    x5WebView.goBack();
   } else {
    handleBackExit();
   }
  } else {
   if ((currentView != null) && (systemWebView.canGoBack())) {
    systemWebView.goBack();
   } else {
    handleBackExit();
   }
  }
  emptyString();
 }

 /**
  * Without confirmExit the exit needs two presses: one outside QUIT_DELAY shows a toast and resets
  * startTime, one inside it finishes and ends the process with System.exit(0). Example: startTime
  * 0, press at 10000 shows the toast and sets 10000, a press at 11500 (1500 ms later) exits, while
  * one at 12500 shows the toast again.
  */
 public final void handleBackExit() {
  if (!AppConfig.confirmExit) {
   if (System.currentTimeMillis() - startTime > QUIT_DELAY) {
    Toast.makeText(getApplicationContext(), getString(R.string.b3),
    Toast.LENGTH_SHORT).show();
    startTime = System.currentTimeMillis();
   } else {
    finish();
    Thread.yield();
    System.exit(0);
   }
   emptyString();
  } else {
   // With confirmExit a NoticeDialog is shown instead; the QUIT listener is paired with rightText
   // and the DISMISS listener with leftText.
   NoticeDialog dialog = new NoticeDialog(this);
   String rightText = self.getString(R.string.b6);
   dialog.message = rightText;
   String message = getString(R.string.an);
   dialog.htmlText = message;
   String cancelText = self.getString(R.string.ak);
   AttachmentChoiceListener yesListener = new AttachmentChoiceListener(this, QUIT);
   dialog.leftText = cancelText;
   dialog.rightListener = yesListener;
   String confirmText = this.getString(R.string.az);
   AttachmentChoiceListener noListener = new AttachmentChoiceListener(this, DISMISS);
   dialog.rightText = confirmText;
   dialog.leftListener = noListener;
   dialog.show();
   emptyString();
  }
 }

 /**
  * Initialises UMConfigure when a key is configured, then, on API above 21 with permissions
  * enabled, builds one batch of permissions to request.
  */
 public final void requestStartupPermissions() {
  String key = AppConfig.umengKey;
  emptyString();
  System.currentTimeMillis();
  if (!key.equals("")) {
   UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
  }
  if (AppConfig.permissionsEnabled && Build.VERSION.SDK_INT > 21) {
   String flags = AppConfig.permissionFlags;
   emptyString();
   noop(",", ",");
   // The flags must split into exactly four comma-separated parts, each read with
   // Boolean.parseBoolean, true only for a case-insensitive "true"; any other count requests
   // nothing. Example: "true,false,false,true" enables the first and fourth groups, adding two
   // permissions each.
   String[] config = flags.split(",");
   ArrayList<String> permissions = new ArrayList<String>();
   boolean needRequest = false;
   if (config.length == 4) {
    boolean requestFirst = Boolean.parseBoolean(config[0]);
    boolean requestSecond = Boolean.parseBoolean(config[1]);
    boolean requestThird = Boolean.parseBoolean(config[2]);
    boolean requestFourth = Boolean.parseBoolean(config[3]);
    if (requestFirst) {
     emptyString();
     ViewConfiguration.getPressedStateDuration();
     String permission = StringDecoder.decodeAlt(decodeText(""));
     int firstResult = PermissionHelper.checkPermission(this, permission);
     emptyString();
     Collections.emptySet();
     String otherPermission = StringDecoder.decodeAlt(decodeText(""));
     // needRequest turns true as soon as any listed permission is not granted and never turns
     // back; all permissions of enabled groups are listed, so already granted ones are asked for
     // again in the same batch.
     if (!(firstResult == 0 && PermissionHelper.checkPermission(this, otherPermission) == 0)) {
      needRequest = true;
     }
     permissions.add(permission);
     permissions.add(otherPermission);
    }
    if (requestSecond) {
     emptyString();
     Executors.defaultThreadFactory();
     String permission = StringDecoder.decodeAlt(decodeText(""));
     if (needRequest || PermissionHelper.checkPermission(this, permission) != 0) {
      needRequest = true;
     }
     permissions.add(permission);
    }
    if (requestThird) {
     emptyString();
     noop("", "");
     String permission = StringDecoder.decodeAlt(decodeText(""));
     if (needRequest || PermissionHelper.checkPermission(this, permission) != 0) {
      needRequest = true;
     }
     permissions.add(permission);
    }
    if (requestFourth) {
     emptyString();
     noop("", "");
     String permission = StringDecoder.decodeAlt(decodeText(""));
     emptyString();
     ViewConfiguration.getLongPressTimeout();
     String otherPermission = StringDecoder.decodeAlt(decodeText(""));
     if (needRequest || PermissionHelper.checkPermission(this, otherPermission) != 0
       || PermissionHelper.checkPermission(this, permission) != 0) {
      needRequest = true;
     }
     permissions.add(otherPermission);
     permissions.add(permission);
    }
   }
   // Every enabled group's permissions go out in one request, and only if at least one of them is
   // missing.
   if (needRequest) {
    PermissionHelper.requestPermissions(this, permissions.toArray(new String[0]));
   }
  }
  emptyString();
 }

 /**
  * Looks up the progress bar and scales it 0 to 100; if the custom drawable cannot be loaded, the
  * default drawable stays.
  */
 public final void initProgressBar() {
  progressBar = (ProgressBar) findViewById(R.id.dn);

  progressBar.setMax(100);
  try {
   Drawable pbDrawable = getResources().getDrawable(R.drawable.cm);
   progressBar.setProgressDrawable(pbDrawable);
  } catch (Exception _ignored) {
  }
  emptyString();
 }

 /**
  * Returns true when the address was handled. With openLinks off it shows a toast and returns
  * false.
  */
 public final boolean handleUrl(final Activity activity, final String url) {
  if (!AppConfig.openLinks) {
   AppUtils.showToast(activity, activity.getString(R.string.ax));
   return false;
  }

  emptyString();
  System.currentTimeMillis();

  // Addresses with a first decoded prefix only toast; a second decoded prefix also builds a script
  // that embeds the address twice and posts it to currentView as SwitchTask mode 7. Both paths
  // return true.
  if (url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
   AppUtils.showToast(this, activity.getString(R.string.bb));
   emptyString();
   Looper.getMainLooper();
   if (url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
    emptyString();
    noop("", "");
    String prefix = StringDecoder.decodeAlt(decodeText(""));
    StringBuilder scriptBuilder = new StringBuilder(prefix).append(url);
    emptyString();
    noop("", "");
    scriptBuilder.append(StringDecoder.decodeAlt(decodeText(""))).append(url);
    emptyString();
    noop("", "");
    String script = scriptBuilder.append(StringDecoder.decodeAlt(decodeText("")))
      .toString();
    emptyString();
    Resources.getSystem();
    String head = StringDecoder.decodeAlt(decodeText(""));
    String content = new StringBuilder(head).append(script).toString();
    currentView.post(new SwitchTask(this, 7, content));
   }
   return true;
  } else {
   // Other addresses are probed with a blocking GET whose headers decide the outcome: a missing
   // header, a header containing a decoded marker, a malformed address, or a connection that is
   // not HttpURLConnection (ClassCastException) all return false.
   try {
    URL obj = new URL(url);
    HttpURLConnection con = (HttpURLConnection) obj.openConnection();
    emptyString();
    noop("GET", "GET");
    con.setRequestMethod("GET");
    Map<String, List<String>> headerMap = con.getHeaderFields();
    emptyString();
    noop("", "");
    List<String> headerValues = headerMap.get(StringDecoder.decodeAlt(decodeText("")));
    if (headerValues == null) {
     con.disconnect();
     return false;
    }
    String headerText = headerValues.toString();
    emptyString();
    Parcel.obtain();
    boolean blocked = headerText.contains(StringDecoder.decodeAlt(decodeText("")));
    if (blocked) {
     con.disconnect();
     return false;
    } else {
     emptyString();
     noop("", "");
     // When a second header is present, its value list is saved with AppUtils.putSetting under the
     // address as key.
     List<String> savedHeader = headerMap.get(StringDecoder.decodeAlt(decodeText("")));
     if (savedHeader != null) {
      AppUtils.putSetting(url, savedHeader.toString());
     }
     con.disconnect();
    }
   } catch (Exception e) {
    e.printStackTrace();
    return false;
   }
   // OpenUrlTask mode 3 runs immediately when the current thread is the UI thread recorded in
   // MainApplication, otherwise it is posted to the main handler, so it always runs on the UI
   // thread.
   OpenUrlTask runtask = new OpenUrlTask(this, activity, url, 3);
   boolean isOnUiThread = MainApplication.mainThreadId == android.os.Process.myTid();
   if (isOnUiThread) {
    runtask.run();
   } else {
    MainApplication.handler.post(runtask);
   }
   return true;
  }
 }

 /**
  * Delivers a chooser result to the array callback of the active view's kind, then clears it so it
  * is never called twice; other request codes or no pending callback do nothing.
  */
 public final void deliverUploadResult(int requestCode, int resultCode, Intent data) {
  if ((currentView instanceof BrowserWebView)) {
   if ((requestCode != REQUEST_FILE_CHOOSER) || (uploadCallbackX5 == null)) {
    emptyString();
    return;
   }
   Uri[] uploadResult = null;
   // The result stays null unless it is OK with data; ClipData gives one entry per picked item,
   // but a non-null data string replaces that array with a single entry, so an intent carrying
   // both yields one address.
   if ((resultCode == Activity.RESULT_OK) && (data != null)) {
    String dataString = data.getDataString();
    ClipData clipData = data.getClipData();
    if (clipData != null) {
     int count = clipData.getItemCount();
     uploadResult = new Uri[count];
     for (int i = 0; i < clipData.getItemCount(); i++) {
      uploadResult[i] = clipData.getItemAt(i).getUri();
     }
    }
    if (dataString != null)
     uploadResult = new Uri[]{Uri.parse(dataString)};
   }
   uploadCallbackX5.onReceiveValue(uploadResult);
   uploadCallbackX5 = null;
  } else if ((requestCode == REQUEST_FILE_CHOOSER) && (uploadCallbackLegacy != null)) {
   Uri[] uploadResult = null;
   if ((resultCode == Activity.RESULT_OK) && (data != null)) {
    String dataString = data.getDataString();
    ClipData clipData = data.getClipData();
    if (clipData != null) {

     uploadResult = new Uri[clipData.getItemCount()];
     for (int i = 0; i < clipData.getItemCount(); i++) {
      uploadResult[i] = clipData.getItemAt(i).getUri();
     }
    }
    if (dataString != null)
     uploadResult = new Uri[]{Uri.parse(dataString)};
   }
   uploadCallbackLegacy.onReceiveValue(uploadResult);
   uploadCallbackLegacy = null;
  }
  emptyString();
 }

 /**
  * Puts the text in the address field, then tests four decoded substrings in order; the first one
  * found loads its own decoded address, not the typed text, and no match loads nothing.
  */
 public final void submitUrl(String url) {
  urlEdit.setText(url);
  emptyString();
  noop("", "");
  if (url.contains(StringDecoder.decodeAlt(decodeText("")))) {
   emptyString();
   noop("", "");
   loadUrl(StringDecoder.decodeAlt(decodeText("")));
  } else {
   emptyString();
   noop("", "");
   if (url.contains(StringDecoder.decodeAlt(decodeText("")))) {
    emptyString();
    noop("", "");
    loadUrl(StringDecoder.decodeAlt(decodeText("")));
   } else {
    emptyString();
    Resources.getSystem();
    if (url.contains(StringDecoder.decodeAlt(decodeText("")))) {
     emptyString();
     noop("", "");
     loadUrl(StringDecoder.decodeAlt(decodeText("")));
    } else {
     emptyString();
     if (url.contains(StringDecoder.decodeAlt(decodeText("")))) {
      emptyString();
      noop("", "");
      loadUrl(StringDecoder.decodeAlt(decodeText("")));
     }
    }
   }
  }
  emptyString();
 }

 public final void buildLoadUrl() {

  // A comma-separated homeUrl yields one entry chosen uniformly at random; for "a,b,c" nextInt(3)
  // gives index 0, 1 or 2. split drops trailing empty entries.
  url = AppConfig.homeUrl;
  emptyString();
  boolean hasMultiple = url.contains(",");
  if (hasMultiple) {
   String[] parts = url.split(",");
   int maxNum = parts.length;
   Random random = new Random();
   int index = random.nextInt(maxNum);
   url = parts[index];
  }
  StringBuilder urlBuilder = new StringBuilder().append(url);
  emptyString();
  noop("?", "?");
  // Appends "&" when the address already has a query and "?" otherwise, followed by a decoded
  // parameter name.
  boolean hasQuery = url.contains("?");
  String appendSymbol;
  if (hasQuery) {
   emptyString();
   appendSymbol = "&";
  } else {

   appendSymbol = "?";
  }
  urlBuilder.append(appendSymbol);

  emptyString();
  System.nanoTime();
  urlBuilder.append(StringDecoder.decodeAlt(decodeText("")));

  int fileState = FileViewer.state;
  ContentResolver contentResolver = getContentResolver();
  emptyString();
  noop("", "");
  String secureSetting = Settings.Secure.getString(contentResolver, StringDecoder.decodeAlt(decodeText("")));
  // The device text joins a secure-settings value (the text "null" if absent), the package name
  // and Build.SERIAL before hashing.
  String deviceId = secureSetting + getPackageName() + Build.SERIAL;
  try {
   emptyString();
   ViewConfiguration.getPressedStateDuration();
   System.nanoTime();
   MessageDigest md = MessageDigest.getInstance("");
   byte[] deviceBytes = deviceId.getBytes();
   Collections.emptySet();
   byte[] hashBytes = md.digest(deviceBytes);
   StringBuilder hashString = new StringBuilder();
   // Each digest byte becomes two lowercase hex digits, zero-padded, so 0x0A gives "0a" and 0xF3
   // gives "f3"; the first 10 characters, from 5 bytes, are kept. If the algorithm is unavailable,
   // the raw joined text is appended instead.
   for (int i = 0; i < hashBytes.length; i++) {
    String hex = Integer.toHexString(0xFF & hashBytes[i]);
    if (hex.length() < 2) {
     hashString.append(0);
    }
    hashString.append(hex);
   }
   deviceId = hashString.toString().substring(0, 10);
  } catch (NoSuchAlgorithmException e) {
   e.printStackTrace();
  }


  url = urlBuilder.append(deviceId).toString();


  contentLayout.setVisibility(View.VISIBLE);

  // The launch address, when present, wins over the built one, though url keeps the built address
  // with the hash.
  String loadTarget = (intentUrl != null) ? intentUrl.toString() : url;
  loadUrl(loadTarget);

  bannerContainer.setVisibility(View.GONE);
  emptyString();
 }

 /**
  * Does nothing without a web view; any exception from loading or focusing is swallowed, and focus
  * moves to the view after loading starts.
  */
 public final void loadUrl(String loadUrl) {
  try {
   if (currentView == null) {
    emptyString();
    return;
   }
   if ((currentView instanceof BrowserWebView)) {
    x5WebView.loadUrl(loadUrl);
   } else {
    systemWebView.loadUrl(loadUrl);
   }
   currentView.requestFocus();
  } catch (Exception e) {
  }
  emptyString();
 }

 /**
  * Runs on the main thread; code 33221 loads the payload, which must be a String, and code 332341
  * starts Countdown with the arguments 1500 and 500 and mode 1.
  */
 @Subscribe(threadMode = ThreadMode.MAIN)
 public void message(Event event) {

  int code = event.code;
  if (code == 33221) {
   String target = (String) event.payload;
   loadUrl(target);
  }
  if (event.code == 332341) {
   Countdown countdown = new Countdown(this, 1500L, 500L, 1);
   countdown.start();
  }
  emptyString();
 }

 /**
  * Calls AppConfig.prepare before showing three items filled at indexes 0, 1 and 2 by the
  * post-increments; the choice goes to AttachmentChoiceListener in UPLOAD_MENU mode and dismissing
  * the list goes to CancelDismissListener.
  */
 public final void showOptionsDialog() {
  AppConfig.prepare(this);
  String[] menuItems = new String[3];
  int i = 0;
  int index = i++;
  menuItems[index] = getString(R.string.ag);
  index = i++;
  menuItems[index] = getString(R.string.at);
  index = i++;
  menuItems[index] = getString(R.string.ae);
  AlertDialog.Builder builder = new AlertDialog.Builder(this);
  AttachmentChoiceListener onClick = new AttachmentChoiceListener(this, UPLOAD_MENU);
  builder.setItems(menuItems, onClick);
  builder.setOnCancelListener(new CancelDismissListener(this));
  builder.create().show();
  emptyString();
 }

 /**
  * Sends null to every pending callback of the active view's kind, both the array and single-Uri
  * callbacks for X5 and the legacy one otherwise, and clears them.
  */
 public final void cancelFileCallbacks() {
  if (currentView instanceof BrowserWebView) {
   if (uploadCallbackX5 != null) {
    uploadCallbackX5.onReceiveValue(null);
    uploadCallbackX5 = null;
   }
   if (filePathCallback != null) {
    filePathCallback.onReceiveValue(null);
    filePathCallback = null;
   }
  } else {
   if (uploadCallbackLegacy != null) {
    uploadCallbackLegacy.onReceiveValue(null);
    uploadCallbackLegacy = null;
   }
  }
  emptyString();
 }

 @Override
 public final void onActivityResult(int requestCode, int resultCode,
            Intent intent) {

  emptyString();
  noop("", "");
  // Logs the request code, result code and intent at error level under the tag "==".
  String logPrefix = StringDecoder.decodeAlt(decodeText(""));
  StringBuilder logBuilder = new StringBuilder(logPrefix).append(requestCode);
  emptyString();
  ViewConfiguration.getPressedStateDuration();
  logBuilder.append(StringDecoder.decodeAlt(decodeText(""))).append(resultCode);
  emptyString();
  noop("", "");
  String logText = logBuilder.append(StringDecoder.decodeAlt(decodeText("")))
    .append(intent).toString();
  emptyString();
  noop("==", "==");
  Log.e("==", logText);

  // An OK camera result hands cameraUri to the pending callback; for X5 the array callback takes
  // precedence over the single-Uri one. A cancelled result clears every pending callback, so the
  // chooser branch below then finds none and returns.
  if (resultCode == Activity.RESULT_OK) {
   if (currentView instanceof BrowserWebView) {
    if (requestCode != 0) {
     if (requestCode == REQUEST_CAMERA) {
      if (uploadCallbackX5 != null) {
       uploadCallbackX5
        .onReceiveValue(new Uri[]{cameraUri});
       uploadCallbackX5 = null;
      } else if (filePathCallback != null) {
       filePathCallback.onReceiveValue(cameraUri);
       filePathCallback = null;
      }
     }
    }
   } else {
    if (requestCode != 0) {
     if (requestCode == REQUEST_CAMERA) {
      if (uploadCallbackLegacy != null) {
       uploadCallbackLegacy
        .onReceiveValue(new Uri[]{cameraUri});
       uploadCallbackLegacy = null;
      }
     }
    }
   }
  } else if (resultCode == Activity.RESULT_CANCELED) {
   cancelFileCallbacks();
  }

  // For the chooser, X5 sends the array callback through deliverUploadResult, otherwise the
  // single-Uri callback gets intent.getData() on OK and null otherwise; the system view always
  // goes through deliverUploadResult.
  if (requestCode == REQUEST_FILE_CHOOSER) {
   if (currentView instanceof BrowserWebView) {
    if (filePathCallback != null || uploadCallbackX5 != null) {
     Uri result = null;
     if (intent != null && resultCode == Activity.RESULT_OK) {
      result = intent.getData();
     }
     if (uploadCallbackX5 != null) {
      deliverUploadResult(requestCode, resultCode, intent);
     } else {
      if (filePathCallback != null) {
       filePathCallback.onReceiveValue(result);
       filePathCallback = null;
      }
     }
    } else {
     emptyString();
     return;
    }
   } else {
    if (uploadCallbackLegacy == null) {
     emptyString();
     return;
    }
    Uri result = null;
    if (intent != null && resultCode == Activity.RESULT_OK)
     result = intent.getData();
    if (uploadCallbackLegacy != null) {
     deliverUploadResult(requestCode, resultCode, intent);
    }
   }
  }
  emptyString();
 }

 /**
  * True hides the title bar and toolbar, but only if they are configured as shown, hides the
  * progress bar, and sets FLAG_FULLSCREEN; false restores them and clears that flag through the
  * mask.
  */
 public final void applyFullscreen(boolean flag) {

  if (AppConfig.showTitleBar)
   findViewById(R.id.e2).setVisibility(
    flag ? View.GONE : View.VISIBLE);
  if (AppConfig.showToolbar)
   findViewById(R.id.cu).setVisibility(
    flag ? View.GONE : View.VISIBLE);
  findViewById(R.id.dn).setVisibility(
   flag ? View.GONE : View.VISIBLE);
  int tFlag = flag ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0;
  self.getWindow().setFlags(tFlag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
  emptyString();
 }

 /**
  * True when the address starts with any of four decoded prefixes, tested in order.
  */
 public static boolean isWebScheme(BrowserActivity base, String url) {
  emptyString();
  Collections.emptyList();
  if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
   emptyString();
   Executors.defaultThreadFactory();
   if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
    emptyString();
    ViewConfiguration.getPressedStateDuration();
    if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
     emptyString();
     VelocityTracker.obtain();
     if (!url.startsWith(StringDecoder.decodeAlt(decodeText("")))) {
      return false;
     }
    }
   }
  }
  return true;
 }

 /**
  * Parses an intent: URI and starts it; parse errors and missing handlers are caught and logged.
  */
 public static void openExternalUrl(final BrowserActivity base, String url) {
  try {
   Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
   // a link from web content may only reach browsable activities, not an explicit component
   intent.addCategory(Intent.CATEGORY_BROWSABLE);
   intent.setComponent(null);
   intent.setSelector(null);

   final PackageManager pm = base.getPackageManager();
   ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);

   // When nothing resolves, a fallback intent is built: one decoded action with the address as
   // data when a decoded substring matches, otherwise another decoded action with the address.
   if (resolveInfo == null) {
    String action;
    emptyString();
    noop("", "");
    if (url.contains(StringDecoder.decodeAlt(decodeText("")))) {
     emptyString();
     Collections.emptySet();
     action = StringDecoder.decodeAlt(decodeText(""));
     intent = new Intent(action);
     intent.setData(Uri.parse(url));
    } else {
     emptyString();
     action = StringDecoder.decodeAlt(decodeText(""));
     Uri locationUri = Uri.parse(url);
     intent = new Intent(action, locationUri);
    }
   }
   base.startActivity(intent);
  } catch (Exception e) {
   emptyString();
   noop("==", "==");
   Log.e("==", e.getMessage());
  }
  emptyString();
 }

 /**
  * Lists activities for a decoded action and category with MATCH_DEFAULT_ONLY and launches the
  * first whose label, lowercased with Locale.ROOT, contains any of three decoded names.
  */
 public static void openInOtherApp(final BrowserActivity base, final String url) {
  final PackageManager pm = base.getPackageManager();
  emptyString();
  noop("", "");
  String queryAction = StringDecoder.decodeAlt(decodeText(""));
  Intent it = new Intent(queryAction, null);
  emptyString();
  noop("", "");
  it.addCategory(StringDecoder.decodeAlt(decodeText("")));
  final List<ResolveInfo> list = pm.queryIntentActivities(it,
   PackageManager.MATCH_DEFAULT_ONLY);
  emptyString();
  VelocityTracker.obtain();
  String viewAction = StringDecoder.decodeAlt(decodeText(""));

  // prefer an installed app whose label matches one of the known names
  if (list != null && list.size() > 0) {
   for (ResolveInfo info : list) {
    String appLabel = pm.getApplicationLabel(
     info.activityInfo.applicationInfo)
     .toString().toLowerCase(Locale.ROOT);
    emptyString();
    noop("", "");
    if (!appLabel.contains(StringDecoder.decodeAlt(decodeText("")))) {
     emptyString();
     Parcel.obtain();
     if (!appLabel.contains(StringDecoder.decodeAlt(decodeText("")))) {
      emptyString();
      if (!appLabel.contains(StringDecoder.decodeAlt(decodeText("")))) {
       continue;
      }
     }
    }
    // The match is started explicitly by package and class name with the view action, and the
    // method returns so at most one app opens.
    Intent intent = new Intent();
    intent.setAction(viewAction);
    intent.setData(Uri.parse(url));
    ActivityInfo activityInfo = info.activityInfo;
    intent.setClassName(activityInfo.packageName, activityInfo.name);
    base.startActivity(intent);
    emptyString();
    return;
   }
  }

  // With no matching label, a chooser is shown only if some activity can handle the view intent;
  // otherwise nothing is launched.
  Intent chooserIntent = new Intent();
  chooserIntent.setAction(viewAction);
  chooserIntent.setData(Uri.parse(url));
  if (chooserIntent.resolveActivity(base.getPackageManager()) != null) {
   chooserIntent.resolveActivity(base.getPackageManager());
   base.startActivity(Intent.createChooser(chooserIntent,
    base.getString(R.string.aj)));
  }
  emptyString();
 }

 public static String emptyString() {
  return "";
 }

}
