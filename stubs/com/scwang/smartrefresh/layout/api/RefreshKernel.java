// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the kernel handed to a header.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    /**
     * The real kernel has more members, such as moveSpinner.
     */
    RefreshLayout getRefreshLayout();
}
