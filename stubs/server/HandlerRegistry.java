// Backend stand-in (stands in for the app's HTTP backend): the one place handlers are registered.
package server;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Every part's handler, asked in this order; the first non-null reply answers. A part adds its
 * handler class here (one line).
 */
public final class HandlerRegistry {

    private HandlerRegistry() {
    }

    public static List<PartHandler> handlers() {
        return Collections.unmodifiableList(Arrays.asList(
                new BaseCallsHandler(),
                new StartHandler(),
                new CloudPrintHandler(),
                new LoginHandler(),
                new OfflineCheckHandler(),
                new PrintOrderHandler(),
                new PosReturnHandler(),
                new PosSettingHandler(),
                new PosServiceHandler(),
                new PosHandler(),
                new WorkbenchHandler(),
                new PortalHandler(),
                new PickerHandler(),
                new H5Handler(),
                new MessageHandler(),
                new TelemetryHandler()
        ));
    }

    static Reply dispatch(List<PartHandler> handlers, Call call, BackendState state) {
        for (PartHandler handler : handlers) {
            Reply reply = handler.handle(call, state);
            if (reply != null) {
                return reply;
            }
        }
        return Reply.notFound(call.path);
    }
}
