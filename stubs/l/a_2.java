// Stand-in for AppCompat ActionMode (not served here): g.ActionBar names the types only.
package l;

/**
 * Unlike AppCompat's ActionMode and its Callback, these declare no methods.
 */
public abstract class a_2 {

    /** ActionMode.Callback. */
    public interface a_3 {
    }
}
