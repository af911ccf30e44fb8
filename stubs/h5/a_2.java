// Stand-in for the Google Mobile Ads SDK (not served here; no ad is ever loaded): written from this project's callers; only the members they use.
package h5;

/**
 * InitializationStatus (the callers read nothing from it).
 */
public interface a_2 {
}
