// Stand-in for the Landi EPT SDK (com.landicorp.android.eptapi), not served: the terminal's master service.
// A device stand-in: each request (client package, request code, payload bytes) is recorded where a run can read
// it, and answered with an empty reply (result 0), or with a reply queued beforehand.
package com.landicorp.android.eptapi.service;

import android.os.Parcel;

import com.landicorp.android.eptapi.exception.RequestException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public class MasterController {
    private static final MasterController INSTANCE = new MasterController();

    /** One request the terminal was sent. */
    public static final class Request {
        public final String packageName;
        public final int code;
        public final byte[] payload;

        Request(String packageName, int code, byte[] payload) {
            this.packageName = packageName;
            this.code = code;
            this.payload = payload;
        }
    }

    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final Deque<byte[]> replies = new ArrayDeque<>();
    private String clientPackageName = "";

    public static MasterController getInstance() {
        return INSTANCE;
    }

    public String getClientPackageName() {
        return clientPackageName;
    }

    public void setClientPackageName(String clientPackageName) {
        this.clientPackageName = clientPackageName;
    }

    /** Sends a request: request's bytes are recorded, reply gets the queued answer (or nothing). */
    public void sendRequest(String packageName, int requestCode, Parcel request, Parcel reply) throws RequestException {
        if (request == null || reply == null) throw new RequestException("no parcel");
        requests.add(new Request(packageName, requestCode, request.marshall()));
        byte[] answer;
        synchronized (replies) {
            answer = replies.poll();
        }
        if (answer != null) {
            reply.unmarshall(answer, 0, answer.length);
            reply.setDataPosition(0);
        }
    }

    /** Queues the bytes of the next reply (a marshalled Parcel). */
    public void queueReply(byte[] marshalledReply) {
        synchronized (replies) {
            replies.add(marshalledReply);
        }
    }

    public List<Request> getRequests() {
        return new ArrayList<>(requests);
    }
}
