/*
 * Deprecated interface extending BaseContract that declares no members of its own.
 */
package app.legacy;

import base.BaseContract;

@Deprecated
public interface DeprecatedContract extends BaseContract {
}
