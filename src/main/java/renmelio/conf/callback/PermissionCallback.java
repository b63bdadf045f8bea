package renmelio.conf.callback;

/**
 * Permission checks between a parameter and a target user id, or for a single permission code.
 */
public interface PermissionCallback {
    boolean checkOwnership(short param, short target);
    boolean checkPermission(short param, short target);
    boolean isAllowed(short permission);
}
