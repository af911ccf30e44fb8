// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package d5;

/**
 * AdError: a code and a message.
 */
public class a_2 {

    public final int code;
    public final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // Gives "code: message", unlike the SDK's AdError, whose text is JSON.
        return code + ": " + message;
    }
}
