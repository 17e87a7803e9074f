package base;

/**
 * Root of the old base classes ({@code app.legacy.DeprecatedBase} keeps its name alive).
 */
public class Base {
}
