// Stand-in for the measurement logger of Google Analytics for Firebase (type only).
package b4;

public interface h3_2 {
}
