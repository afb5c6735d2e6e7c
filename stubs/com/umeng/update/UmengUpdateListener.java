/*
 * Stand-in for Umeng's update SDK (com.umeng.update), which no registry serves: the listener that
 * UmengUpdateAgent answers on the main thread (0 newer, 1 not newer, 3 no answer).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
