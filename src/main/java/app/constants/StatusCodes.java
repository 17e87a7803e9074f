/*
 * Four integer status constants numbered 0 to 3 in order.
 */
package app.constants;

public interface StatusCodes {
    int STATUS_A = 0;
    int STATUS_B = 1;
    int STATUS_C = 2;
    int STATUS_D = 3;
}
