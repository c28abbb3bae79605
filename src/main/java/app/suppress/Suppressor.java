/*
 * Attaches one throwable to another as suppressed by invoking the addSuppressed method that
 * ThrowableMethods looked up, and supplies a DefaultFallback. Both arguments are null-checked
 * first, and nothing happens when no method was found.
 */
package app.suppress;

import java.lang.reflect.Method;

import checks.Checks;

import fallback.DefaultFallback;
import fallback.Fallback;

public class Suppressor {

    public void addSuppressed(Throwable throwable, Throwable throwable1) {
        Checks.checkParameterNotNull(throwable, "cause");
        Checks.checkParameterNotNull(throwable1, "exception");
        Method method = ThrowableMethods.addSuppressedMethod;
        if (method != null) {
            try {
                method.invoke(throwable, throwable1);
            } catch (Throwable thrown) {
                // Any throwable caught from the reflective call is rethrown as is; the throw
                // keyword only tells the compiler this branch ends.
                throw sneakyThrow(thrown);
            }
        }
    }

    public Fallback createFallback() {
        return new DefaultFallback();
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
