package app.request;

/** A request whose failure a {@link app.callback.FailureCallback} is told about. */
public interface Request {
}
