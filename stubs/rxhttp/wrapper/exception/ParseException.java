package rxhttp.wrapper.exception;

import java.io.IOException;

/**
 * Stand-in for RxHttp's ParseException, written from this app's calls: an IOException whose
 * message is shown to the user (the server's msg, or a parse / HTTP status text).
 */
public class ParseException extends IOException {

    public ParseException(String message) {
        super(message);
    }
}
