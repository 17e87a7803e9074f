/*
 * Holds a shared INVALID marker of -1 in a mutable static field.
 */
package app.state;

public class StatusHolder {

    public static int INVALID = -1;


}
