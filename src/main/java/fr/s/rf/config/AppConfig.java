/*
 * Holds the app's persisted settings and a snapshot of device details in one private preferences
 * file, with DeviceCache fields as the in-process copy. initDeviceInfo fills both: it reads each
 * value live through DeviceInfo, Build or RomInfo, caches it and usually commits it. Calling a
 * getter before initDeviceInfo still works, but it may hit the device on each call. The remaining
 * methods are flat key accessors for flags, counters and timestamps.
 */
package fr.s.rf.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.solvalor.gaoshou.application.MainApplication;

import fr.s.rf.ads.DeviceInfo;
import fr.s.rf.util.DateUtil;
import fr.s.rf.util.RomInfo;
import fr.s.rf.util.StringUtil;


/**
 * Singleton over one private preferences file plus the in-memory fields of DeviceCache. Most
 * getters try the cached field first, then the stored value, then a live lookup as the default.
 * "-1" marks a value that could not be read.
 */
public class AppConfig {
    /**
     * Name of the file that getPrefs opens in private mode. SpUtil reaches it through getPrefs
     * too, so renaming it would orphan every stored key.
     */
    private static final String DB_NAME = "gaoshou_db";
    /**
     * Read by getPrefs and by the live-lookup fallbacks. Only setContext, getPrefs and
     * initDeviceInfo assign it.
     */
    private static Context context;
    private static AppConfig instance;
    /**
     * Opened once and then reused, and every read and edit in this class and in SpUtil goes
     * through it.
     */
    private static SharedPreferences prefs;

    /**
     * A cached 0 is read as "not computed in this process", so the stored value is used instead. A
     * real result of 0 ends up the same because that 0 was also stored. -1 means it was never
     * saved.
     */
    public int getAccessibility() {
        if (DeviceCache.accessibility == 0) {
            return getPrefs().getInt("isaccessibility", -1);
        }
        return DeviceCache.accessibility;
    }

    private void saveAccessibility(Context context) {
        DeviceCache.accessibility = DeviceInfo.getAccessibility(context);
        getPrefs().edit().putInt("isaccessibility", DeviceCache.accessibility).commit();
    }

    public String getAdChannel() {
        // Returns an empty string until setAdChannel stores a value.
        return getPrefs().getString("SP_AD_CHANNEL", "");
    }

    public void setAdChannel(String adChannel) {
        // Written with apply, so a later read in this process sees the value even before it
        // reaches disk.
        getPrefs().edit().putString("SP_AD_CHANNEL", adChannel).apply();
    }

    /**
     * Set only by grantPermission. No method here turns it back to false.
     */
    public boolean hasPermission() {
        if (getPrefs().getBoolean("Permission", false)) {
            return true;
        }
        return false;
    }

    public void grantPermission() {
        // commit writes synchronously, so the flag is on disk before the caller continues.
        getPrefs().edit().putBoolean("Permission", true).commit();
    }

    public int getDefaultTxSelect() {
        // Returns 2 until a selection is stored.
        return getPrefs().getInt("SP_DEFAULT_TX_SELECT", 2);
    }

    public void setDefaultTxSelect(int txSelect) {
        // Written with apply; until this runs, getDefaultTxSelect keeps returning 2.
        getPrefs().edit().putInt("SP_DEFAULT_TX_SELECT", txSelect).apply();
    }

    // The stored interaction flag is read but always reported as off.
    public boolean isAbInteraction() {
        getPrefs().getInt("SP_AB_INTERACTION", 0);
        return false;
    }

    public void savePopTime() {
        // Stores wall-clock milliseconds with a synchronous commit. Until the first save,
        // getPopTime returns 0.
        getPrefs().edit().putLong("SP_POP_TIME", System.currentTimeMillis()).commit();
    }

    public long getPopTime() {
        return getPrefs().getLong("SP_POP_TIME", 0);
    }

    public long getHeartBeatTime() {
        return getPrefs().getLong("SP_HEART_BEAT_TIME", 0);
    }

    public void saveHeartBeatTime() {
        // Same pattern as savePopTime, for the heartbeat key: current milliseconds, committed, and
        // 0 until first saved.
        getPrefs().edit().putLong("SP_HEART_BEAT_TIME", System.currentTimeMillis()).commit();
    }

    public void setAbInteraction(boolean enabled) {
        // Stored as 1 or 0, but isAbInteraction does not use the stored value.
        getPrefs().edit().putInt("SP_AB_INTERACTION", enabled ? 1 : 0).apply();
    }

    public int getAbInteractionCount() {
        // Returns 0 until incrementAbInteractionCount first runs.
        return getPrefs().getInt("SP_AB_INTERACTION_COUNT", 0);
    }

    /**
     * Reads, adds one and writes asynchronously as separate steps, so increments from different
     * threads can overwrite each other.
     */
    public void incrementAbInteractionCount() {
        // Example: a stored 3 becomes 4, and a missing key counts as 0, so the first call stores
        // 1.
        getPrefs().edit().putInt("SP_AB_INTERACTION_COUNT", getPrefs().getInt("SP_AB_INTERACTION_COUNT", 0) + 1).apply();
    }

    public boolean shouldChange() {
        return getPrefs().getBoolean("SP_SHOULD_CHANGE", false);
    }

