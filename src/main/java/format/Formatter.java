/*
 * Turns a value of type T into its String form.
 */
package format;

public interface Formatter<T> {
	String format(T type);
}
