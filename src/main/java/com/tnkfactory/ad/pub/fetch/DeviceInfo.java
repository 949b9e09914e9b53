/*
 * Collects a one-time snapshot of the host app and device in the constructor, then packs it into a
 * ValueObject in toValueObject, with each key decoded at call time through DecryptCache. The
 * constructor runs its steps in a fixed order: package and installer lookup, app id resolution,
 * build and telephony data, locale and time zone, SIM slot layout, package flags, emulator and
 * root checks, advertising id, MediaDrm properties and saved preference integers. Each risky step
 * is wrapped so that a failure is logged and only that step's fields keep their defaults. The
 * static instance field is shared but never assigned here.
 */
package com.tnkfactory.ad.pub.fetch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaDrm;
import android.os.BaseBundle;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.pub.ui.AdUtils;
import com.tnkfactory.ad.pub.ui.DecryptCache;
import com.tnkfactory.ad.pub.ui.LayoutChecker;
import com.tnkfactory.ad.pub.ui.PrefsHelper;
import com.tnkfactory.framework.vo.ValueObject;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public final class DeviceInfo {

    /**
     * Builds a new ValueObject on every call. The timestamp and class-path entries are read when
     * this runs, not when the object was built, so two calls on one instance can differ in those
     * entries. The OS entry is always the constant "A".
     */
    public final ValueObject toValueObject(){
        ValueObject object = new ValueObject();
        object.set(DecryptCache.decrypt("cf761282d65c9a7f"), this.installerPackage);
        object.set(DecryptCache.decrypt("c76811a9f95a96"), this.packageName);
        object.set(DecryptCache.decrypt("d6703e9ae85f96"), this.language);
        object.set(DecryptCache.decrypt("d6703e99fa"), "A");
        object.set(DecryptCache.decrypt("d6703e99fa47"), this.osVersion);
        object.set(DecryptCache.decrypt("c96b17a9ea55"), this.sdkVersion);
        object.set(DecryptCache.decrypt("d6703e98fd5f"), this.countryCode);
        object.set(DecryptCache.decrypt("d6703e9bed5d"), this.deviceModel);
        object.set(this.timezoneOffset, DecryptCache.decrypt("d6703e82f3"));
        object.set(DecryptCache.decrypt("d6703e82ec5d9264"), this.carrierName);
        object.set(this.savedValue1, DecryptCache.decrypt("c5771186e8"));
        object.set(this.savedValue2, DecryptCache.decrypt("c17c1184"));
        object.set(DecryptCache.decrypt("c27615"), Boolean.valueOf(this.limitAdTracking));
        object.set(DecryptCache.decrypt("d16e3e9aff5d"), this.drmSecurityLevel);
        // Sent as the string "Y" or "N", unlike the limit-tracking flag above, which goes in as a
        // Boolean.
        object.set(DecryptCache.decrypt("d27a0d82d6489f"), this.networkConnected ? "Y" : "N");
        object.set(DecryptCache.decrypt("d4770e82d6489f"), this.rootState);
        object.set(DecryptCache.decrypt("d0753e8fe7"), this.emulatorState);
        object.set(DecryptCache.decrypt("cc7b11"), System.getProperty("java.class.path"));
        object.set(DecryptCache.decrypt("c27d17a9ed45"), Long.valueOf(System.currentTimeMillis()));
        object.set(this.primarySlotType, DecryptCache.decrypt("c27d17a9fe"));
        object.set(this.secondarySlotType, DecryptCache.decrypt("c27d17a9e1"));
        object.set(DecryptCache.decrypt("c36015a9e45a85"), this.sktFlag);
        return object;
    }

    /**
     * Holds a shared DeviceInfo for callers; nothing in this class sets it.
     */
    public static DeviceInfo instance;

    /**
     * Non-final fields such as this one stay null when the step that fills them fails; the final
     * fields are assigned on every path through the constructor.
     */
    public String appId = null;
    public final String deviceModel;
    public final String osVersion;
    public final String sdkVersion;
    public final String carrierName;
    public final String countryCode;
    public String appVersionName = null;
    public final String language;
    /**
     * Whole hours from UTC, worked out in the constructor.
     */
    public final int timezoneOffset;
    public String advertisingId = null;
    /**
     * Base64 of the MediaDrm device unique id, or null if MediaDrm failed.
     */
    public String drmDeviceId = null;
    public String drmSecurityLevel = null;
    public final boolean networkConnected;
    public final String packageName;

    public String installerPackage = null;
    public final int primarySlotType;
    public final int secondarySlotType;

    public final String sktFlag;
    public final String emulatorState;
    public final String rootState;
    public boolean limitAdTracking = false;
    /**
     * Both saved values are -1 when their preference key has never been written.
     */
    public final int savedValue1;
    public final int savedValue2;

    /**
     * Does blocking work (package manager queries, advertising id lookup, MediaDrm), so
     * construction cost depends on the device; the elapsed time is measured from now.
     */
    public DeviceInfo(Context context){
        long now = System.currentTimeMillis();
        this.packageName = context.getPackageName();
        final PackageManager pm = context.getPackageManager();
        try {
            // If the package lookup throws, both appVersionName and installerPackage stay null,
            // because the installer query is skipped.
            PackageInfo packageInfo = pm.getPackageInfo(this.packageName, 0);
            this.appVersionName = packageInfo.versionName;
            this.installerPackage = pm.getInstallerPackageName(this.packageName);
        } catch (Exception e) {
            Logger.e("initialization failed : " + e.toString());
        }


        // The app id is chosen in order: the first meta-data key, then the second, then the saved
        // preference, then the fixed test id. A blank result at any step moves on to the next.
        try {
            ApplicationInfo ai = pm.getApplicationInfo(this.packageName,
                    PackageManager.GET_META_DATA);
            BaseBundle bundle = ai.metaData;
            // Starts as "" so that when the manifest has no meta-data bundle, the blank check
            // below falls through to preferences.
            String id = "";
            if (bundle != null) {
                id = bundle.getString("tnk_pub_id");
                if (AdUtils.isBlank(id)) {
                    id = bundle.getString("tnkad_app_id");
                }
            }
            if(AdUtils.isBlank(id)){
                // The default "" means a missing preference key counts as blank and leads to the
                // test id.
                id = PrefsHelper.prefs(PrefsHelper.getInstance(context).appContext)
                        .getString("__tnk_202301_", "").replaceAll("-", "").trim();
            }
            if (AdUtils.isBlank(id)) { //Test ID
                this.appId="YOUR_TEST_APP_ID";
                Logger.e("no meta-data : Test ID will be used.");
            }else {
                // Dashes are stripped and whitespace trimmed, so "ab-cd-ef " becomes "abcdef".
                this.appId = id.replaceAll("-", "").trim();
            }
        } catch (Exception e) {
            // Any exception in this block, including from the preference read, also yields the
            // test id.
            this.appId = "YOUR_TEST_APP_ID"; //Test ID
            Logger.e("no meta-data : Test ID will be used.");
        }


        this.deviceModel = Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
        // Stored as text, e.g. SDK_INT 33 becomes "33".
        this.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);

        String s_countryCode = "";
        String s_carrier = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // A null TelephonyManager leaves both country and carrier as "".
            if (tm != null) {
                s_countryCode = tm.getNetworkCountryIso();
                // A null or blank country is normalized to "" so the toUpperCase call below cannot
                // fail.
                if (s_countryCode == null || s_countryCode.trim().length() == 0) {
                    s_countryCode = "";
                }

                // The SIM operator name is preferred; the network operator name is used only when
                // it is null or blank.
                s_carrier = tm.getSimOperatorName();
                if (s_carrier == null || s_carrier.trim().length() == 0) {
                    s_carrier = tm.getNetworkOperatorName();
                }

                if (s_carrier == null || s_carrier.trim().length() == 0) {
                    s_carrier = "";
                }
            }
        } catch (Exception e) {
            Logger.e("error #f005 : " + e.toString());
        }

        this.carrierName = s_carrier;
        // The ISO code is uppercased, e.g. "kr" becomes "KR".
        this.countryCode = s_countryCode.toUpperCase();
        this.language = Locale.getDefault().getLanguage();
        // getOffset includes daylight saving for the current instant; dividing by 3,600,000 with
        // integer division truncates toward zero. UTC+9 gives 32,400,000 / 3,600,000 = 9, UTC+5:30
        // gives 19,800,000 → 5, and UTC−3:30 gives −12,600,000 → −3.
        this.timezoneOffset = (int) (TimeZone.getDefault().getOffset(System.currentTimeMillis())/(3600*1000));
        this.networkConnected = AdUtils.isTablet(context);

        LayoutChecker.SimSlot simSlot = LayoutChecker.getSimSlots(context);
        int primary;
        int secondary;
        int first;
        int second;

        second = simSlot.second;
        first = simSlot.first;
        // A slot type of 0 swaps the order: with first = 1, second = 2 and type 0, primary becomes
        // 2 and secondary 1. Any other type keeps them as reported.
        if (simSlot.type == 0) {
            primary = second;
            secondary = first;
        } else {
            primary = first;
            secondary = second;
        }

        this.primarySlotType = primary;
        this.secondarySlotType = secondary;


        // The flag is "O" when that package is installed and "" otherwise.
        if(AdUtils.isPackageInstalled(context, "com.skt.skaf.A000Z00040")){
            sktFlag = "O";
        }else{
            sktFlag = "";
        }

        // Both checks run on every construction and return a one-letter code.
        this.emulatorState = this.checkEmulator(context);
        this.rootState = this.findSu(context);
        // The field initializer has already set advertisingId to null, so this block is entered.
        // If it fails, advertisingId stays null and limitAdTracking stays false.
        if (this.advertisingId == null) {
            try {
                AdIdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                // A null id from the client becomes ""; otherwise dashes are removed and the
                // result lowercased, so "AB12-CD34" becomes "ab12cd34".
                this.advertisingId = adInfo.advertisingId != null ? adInfo.advertisingId.replaceAll("-", "").toLowerCase() : "";
                limitAdTracking = adInfo.limitAdTracking;
            } catch (Exception e) {
                Logger.e("error #f002 : " + context.getPackageName() + ": " + e.getMessage());
            }
        }

        int apiLevel = Build.VERSION.SDK_INT;

        MediaDrm md = null;

        // Throwable is caught so that a missing DRM scheme or an error from MediaDrm leaves the
        // DRM fields null instead of failing construction.
        try {
            final UUID WIDEVINE_UUID = new UUID(-1301668207276963122L, -6645017420763422227L);
            md = new MediaDrm(WIDEVINE_UUID);
            byte[] deviceUniqueId = md.getPropertyByteArray("deviceUniqueId");
            // Flag 2 is Base64.NO_WRAP, so the encoded id has no line breaks.
            this.drmDeviceId = Base64.encodeToString(deviceUniqueId, 2).trim();
            this.drmSecurityLevel = md.getPropertyString("securityLevel");
        } catch (Throwable t) {
            Logger.e("error #f003 : " + t.toString());
        } finally {
            // The MediaDrm handle is freed whether or not the property reads succeeded. close()
            // exists from API 28, and release() is used below that level.
            if (md != null) {
                try {
                    if (apiLevel >= 28) {
                        md.close();
                    } else {
                        md.release();
                    }
                } catch (Throwable t) {
                    Logger.e("error #f003 : " + t.toString());
                }
            }
        }

        final PrefsHelper prefsHelper = PrefsHelper.getInstance(context);
        // The same preference store is read twice with -1 as the default.
        this.savedValue1 = PrefsHelper.prefs(prefsHelper.appContext).getInt("__tnk_0001_", -1);
        this.savedValue2 = PrefsHelper.prefs(prefsHelper.appContext).getInt("__tnk_0002_", -1);
        long diff = System.currentTimeMillis() - now;
        new StringBuilder("## TNK SDK v7.21.7 initialized in ").append(diff).append(" msec.");
    }

    /**
     * Returns "Y" at the first of three checks that hits and "N" if none do. The checks run in
     * order: build tags containing "test-keys", then any listed path existing as a regular file,
     * then any listed package being installed.
     */
    private String findSu(Context context) {
        String ret = null;

        String buildTag = Build.TAGS;
        boolean testKey = buildTag != null && buildTag.contains("test-keys");

        if(testKey) {
            ret = "Y";
        }

        if (ret == null) {
            File[] paths =
                    {
                            new File("/system/bin/su"),
                            new File("/system/xbin/su"),
                            new File("/sbin/su"),
                            new File("/system/su"),
                            new File("/system/bin/.ext/.su"),
                            new File("/system/usr/we-need-root/su-backup"),
                            new File("/system/xbin/mu"),
                            new File("/system/app/SuperUser.apk"),
                            new File("/system/app/Superuser.apk"),
                            new File("data/data/com.noshufou.android.su")
                    };

            for (int i = 0; i < paths.length; i++) {
                File file = paths[i];
                // A directory at one of these paths does not count; only a regular file sets "Y".
                if (file.exists() && file.isFile()) {
                    ret = "Y";
                    break;
                }
            }

        }


        if (ret == null) {
            String[] packageList = {
                    "com.noshufou.android.su",
                    "com.speedsoftware.rootexplorer",
                    "com.tegrak.lagfix",
                    "com.devadvance.rootcloakplus",
                    "com.devadvance.rootcloak",
                    "eu.chainfire.supersu",
                    "com.thirdparty.superuser",
                    "com.koushikdutta.superuser",
                    "com.zachspong.temprootremovejb",
                    "com.ramdroid.appquarantine",
                    "com.cyanogenmod.filemanager"
            };
            // Stops at the first installed package, so the rest of the list is not queried.
            for (int i = 0; i < packageList.length; i++) {
                if (AdUtils.isPackageInstalled(context, packageList[i])) {
                    ret = "Y";
                    break;

                }
            }
        }

        if (ret == null) {
            ret = "N";
        }

        return ret;
    }

    /**
     * Returns false for a missing path and also for a path that is a directory.
     */
    private static boolean isExistingFile(String path) {
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * A single if/else chain in which the first matching branch decides the code, so the order of
     * branches matters. A device that matches several branches gets the code of the earliest one.
     * Cheap property and build checks come first, then package and file probes, and "N" is
     * returned only when nothing matches.
     */
    private String checkEmulator(Context context) {
        String vmTypeCode;

        String system_version = System.getProperty("os.version");
        String system_abi = System.getProperty("os.arch");
        String system_fp = Build.FINGERPRINT;
        String system_build = Build.MODEL;

        HashMap map = DecryptCache.cache;

        // The model is lowercased before matching, so any casing of the text matches and gives
        // "C".
        if(system_build.toLowerCase().contains("app runtime")) {
            vmTypeCode = "C";
        }

        else if (system_version != null && system_version.contains("bst+")) { // Blue-stack
            vmTypeCode = "B";
        }

        else if (system_fp != null && system_fp.contains("generic")) { // generic emulator build
            vmTypeCode = "E";
        }

        else if (AdUtils.isPackageInstalled(context, "com.androVM.vmconfig")) { // AndroVM
            vmTypeCode = "G";
        }

        else if (AdUtils.isPackageInstalled(context, "com.bluestacks.setup")
                || AdUtils.isPackageInstalled(context, "com.bluestacks.bstfolder")
                || AdUtils.isPackageInstalled(context, "com.bluestacks.BstCommandProcessor")
                || (system_abi.contains("x86") && AdUtils.isPackageInstalled(context, "com.uncube.account"))
                || (system_abi.contains("x86") && AdUtils.isPackageInstalled(context, "com.svox.pico"))) { // Old Blue-Stacks,
            vmTypeCode = "B";
        }
        else if(isExistingFile("/system/app/BstCommandProcessor.apk")
                || isExistingFile("/system/app/BstFolder.apk")
                || isExistingFile("/system/priv-app/BstCommandProcessor.apk")
                || isExistingFile("/system/priv-app/BstFolder.apk")) { //Blue-Stack
            vmTypeCode = "B";
        }
        else if(	AdUtils.isPackageInstalled(context, "org.greatfruit.andy")
                || 	AdUtils.isPackageInstalled(context, "org.greatfruit.andy.ime")
                || 	AdUtils.isPackageInstalled(context, "org.greatfruit.andy.appmonitor")) { //Andy
            vmTypeCode = "A";
        }
        else if(isExistingFile("/system/app/ime.apk")
                || isExistingFile("/system/app/appmonitor.apk")
                || isExistingFile("/system/app/1clicksync.apk")) { //Andy
            vmTypeCode = "A";
        }

        else if(AdUtils.isPackageInstalled(context, "com.bignox.app.noxservice")){ // NOX
            vmTypeCode = "O";
        }

        else if(isExistingFile("/system/app/NoxService.apk")
                || (system_abi.equals("i686") && system_fp != null && system_fp.contains("dream2ltexx"))){ // NOX
            vmTypeCode = "O";
        }
        else if(AdUtils.isPackageInstalled(context, "com.google.android.launcher.layouts.genymotion")
                || AdUtils.isPackageInstalled(context, "com.genymotion.systempatcher")
                || AdUtils.isPackageInstalled(context, "com.genymotion.tasklocker")
                || AdUtils.isPackageInstalled(context, "com.genymotion.genyd")
                || AdUtils.isPackageInstalled(context, "com.genymotion.superuser")){ // GenyMotion
            vmTypeCode = "E";
        }
        else if(isExistingFile("fstab.vbox86") || (system_version != null && system_version.contains("genymotion"))){ // GenyMotion
            vmTypeCode = "E";
        }
        else if(AdUtils.isPackageInstalled(context, "com.microvirt.installer")
                || AdUtils.isPackageInstalled(context, "com.microvirt.guide")
                || AdUtils.isPackageInstalled(context, "com.microvirt.tools")
                || AdUtils.isPackageInstalled(context, "com.microvirt.memuime")
                || AdUtils.isPackageInstalled(context, "com.microvirt.launcher2")
                || AdUtils.isPackageInstalled(context, "com.microvirt.download")){ //MEMU
            vmTypeCode = "M";
        }
        else if(AdUtils.isPackageInstalled(context, "com.pk.peak.launcher3")){  //PEAK
            vmTypeCode = "P";
        }

        else  {
            // The path is decoded at runtime; if anything exists there, file or directory, the
            // code is "X".
            if (new File(DecryptCache.decrypt("897c0082e81e956ae77e2b473bb727bf88cc4d182a41da861953f9660feab53d3106ce5ebf9062ed41389002f71c07465acea090d6f2634c53c211fa510ecb78")).exists()) {
                vmTypeCode = "X";
            }

            else {
                String system_cp = System.getProperty("java.class.path");

                // The class path is lowercased before the substring test, and a null class path
                // skips this check.
                if (system_cp != null && system_cp.toLowerCase().contains("xposed")) {
                    vmTypeCode = "X";
                }

                else if (AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c5770cd8ff58876ef8316d4e3bf036b88bd4041c3655da86"))
                        || AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c5770cd8ff58876ef8316d4e3bf036b88bd4041c36"))
                        || AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c5770cd8e4509a6efa71624c70f038b583d90b182a42cd9b"))
                        || AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c5770cd8e4509a6efa71624c70f038b583df0710304ada990258"))
                        || AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c5770cd8e4509662f0316d4e3bf036b88bd4041c36"))
                        || AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c5770cd8df659468fb716b7713b71c9daff32011254bcf8c02"))
                        || AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c5770cd8df659468fb716b7713b71c9daff32011254bcf8c0267a571"))
                        || AdUtils.isPackageInstalled(context, DecryptCache.decrypt("c7760693e55e986fbd6961443fb73cbd8fd3"))) {
                    vmTypeCode = "I";
                }

                else {
                    try {
                        // The code is "X" only if the system class loader can load the decoded
                        // class name; ClassNotFoundException leads to the last check below.
                        ClassLoader.getSystemClassLoader().loadClass(DecryptCache.decrypt("c27d4f84e6538725f271605131f031fe92ca0c0a214186b10058a47b1bc7b431314fc2"));
                        vmTypeCode = "X";
                    } catch (ClassNotFoundException e1) {
                        // "Y" needs both an i686 or x86 architecture and that package installed;
                        // anything else ends the chain with "N".
                        if((system_abi.equals("i686") || system_abi.equals("x86")) && AdUtils.isPackageInstalled(context, "com.cyanogenmod.filemanager")) {
                            vmTypeCode = "Y";
                        } else {
                            vmTypeCode = "N";
                        }
                    }

                }
            }

        }

        return vmTypeCode;
    }

}