    public void setShouldChange(boolean shouldChange) {
        // Committed, so the flag is durable before returning, unlike the setters here that use
        // apply.
        getPrefs().edit().putBoolean("SP_SHOULD_CHANGE", shouldChange).commit();
    }

    public String getUserCode() {
        // Returns empty until setUserCode receives a non-empty value.
        return getPrefs().getString("usercode", "");
    }

    /**
     * Null or empty input is ignored, so a stored code can never be cleared through this method.
     */
    public void setUserCode(String userCode) {
        if (!TextUtils.isEmpty(userCode)) {
            getPrefs().edit().putString("usercode", userCode).commit();
        }
    }

    public String getUserPic() {
        return getPrefs().getString("SP_URL_USERPIC", "");
    }

    /**
     * Null or empty input is ignored, so the stored picture URL is only ever replaced, never
     * cleared.
     */
    public void setUserPic(String userPic) {
        if (!TextUtils.isEmpty(userPic)) {
            getPrefs().edit().putString("SP_URL_USERPIC", userPic).commit();
        }
    }

    public boolean isPrivacyAgreed() {
        return getPrefs().getBoolean("AGREE_PRIVACY", false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        // Committed synchronously, so the stored choice is on disk before the caller moves on.
        getPrefs().edit().putBoolean("AGREE_PRIVACY", agreed).commit();
    }

    /**
     * Defaults to the string "-1", not a number, when nothing was stored.
     */
    public String getNewInstallTime() {
        return getPrefs().getString("SP_NEW_INSTALL_TIME", "-1");
    }

    public void setNewInstallTime(String installTime) {
        // Stored as a string, matching the string default in getNewInstallTime.
        getPrefs().edit().putString("SP_NEW_INSTALL_TIME", installTime).apply();
    }

    public void setIsNewInstall(int newInstall) {
        // Read back only by getNewInstallFlag. initDeviceInfo does not write this key.
        getPrefs().edit().putInt("SP_IS_NEW_INSTALL", newInstall).apply();
    }

    /**
     * Defaults to 1 when nothing was stored.
     */
    public int getNewInstallFlag() {
        return getPrefs().getInt("SP_IS_NEW_INSTALL", 1);
    }

    /**
     * Comes from the live lookup done in initDeviceInfo, not from "SP_IS_NEW_INSTALL", so the two
     * can differ.
     */
    public int getCachedNewInstallFlag() {
        return DeviceCache.newInstallFlag;
    }

    public void markFirstOpen() {
        // Writes 1, which equals the getter's default, so a read after this cannot be told apart
        // from a missing key.
        getPrefs().edit().putInt("firstopen", 1).apply();
    }

    public float getFontSize() {
        // Returns 1.3 until setFontSize stores a value.
        return getPrefs().getFloat("SP_FONT_SIZE", 1.3f);
    }

    public void setFontSize(float fontSize) {
        getPrefs().edit().putFloat("SP_FONT_SIZE", fontSize).commit();
    }

    public int getFirstOpen() {
        // Shares the "firstopen" key with markFirstOpen and incrementFirstOpen, so markFirstOpen
        // after several increments resets the count to 1.
        return getPrefs().getInt("firstopen", 1);
    }

    /**
     * Counts start at 1 when the key is absent, so the first increment stores 2.
     */
    public void incrementFirstOpen() {
        getPrefs().edit().putInt("firstopen", getFirstOpen() + 1).apply();
    }

    /**
     * This and the following open counters all default to 1 when unset, and each increment reads
     * the current count and stores one more.
     */
    public int getNormalTimes() {
        return getPrefs().getInt("SP_OPEN_NORMAL_TIMES", 1);
    }

    public void incrementNormalTimes() {
        getPrefs().edit().putInt("SP_OPEN_NORMAL_TIMES", getNormalTimes() + 1).apply();
    }

    public int getGuideTimes() {
        return getPrefs().getInt("SP_OPEN_GUIDE_TIMES", 1);
    }

    public void incrementGuideTimes() {
        getPrefs().edit().putInt("SP_OPEN_GUIDE_TIMES", getGuideTimes() + 1).apply();
    }

    public int getShortcutTimes() {
        return getPrefs().getInt("SP_OPEN_SHORTCUT_TIMES", 1);
    }

    public void incrementShortcutTimes() {
        getPrefs().edit().putInt("SP_OPEN_SHORTCUT_TIMES", getShortcutTimes() + 1).apply();
    }

    public int getNotifyTimes() {
        return getPrefs().getInt("SP_OPEN_NOTIFY_TIMES", 1);
    }

    public void incrementNotifyTimes() {
        getPrefs().edit().putInt("SP_OPEN_NOTIFY_TIMES", getNotifyTimes() + 1).apply();
    }

    public int getOpenForceKillTimes() {
        return getPrefs().getInt("SP_OPEN_FORCE_KILL_TIMES", 1);
    }

    public void incrementForceKillTimes() {
        // Example: on a fresh install the getter reads 1, so the first call stores 2 and the next
        // one stores 3.
        getPrefs().edit().putInt("SP_OPEN_FORCE_KILL_TIMES", getOpenForceKillTimes() + 1).apply();
    }

    public void setAbAliveTest(int abAliveTest) {
        getPrefs().edit().putInt("SP_AB_ALIVE_TEST", abAliveTest).apply();
    }

    public int getAbAliveTest() {
        // Returns -1 when unset, unlike the other AB values here, which default to 0.
        return getPrefs().getInt("SP_AB_ALIVE_TEST", -1);
    }

    public void setAbTestWidget(int abTestWidget) {
        getPrefs().edit().putInt("SP_ABTEST_WIDGET", abTestWidget).apply();
    }

    public int getAbTestWidget() {
        return getPrefs().getInt("SP_ABTEST_WIDGET", 0);
    }

    public void setAbTestAlive(boolean enabled) {
        getPrefs().edit().putInt("SP_AB_TEST_ALIVE", enabled ? 1 : 0).apply();
    }

    /**
     * The flag is stored as an int. Only exactly 1 reads as true. Reading one of these keys with
     * getBoolean would throw ClassCastException, because the stored type must match.
     */
    public boolean isAbTestAlive() {
        if (getPrefs().getInt("SP_AB_TEST_ALIVE", 0) == 1) {
            return true;
        }
        return false;
    }

    public void setRewardVideoToast(boolean enabled) {
        getPrefs().edit().putInt("SP_AB_TEST_REWARD_VIDEO_TOAST", enabled ? 1 : 0).apply();
    }

    public boolean isRewardVideoToast() {
        // Same int-as-flag rule as isAbTestAlive: only a stored 1 reads as true.
        if (getPrefs().getInt("SP_AB_TEST_REWARD_VIDEO_TOAST", 0) == 1) {
            return true;
        }
        return false;
    }

    public void setRewardVideoHint(boolean enabled) {
        getPrefs().edit().putInt("SP_AB_TEST_REWARD_VIDEO_HINT", enabled ? 1 : 0).apply();
    }

    public boolean isRewardVideoHint() {
        if (getPrefs().getInt("SP_AB_TEST_REWARD_VIDEO_HINT", 0) == 1) {
            return true;
        }
        return false;
    }

    public void setAbTestCashHint(boolean enabled) {
        getPrefs().edit().putInt("SP_AB_TEST_CASH_HINT", enabled ? 1 : 0).apply();
    }

    public boolean isAbTestCashHint() {
        if (getPrefs().getInt("SP_AB_TEST_CASH_HINT", 0) == 1) {
            return true;
        }
        return false;
    }

    public void setAbTestRewardVideoToastMsg(String msg) {
        getPrefs().edit().putString("SP_AB_TEST_REWARD_VIDEO_TOAST_MSG", msg).apply();
    }

    public String getRewardVideoToastMsg() {
        // Returns an empty string until a message is stored.
        return getPrefs().getString("SP_AB_TEST_REWARD_VIDEO_TOAST_MSG", "");
    }

    public void setAbTestRedBagCount(int count) {
        getPrefs().edit().putInt("SP_ABTEST_RED_BAG_COUNT", count).apply();
    }

    public int getAbTestRedBagCount() {
        return getPrefs().getInt("SP_ABTEST_RED_BAG_COUNT", 0);
    }

    public void setAbTestWithdrawBox(int abTestWithdrawBox) {
        getPrefs().edit().putInt("SP_ABTEST_WITHDRAW_BOX", abTestWithdrawBox).apply();
    }

    public int getAbTestWithdrawBox() {
        return getPrefs().getInt("SP_ABTEST_WITHDRAW_BOX", 0);
    }

    public void setIav(int iav) {
        // Written here only; no getter in this class reads "SP_IAV".
        getPrefs().edit().putInt("SP_IAV", iav).apply();
    }

    public void markInitDone() {
        getPrefs().edit().putBoolean("SP_INIT_DONE", true).apply();
    }

    /**
     * The novice flag that token login stores.
     */
    public boolean isNoviceMode() {
        return getPrefs().getBoolean("SP_IS_SHOW_NEW_USER", false);
    }

    public void setAddWidget() {
        // Only ever set to true, and nothing in this class clears it.
        getPrefs().edit().putBoolean("ADD_WIDGET", true).commit();
    }

    public boolean isAddWidget() {
        return getPrefs().getBoolean("ADD_WIDGET", false);
    }

    /**
     * Null falls back to the application context, so the static field is never left null by this
     * call.
     */
    public void setContext(Context context) {
        AppConfig.context = context;
        if (context == null) {
            AppConfig.context = MainApplication.getAppContext();
        }
    }

    /**
     * Created lazily and kept in a static field, so a context passed to setContext after the first
     * call no longer changes which file is used. With no context set it falls back to the
     * application context.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            if (context == null) {
                context = MainApplication.getAppContext();
            }
            // Android keeps one SharedPreferences object per file name in a process, so every
            // caller ends up sharing the same instance.
            prefs = context.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Only the day number is stored, not the year. On the first call the stored default 0 differs
     * from today, so it returns true. Example: stored 45 and today 46 returns true and stores 46,
     * and a second call that day returns false.
     */
    public boolean checkDayChanged() {
        int storedDay = getPrefs().getInt("day_of_year", 0);
        // The day number restarts each year. Example: stored 365 and today 1 still differ and
        // return true, but a call one year later on the same day number returns false.
        int dayOfYear = DateUtil.getDayOfYear();
        if (storedDay == dayOfYear) {
            return false;
        }
        getPrefs().edit().putInt("day_of_year", dayOfYear).apply();
        return true;
    }

    private void cacheNewInstallFlag(Context context) {
        // Cached only. Nothing here writes it to the file, so it reflects the lookup made by the
        // latest initDeviceInfo in this process.
        DeviceCache.newInstallFlag = DeviceInfo.getNewInstallFlag(context);
    }

    public int getAnalyzeFlag() {
        // A process-only value filled by initDeviceInfo, separate from the stored "SP_IS_ANALYZE"
        // flag below.
        return DeviceCache.analyzeFlag;
    }

    private void cacheAnalyzeFlag(Context context) {
        DeviceCache.analyzeFlag = DeviceInfo.getAnalyzeFlag(context);
    }

    public boolean isAnalyze() {
        return getPrefs().getBoolean("SP_IS_ANALYZE", false);
    }

    public void setAnalyze(boolean analyze) {
        // Committed, so the flag is on disk before the caller continues.
        getPrefs().edit().putBoolean("SP_IS_ANALYZE", analyze).commit();
    }

    public void saveEnterAppTime() {
        // Stores milliseconds. getEnterAppTime returns 0 before the first save.
        getPrefs().edit().putLong("SP_ENTER_APP_TIME", System.currentTimeMillis()).commit();
    }

    public long getEnterAppTime() {
        return getPrefs().getLong("SP_ENTER_APP_TIME", 0);
    }

    /**
     * The context is assigned first because saveDomain and several getter fallbacks read the
     * static field rather than the argument. Each save step fills DeviceCache and, for most
     * values, writes it synchronously with commit, so these steps block until the file is written.
     */
    public void initDeviceInfo(Context context) {
        AppConfig.context = context;
        saveAppCode(context);
        // The version code and name are written from these literals, not read from the package, so
        // the cache and file always hold 101 and "1.0.1".
        saveVersionCode(101);
        saveVersionName("1.0.1");
        saveOsVersion();
        saveMobileBrand();
        saveMobileModel();
        // saveAndroidId, saveAppInstallTime and saveAppUpdateTime each return early whenever their
        // getter already yields a value. Those getters fall back to a live lookup when nothing is
        // cached or stored.
        saveAndroidId(context);
        saveAppInstallTime(context);
        saveAppUpdateTime(context);
        // Cached only. The "registerDate" key stays as saveRegisterDate last left it.
        cacheRegisterDate(DeviceInfo.getRegisterTime());
        saveDensity(DeviceInfo.getDefaultDensity(context));
        // Index 2 gives the height, and index 1, in saveDeWidth, gives the width.
        saveDeHeight(DeviceInfo.getDeviceSize(context, 2));
        // Caches DeviceInfo.getSimType using the static context assigned above, and writes nothing
        // to the file.
        saveDomain();
        saveDeWidth(DeviceInfo.getDeviceSize(context, 1));
        saveEnableAdb(DeviceInfo.getEnableAdb(context));
        saveImei(context);
        saveImsi(context);
        saveAccessibility(context);
        // The cache-only steps (device code, new-install flag, device height, device type and
        // analyze flag) leave the file untouched. Their getters therefore depend on this method
        // having run in the current process.
        cacheDeviceCode(context);
        saveLocationFlag(context);
        cacheNewInstallFlag(context);
        saveLanguage(context);
        saveLatitude(context);
        saveLiveWall(context);
        saveLongitude(context);
        saveMac(context);
        cacheDeviceHeight(context);
        // ROM, manufacturer and serial come from RomInfo, Build or DeviceInfo without the context.
        saveRom();
        saveManufacturer();
        saveSerial();
        saveSim(context);
        cacheDeviceType(context);
        saveWifiMac(context);
        saveWifiName(context);
        cacheAnalyzeFlag(context);
        saveAcsChannel(context);
    }

    private void saveSim(Context context) {
        DeviceCache.sim = DeviceInfo.getSim(context);
        getPrefs().edit().putString("sim", DeviceCache.sim).commit();
    }

    /**
     * Wi-Fi index 2 is stored as the network name and index 1, in saveWifiMac, as the MAC.
     */
    private void saveWifiName(Context context) {
        DeviceCache.wifiName = DeviceInfo.getWifi(context, 2);
        getPrefs().edit().putString("wifiname", DeviceCache.wifiName).commit();
    }

    /**
     * "-1" counts as unknown here, and the cached value itself is the default when nothing is
     * stored.
     */
    public String getWifiName() {
        if (!StringUtil.isEmpty(DeviceCache.wifiName) && !DeviceCache.wifiName.equals("-1")) {
            return DeviceCache.wifiName;
        }
        return getPrefs().getString("wifiname", DeviceCache.wifiName);
    }

    private void saveWifiMac(Context context) {
        DeviceCache.wifiMac = DeviceInfo.getWifi(context, 1);
        getPrefs().edit().putString("wifimac", DeviceCache.wifiMac).commit();
    }

    /**
     * Collects only while the stored MAC is empty or the "-1" placeholder, so a failed read is
     * retried on each init until a real value is kept.
     */
    private void saveMac(Context context) {
        if (StringUtil.isEmpty(getMac()) || getMac().equals("-1")) {
            DeviceCache.mac = DeviceInfo.getMac(context);
            getPrefs().edit().putString("mac", DeviceCache.mac).commit();
        }
    }

    private void cacheDeviceHeight(Context context) {
        // Cache only, so getDeviceHeight measures again while this is empty.
        DeviceCache.deviceHeight = DeviceInfo.getDeviceHeight(context);
    }

    private void saveAdSdk(int adSdk) {
        // The cache takes any value, but 0 is never written, so a stored non-zero value survives a
        // later 0.
        DeviceCache.adSdk = adSdk;
        if (DeviceCache.adSdk != 0) {
            getPrefs().edit().putInt("adsdk", DeviceCache.adSdk).commit();
        }
    }

    private void saveLiveWall(Context context) {
        DeviceCache.liveWall = DeviceInfo.getLiveWall(context);
        // Stored in the file, but getLiveWall reads only the cache.
        getPrefs().edit().putInt("livewall", DeviceCache.liveWall).commit();
    }

    private void saveLocationFlag(Context context) {
        DeviceCache.locationFlag = DeviceInfo.getLocationFlag(context);
        // getLocationFlag returns only the cached value and never reads "islocation" back.
        getPrefs().edit().putInt("islocation", DeviceCache.locationFlag).commit();
    }

    public int getLocationFlag() {
        return DeviceCache.locationFlag;
    }

    /**
     * Location index 2 is stored as longitude and index 1, below, as latitude. Both are kept as
     * strings.
     */
    private void saveLongitude(Context context) {
        DeviceCache.longitude = DeviceInfo.getLocation(context, 2);
        getPrefs().edit().putString("longitude", DeviceCache.longitude).commit();
    }

    private void saveLatitude(Context context) {
        DeviceCache.latitude = DeviceInfo.getLocation(context, 1);
        getPrefs().edit().putString("latitude", DeviceCache.latitude).commit();
    }

    private void saveLanguage(Context context) {
        DeviceCache.language = DeviceInfo.getLanguage(context);
        // The lookup result is stored as returned. If it is empty, getLanguage later returns that
        // empty stored string rather than "zh-cn".
        getPrefs().edit().putString("language", DeviceCache.language).commit();
    }

    private void cacheDeviceType(Context context) {
        DeviceCache.deviceType = DeviceInfo.getDeviceType(context);
    }

    private void cacheDeviceCode(Context context) {
        DeviceCache.deviceCode = DeviceInfo.getDeviceCode(context);
    }

    public int getDeviceCode() {
        return DeviceCache.deviceCode;
    }

    public int getDeviceType() {
        return DeviceCache.deviceType;
    }

    private void saveAcsChannel(Context context) {
        DeviceCache.acsChannel = DeviceInfo.getAcsChannel(context);
        // Read back by getAcsChannel only while the cache is empty.
        getPrefs().edit().putString("acs_channel", DeviceCache.acsChannel).commit();
    }

    /**
     * The constant is only the default for a missing key. A cached value always takes precedence.
     */
    public String getAcsChannel() {
        return StringUtil.isEmpty(DeviceCache.acsChannel) ? getPrefs().getString("acs_channel", "toutiao") : DeviceCache.acsChannel;
    }

    private void saveDomain() {
        DeviceCache.simType = DeviceInfo.getSimType(context);
    }

    /**
     * A cached 0 means "not cached". The live value is then returned but not stored, so the lookup
     * repeats on every call.
     */
    public int getSimCached() {
        if (DeviceCache.simType == 0) {
            return DeviceInfo.getSimType(context);
        }
        return DeviceCache.simType;
    }

    private void saveManufacturer() {
        DeviceCache.manufacturer = Build.MANUFACTURER;
        // Empty values are cached but not written, so a name stored earlier stays.
        if (!StringUtil.isEmpty(DeviceCache.manufacturer)) {
            getPrefs().edit().putString("manufacturer", DeviceCache.manufacturer).commit();
        }
    }

    public String getManufacturer() {
        // Falls back to Build.MANUFACTURER when the key is missing, so no context is needed.
        return StringUtil.isEmpty(DeviceCache.manufacturer) ? getPrefs().getString("manufacturer", Build.MANUFACTURER) : DeviceCache.manufacturer;
    }

    /**
     * Runs only while no ROM string is known. Name and version are joined with no separator: name
     * "Name" and version "12" give "Name12". If the info is null or both parts are empty, "" is
     * stored and the next init tries again.
     */
    private void saveRom() {
        if (StringUtil.isEmpty(getRom())) {
            RomInfo.Info info = RomInfo.getInfo();
            String romName = "";
            String romVersion;
            if (info != null) {
                romName = info.getRomName();
                romVersion = info.getRomVersion();
            } else {
                romVersion = "";
            }
            DeviceCache.rom = String.format("%s%s", romName, romVersion);
            getPrefs().edit().putString("osrom", DeviceCache.rom).commit();
        }
    }

    public String getRom() {
        // The cache wins, and the file is read only while no ROM string is cached. saveRom calls
        // this to decide whether to collect.
        if (!StringUtil.isEmpty(DeviceCache.rom)) {
            return DeviceCache.rom;
        }
        return getPrefs().getString("osrom", "");
    }

    private void saveDeHeight(int height) {
        DeviceCache.deHeight = height;
        getPrefs().edit().putInt("deheight", DeviceCache.deHeight).commit();
    }

    private void saveDeWidth(int width) {
        DeviceCache.deWidth = width;
        getPrefs().edit().putInt("dewidth", width).commit();
    }

    private void saveDensity(String density) {
        DeviceCache.density = density;
        // Density is kept exactly as the string DeviceInfo returns.
        getPrefs().edit().putString("dedensity", DeviceCache.density).commit();
    }

    private void saveEnableAdb(int enableAdb) {
        DeviceCache.enableAdb = enableAdb;
        getPrefs().edit().putInt("enableadb", DeviceCache.enableAdb).commit();
    }

    /**
     * Index 1 matches the value initDeviceInfo saves as width. The live measurement is only the
     * default for a missing key.
     */
    public int getDeWidth() {
        if (DeviceCache.deWidth == 0) {
            return getPrefs().getInt("dewidth", DeviceInfo.getDeviceSize(context, 1));
        }
        return DeviceCache.deWidth;
    }

    public String getDensity() {
        // An empty cache reads the file, and a missing key measures density live with the static
        // context.
        return StringUtil.isEmpty(DeviceCache.density) ? getPrefs().getString("dedensity", DeviceInfo.getDefaultDensity(context)) : DeviceCache.density;
    }

    public String getDeviceHeight() {
        // Has no file step. This string comes from a different DeviceInfo call than the int that
        // getDeHeight returns.
        return StringUtil.isEmpty(DeviceCache.deviceHeight) ? DeviceInfo.getDeviceHeight(context) : DeviceCache.deviceHeight;
    }

    public String getDomain() {
        // Nothing in this class writes "domain", so this returns empty unless another writer of
        // the shared file stored it.
        return getPrefs().getString("domain", "");
    }

    public String getAndroidId() {
        // Same three-step order as getDensity. saveAndroidId relies on this returning empty before
        // it collects.
        return StringUtil.isEmpty(DeviceCache.androidId) ? getPrefs().getString("androidid", DeviceInfo.getAndroidId(context)) : DeviceCache.androidId;
    }

    public int getEnableAdb() {
        // A cached 0 counts as unknown and reads the file. Because saveEnableAdb stores 0 too, a
        // real 0 comes back from there.
        return DeviceCache.enableAdb == 0 ? getPrefs().getInt("enableadb", DeviceInfo.getEnableAdb(context)) : DeviceCache.enableAdb;
    }

    public String getImei() {
        if (StringUtil.isEmpty(DeviceCache.imei) || DeviceCache.imei == "-1") {
            return getPrefs().getString("imei", "-1");
        }
        return DeviceCache.imei;
    }

    public String getImsi() {
        if (StringUtil.isEmpty(DeviceCache.imsi) || DeviceCache.imsi == "-1") {
            return getPrefs().getString("imsi", "-1");
        }
        return DeviceCache.imsi;
    }

    /**
     * Defaults to "zh-cn" when nothing is cached or stored.
     */
    public String getLanguage() {
        return StringUtil.isEmpty(DeviceCache.language) ? getPrefs().getString("language", "zh-cn") : DeviceCache.language;
    }

    public String getLatitude() {
        if (StringUtil.isEmpty(DeviceCache.latitude)) {
            // Returns "-1" when nothing is cached or stored, and getLongitude follows the same
            // rule.
            return getPrefs().getString("latitude", "-1");
        }
        return DeviceCache.latitude;
    }

    public int getLiveWall() {
        return DeviceCache.liveWall;
    }

    public String getLongitude() {
        if (StringUtil.isEmpty(DeviceCache.longitude)) {
            return getPrefs().getString("longitude", "-1");
        }
        return DeviceCache.longitude;
    }

    public String getMac() {
        // Only an empty cache goes to the file. Unlike getWifiMac, a cached "-1" is returned as it
        // is.
        return TextUtils.isEmpty(DeviceCache.mac) ? getPrefs().getString("mac", "-1") : DeviceCache.mac;
    }

    /**
     * Same rule as getWifiName: empty or "-1" falls back to the stored value, with the cached
     * value as its default.
     */
    public String getWifiMac() {
        if (StringUtil.isEmpty(DeviceCache.wifiMac) || DeviceCache.wifiMac.equals("-1")) {
            return getPrefs().getString("wifimac", DeviceCache.wifiMac);
        }
        return DeviceCache.wifiMac;
    }

    public String getMobileBrand() {
        // Brand and model fall back to the Build values when the key is missing, so they never
        // need a context.
        return StringUtil.isEmpty(DeviceCache.mobileBrand) ? getPrefs().getString("mobilebrand", Build.BRAND) : DeviceCache.mobileBrand;
    }

    public String getMobileModel() {
        return StringUtil.isEmpty(DeviceCache.mobileModel) ? getPrefs().getString("mobilemodel", Build.MODEL) : DeviceCache.mobileModel;
    }

    /**
     * No space between the prefix and the release: release "13" gives "Android13".
     */
    public String getOsVersion() {
        return StringUtil.isEmpty(DeviceCache.osVersion) ? getPrefs().getString("osversion", "Android" + Build.VERSION.RELEASE) : DeviceCache.osVersion;
    }

    public long getAppInstallTime() {
        // A cached 0 reads the file, and a missing key looks the install time up live.
        return DeviceCache.appInstallTime == 0 ? getPrefs().getLong("appinstalltime", DeviceInfo.getAppInstallTime(context)) : DeviceCache.appInstallTime;
    }

    public long getAppUpdateTime() {
        // Same order as getAppInstallTime, for the update time.
        return DeviceCache.appUpdateTime == 0 ? getPrefs().getLong("appupdatetime", DeviceInfo.getAppUpdateTime(context)) : DeviceCache.appUpdateTime;
    }

    public long getRegisterDate() {
        // Returns 0 until saveRegisterDate stores a positive value.
        return getPrefs().getLong("registerDate", 0);
    }

    /**
     * Reads the value cached during init, separate from the "registerDate" key. It falls back to a
     * live lookup while the cache holds 0.
     */
    public long getCachedRegisterDate() {
        return DeviceCache.registerDate == 0 ? DeviceInfo.getRegisterTime() : DeviceCache.registerDate;
    }

    public long getRegisterTime() {
        // Returns 0 until saveRegisterTime stores a positive value.
        return getPrefs().getLong("registerTime", 0);
    }

    /**
     * Zero, negative and unchanged values are not written, so this can never clear or lower a
     * stored time to 0.
     */
    public void saveRegisterTime(long registerTime) {
        if (registerTime > 0 && registerTime != getRegisterTime()) {
            getPrefs().edit().putLong("registerTime", registerTime).apply();
        }
    }

    /**
     * Same rule as saveRegisterTime, for the "registerDate" key. initDeviceInfo does not write
     * this key.
     */
    public void saveRegisterDate(long registerDate) {
        if (registerDate > 0 && registerDate != getRegisterDate()) {
            getPrefs().edit().putLong("registerDate", registerDate).apply();
        }
    }

    public String getSim() {
        // Same self-default as getEquipmentId: a missing key returns the empty cached value.
        return StringUtil.isEmpty(DeviceCache.sim) ? getPrefs().getString("sim", DeviceCache.sim) : DeviceCache.sim;
    }

    public int getAdSdk() {
        return DeviceCache.adSdk;
    }

    /**
     * Unlike getDeWidth there is no stored fallback: while the cache is 0 the size is measured
     * again on every call. Index 2 selects the same value initDeviceInfo saves as height.
     */
    public int getDeHeight() {
        if (DeviceCache.deHeight == 0) {
            return DeviceInfo.getDeviceSize(context, 2);
        }
        return DeviceCache.deHeight;
    }

    public void setEquipmentId(String equipmentId) {
        DeviceCache.equipmentId = equipmentId;
        // Both the cache and the file are set, and the commit makes the ID durable before
        // returning.
        getPrefs().edit().putString("equipmentid", DeviceCache.equipmentId).commit();
    }

    /**
     * With nothing cached, the default passed is that same empty cached value, so a missing key
     * returns it unchanged.
     */
    public String getEquipmentId() {
        return StringUtil.isEmpty(DeviceCache.equipmentId) ? getPrefs().getString("equipmentid", DeviceCache.equipmentId) : DeviceCache.equipmentId;
    }

    /**
     * The default 101 matches the code initDeviceInfo saves, and 0 is never stored, so a 0 cache
     * always reaches this default.
     */
    public int getVersionCode() {
        return DeviceCache.versionCode == 0 ? getPrefs().getInt("vc", 101) : DeviceCache.versionCode;
    }

    private void saveVersionCode(int versionCode) {
        DeviceCache.versionCode = versionCode;
        if (DeviceCache.versionCode != 0) {
            // 0 is never written, so a stored code survives a 0 passed here.
            getPrefs().edit().putInt("vc", DeviceCache.versionCode).commit();
        }
    }

    public String getVersionName() {
        // The default "1.0.1" matches the name that initDeviceInfo saves.
        return StringUtil.isEmpty(DeviceCache.versionName) ? getPrefs().getString("vn", "1.0.1") : DeviceCache.versionName;
    }

    /**
     * Null becomes "" and is not stored, so an earlier stored name is kept.
     */
    private void saveVersionName(String versionName) {
        DeviceCache.versionName = StringUtil.isEmpty(versionName) ? "" : versionName;
        if (!StringUtil.isEmpty(DeviceCache.versionName)) {
            getPrefs().edit().putString("vn", DeviceCache.versionName).commit();
        }
    }

    private void saveMobileModel() {
        DeviceCache.mobileModel = Build.MODEL;
        if (!StringUtil.isEmpty(DeviceCache.mobileModel)) {
            getPrefs().edit().putString("mobilemodel", DeviceCache.mobileModel).commit();
        }
    }

    private void saveOsVersion() {
        // The prefix keeps this string non-empty even for an empty release, so it is always
        // written.
        DeviceCache.osVersion = "Android" + Build.VERSION.RELEASE;
        if (!StringUtil.isEmpty(DeviceCache.osVersion)) {
            getPrefs().edit().putString("osversion", DeviceCache.osVersion).commit();
        }
    }

    private void saveMobileBrand() {
        DeviceCache.mobileBrand = Build.BRAND;
        if (!StringUtil.isEmpty(DeviceCache.mobileBrand)) {
            getPrefs().edit().putString("mobilebrand", DeviceCache.mobileBrand).commit();
        }
    }

    private void cacheRegisterDate(long registerDate) {
        DeviceCache.registerDate = registerDate;
    }

    private void saveAppInstallTime(Context context) {
        // Returns early once any install time is known, whether it is cached, stored or comes from
        // the live fallback in getAppInstallTime.
        if (getAppInstallTime() != 0) {
            return;
        }
        DeviceCache.appInstallTime = DeviceInfo.getAppInstallTime(context);
        getPrefs().edit().putLong("appinstalltime", DeviceCache.appInstallTime).commit();
    }

    private void saveAppUpdateTime(Context context) {
        if (getAppUpdateTime() != 0) {
            return;
        }
        DeviceCache.appUpdateTime = DeviceInfo.getAppUpdateTime(context);
        getPrefs().edit().putLong("appupdatetime", DeviceCache.appUpdateTime).commit();
    }

    private void saveAndroidId(Context context) {
        if (!StringUtil.isEmpty(getAndroidId())) {
            return;
        }
        DeviceCache.androidId = DeviceInfo.getAndroidId(context);
        // An empty lookup result is stored as "", so the next init sees an empty ID and looks it
        // up again.
        getPrefs().edit().putString("androidid", DeviceCache.androidId).commit();
    }

    public String getSerial() {
        return StringUtil.isEmpty(DeviceCache.serial) ? getPrefs().getString("serial", "-1") : DeviceCache.serial;
    }

    private void saveSerial() {
        // An empty serial is cached but not written, so the file keeps any earlier value.
        DeviceCache.serial = DeviceInfo.getSerial();
        if (!StringUtil.isEmpty(DeviceCache.serial)) {
            getPrefs().edit().putString("serial", DeviceCache.serial).commit();
        }
    }

    private void saveAppCode(Context context) {
        // The literal is not empty, so this test always passes and the cache always becomes that
        // constant.
        if (!TextUtils.isEmpty("jqcbtv2")) {
            DeviceCache.appCode = "jqcbtv2";
        }
        // Written with commit on every init, although getAppCode never reads it back.
        getPrefs().edit().putString("ANDROID_APPCODE", DeviceCache.appCode).commit();
    }

    /**
     * The cache is filled from the constant, which is not empty, so the stored "ANDROID_APPCODE"
     * value is never read by this method.
     */
    public String getAppCode() {
        if (TextUtils.isEmpty(DeviceCache.appCode)) {
            DeviceCache.appCode = "jqcbtv2";
            if (TextUtils.isEmpty(DeviceCache.appCode)) {
                DeviceCache.appCode = getPrefs().getString("ANDROID_APPCODE", "jqcbtv2");
            }
        }
        return DeviceCache.appCode;
    }

    /**
     * Skips the lookup once getImei returns a known value; the "-1" placeholder looks it up again.
     * An empty lookup result is stored as "-1", not as "".
     */
    private void saveImei(Context context) {
        if (!StringUtil.isEmpty(getImei()) && !"-1".equals(getImei())) {
            return;
        }
        String imei = DeviceInfo.getImei(context);
        if (StringUtil.isEmpty(imei)) {
            imei = "-1";
        }
        DeviceCache.imei = imei;
        getPrefs().edit().putString("imei", DeviceCache.imei).commit();
    }

    /**
     * Same rule as saveImei: a known result from getImsi skips the lookup, "-1" looks it up again,
     * and an empty lookup is stored as "-1".
     */
    private void saveImsi(Context context) {
        if (!StringUtil.isEmpty(getImsi()) && !"-1".equals(getImsi())) {
            return;
        }
        String imsi = DeviceInfo.getImsi(context);
        if (StringUtil.isEmpty(imsi)) {
            imsi = "-1";
        }
        DeviceCache.imsi = imsi;
        getPrefs().edit().putString("imsi", DeviceCache.imsi).commit();
    }

    /**
     * The first non-empty stored value wins, and later calls are ignored. The cache field is not
     * updated here, so getOaid reads it back from the file.
     */
    public void saveOaid(String oaid) {
        if (!StringUtil.isEmpty(getOaid())) {
            return;
        }
        // The argument is written as given, even if empty, and DeviceCache.oaid is left untouched.
        getPrefs().edit().putString("oaid", oaid).commit();
    }

    public String getOaid() {
        if (!StringUtil.isEmpty(DeviceCache.oaid)) {
            return DeviceCache.oaid;
        }
        // Empty when neither the cache nor the file has a value, which is what lets saveOaid make
        // its first write.
        return getPrefs().getString("oaid", "");
    }

    /**
     * Same first-write-wins rule as saveOaid. The default passed to getString is the empty cached
     * value.
     */
    public void saveSmid(String smid) {
        if (!StringUtil.isEmpty(getSmid())) {
            return;
        }
        // An empty smid is written too. getSmid then stays empty, so the next non-empty call still
        // gets stored.
        getPrefs().edit().putString("smid", smid).commit();
    }

    public String getSmid() {
        return StringUtil.isEmpty(DeviceCache.smid) ? getPrefs().getString("smid", DeviceCache.smid) : DeviceCache.smid;
    }
}
