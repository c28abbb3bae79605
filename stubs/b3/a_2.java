// Stand-in for Google Play services' Clock (type only).
package b3;

public interface a_2 {
}
