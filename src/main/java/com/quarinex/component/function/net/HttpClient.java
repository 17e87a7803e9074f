package com.quarinex.component.function.net;

import java.util.Map;

/**
 * The shell's API client as the hub hands it out ({@code ShellConfig.getApiClient()}), with the
 * listener types its users implement.
 */
public interface HttpClient {

    /**
     * Told about each HTTP exchange the client makes, e.g. to log pay calls to Kibana.
     */
    interface EventListener {
        void onEvent(String eventId,
                     String url,
                     Map<String, String> requestData,
                     Map<String, String> requestHeaders,
                     Object responseData);
    }

    /**
     * Receives the parsed answer of one call, or its failure.
     */
    interface ResponseCallback<T> {
        void onResponse(T response);

        void onFailure(Throwable throwable);
    }
}
