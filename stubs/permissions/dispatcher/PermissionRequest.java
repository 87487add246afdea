package permissions.dispatcher;

/**
 * Stand-in for the PermissionsDispatcher request handed to a rationale: go on and ask, or give up.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
