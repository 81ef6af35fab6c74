// Stand-in for nabinbhandari Android-Permissions' PermissionHandler (not served here): the library's own handler kept in permission.callbacks.
package com.nabinbhandari.android.permissions;

import permission.callbacks.PermissionDeniedHandler;

/**
 * Lacks the library's onBlocked and onJustBlocked hooks.
 */
public abstract class PermissionHandler extends PermissionDeniedHandler {
}
