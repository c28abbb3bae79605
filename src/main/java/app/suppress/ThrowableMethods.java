/*
 * Finds Throwable's public addSuppressed(Throwable) method once, when the class is initialized,
 * and publishes it in a static final field that stays null if no such method exists. Suppressor
 * reads that field before each reflective call.
 */
package app.suppress;

import java.lang.reflect.Method;

import checks.Checks;

public abstract class ThrowableMethods {

    public static final Method addSuppressedMethod;

    static {
        Method add = null;
        Method[] methods = Throwable.class.getMethods();
        Checks.checkValueNotNull(methods, "throwableMethods");
        int length = methods.length;
        int length2;

        // addSuppressed taking exactly one Throwable, or null if there is none
        for (int index = 0; index < length; index++) {
            Method method = methods[index];
            boolean matches = false;
            if (Checks.areEqual(method.getName(), "addSuppressed")) {
                Class[] parameterTypes = method.getParameterTypes();
                Checks.checkValueNotNull(parameterTypes, "it.parameterTypes");
                // Methods with no or several parameters yield null here, which never equals
                // Throwable.class, so only one-parameter overloads can match.
                Object parameterType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                matches = Checks.areEqual(parameterType, Throwable.class);
            }
            if (matches) {
                add = method;
                // The break keeps the first match in getMethods order, which the platform does not
                // specify.
                break;
            }
        }
        addSuppressedMethod = add;
        length2 = methods.length;

        // getSuppressed is looked up, but the result is not kept
        for (int index = 0; index < length2; index++) {
            if (Checks.areEqual(methods[index].getName(), "getSuppressed")) {
                break;
            }
        }
    }
}
