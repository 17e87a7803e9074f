/*
 * Contract for any object that supplies an integer id.
 */
package app.provider;

public interface IdProvider {

    int provideId();
}
