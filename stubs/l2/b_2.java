// Stand-in for material-dialogs' DialogAction (not served here): written from this project's callers; only the members they use.
package l2;

/** Which dialog button was pressed. */
public enum b_2 {
    POSITIVE, NEUTRAL, NEGATIVE
}
