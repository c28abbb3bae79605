// Stand-in for Google Play services' Feature: a named feature of a service, with a version.
package features;

public final class Feature {
    public Feature(String name, long version) {
    }
}
