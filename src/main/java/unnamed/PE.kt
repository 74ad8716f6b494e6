/*
 * Generic function marker taking six contravariant parameter types, producing R.
 */
package unnamed

public interface PE<in P1, in P2, in P3, in P4, in P5, in P6, R> : Function<R>
