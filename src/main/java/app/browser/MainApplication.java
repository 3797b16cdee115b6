package app.browser;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.liulishuo.filedownloader.FileDownloader;

public class MainApplication extends Application {

 public static final Handler handler = new Handler(Looper.getMainLooper());

 public static MainApplication instance;

 public static int mainThreadId;

 // set by the page's getSource bridge call and while a video is fullscreen
 public static boolean enabled;

 // true while a video is fullscreen
 public static boolean videoFullscreen;

 @Override
 public void onCreate() {
  super.onCreate();
  instance = this;
  mainThreadId = Process.myTid();
  FileDownloader.setup(this);
 }
}
