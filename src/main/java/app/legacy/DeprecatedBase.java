/*
 * Deprecated empty subclass of base.Base that adds no members or behaviour.
 */
package app.legacy;

@Deprecated
public class DeprecatedBase extends base.Base {
}
