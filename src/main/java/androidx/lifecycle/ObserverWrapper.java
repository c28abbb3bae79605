package androidx.lifecycle;

public abstract class ObserverWrapper {
  public final Observer observer;
  public int version;
  public boolean active;
  public final LiveData liveData;

  public ObserverWrapper(LiveData liveData, Observer observer) {
    this.liveData = liveData;
    version = -1;
    this.observer = observer;
  }

  public final void setActive(boolean newActive) {
    // Repeated calls with the same value return here, so liveData.activeCount stays balanced.
    if (newActive == active) return;
    active = newActive;
    // onActive() runs on the zero-to-one transition of active wrappers, and onInactive() on
    // one-to-zero.
    boolean zero = liveData.activeCount == 0;
    liveData.activeCount = liveData.activeCount + (!active ? -1 : 1);
    if (zero && active) {
      liveData.onActive();
    }
    if (liveData.activeCount == 0 && !active) {
      liveData.onInactive();
    }
    if (active) {
      // considerNotify(this) is called only on activation.
      liveData.considerNotify(this);
    }
  }
}
