// Stand-in for the FlowLayoutManager library's Alignment, written for this app: which side the
// items of a line keep to.
package com.xiaofeng.flowlayoutmanager;

public enum Alignment {
    LEFT
}
