/*
 * Static holder for one shared PushHandler, null until assigned.
 */
package push;

import app.push3.PushHandler;

public abstract class PushConfig {

    public static PushHandler pushClient = null;

}
