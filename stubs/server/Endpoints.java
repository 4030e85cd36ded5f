// Replacement for the app's backend, which can't be had here: the endpoints of one module of the
// app, in a class of their own beside ReplacementServer, sharing its store and ApiCall.
package server;

import java.io.IOException;

interface Endpoints {

    /** Answers the call and gives true when the path is one of this module's; else false. */
    boolean handle(String path, ApiCall call) throws IOException;
}
