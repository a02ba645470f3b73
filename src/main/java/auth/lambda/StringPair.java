/*
 * Holds two private strings, with no constructor or accessors of its own.
 */
package auth.lambda;

public class StringPair {
    private String first;
    private String second;
}
