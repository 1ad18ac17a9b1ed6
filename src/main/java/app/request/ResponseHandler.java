/*
 * Adapts TaskCallback for handlers that consume a reply without a result: parseReply hands the
 * reply to handleResponse and returns null.
 */
package app.request;

import app.json.JsonMap;

public abstract class ResponseHandler extends androidx.activity.TaskCallback {

    @Override
    public final Object parseReply(JsonMap response) {
        handleResponse(response);
        return null;
    }

    public abstract void handleResponse(JsonMap response);

}
