package androidx.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class LifecycleService extends Service implements LifecycleOwner {
  public final s_2 registry = new s_2(this);

  @Override
  public final Lifecycle getLifecycle() {
    return (Lifecycle) registry.b;
  }

  @Override
  public final IBinder onBind(Intent intent) {
    // Binding dispatches ON_START as onStart does and returns a null binder.
    registry.x(Lifecycle.Event.ON_START);
    return null;
  }

  @Override
  public void onCreate() {
    // ON_CREATE is dispatched before super.onCreate runs.
    registry.x(Lifecycle.Event.ON_CREATE);
    super.onCreate();
  }

  @Override
  public void onDestroy() {
    // ON_STOP must precede ON_DESTROY, and both come before super.onDestroy.
    registry.x(Lifecycle.Event.ON_STOP);
    s_2 registry = this.registry;
    registry.x(Lifecycle.Event.ON_DESTROY);
    super.onDestroy();
  }

  @Override
  public final void onStart(Intent intent, int startId) {
    registry.x(Lifecycle.Event.ON_START);
    super.onStart(intent, startId);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }
}
