/*
 * Abstract k4_2 base whose inherited accessors all throw, with its state in target as filled by
 * the chosen constructor.
 */
package measurement;

import android.content.Context;

import b4.d4_2;
import b4.e4_2;
import b4.h3_2;
import b4.k4_2;

import java.util.concurrent.atomic.AtomicReference;

import w7.w_2;

public abstract class MeasurementComponent
        implements
        k4_2 {
  public Object target;

  @Override
  public final Context zzaw() {
    throw null;
  }

  @Override
  public final b3.a_2 zzax() {
    throw null;
  }

  @Override
  public final h3_2 zzaA() {
    throw null;
  }

  @Override
  public final d4_2 zzaB() {
    throw null;
  }

  @Override
  public final m0.o_2 b() {
    throw null;
  }

  public MeasurementComponent(int i) {
    // Any value but 2 starts target as an empty AtomicReference, while 2 leaves it null.
    if (i != 2) {
      target = new AtomicReference<>();
      return;
    }
  }

  public MeasurementComponent(e4_2 source) {
    w_2.k(source);
    this.target = source;
  }

  public void checkOnWorkerThread() {
    // This needs target to have been set by the e4_2 constructor.
    d4_2 worker = ((e4_2) target).q;
    e4_2.g(worker);
    worker.c();
  }
}
