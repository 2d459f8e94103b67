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
    private static final String DB_NAME = "gaoshou_db";
    private static Context context;
    private static AppConfig instance;
    private static SharedPreferences prefs;

    /**
     * A cached 0 is read as "not computed in this process", so the stored value is used instead. A
     * real result of 0 ends up the same because that 0 was also stored. -1 means it was never
     * saved.
     */
    public int getAccessibility() {
        int i = DeviceCache.accessibility;
        if (i == 0) {
            return getPrefs().getInt("isaccessibility", -1);
        }
        return i;
    }

    private void saveAccessibility(Context context2) {
        DeviceCache.accessibility = DeviceInfo.getAccessibility(context2);
        getPrefs().edit().putInt("isaccessibility", DeviceCache.accessibility).commit();
    }

    public String getAdChannel() {
        return getPrefs().getString("SP_AD_CHANNEL", "");
    }

    public void setAdChannel(String str) {
        getPrefs().edit().putString("SP_AD_CHANNEL", str).apply();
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
        return getPrefs().getInt("SP_DEFAULT_TX_SELECT", 2);
    }

    public void setDefaultTxSelect(int i) {
        getPrefs().edit().putInt("SP_DEFAULT_TX_SELECT", i).apply();
    }

    // The stored interaction flag is read but always reported as off.
    public boolean isAbInteraction() {
        getPrefs().getInt("SP_AB_INTERACTION", 0);
        return false;
    }

    public void savePopTime() {
        getPrefs().edit().putLong("SP_POP_TIME", System.currentTimeMillis()).commit();
    }

    public long getPopTime() {
        return getPrefs().getLong("SP_POP_TIME", 0);
    }

    public long getHeartBeatTime() {
        return getPrefs().getLong("SP_HEART_BEAT_TIME", 0);
    }

    public void saveHeartBeatTime() {
        getPrefs().edit().putLong("SP_HEART_BEAT_TIME", System.currentTimeMillis()).commit();
    }

    public void setAbInteraction(boolean z) {
        getPrefs().edit().putInt("SP_AB_INTERACTION", z ? 1 : 0).apply();
    }

    public int getAbInteractionCount() {
        return getPrefs().getInt("SP_AB_INTERACTION_COUNT", 0);
    }

    /**
     * Reads, adds one and writes asynchronously as separate steps, so increments from different
     * threads can overwrite each other.
     */
    public void incrementAbInteractionCount() {
        getPrefs().edit().putInt("SP_AB_INTERACTION_COUNT", getPrefs().getInt("SP_AB_INTERACTION_COUNT", 0) + 1).apply();
    }

    public boolean shouldChange() {
        return getPrefs().getBoolean("SP_SHOULD_CHANGE", false);
    }

    public void setShouldChange(boolean z) {
        getPrefs().edit().putBoolean("SP_SHOULD_CHANGE", z).commit();
    }

    public String getUserCode() {
        return getPrefs().getString("usercode", "");
    }

    /**
     * Null or empty input is ignored, so a stored code can never be cleared through this method.
     */
    public void setUserCode(String str) {
        if (!TextUtils.isEmpty(str)) {
            getPrefs().edit().putString("usercode", str).commit();
        }
    }

    public String getUserPic() {
        return getPrefs().getString("SP_URL_USERPIC", "");
    }

    /**
     * Null or empty input is ignored, so the stored picture URL is only ever replaced, never
     * cleared.
     */
    public void setUserPic(String str) {
        if (!TextUtils.isEmpty(str)) {
            getPrefs().edit().putString("SP_URL_USERPIC", str).commit();
        }
    }

    public boolean isPrivacyAgreed() {
        return getPrefs().getBoolean("AGREE_PRIVACY", false);
    }

    public void setPrivacyAgreed(boolean z) {
        getPrefs().edit().putBoolean("AGREE_PRIVACY", z).commit();
    }

    /**
     * Defaults to the string "-1", not a number, when nothing was stored.
     */
    public String getNewInstallTime() {
        return getPrefs().getString("SP_NEW_INSTALL_TIME", "-1");
    }

    public void setNewInstallTime(String str) {
        getPrefs().edit().putString("SP_NEW_INSTALL_TIME", str).apply();
    }

    public void setIsNewInstall(int i) {
        getPrefs().edit().putInt("SP_IS_NEW_INSTALL", i).apply();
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
        getPrefs().edit().putInt("firstopen", 1).apply();
    }

    public float getFontSize() {
        return getPrefs().getFloat("SP_FONT_SIZE", 1.3f);
    }

    public void setFontSize(float f) {
        getPrefs().edit().putFloat("SP_FONT_SIZE", f).commit();
    }

    public int getFirstOpen() {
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
        getPrefs().edit().putInt("SP_OPEN_FORCE_KILL_TIMES", getOpenForceKillTimes() + 1).apply();
    }

    public void setAbAliveTest(int i) {
        getPrefs().edit().putInt("SP_AB_ALIVE_TEST", i).apply();
    }

    public int getAbAliveTest() {
        return getPrefs().getInt("SP_AB_ALIVE_TEST", -1);
    }

    public void setAbTestWidget(int i) {
        getPrefs().edit().putInt("SP_ABTEST_WIDGET", i).apply();
    }

    public int getAbTestWidget() {
        return getPrefs().getInt("SP_ABTEST_WIDGET", 0);
    }

    public void setAbTestAlive(boolean z) {
        getPrefs().edit().putInt("SP_AB_TEST_ALIVE", z ? 1 : 0).apply();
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

    public void setRewardVideoToast(boolean z) {
        getPrefs().edit().putInt("SP_AB_TEST_REWARD_VIDEO_TOAST", z ? 1 : 0).apply();
    }

    public boolean isRewardVideoToast() {
        if (getPrefs().getInt("SP_AB_TEST_REWARD_VIDEO_TOAST", 0) == 1) {
            return true;
        }
        return false;
    }

    public void setRewardVideoHint(boolean z) {
        getPrefs().edit().putInt("SP_AB_TEST_REWARD_VIDEO_HINT", z ? 1 : 0).apply();
    }

    public boolean isRewardVideoHint() {
        if (getPrefs().getInt("SP_AB_TEST_REWARD_VIDEO_HINT", 0) == 1) {
            return true;
        }
        return false;
    }

    public void setAbTestCashHint(boolean z) {
        getPrefs().edit().putInt("SP_AB_TEST_CASH_HINT", z ? 1 : 0).apply();
    }

    public boolean isAbTestCashHint() {
        if (getPrefs().getInt("SP_AB_TEST_CASH_HINT", 0) == 1) {
            return true;
        }
        return false;
    }

    public void setAbTestRewardVideoToastMsg(String str) {
        getPrefs().edit().putString("SP_AB_TEST_REWARD_VIDEO_TOAST_MSG", str).apply();
    }

    public String getRewardVideoToastMsg() {
        return getPrefs().getString("SP_AB_TEST_REWARD_VIDEO_TOAST_MSG", "");
    }

    public void setAbTestRedBagCount(int i) {
        getPrefs().edit().putInt("SP_ABTEST_RED_BAG_COUNT", i).apply();
    }

    public int getAbTestRedBagCount() {
        return getPrefs().getInt("SP_ABTEST_RED_BAG_COUNT", 0);
    }

    public void setAbTestWithdrawBox(int i) {
        getPrefs().edit().putInt("SP_ABTEST_WITHDRAW_BOX", i).apply();
    }

    public int getAbTestWithdrawBox() {
        return getPrefs().getInt("SP_ABTEST_WITHDRAW_BOX", 0);
    }

    public void setIav(int i) {
        getPrefs().edit().putInt("SP_IAV", i).apply();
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
        getPrefs().edit().putBoolean("ADD_WIDGET", true).commit();
    }

    public boolean isAddWidget() {
        return getPrefs().getBoolean("ADD_WIDGET", false);
    }

    /**
     * Null falls back to the application context, so the static field is never left null by this
     * call.
     */
    public void setContext(Context context2) {
        context = context2;
        if (context2 == null) {
            context = MainApplication.getAppContext();
        }
    }

    /**
     * Created lazily and kept in a static field, so a context passed to setContext after the first
     * call no longer changes which file is used. With no context set it falls back to the
     * application context. Mode 0 is MODE_PRIVATE.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            if (context == null) {
                context = MainApplication.getAppContext();
            }
            prefs = context.getSharedPreferences(DB_NAME, 0);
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
        int i = getPrefs().getInt("day_of_year", 0);
        int dayOfYear = DateUtil.getDayOfYear();
        if (i == dayOfYear) {
            return false;
        }
        getPrefs().edit().putInt("day_of_year", dayOfYear).apply();
        return true;
    }

    private void cacheNewInstallFlag(Context context2) {
        DeviceCache.newInstallFlag = DeviceInfo.getNewInstallFlag(context2);
    }

    public int getAnalyzeFlag() {
        return DeviceCache.analyzeFlag;
    }

    private void cacheAnalyzeFlag(Context context2) {
        DeviceCache.analyzeFlag = DeviceInfo.getAnalyzeFlag(context2);
    }

    public boolean isAnalyze() {
        return getPrefs().getBoolean("SP_IS_ANALYZE", false);
    }

    public void setAnalyze(boolean z) {
        getPrefs().edit().putBoolean("SP_IS_ANALYZE", z).commit();
    }

    public void saveEnterAppTime() {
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
    public void initDeviceInfo(Context context2) {
        context = context2;
        saveAppCode(context2);
        saveVersionCode(101);
        saveVersionName("1.0.1");
        saveOsVersion();
        saveMobileBrand();
        saveMobileModel();
        saveAndroidId(context2);
        saveAppInstallTime(context2);
        saveAppUpdateTime(context2);
        cacheRegisterDate(DeviceInfo.getRegisterTime());
        saveDensity(DeviceInfo.getDefaultDensity(context2));
        saveDeHeight(DeviceInfo.getDeviceSize(context2, 2));
        saveDomain();
        saveDeWidth(DeviceInfo.getDeviceSize(context2, 1));
        saveEnableAdb(DeviceInfo.getEnableAdb(context2));
        saveImei(context2);
        saveImsi(context2);
        saveAccessibility(context2);
        cacheDeviceCode(context2);
        saveLocationFlag(context2);
        cacheNewInstallFlag(context2);
        saveLanguage(context2);
        saveLatitude(context2);
        saveLiveWall(context2);
        saveLongitude(context2);
        saveMac(context2);
        cacheDeviceHeight(context2);
        saveRom();
        saveManufacturer();
        saveSerial();
        saveSim(context2);
        cacheDeviceType(context2);
        saveWifiMac(context2);
        saveWifiName(context2);
        cacheAnalyzeFlag(context2);
        saveAcsChannel(context2);
    }

    private void saveSim(Context context2) {
        DeviceCache.sim = DeviceInfo.getSim(context2);
        getPrefs().edit().putString("sim", DeviceCache.sim).commit();
    }

    /**
     * Wi-Fi index 2 is stored as the network name and index 1, in saveWifiMac, as the MAC.
     */
    private void saveWifiName(Context context2) {
        DeviceCache.wifiName = DeviceInfo.getWifi(context2, 2);
        getPrefs().edit().putString("wifiname", DeviceCache.wifiName).commit();
    }

    /**
     * "-1" counts as unknown here, and the cached value itself is the default when nothing is
     * stored.
     */
    public String getWifiName() {
        String str = DeviceCache.wifiName;
        if (!StringUtil.isEmpty(str) && !str.equals("-1")) {
            return str;
        }
        return getPrefs().getString("wifiname", DeviceCache.wifiName);
    }

    private void saveWifiMac(Context context2) {
        DeviceCache.wifiMac = DeviceInfo.getWifi(context2, 1);
        getPrefs().edit().putString("wifimac", DeviceCache.wifiMac).commit();
    }

    /**
     * Collects only while the stored MAC is empty or the "-1" placeholder, so a failed read is
     * retried on each init until a real value is kept.
     */
    private void saveMac(Context context2) {
        if (StringUtil.isEmpty(getMac()) || getMac().equals("-1")) {
            DeviceCache.mac = DeviceInfo.getMac(context2);
            getPrefs().edit().putString("mac", DeviceCache.mac).commit();
        }
    }

    private void cacheDeviceHeight(Context context2) {
        DeviceCache.deviceHeight = DeviceInfo.getDeviceHeight(context2);
    }

    private void saveAdSdk(int i) {
        DeviceCache.adSdk = i;
        if (DeviceCache.adSdk != 0) {
            getPrefs().edit().putInt("adsdk", DeviceCache.adSdk).commit();
        }
    }

    private void saveLiveWall(Context context2) {
        DeviceCache.liveWall = DeviceInfo.getLiveWall(context2);
        getPrefs().edit().putInt("livewall", DeviceCache.liveWall).commit();
    }

    private void saveLocationFlag(Context context2) {
        DeviceCache.locationFlag = DeviceInfo.getLocationFlag(context2);
        getPrefs().edit().putInt("islocation", DeviceCache.locationFlag).commit();
    }

    public int getLocationFlag() {
        return DeviceCache.locationFlag;
    }

    /**
     * Location index 2 is stored as longitude and index 1, below, as latitude. Both are kept as
     * strings.
     */
    private void saveLongitude(Context context2) {
        DeviceCache.longitude = DeviceInfo.getLocation(context2, 2);
        getPrefs().edit().putString("longitude", DeviceCache.longitude).commit();
    }

    private void saveLatitude(Context context2) {
        DeviceCache.latitude = DeviceInfo.getLocation(context2, 1);
        getPrefs().edit().putString("latitude", DeviceCache.latitude).commit();
    }

    private void saveLanguage(Context context2) {
        DeviceCache.language = DeviceInfo.getLanguage(context2);
        getPrefs().edit().putString("language", DeviceCache.language).commit();
    }

    private void cacheDeviceType(Context context2) {
        DeviceCache.deviceType = DeviceInfo.getDeviceType(context2);
    }

    private void cacheDeviceCode(Context context2) {
        DeviceCache.deviceCode = DeviceInfo.getDeviceCode(context2);
    }

    public int getDeviceCode() {
        return DeviceCache.deviceCode;
    }

    public int getDeviceType() {
        return DeviceCache.deviceType;
    }

    private void saveAcsChannel(Context context2) {
        DeviceCache.acsChannel = DeviceInfo.getAcsChannel(context2);
        getPrefs().edit().putString("acs_channel", DeviceCache.acsChannel).commit();
    }

    /**
     * The constant is only the default for a missing key. A cached value always takes precedence.
     */
    public String getAcsChannel() {
        String str = DeviceCache.acsChannel;
        return StringUtil.isEmpty(str) ? getPrefs().getString("acs_channel", "toutiao") : str;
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
        if (!StringUtil.isEmpty(DeviceCache.manufacturer)) {
            getPrefs().edit().putString("manufacturer", DeviceCache.manufacturer).commit();
        }
    }

    public String getManufacturer() {
        String str = DeviceCache.manufacturer;
        return StringUtil.isEmpty(str) ? getPrefs().getString("manufacturer", Build.MANUFACTURER) : str;
    }

    /**
     * Runs only while no ROM string is known. Name and version are joined with no separator: name
     * "Name" and version "12" give "Name12". If the info is null or both parts are empty, "" is
     * stored and the next init tries again.
     */
    private void saveRom() {
        if (StringUtil.isEmpty(getRom())) {
            RomInfo.Info info = RomInfo.getInfo();
            String str = "";
            String rom;
            if (info != null) {
                str = info.getRomName();
                rom = info.getRomVersion();
            } else {
                rom = "";
            }
            DeviceCache.rom = String.format("%s%s", str, rom);
            getPrefs().edit().putString("osrom", DeviceCache.rom).commit();
        }
    }

    public String getRom() {
        if (!StringUtil.isEmpty(DeviceCache.rom)) {
            return DeviceCache.rom;
        }
        return getPrefs().getString("osrom", "");
    }

    private void saveDeHeight(int i) {
        DeviceCache.deHeight = i;
        getPrefs().edit().putInt("deheight", DeviceCache.deHeight).commit();
    }

    private void saveDeWidth(int i) {
        DeviceCache.deWidth = i;
        getPrefs().edit().putInt("dewidth", i).commit();
    }

    private void saveDensity(String str) {
        DeviceCache.density = str;
        getPrefs().edit().putString("dedensity", DeviceCache.density).commit();
    }

    private void saveEnableAdb(int i) {
        DeviceCache.enableAdb = i;
        getPrefs().edit().putInt("enableadb", DeviceCache.enableAdb).commit();
    }

    /**
     * Index 1 matches the value initDeviceInfo saves as width. The live measurement is only the
     * default for a missing key.
     */
    public int getDeWidth() {
        int i = DeviceCache.deWidth;
        if (i == 0) {
            return getPrefs().getInt("dewidth", DeviceInfo.getDeviceSize(context, 1));
        }
        return i;
    }

    public String getDensity() {
        String str = DeviceCache.density;
        return StringUtil.isEmpty(str) ? getPrefs().getString("dedensity", DeviceInfo.getDefaultDensity(context)) : str;
    }

    public String getDeviceHeight() {
        return StringUtil.isEmpty(DeviceCache.deviceHeight) ? DeviceInfo.getDeviceHeight(context) : DeviceCache.deviceHeight;
    }

    public String getDomain() {
        return getPrefs().getString("domain", "");
    }

    public String getAndroidId() {
        String str = DeviceCache.androidId;
        return StringUtil.isEmpty(str) ? getPrefs().getString("androidid", DeviceInfo.getAndroidId(context)) : str;
    }

    public int getEnableAdb() {
        int i = DeviceCache.enableAdb;
        return i == 0 ? getPrefs().getInt("enableadb", DeviceInfo.getEnableAdb(context)) : i;
    }

    public String getImei() {
        String str = DeviceCache.imei;
        if (StringUtil.isEmpty(str) || str == "-1") {
            return getPrefs().getString("imei", "-1");
        }
        return str;
    }

    public String getImsi() {
        String str = DeviceCache.imsi;
        if (StringUtil.isEmpty(str) || str == "-1") {
            return getPrefs().getString("imsi", "-1");
        }
        return str;
    }

    /**
     * Defaults to "zh-cn" when nothing is cached or stored.
     */
    public String getLanguage() {
        String str = DeviceCache.language;
        return StringUtil.isEmpty(str) ? getPrefs().getString("language", "zh-cn") : str;
    }

    public String getLatitude() {
        if (StringUtil.isEmpty(DeviceCache.latitude)) {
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
        String str = DeviceCache.mac;
        return TextUtils.isEmpty(str) ? getPrefs().getString("mac", "-1") : str;
    }

    /**
     * Same rule as getWifiName: empty or "-1" falls back to the stored value, with the cached
     * value as its default.
     */
    public String getWifiMac() {
        String str = DeviceCache.wifiMac;
        if (StringUtil.isEmpty(str) || str.equals("-1")) {
            return getPrefs().getString("wifimac", DeviceCache.wifiMac);
        }
        return str;
    }

    public String getMobileBrand() {
        String str = DeviceCache.mobileBrand;
        return StringUtil.isEmpty(str) ? getPrefs().getString("mobilebrand", Build.BRAND) : str;
    }

    public String getMobileModel() {
        String str = DeviceCache.mobileModel;
        return StringUtil.isEmpty(str) ? getPrefs().getString("mobilemodel", Build.MODEL) : str;
    }

    /**
     * No space between the prefix and the release: release "13" gives "Android13".
     */
    public String getOsVersion() {
        String str = DeviceCache.osVersion;
        return StringUtil.isEmpty(str) ? getPrefs().getString("osversion", "Android" + Build.VERSION.RELEASE) : str;
    }

    public long getAppInstallTime() {
        long j = DeviceCache.appInstallTime;
        return j == 0 ? getPrefs().getLong("appinstalltime", DeviceInfo.getAppInstallTime(context)) : j;
    }

    public long getAppUpdateTime() {
        long j = DeviceCache.appUpdateTime;
        return j == 0 ? getPrefs().getLong("appupdatetime", DeviceInfo.getAppUpdateTime(context)) : j;
    }

    public long getRegisterDate() {
        return getPrefs().getLong("registerDate", 0);
    }

    /**
     * Reads the value cached during init, separate from the "registerDate" key. It falls back to a
     * live lookup while the cache holds 0.
     */
    public long getCachedRegisterDate() {
        long j = DeviceCache.registerDate;
        return j == 0 ? DeviceInfo.getRegisterTime() : j;
    }

    public long getRegisterTime() {
        return getPrefs().getLong("registerTime", 0);
    }

    /**
     * Zero, negative and unchanged values are not written, so this can never clear or lower a
     * stored time to 0.
     */
    public void saveRegisterTime(long j) {
        if (j > 0 && j != getRegisterTime()) {
            getPrefs().edit().putLong("registerTime", j).apply();
        }
    }

    /**
     * Same rule as saveRegisterTime, for the "registerDate" key. initDeviceInfo does not write
     * this key.
     */
    public void saveRegisterDate(long j) {
        if (j > 0 && j != getRegisterDate()) {
            getPrefs().edit().putLong("registerDate", j).apply();
        }
    }

    public String getSim() {
        String str = DeviceCache.sim;
        return StringUtil.isEmpty(str) ? getPrefs().getString("sim", DeviceCache.sim) : str;
    }

    public int getAdSdk() {
        return DeviceCache.adSdk;
    }

    /**
     * Unlike getDeWidth there is no stored fallback: while the cache is 0 the size is measured
     * again on every call. Index 2 selects the same value initDeviceInfo saves as height.
     */
    public int getDeHeight() {
        int i = DeviceCache.deHeight;
        if (i == 0) {
            return DeviceInfo.getDeviceSize(context, 2);
        }
        return i;
    }

    public void setEquipmentId(String str) {
        DeviceCache.equipmentId = str;
        getPrefs().edit().putString("equipmentid", DeviceCache.equipmentId).commit();
    }

    /**
     * With nothing cached, the default passed is that same empty cached value, so a missing key
     * returns it unchanged.
     */
    public String getEquipmentId() {
        String str = DeviceCache.equipmentId;
        return StringUtil.isEmpty(str) ? getPrefs().getString("equipmentid", str) : str;
    }

    /**
     * The default 101 matches the code initDeviceInfo saves, and 0 is never stored, so a 0 cache
     * always reaches this default.
     */
    public int getVersionCode() {
        int i = DeviceCache.versionCode;
        return i == 0 ? getPrefs().getInt("vc", 101) : i;
    }

    private void saveVersionCode(int i) {
        DeviceCache.versionCode = i;
        if (DeviceCache.versionCode != 0) {
            getPrefs().edit().putInt("vc", DeviceCache.versionCode).commit();
        }
    }

    public String getVersionName() {
        String str = DeviceCache.versionName;
        return StringUtil.isEmpty(str) ? getPrefs().getString("vn", "1.0.1") : str;
    }

    /**
     * Null becomes "" and is not stored, so an earlier stored name is kept.
     */
    private void saveVersionName(String str) {
        DeviceCache.versionName = StringUtil.isEmpty(str) ? "" : str;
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

    private void cacheRegisterDate(long j) {
        DeviceCache.registerDate = j;
    }

    private void saveAppInstallTime(Context context2) {
        if (getAppInstallTime() != 0) {
            return;
        }
        DeviceCache.appInstallTime = DeviceInfo.getAppInstallTime(context2);
        getPrefs().edit().putLong("appinstalltime", DeviceCache.appInstallTime).commit();
    }

    private void saveAppUpdateTime(Context context2) {
        if (getAppUpdateTime() != 0) {
            return;
        }
        DeviceCache.appUpdateTime = DeviceInfo.getAppUpdateTime(context2);
        getPrefs().edit().putLong("appupdatetime", DeviceCache.appUpdateTime).commit();
    }

    private void saveAndroidId(Context context2) {
        if (!StringUtil.isEmpty(getAndroidId())) {
            return;
        }
        DeviceCache.androidId = DeviceInfo.getAndroidId(context2);
        getPrefs().edit().putString("androidid", DeviceCache.androidId).commit();
    }

    public String getSerial() {
        String str = DeviceCache.serial;
        return StringUtil.isEmpty(str) ? getPrefs().getString("serial", "-1") : str;
    }

    private void saveSerial() {
        DeviceCache.serial = DeviceInfo.getSerial();
        if (!StringUtil.isEmpty(DeviceCache.serial)) {
            getPrefs().edit().putString("serial", DeviceCache.serial).commit();
        }
    }

    private void saveAppCode(Context context2) {
        if (!TextUtils.isEmpty("jqcbtv2")) {
            DeviceCache.appCode = "jqcbtv2";
        }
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
    private void saveImei(Context context2) {
        if (!StringUtil.isEmpty(getImei()) && !"-1".equals(getImei())) {
            return;
        }
        String imei = DeviceInfo.getImei(context2);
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
    private void saveImsi(Context context2) {
        if (!StringUtil.isEmpty(getImsi()) && !"-1".equals(getImsi())) {
            return;
        }
        String imsi = DeviceInfo.getImsi(context2);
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
    public void saveOaid(String str) {
        if (!StringUtil.isEmpty(getOaid())) {
            return;
        }
        getPrefs().edit().putString("oaid", str).commit();
    }

    public String getOaid() {
        if (!StringUtil.isEmpty(DeviceCache.oaid)) {
            return DeviceCache.oaid;
        }
        return getPrefs().getString("oaid", "");
    }

    /**
     * Same first-write-wins rule as saveOaid. The default passed to getString is the empty cached
     * value.
     */
    public void saveSmid(String str) {
        if (!StringUtil.isEmpty(getSmid())) {
            return;
        }
        getPrefs().edit().putString("smid", str).commit();
    }

    public String getSmid() {
        String str = DeviceCache.smid;
        return StringUtil.isEmpty(str) ? getPrefs().getString("smid", str) : str;
    }
}
