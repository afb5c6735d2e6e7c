/*
 * Stand-in for com.bigkoo.alertview, which no registry serves: the listener that AlertView calls
 * with the item's position (-1 for cancel).
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
