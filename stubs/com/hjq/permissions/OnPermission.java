// Stand-in for the XXPermissions library (com.hjq.permissions): the answer to a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** @param all true when every permission asked for is granted */
    void hasPermission(List<String> granted, boolean all);

    /** @param never true when Android gives no rationale for a denied one (not asked yet, or denied for good) */
    void noPermission(List<String> denied, boolean never);
}
