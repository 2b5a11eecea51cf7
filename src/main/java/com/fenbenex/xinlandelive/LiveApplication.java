/*
 * Sets up process-wide services when the app process starts, then acts as a singleton holder of
 * session state. onCreate publishes the instance and tags the statistics channel. It then
 * initialises DBFlow, the request helper, Picasso and the ad manager, restores the saved user and
 * settings, and starts PullService last. Other code reads and changes that state through the
 * getters and setters, which touch only memory; nothing in this class writes back to the settings
 * preferences. Activities register through addActivity and removeActivity so that exit can finish
 * every one still alive.
 */
package com.fenbenex.xinlandelive;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.baidu.mobstat.StatService;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.bean.AndroidConfig;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.service.PullService;
import com.fenbenex.xinlandelive.utils.ChannelReaderUtil;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class LiveApplication extends Application {
    private static LiveApplication mInstance;
    private int adSdk;
    private String askStockCodeSignature;
    private AndroidConfig config;
    private String etagLiveListNew;
    private String giftSignature;
    private boolean isLogin;
    private boolean isOldDatabaseExist;
    private boolean isPush;
    private boolean isSound;
    private int newMsgCount;
    private int payResult;
    /**
     * Maps a size index of 0, 1 or 2 to Flag.TextSize SMALL, MIDDLE or LARGE; it is filled in
     * onCreate.
     */
    private SparseIntArray textSizeArray;
    private int textSizeDiff;
    private TTAdManager ttAdManager;
    private UserInfo userInfo;
    /**
     * Weak references keep the list from holding activities in memory. Cleared entries are skipped
     * by removeActivity and exit but are never dropped from the list.
     */
    private LinkedList<WeakReference<Activity>> activityList = new LinkedList<>();

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance returns this object for the rest of startup;
        // before onCreate runs, getInstance returns null.
        mInstance = this;
        initChannelValue();
        // DBFlow must be initialised before any table in LiveDatabase is read or written.
        FlowManager.init(new FlowConfig.Builder(this).build());
        RequestUtils.getInstance();
        Picasso.with(getApplicationContext());
        // The ad manager is configured once here with the app id and display name, then handed out
        // by getTtAdManager.
        this.ttAdManager = TTAdManagerFactory.getInstance(this);
        this.ttAdManager.setAppId("YOUR_TT_AD_APP_ID");
        this.ttAdManager.setName("股市导师_android");
        this.textSizeArray = new SparseIntArray();
        this.textSizeArray.put(0, Flag.TextSize.SMALL);
        this.textSizeArray.put(1, Flag.TextSize.MIDDLE);
        this.textSizeArray.put(2, Flag.TextSize.LARGE);
        initOldDatabaseExist();
        this.userInfo = SharedPreferencesUtils.getUserInfo(getApplicationContext());
        // Logged in means the saved session id is neither null nor empty; userInfo must be
        // non-null here or this line throws.
        this.isLogin = !TextUtils.isEmpty(this.userInfo.getSessionid());
        // Unsaved values fall back: etag and signatures null, push and sound on, text size diff 2.
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        this.etagLiveListNew = preferences.getString("new_etag_live_list", null);
        this.giftSignature = preferences.getString("gift_signature", null);
        this.askStockCodeSignature = preferences.getString("ask_stock_code_signature", null);
        this.isPush = preferences.getBoolean("is_push", true);
        this.isSound = preferences.getBoolean("is_sound", true);
        this.textSizeDiff = preferences.getInt("text_size_diff_new", Flag.TextSize.MIDDLE);
        // The service is started only after the user and settings have been loaded into the
        // fields.
        startService(new Intent(this, PullService.class));
    }

    public static LiveApplication getInstance() {
        return mInstance;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isLogin() {
        return this.isLogin;
    }

    /**
     * Sets only the flag and does not recompute it from userInfo, so the flag and the stored
     * session id can disagree until both are set.
     */
    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isPush() {
        return this.isPush;
    }

    public void setPush(boolean isPush) {
        this.isPush = isPush;
    }

    public boolean isSound() {
        return this.isSound;
    }

    public void setSound(boolean isSound) {
        this.isSound = isSound;
    }

    public String getEtagLiveListNew() {
        return this.etagLiveListNew;
    }

    public void setEtagLiveListNew(String etagLiveListNew) {
        this.etagLiveListNew = etagLiveListNew;
    }

    public String getGiftSignature() {
        return this.giftSignature;
    }

    public void setGiftSignature(String giftSignature) {
        this.giftSignature = giftSignature;
    }

    public String getAskStockCodeSignature() {
        return this.askStockCodeSignature;
    }

    public void setAskStockCodeSignature(String askStockCodeSignature) {
        this.askStockCodeSignature = askStockCodeSignature;
    }

    public int getPayResult() {
        return this.payResult;
    }

    public void setPayResult(int payResult) {
        this.payResult = payResult;
    }

    public int getNewMsgCount() {
        return this.newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public SparseIntArray getTextSizeArray() {
        return this.textSizeArray;
    }

    public void setTextSizeArray(SparseIntArray sparseIntArray) {
        this.textSizeArray = sparseIntArray;
    }

    public int getTextSizeDiff() {
        return this.textSizeDiff;
    }

    public void setTextSizeDiff(int textSizeDiff) {
        this.textSizeDiff = textSizeDiff;
    }

    public boolean isOldDatabaseExist() {
        return this.isOldDatabaseExist;
    }

    public void setOldDatabaseExist(boolean isOldDatabaseExist) {
        this.isOldDatabaseExist = isOldDatabaseExist;
    }

    public AndroidConfig getConfig() {
        return this.config;
    }

    public void setConfig(AndroidConfig androidConfig) {
        this.config = androidConfig;
    }

    public TTAdManager getTtAdManager() {
        return this.ttAdManager;
    }

    public void setTtAdManager(TTAdManager tTAdManager) {
        this.ttAdManager = tTAdManager;
    }

    public int getAdSdk() {
        return this.adSdk;
    }

    public void setAdSdk(int adSdk) {
        this.adSdk = adSdk;
    }

    private void initOldDatabaseExist() {
        // Builds the path by hand from the package name; for com.fenbenex.xinlandelive it checks
        // /data/data/com.fenbenex.xinlandelive/databases/sstar.db.
        this.isOldDatabaseExist = new File("/data/data/" + getPackageName() + "/databases/sstar.db").exists();
    }

    public void addActivity(Activity activity) {
        this.activityList.add(new WeakReference<>(activity));
    }

    public void removeActivity(Activity activity) {
        // Walks from the newest entry back, removes only the first live reference to the same
        // object and then stops, so an activity added twice loses only its latest entry.
        for (int size = this.activityList.size() - 1; size >= 0; size--) {
            WeakReference<Activity> weakReference = this.activityList.get(size);
            if (weakReference != null && weakReference.get() != null && weakReference.get() == activity) {
                this.activityList.remove(size);
                return;
            }
        }
    }

    public void exit() {
        Iterator<WeakReference<Activity>> it = this.activityList.iterator();
        while (it.hasNext()) {
            WeakReference<Activity> next = it.next();
            // Finishes every activity still reachable but leaves the list unchanged; entries leave
            // it only through removeActivity.
            if (next != null && next.get() != null) {
                next.get().finish();
            }
        }
    }

    private void initChannelValue() {
        String channel = ChannelReaderUtil.getChannel(getApplicationContext());
        // TextUtils.isEmpty covers both null and empty, so a missing channel leaves the statistics
        // channel unset.
        if (!TextUtils.isEmpty(channel)) {
            StatService.setAppChannel(this, channel, true);
        }
    }
}
