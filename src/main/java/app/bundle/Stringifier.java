/*
 * Declares no members of its own; it is the Formatter type that the Bundle and Intent stringifiers
 * implement.
 */
package app.bundle;

import format.Formatter;

public interface Stringifier<T> extends Formatter<T> {
}
