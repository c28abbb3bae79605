// Stand-in for the measurement environment of Google Analytics for Firebase (type only).
package m0;

public interface o_2 {
}
