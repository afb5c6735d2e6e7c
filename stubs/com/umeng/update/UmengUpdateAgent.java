/*
 * Stand-in for Umeng's update SDK (com.umeng.update), which no registry serves. In place of Umeng's
 * service it reads the latest release from the address that the system property "umeng.update.url"
 * gives (a file: or loopback URL of a properties file: versionCode, version, updateLog, path) and
 * compares its version code with the installed app's.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class UmengUpdateAgent {

    public static final String URL_PROPERTY = "umeng.update.url";

    private static UmengUpdateListener updateListener;

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** The silent check: shows the update dialog only when a newer version is out. */
    public static void update(Context context) {
        check(context, null);
    }

    /** The check that the user asked for: tells the listener whatever the answer. */
    public static void forceUpdate(Context context) {
        check(context, updateListener);
    }

    private static void check(final Context context, final UmengUpdateListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final UpdateResponse response = read(System.getProperty(URL_PROPERTY));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        int status = response == null ? 3 : response.versionCode > installedVersionCode(context) ? 0 : 1;
                        if (listener != null) {
                            listener.onUpdateReturned(status, response);
                        } else if (status == 0) {
                            showUpdateDialog(context, response);
                        }
                    }
                });
            }
        }.start();
    }

    private static UpdateResponse read(String url) {
        if (url == null) {
            return null;
        }
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            Properties release = new Properties();
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            try {
                release.load(reader);
            } finally {
                reader.close();
            }
            return new UpdateResponse(Integer.parseInt(release.getProperty("versionCode").trim()),
                    release.getProperty("version"), release.getProperty("updateLog"), release.getProperty("path"));
        } catch (Exception e) {
            return null;
        }
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.path)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
