package app.coroutine;

import f7.q_2;

import kotlin.jvm.functions.Function3;

public abstract class CoroutineDefaults {
  public static final Function3 defaultDispatcher;

  static {
    // The shared EmitFunction instance is published as the three-argument default.
    EmitFunction p = EmitFunction.instance;
    q_2.b(3, p);
    defaultDispatcher = p;
  }
}
