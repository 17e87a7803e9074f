package login;

/**
 * A page that can send the user to log in again when the login has expired.
 */
public interface LoginAwareView {

    void reLogin();
}
