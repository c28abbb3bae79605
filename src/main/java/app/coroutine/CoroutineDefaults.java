/*
 * Exposes the EmitFunction singleton as a three-argument function, checked for arity 3 when the
 * class loads.
 */
package app.coroutine;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.jvm.functions.Function3;

public abstract class CoroutineDefaults {
  public static final Function3 defaultDispatcher;

  static {
    EmitFunction p = EmitFunction.instance;
    TypeIntrinsics.beforeCheckcastToFunctionOfArity(p, 3);
    defaultDispatcher = p;
  }
}
