/*
 * Declares StubHolder, an empty public class with no members.
 */
package app.stub;

public class StubHolder {
}
