/*
 * Receives a failed Request with its Throwable and reports, as a boolean, whether to retry.
 */
package app.callback;

import app.request.Request;

public interface FailureCallback {

    void onFailure(Request request, Throwable tr);

    boolean shouldRetry();
}
