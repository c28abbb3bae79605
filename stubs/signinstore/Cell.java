// Stand-in for Google Sign-In's holder of the sign-in logger.
package signinstore;

import logging.Logger;

public final class Cell {
    public static final Logger logger = new Logger("GoogleSignIn");

    private Cell() {
    }
}
