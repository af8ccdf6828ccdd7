/*
 * Predicate over two objects; implementations decide what makes a pair match.
 */
package unnamed;

public interface PairMatcher {
    boolean matches(Object first, Object second);
}
