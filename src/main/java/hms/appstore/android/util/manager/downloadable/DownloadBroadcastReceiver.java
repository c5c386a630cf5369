/*
 * Turns download-complete broadcasts into app installation requests for downloads that the app
 * queued itself. Each broadcast reloads the queue from shared preferences, where it is stored as
 * JSON keyed by download id, and looks up the completed id. If the id is queued and the download
 * succeeded, a content URI for the file is built and the installation activity is started. The
 * queue entry is then marked complete and written back. onReceive must set sharedPrefs and
 * appQueue before the two helper methods run, because both helpers read those fields.
 */
package hms.appstore.android.util.manager.downloadable;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.gson.Gson;

import hms.appstore.android.R;
import hms.appstore.android.activity.app.AppInstallationActivity;
import hms.appstore.android.util.Property;
import hms.appstore.android.util.Tags;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives download completion broadcasts and starts installation of queued applications.
 */

public class DownloadBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reloaded on every onReceive. Keys are download ids written as decimal strings, so id 42 is
     * stored under "42".
     */
    private Map<String, DownloadableApplication> appQueue;

    private SharedPreferences sharedPrefs;

    /**
     * @see BroadcastReceiver#onReceive(Context, Intent)
     */
    @TargetApi(9)
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        // Defaults to -1 when the extra is absent, and is then looked up as the key "-1".
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        sharedPrefs = context.getSharedPreferences(Property.PREFS_NAME, Context.MODE_PRIVATE);

        appQueue = getAppQueue();

        // Downloads that were not queued by this app have no entry, so they are ignored.
        if (appQueue.containsKey(String.valueOf(downloadId))) {

            DownloadableApplication downloadableApp = appQueue.get(String.valueOf(downloadId));

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {

                DownloadManager.Query query = new DownloadManager.Query();

                if (downloadId != 0) {

                    query.setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                        // Failed or pending downloads leave the queue entry untouched, so it stays
                        // incomplete.
                        if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

                            try {
                                String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                Uri data = Uri.parse(fileUri);
                                final File apk = new File(data.getPath());

                                // Wraps the local file in a content URI under the authority made
                                // of the package name plus ".provider". It is passed to the
                                // install screen as a string extra.
                                String downloadedApkPath = String.valueOf(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider",
                                        apk));

                                Intent appInstall = new Intent(context, AppInstallationActivity.class);
                                appInstall.putExtra(Tags.TAG_NAME.name(), downloadableApp.getAppName());
                                appInstall.putExtra(Tags.TAG_APP_ID.name(), downloadableApp.getAppId());
                                appInstall.putExtra(Property.DOWNLOAD_REQ_ID_EXTRA, downloadableApp.getDownloadQueueId());
                                appInstall.putExtra(Property.DOWNLOAD_REQ_URI_EXTRA, downloadedApkPath);
                                // A receiver's context is not an activity, so the activity has to
                                // be started in a new task.
                                appInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Saving before startActivity means the entry stays marked
                                // complete even if the launch then throws.
                                updateDownloadableQueueJson(downloadId);
                                context.startActivity(appInstall);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, context.getString(R.string.app_install_download_failed_msg), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    c.close();
                }
            }
        }
    }

    /**
     * Marks the queued application as downloaded and stores the queue in Local Storage.
     *
     * @param downloadRequestId download id of the completed download.
     */
    private void updateDownloadableQueueJson(long downloadRequestId) {
        // The id is present because onReceive already checked containsKey with the same string.
        DownloadableApplication downloadedApp = appQueue.remove(String.valueOf(downloadRequestId));
        downloadedApp.setDownloadComplete(true);

        appQueue.put(String.valueOf(downloadRequestId), downloadedApp);

        DownloadableApplications downloadableApplications = new DownloadableApplications();
        downloadableApplications.setDownloadableAppsMap(appQueue);

        SharedPreferences.Editor editor = sharedPrefs.edit();
        // The whole queue is rewritten as one JSON string, so the other entries are kept as they
        // were. commit writes synchronously before the method returns.
        editor.putString(Property.PREFS_DOWNLOADABLE_APP_QUEUE, downloadableApplications.toJsonString());
        editor.commit();
    }

    /**
     * Method to get Downloadable Application Queue from Local Storage.
     *
     * @return DownloadableApplication InMemory Map.
     */
    private Map<String, DownloadableApplication> getAppQueue() {
        String jsonString = sharedPrefs.getString(Property.PREFS_DOWNLOADABLE_APP_QUEUE, "");
        Map<String, DownloadableApplication> mp = new HashMap<String, DownloadableApplication>();

        // An empty stored string means no queue has been saved yet, which yields an empty map so
        // every lookup misses.
        if (!jsonString.equals("")) {

            DownloadableApplications downloadableApplications = new Gson().fromJson(jsonString,
                    DownloadableApplications.class);
            mp = downloadableApplications.getDownloadableAppsMap();

        }

        return mp;
    }
}
