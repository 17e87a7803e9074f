package base;

/**
 * Root of the old MVP contracts ({@code app.legacy.DeprecatedContract} keeps its name alive).
 */
public interface BaseContract {
}
