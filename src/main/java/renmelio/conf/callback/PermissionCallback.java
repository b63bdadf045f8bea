package renmelio.conf.callback;

/**
 * Role notifications: the own user id once the meeting is joined, and host and presenter changes
 * from the old to the new user id.
 */
public interface PermissionCallback {
    boolean onRecvModifyHost(short oldHost, short newHost);
    boolean onRecvModifyPresenter(short oldPresenter, short newPresenter);
    boolean onRecvSelf(short uid);
}
