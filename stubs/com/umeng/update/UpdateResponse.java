/*
 * Stand-in for Umeng's update SDK (com.umeng.update), which no registry serves: the latest release
 * as UmengUpdateAgent read it.
 */
package com.umeng.update;

public class UpdateResponse {
    public final int versionCode;
    public final String version;
    public final String updateLog;
    public final String path;

    public UpdateResponse(int versionCode, String version, String updateLog, String path) {
        this.versionCode = versionCode;
        this.version = version;
        this.updateLog = updateLog;
        this.path = path;
    }
}
