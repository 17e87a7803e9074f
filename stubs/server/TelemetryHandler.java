// Backend stand-in (stands in for the app's HTTP backend): the telemetry collectors (Kibana trace and
// metric, the netflow tracker).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * {@code trace/apptrace/collect}, {@code trace/appmetric/collect} (Kibana, JSON reports) and
 * {@code netflow/newflow/send} (the tracker's events): each report is kept in the state's
 * "telemetry" section ("reports": {host, path, report}, the report as JSON when it is JSON) and
 * answered {code "0"}.
 */
public final class TelemetryHandler implements PartHandler {

    private static final String[] COLLECTORS = {"trace/apptrace/collect", "trace/appmetric/collect", "netflow/newflow/send"};

    @Override
    public Reply handle(Call call, BackendState state) {
        for (String collector : COLLECTORS) {
            if (call.pathEndsWith(collector) && "POST".equals(call.method)) {
                JsonObject report = new JsonObject();
                report.addProperty("host", call.host);
                report.addProperty("path", call.path);
                JsonElement json = call.json();
                report.add("report", json != null ? json : new JsonPrimitive(call.body));
                synchronized (state) {
                    JsonObject section = state.section("telemetry");
                    if (!section.has("reports")) {
                        section.add("reports", new JsonArray());
                    }
                    section.getAsJsonArray("reports").add(report);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", Reply.CODE_OK);
                return Reply.json(answer);
            }
        }
        return null;
    }
}
