/*
 * Response handler that only checks for an error field: its message is thrown as an exception,
 * rethrown unchecked, and any other reply is accepted with no effect.
 */
package app.request;

import app.json.JsonMap;

public final class ErrorCheckingHandler extends ResponseHandler {

    @Override
    public final void handleResponse(JsonMap response) {
        try {
            if (response.has("error")) {
                throw new Exception(response.getString("error"));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
