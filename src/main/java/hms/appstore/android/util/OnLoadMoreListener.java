/*
 * Callback interface with one method, onLoadMore, taking no arguments.
 */
package hms.appstore.android.util;

public interface OnLoadMoreListener {
     void onLoadMore();
}
