/*
 * Turns an Android Service into a LifecycleOwner: each service callback hands the matching
 * lifecycle event to one dispatcher, and that dispatcher's registry is the Lifecycle that
 * observers see.
 */
package androidx.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class LifecycleService extends Service implements LifecycleOwner {
  public final ServiceLifecycleDispatcher dispatcher = new ServiceLifecycleDispatcher(this);

  @Override
  public final Lifecycle getLifecycle() {
    return dispatcher.registry;
  }

  @Override
  public final IBinder onBind(Intent intent) {
    // Binding counts as ON_START, the same event onStart sends, and no binder is returned.
    dispatcher.postDispatchRunnable(Lifecycle.Event.ON_START);
    return null;
  }

  @Override
  public void onCreate() {
    dispatcher.postDispatchRunnable(Lifecycle.Event.ON_CREATE);
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    // ON_STOP goes first so observers leave the started state before destruction.
    dispatcher.postDispatchRunnable(Lifecycle.Event.ON_STOP);
    dispatcher.postDispatchRunnable(Lifecycle.Event.ON_DESTROY);
    super.onDestroy();
  }

  @Override
  public final void onStart(Intent intent, int startId) {
    dispatcher.postDispatchRunnable(Lifecycle.Event.ON_START);
    super.onStart(intent, startId);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }
}
