/*
 * Acts as the main tabbed screen: a ViewPager of pages tied to a bottom tab layout. On create it
 * fires EntryModelImpl requests, and the callbacks store the results in SharedPreferences and
 * LiveApplication. When the version check finds a newer build, a dialog downloads the APK with
 * OkHttpUtils and opens the installer; storage permission is requested first on Android 6 and
 * later. A forced update exits the app when the user declines, storage is missing, the download
 * fails or the installer is launched. Favorites from an old local database are uploaded for the
 * logged-in user, then the old files are deleted. Back must be pressed twice within 2 seconds to
 * leave.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.os.EnvironmentCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.EntryPagerAdapter;
import com.fenbenex.xinlandelive.bean.AndroidConfig;
import com.fenbenex.xinlandelive.bean.UpdateInfo;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.bean.VersionConfig;
import com.fenbenex.xinlandelive.constants.Code;
import com.fenbenex.xinlandelive.fragment.EntryMainFragment;
import com.fenbenex.xinlandelive.model.impl.EntryModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnEntryListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.VersionUtil;
import com.fenbenex.xinlandelive.views.MainBottomTabLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.lang.reflect.Method;

import okhttp3.Call;

public class EntryActivity extends BaseActivity implements OnEntryListener, EntryMainFragment.OnPageChangeListener {

    private ViewPager mPager;
    private MainBottomTabLayout mTab;
    private EntryPagerAdapter mPagerAdapter;
    private EntryModelImpl model;

    private ProgressDialog mProgressDialog;
    /**
     * Time of the last back press in milliseconds. Starting at 0 makes the first press always show
     * the exit hint.
     */
    private long exitTime = 0;
    /**
     * Holds the APK URL across the permission request, so onRequestPermissionsResult can start the
     * download.
     */
    private String mDownloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_entry);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        model = new EntryModelImpl(this, mTag);
        // User info is read only for a logged-in user. The other requests run on every start.
        if (LiveApplication.getInstance().isLogin()) {
            model.readUserInfo();
        }
        model.checkVersion();
        model.getGiftList();
        model.getAskStockCodeList();
        model.getAndroidConfig();
        // Runs from onCreate, so the old database is read on the main thread.
        uploadDatabase();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (MainBottomTabLayout) findViewById(R.id.main_bottom_tablayout);

        mPagerAdapter = new EntryPagerAdapter(getSupportFragmentManager());
        // Keeps up to 3 pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mPagerAdapter);
        mTab.setViewPager(mPager);
    }

    @Override
    public void bindToolbar() {
        //不显示title
    }

    @Override
    public void onPageChange() {
        // EntryMainFragment asks for this. It jumps straight to page index 1 without a scroll
        // animation.
        mPager.setCurrentItem(1, false);
    }

    @Override
    public void onReadUserInfoSuccess(UserInfo userInfo) {
        // Saves, then reads back, so LiveApplication holds the user info as SharedPreferencesUtils
        // stores it rather than the raw server object.
        SharedPreferencesUtils.setUserinfo(getApplicationContext(), userInfo);
        userInfo = SharedPreferencesUtils.getUserInfo(getApplicationContext());
        LiveApplication.getInstance().setUserInfo(userInfo);
    }

    @Override
    public void onSaveGiftSignature(String gift_signature) {
        // An empty signature is ignored and the stored one is kept. commit() writes synchronously
        // before the in-memory copy is updated.
        if (!TextUtils.isEmpty(gift_signature)) {
            SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
            SharedPreferences.Editor spEditor = settings.edit();
            spEditor.putString("gift_signature", gift_signature);
            spEditor.commit();
            LiveApplication.getInstance().setGiftSignature(gift_signature);
        }
    }

    @Override
    public void onSaveAskStockCodeSignature(String ask_stock_code_signature) {
        if (!TextUtils.isEmpty(ask_stock_code_signature)) {
            SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
            SharedPreferences.Editor spEditor = settings.edit();
            spEditor.putString("ask_stock_code_signature", ask_stock_code_signature);
            spEditor.commit();
            LiveApplication.getInstance().setAskStockCodeSignature(ask_stock_code_signature);
        }
    }

    @Override
    public void onUploadSuccess() {
        // The old database is deleted only after the favorites upload succeeds. If the upload
        // fails, the database stays and is read again on the next start.
        deleteOldDatabase();
    }

    @Override
    public void onCheckSuccess(UpdateInfo info) {
        String version_config;
        VersionConfig versionConfig = null;
        Integer ver, minVer = null;

        // A null result shows no dialog.
        if (info == null) {
            return;
        }

        ver = info.getVersion();

        version_config = info.getVersion_config();
        // version_config is a JSON string inside the update info. Gson parses it only to get
        // min_version.
        if (!TextUtils.isEmpty(version_config)) {
            versionConfig = new Gson().fromJson(version_config, VersionConfig.class);
        }
        if (versionConfig != null) {
            minVer = versionConfig.getMin_version();
        }
        // Example with installed version code 10: server version 12 and min_version 11 give an
        // update dialog that is forced. min_version 9 makes the update optional. A null version
        // shows nothing.
        showUpdateDialog(ver != null && ver > VersionUtil.getVersionCode(getApplicationContext()), minVer != null && minVer > VersionUtil.getVersionCode(getApplicationContext()), info);
    }

    @Override
    public void onCheckError(Integer code, String message, VolleyError error) {

    }

    @Override
    public void onGetConfigSuccess(AndroidConfig config) {
        LiveApplication.getInstance().setConfig(config);
    }

    @Override
    public void onError(Integer code, String message, VolleyError error) {
        ErrorUtils.onError(this, code, message, error);
    }

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: a press at 5000 ms after one at 4000 ms is within 2000 ms and exits. A press at
        // 7000 ms after 4000 ms shows the hint again and resets exitTime.
        if (currentTimeMillis - exitTime > 2000) {
            ToastUtils.showText(getApplicationContext(), R.string.exit_hint);
            exitTime = currentTimeMillis;
        } else {
            super.onBackPressed();
        }
    }

    private void showUpdateDialog(boolean hasNewVersion, final boolean forceUpdate, UpdateInfo updateInfo) {
        // Forced updates are only acted on together with a newer version. A forced flag alone
        // shows no dialog.
        if (!hasNewVersion) {
            return;
        }
        final String url = updateInfo.getApp_url();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.find_new_version);
        builder.setMessage(updateInfo.getUpdate_note());
        builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining a forced update exits the whole app. Declining an optional one just
                // closes the dialog.
                if (forceUpdate) {
                    LiveApplication.getInstance().exit();
                }
            }
        });
        builder.setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On Android 6 and later, without write permission, the request code records
                // whether the update is forced and the URL is kept. The download then resumes in
                // onRequestPermissionsResult instead of here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ActivityCompat.checkSelfPermission(EntryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                forceUpdate ? Code.Request.REQUEST_PERM_ENTRY_FORCE_UPDATE : Code.Request.REQUEST_PERM_ENTRY_NOT_FORCE_UPDATE);
                        mDownloadUrl = url;
                        return;
                    }
                    download(url, forceUpdate);
                } else {
                    download(url, forceUpdate);
                }
            }
        });
        // A forced update dialog cannot be dismissed with back or an outside tap. The user must
        // pick one of the two buttons.
        builder.setCancelable(!forceUpdate);
        builder.show();
    }

    private void showProgressDialog() {
        mProgressDialog = new ProgressDialog(this, R.style.update_progress_dialog);
        mProgressDialog.setTitle("正在下载");
        // Stays indeterminate until the first progress callback. A null number format hides the
        // "x/y" count, leaving the bar and percentage.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setMax(100);
        mProgressDialog.show();
    }

    /**
     * Saves the APK as "SSXinLanDeLiveApp_<millis>.apk" in a "stockstar" folder under the storage
     * root. Without a root it closes the progress dialog, shows a hint and exits on a forced
     * update.
     */
    private void download(String url, final boolean forceUpdate) {
        showProgressDialog();
        String rootPath = getDownloadDir();
        if (TextUtils.isEmpty(rootPath)) {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            ToastUtils.showText(getApplicationContext(), R.string.check_hint);
            if (forceUpdate) {
                LiveApplication.getInstance().exit();
            }
            return;
        }
        File file = new File(rootPath, "stockstar");

        if (!file.exists()) {
            file.mkdirs();
        }
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(file.getAbsolutePath(),
                "SSXinLanDeLiveApp_" + System.currentTimeMillis() + ".apk") {
            @Override
            public void inProgress(float progress, long total) {
                // Progress is scaled by 100 to match setMax(100). A fraction of 0.42 shows as 42.
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                ToastUtils.showText(getApplicationContext(), R.string.download_failed);
                if (forceUpdate) {
                    LiveApplication.getInstance().exit();
                }
            }

            @Override
            public void onResponse(File response) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri apkUri = FileProvider.getUriForFile(EntryActivity.this, "com.fenbenex.xinlandelive.fileprovider", response);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // After a forced update the app exits once the installer is launched, so the old
                // build does not keep running.
                if (forceUpdate) {
                    LiveApplication.getInstance().exit();
                }
            }
        });
    }

    /**
     * Picks the storage root. Primary external storage is used when it is mounted. Otherwise
     * volume paths come from the hidden getVolumePaths method by reflection: on KitKat and later
     * the first mounted volume is chosen, below KitKat the first non-primary path containing "sd".
     * Returns null when nothing matches.
     */
    private String getDownloadDir() {
        String downloadDir = null;
        String[] dirs = null;

        if ("mounted".equals(Environment.getExternalStorageState())) {
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            StorageManager storageManager = (StorageManager) getApplicationContext().getSystemService(Context.STORAGE_SERVICE);
            try {
                Method getVolumePathsMethod = storageManager.getClass().getMethod("getVolumePaths");
                dirs = (String[]) getVolumePathsMethod.invoke(storageManager);
            } catch (Exception e) {
                // A reflection failure leaves dirs null. The method then returns null, and
                // download treats that as having no storage.
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (dirs != null && dirs.length > 0) {
                    for (String path : dirs) {
                        if ("mounted".equals(EnvironmentCompat.getStorageState(new File(path)))) {
                            return path;
                        }
                    }
                }
            } else {
                if (dirs != null && dirs.length > 0) {
                    for (String path : dirs) {
                        if (TextUtils.equals(path, Environment.getExternalStorageDirectory().getAbsolutePath())) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(path) && path.contains("sd")) {
                            return path;
                        }
                    }
                }
            }
        }
        return downloadDir;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Code.Request.REQUEST_PERM_ENTRY_FORCE_UPDATE:
            case Code.Request.REQUEST_PERM_ENTRY_NOT_FORCE_UPDATE:
                // Both codes resume the download with the saved URL. Whether it is forced is
                // recovered from which code was used.
                download(mDownloadUrl, requestCode == Code.Request.REQUEST_PERM_ENTRY_FORCE_UPDATE);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Migration runs only when the old-database flag is set and a user is logged in, because the
     * query filters rows by the current user's name.
     */
    private void uploadDatabase() {
        if (!LiveApplication.getInstance().isOldDatabaseExist()) {
            return;
        }
        if (!LiveApplication.getInstance().isLogin()) {
            return;
        }
        String path = "/data/data/" + getPackageName() + "/databases/sstar.db";

        File file = new File(path);

        if (file.exists()) {
            // The file's existence is checked first, so openOrCreateDatabase only opens an
            // existing database and never creates an empty one.
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
            String castrooms = "";
            String sql = "select CASTROOMNUM from CAST_ROOM where USERNAME = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{LiveApplication.getInstance().getUserInfo().getUser_name()});
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String roomId = cursor.getString(cursor.getColumnIndex("CASTROOMNUM"));
                        // Builds a comma-separated list. Rooms 101 and 205 give "101,205,", and
                        // the trailing comma is cut to leave "101,205".
                        castrooms = castrooms + roomId + ",";
                    }
                    if (!TextUtils.isEmpty(castrooms)) {
                        castrooms = castrooms.substring(0, castrooms.length() - 1);
                    }
                }
            } catch (Exception e) {
                // A partial list is neither uploaded nor followed by deleting the old database;
                // the next start reads it again.
                return;
            } finally {
                // The cursor and database are closed on every path, including the early return
                // from the catch.
                if (cursor != null) {
                    cursor.close();
                }
                db.close();
            }
            // With no rooms there is nothing to upload, so the old files are deleted at once
            // instead of after an upload callback.
            if (!TextUtils.isEmpty(castrooms)) {
                model.uploadFavorite(castrooms);
            } else {
                deleteOldDatabase();
            }
        }
    }

    /**
     * Deletes the old database and its journal file. The old-database flag is cleared only when
     * the main file existed.
     */
    private void deleteOldDatabase() {
        String path = "/data/data/" + getPackageName() + "/databases/sstar.db";

        File file = new File(path);

        if (file.exists()) {
            file.delete();
            LiveApplication.getInstance().setOldDatabaseExist(false);
        }

        String journalPath = "/data/data/" + getPackageName() + "/databases/sstar.db-journal";
        file = new File(journalPath);
        if (file.exists()) {
            file.delete();
        }
    }
}
