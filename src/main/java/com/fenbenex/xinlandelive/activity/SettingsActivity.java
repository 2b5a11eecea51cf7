/*
 * Runs the settings screen: the push and sound switches, clearing the cache, logging out and
 * checking for updates. Each switch writes its flag both to the application singleton and to the
 * "settings" preferences. Logging out and checking the version both go through one
 * LogoutModelImpl, which reports back through the OnLogoutListener methods here. A version check
 * flows from onCheckSuccess into showUpdateDialog. From there either download runs at once, or a
 * storage permission request is made and onRequestPermissionsResult calls download later. download
 * saves an APK to external storage and opens the system installer. In a forced update, declining,
 * failing or finishing the install hand-off all exit the app.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.os.EnvironmentCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.UpdateInfo;
import com.fenbenex.xinlandelive.bean.VersionConfig;
import com.fenbenex.xinlandelive.constants.Code;
import com.fenbenex.xinlandelive.model.impl.LogoutModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnLogoutListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.DirectoryUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;
import com.fenbenex.xinlandelive.utils.SizeUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.VersionUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.lang.reflect.Method;

import okhttp3.Call;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        OnLogoutListener {
    private View mFeedback;
    private View mCheckUpdate;
    private View mClearCache;
    private View mLogout;
    private View mVersionHint;
    private TextView mTxtCache;
    private TextView mTxtCurrentVersion;
    private SwitchCompat mPushSwitch;
    private SwitchCompat mSoundSwitch;

    /**
     * Set once in onCreate and reused by the clear-cache confirm handler, so the sizes shown
     * before and after clearing come from the same directory.
     */
    private File cacheDir;
    /**
     * Logout progress dialog: created in onLogoutStart and cancelled by either logout callback.
     * The null checks cover a callback that arrives with no earlier start.
     */
    private AlertDialog progress;
    /**
     * Handles both logout and version checking, with results delivered to this activity's listener
     * methods.
     */
    private LogoutModelImpl model;
    /**
     * Holds the APK URL while a storage permission request is pending, so that
     * onRequestPermissionsResult can start the download with it.
     */
    private String mDownloadUrl;
    /**
     * Download progress dialog, built fresh for each download. It is cancelled on success, on
     * error, or when no storage directory is found.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        //设置通知栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.settings);

        // Uses views assigned in bindViews, so bindViews must already have run by this point.
        mTxtCurrentVersion.setText("当前版本:" + VersionUtil.getVersionName(getApplicationContext()));

        model = new LogoutModelImpl(this, mTag);
        cacheDir = DirectoryUtils.getCacheDir(this);
        // The cache size is shown on entry and measured again after each clear.
        long cacheSize = SizeUtils.getDirSize(cacheDir);
        String cacheStr = SizeUtils.getDataSize(cacheSize);
        mTxtCache.setText(cacheStr);
    }

    @Override
    public void bindViews() {
        mFeedback = findViewById(R.id.linear_feedback);
        mCheckUpdate = findViewById(R.id.linear_check_update);
        mClearCache = findViewById(R.id.linear_clear_cache);
        mLogout = findViewById(R.id.text_logout);
        mVersionHint = findViewById(R.id.text_version_hint);
        mTxtCache = (TextView) findViewById(R.id.text_cache);
        mTxtCurrentVersion = (TextView) findViewById(R.id.text_current_version);
        mPushSwitch = (SwitchCompat) findViewById(R.id.switch_push);
        mSoundSwitch = (SwitchCompat) findViewById(R.id.switch_sound);

        mFeedback.setOnClickListener(this);
        mCheckUpdate.setOnClickListener(this);
        mClearCache.setOnClickListener(this);
        mLogout.setOnClickListener(this);
        // Initial states are set before the listeners are attached, so loading them does not write
        // back to preferences.
        mPushSwitch.setChecked(LiveApplication.getInstance().isPush());
        mSoundSwitch.setChecked(LiveApplication.getInstance().isSound());
        mPushSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The application singleton serves the running process, while the "settings"
                // preferences keep the choice across restarts. commit writes synchronously before
                // returning.
                LiveApplication.getInstance().setPush(isChecked);
                SharedPreferences sp = SettingsActivity.this.getSharedPreferences("settings", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_push", isChecked);
                editor.commit();
            }
        });
        mSoundSwitch.setOnCheckedChangeListener(new SwitchCompat.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Same pattern as the push switch, stored under is_sound.
                LiveApplication.getInstance().setSound(isChecked);
                SharedPreferences sp = SettingsActivity.this.getSharedPreferences("settings", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("is_sound", isChecked);
                editor.commit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_logout:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
                builder.setMessage(R.string.logout_hint);
                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Logout is requested only when the application records a logged-in user;
                        // otherwise confirming just closes the dialog.
                        if (LiveApplication.getInstance().isLogin()) {
                            model.logout();
                        }
                    }
                });
                builder.show();
                break;

            case R.id.linear_feedback:
                startActivity(new Intent(this, SuggestionFeedbackActivity.class));
                break;

            case R.id.linear_clear_cache:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
                builder1.setMessage(R.string.clear_cache_hint);
                builder1.setNegativeButton(R.string.cancel, null);
                builder1.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //清除缓存
                        DirectoryUtils.deleteFile(cacheDir);
                        // Measured again after deletion so the label shows whatever remains in the
                        // directory.
                        long cacheSize = SizeUtils.getDirSize(cacheDir);
                        String cacheStr = SizeUtils.getDataSize(cacheSize);
                        mTxtCache.setText(cacheStr);
                    }
                });
                builder1.show();
                break;

            case R.id.linear_check_update:
                // The result arrives later in onCheckSuccess or onCheckError.
                model.checkVersion();
                break;
        }
    }

    @Override
    public void onLogoutStart() {
        progress = AlertDialogUtils.showProgress(this, "退出中...", false);
    }

    @Override
    public void onLogoutSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        // Clears the unread count and all shown notifications. It then drops the login flag, the
        // in-memory user and the stored copy before closing the screen.
        LiveApplication.getInstance().setNewMsgCount(0);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
        //更新用户状态
        LiveApplication.getInstance().setLogin(false);
        LiveApplication.getInstance().setUserInfo(null);
        SharedPreferencesUtils.clearUserInfo(getApplicationContext());
        finish();
    }

    @Override
    public void onLogoutError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, code, message, error);
    }

    @Override
    public void onCheckSuccess(UpdateInfo updateInfo) {
        // A null response ends the check silently, with no hint and no dialog.
        if (updateInfo == null) return;

        Integer version = updateInfo.getVersion();
        Gson gson = new Gson();
        VersionConfig config = null;
        // version_config is a JSON string nested in the response. When it is empty or parses to
        // null, minVersion stays null and the update can never be forced.
        if (!TextUtils.isEmpty(updateInfo.getVersion_config())) {
            config = gson.fromJson(updateInfo.getVersion_config(), VersionConfig.class);
        }
        Integer minVersion = null;
        if (config != null) {
            minVersion = config.getMin_version();
        }
        boolean hasNewVersion = false, forceToUpdate = false;
        int curCode = VersionUtil.getVersionCode(getApplicationContext());
        // Example: installed code 10, server version 12 and min_version 11 make both flags true,
        // so the update is forced. Version 12 with min_version 9 makes an optional update. A null
        // version means no new version.
        if (version != null && version > curCode) {
            hasNewVersion = true;
        }
        if (minVersion != null && minVersion > curCode) {
            forceToUpdate = true;
        }
        showUpdateDialog(hasNewVersion, forceToUpdate, updateInfo);
    }

    @Override
    public void onCheckError(Integer code, String message, VolleyError error) {
        ErrorUtils.onError(this, code, message, error);
    }

    private void showUpdateDialog(boolean hasNewVersion, final boolean
            forceUpdate, final UpdateInfo updateInfo) {
        // With no newer version, only the hint view is shown. A forceUpdate flag is then ignored,
        // because forcing acts only through the dialog.
        if (!hasNewVersion) {
            mVersionHint.setVisibility(View.VISIBLE);
            return;
        }
        final String downloadUrl = updateInfo.getApp_url();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.find_new_version);
        builder.setMessage(updateInfo.getUpdate_note());
        builder.setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining a forced update exits the whole app. setCancelable(!forceUpdate) below
                // stops the dialog being dismissed in any other way.
                if (forceUpdate){
                    LiveApplication.getInstance().exit();
                }
            }
        });
        builder.setPositiveButton(R.string.update_immediately, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On M and above, if write access to external storage has not been granted, the
                // download is deferred. The URL is saved, and the request code carries whether the
                // update is forced.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 一个或多个权限未申请则申请权限
                    if (ActivityCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 115: forced update, 116: optional update
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                forceUpdate ? Code.Request.REQUEST_PERM_SETTING_FORCE_UPDATE : Code.Request.REQUEST_PERM_SETTING_NOT_FORCE_UPDATE);
                        mDownloadUrl = downloadUrl;
                        return;
                    }
                }
                download(downloadUrl, forceUpdate);
            }
        });
        builder.setCancelable(!forceUpdate);
        builder.show();
    }

    private void showProgressDialog() {
        // The dialog starts indeterminate with a maximum of 100, and inProgress turns it into a
        // percentage once data arrives. It cannot be cancelled, so it stays until success or
        // error.
        mProgressDialog = new ProgressDialog(this, R.style.update_progress_dialog);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        // A null format hides the numeric count and leaves only the bar.
        mProgressDialog.setProgressNumberFormat(null);
        mProgressDialog.setMax(100);
        mProgressDialog.show();
    }

    private void download(String downloadUrl, final boolean forceUpdate) {
        showProgressDialog();

        String baseDir = getDownloadDir();
        // An empty result from getDownloadDir means no usable storage root was found. The dialog
        // is dropped, a toast is shown, and a forced update exits the app, as it does on a
        // download error.
        if (TextUtils.isEmpty(baseDir)) {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
            }
            ToastUtils.showText(getApplicationContext(), R.string.check_hint);
            if (forceUpdate) {
                LiveApplication.getInstance().exit();
            }
            return;
        }

        // Files go in a "stockstar" folder under the chosen root. The name includes the current
        // time in milliseconds, so each download gets its own file.
        File outputDir = new File(baseDir, "stockstar");

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        OkHttpUtils//
                .get()//
                .url(downloadUrl)//
                .build()//
                .execute(new FileCallBack(outputDir
                        .getAbsolutePath(), "SSXinLanDeLiveApp_" + System
                        .currentTimeMillis() + ".apk") {
                    @Override
                    public void inProgress(float progress, long total) {
                        mProgressDialog.setIndeterminate(false);
                        // progress is used as a fraction of the whole: 0.37 becomes 37 out of the
                        // maximum 100.
                        mProgressDialog.setProgress((int) (100 * progress));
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
                        // From N onward the APK is passed as a content URI through FileProvider
                        // with read permission granted. The authority string must match the
                        // provider declared for the app. Older versions use a plain file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //兼容android 7.0
                            Uri apkUri = FileProvider.getUriForFile(SettingsActivity.this,
                                    "com.fenbenex.xinlandelive.fileprovider", response);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(response),
                                    "application/vnd.android.package-archive");
                        }
                        // Needed because the installer is started with a URI that other apps must
                        // open; it also lets the install screen run in its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // For a forced update, the app exits right after handing the APK to the
                        // installer.
                        if (forceUpdate) {
                            LiveApplication.getInstance().exit();
                        }
                    }
                });
    }

    /**
     * Returns a storage root path, or null when none is found. The primary external storage is
     * used when it is mounted. Otherwise the volume paths are read from StorageManager, and a
     * failure there leaves the list null.
     */
    private String getDownloadDir() {
        String dir = null;
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            StorageManager storageManager = (StorageManager) getApplicationContext()
                    .getSystemService(Context.STORAGE_SERVICE);
            String[] volumePaths = null;
            try {
                // StorageManager.getVolumePaths is hidden, so it is called by reflection
                @SuppressWarnings("rawtypes")
                Class storageManagerClass = storageManager.getClass();
                Method getVolumePaths = storageManagerClass.getMethod("getVolumePaths");
                volumePaths = (String[]) getVolumePaths.invoke(storageManager);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // KITKAT and later can check each volume's state, so the first mounted volume wins.
            // Older versions cannot, so they take the first non-empty path that differs from the
            // primary storage path and contains "sd".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (volumePaths != null && volumePaths.length > 0) {
                    for (String path : volumePaths) {
                        final String externalStorageState = EnvironmentCompat
                                .getStorageState(new File(path));
                        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                            dir = path;
                            break;
                        }
                    }
                }
            } else {
                if (volumePaths != null && volumePaths.length > 0) {
                    for (String path : volumePaths) {
                        // Example: with volumes [primary path, "/mnt/sdcard2"], the primary is
                        // skipped and "/mnt/sdcard2" is chosen. A list with no path containing
                        // "sd" leaves dir null.
                        if (!TextUtils.equals(path, Environment
                                .getExternalStorageDirectory().getAbsolutePath())
                                && !TextUtils.isEmpty(path) && path.contains("sd")) {
                            dir = path;
                            break;
                        }
                    }
                }
            }
        }
        return dir;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Both update request codes resume the deferred download with the URL saved in
        // mDownloadUrl. The forced flag is rebuilt from which code came back. Any other code goes
        // to the superclass.
        switch (requestCode) {
            case Code.Request.REQUEST_PERM_SETTING_FORCE_UPDATE:
            case Code.Request.REQUEST_PERM_SETTING_NOT_FORCE_UPDATE:
                boolean forceUpdate = (requestCode == Code.Request.REQUEST_PERM_SETTING_FORCE_UPDATE);
                download(mDownloadUrl, forceUpdate);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
