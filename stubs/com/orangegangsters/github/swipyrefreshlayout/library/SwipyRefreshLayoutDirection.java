// Stand-in for SwipyRefreshLayout (com.orangegangsters, not on Maven Central): from which edge a
// refresh is pulled.
package com.orangegangsters.github.swipyrefreshlayout.library;

public enum SwipyRefreshLayoutDirection {
    TOP,
    BOTTOM,
    BOTH
}
