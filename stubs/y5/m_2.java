// Stand-in for the Play services Preconditions helper (not served here): written from this project's callers; only the members they use.
package y5;

public final class m_2 {

    /** checkState: throws IllegalStateException with the message when the state is false. */
    public static void k(boolean state, Object message) {
        if (!state) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
