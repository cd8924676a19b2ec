/*
 * Single-method callback for a pull-to-refresh; RefreshListView calls onRefresh on a new thread.
 */
package com.selsalor.utils.refreshlist;

public interface RefreshCallback {
	void onRefresh();
}
