// Stand-in for Google Analytics for Firebase (measurement)'s component context: what a measurement
// component reaches through it.
package b4;

import android.content.Context;

public interface k4_2 {
    Context zzaw();

    b3.a_2 zzax();

    h3_2 zzaA();

    d4_2 zzaB();

    m0.o_2 b();
}
