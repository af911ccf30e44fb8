// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

/**
 * The SDK's flag reader: {@code to.d.c.a(flag)} gives a flag's value.
 */
public final class to {

    public static final to d = new to();

    public final Reader c = new Reader();

    public static final class Reader {
        public Boolean a(ms flag) {
            return flag.defaultValue;
        }
    }
}
