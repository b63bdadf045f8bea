package renmelio.conf.callback;

/**
 * Asked by the app share module when the shared content is partly hidden; the answer says
 * whether the shared content stays shown.
 */
public interface StateCallback {
    boolean onAsContentPartialHiding();
}
