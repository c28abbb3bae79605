// Stand-in for Google Play services' Api.AbstractClientBuilder: kind 9 builds the SignIn API's
// client, kind 10 its internal one.
package client;

public final class ApiBuilder {
    public ApiBuilder(int kind) {
    }
}
