/*
 * Static one-line helpers, each forwarding its arguments to a single Android or library
 * constructor, field write or method call and returning that result unchanged; they share no
 * state, so calls may come in any order, and overloads differ only by parameter types.
 */
package androidx.tracing;

import android.app.Notification;
import android.media.session.MediaSessionManager;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;

import dalvik.system.DelegateLastClassLoader;

import java.util.Map;

public final class Trace$$ExternalSyntheticApiModelOutline0 {

  /**
   * Takes no arguments and has an empty body, so calling it has no effect.
   */
  public static void m_2() {}

  public static DelegateLastClassLoader m(
      String dexPath, ClassLoader parent) {
    return new DelegateLastClassLoader(dexPath, parent);
  }

  public static void m(EditorInfo editorInfo, String[] contentMimeTypes) {
    // Stores the caller's array reference itself, so later changes to that array show through the
    // EditorInfo.
    editorInfo.contentMimeTypes = contentMimeTypes;
  }

  public static void m(AppBarLayout appBarLayout, boolean cluster) {
    appBarLayout.setKeyboardNavigationCluster(cluster);
  }

  public static WindowInsets m(DrawerLayout drawerLayout) {
    return drawerLayout.getRootWindowInsets();
  }

  public static Notification.DecoratedMediaCustomViewStyle m() {
    return new Notification.DecoratedMediaCustomViewStyle();
  }

  public static MediaSessionManager.RemoteUserInfo m(
      String packageName, int pid, int uid) {
    return
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
  }

  /**
   * Takes a raw Map, so its key and value types go unchecked here.
   */
  public static AccessibilityNodeInfo.TouchDelegateInfo m(Map targetMap) {
    return new AccessibilityNodeInfo.TouchDelegateInfo(targetMap);
  }
}
