package app.functional;

/**
 * Generic one-argument function returning a result of type R.
 */
public interface UnaryFunction <P1, R> {

    R apply(P1 p1);

}
