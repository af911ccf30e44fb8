// Stand-in for the Google Mobile Ads SDK internals (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package g6;

/**
 * The mediation adapter creator handed to the settings manager; the stand-in has no adapters.
 */
public final class y10 {
}
