// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

/**
 * A banner's client: {@link #i} is the loaded ad, which stays null as nothing loads.
 */
public final class fr {

    public np i;
}
