// Stand-in for the unserved AndPermission library: the callback given the permissions that were granted, or denied.
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
