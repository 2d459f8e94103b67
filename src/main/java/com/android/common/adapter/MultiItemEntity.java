/*
 * Lets an adapter pick a row layout from each item's own type value.
 */
package com.android.common.adapter;

// A list item that tells its adapter which row type shows it.
public interface MultiItemEntity {
    int getItemType();
}
