/*
 * Single-method callback interface whose onLoadMore takes no arguments and returns nothing.
 */
package com.prirabex.onepageapp.JClasses;

public interface OnLoadMoreListener {
    void onLoadMore();
}
