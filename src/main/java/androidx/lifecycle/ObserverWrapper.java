package androidx.lifecycle;

public abstract class ObserverWrapper {
  public final v.b_2 observer;
  public int version;
  public boolean active;
  public final o_2 registry;

  public ObserverWrapper(o_2 registry, v.b_2 observer) {
    this.registry = registry;
    version = -1;
    this.observer = observer;
  }

  public final void setActive(boolean newActive) {
    // Repeated calls with the same value return here, so registry.c stays balanced.
    if (newActive == active) return;
    active = newActive;
    o_2 registry = this.registry;
    // e() runs on the zero-to-one transition of active wrappers, and f() on one-to-zero.
    boolean zero = registry.c == 0;
    registry.c = registry.c + (!active ? -1 : 1);
    if (zero && active) {
      registry.e();
    }
    if (registry.c == 0 && !active) {
      registry.f();
    }
    if (active) {
      // c(this) is called only on activation.
      registry.c(this);
    }
  }
}
