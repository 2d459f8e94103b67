/*
 * Reads each known ROM's version property in table order and returns the first that is set.
 * Properties are read by reflection through the hidden SystemProperties.get, and any failure
 * counts as unset.
 */
package fr.s.rf.util;

import android.os.Build;

/**
 * The vendor ROM, found by its version property; other ROMs give the manufacturer and build id.
 */
public class RomInfo {
    /**
     * Each row holds a display name and the property whose value is that ROM's version; when
     * several are set, the earlier row wins.
     */
    private static final String[][] ROMS = {
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"ColorOS", "ro.build.version.opporom"},
            {"Funtouch", "ro.vivo.os.version"},
    };

    public static Info getInfo() {
        for (String[] rom : ROMS) {
            String version = getProp(rom[1]);
            if (!StringUtil.isEmpty(version)) {
                return new Info(rom[0], version);
            }
        }
        // Build.DISPLAY is the build id string, so for other ROMs the version field holds that id,
        // not a ROM version.
        return new Info(Build.MANUFACTURER, Build.DISPLAY);
    }

    private static String getProp(String key) {
        try {
            // SystemProperties.get returns an empty string for an unknown key, which getInfo
            // treats as not set.
            return (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
        } catch (Throwable e) {
            return "";
        }
    }

    public static class Info {
        private final String romName;
        private final String romVersion;

        public Info(String romName, String romVersion) {
            this.romName = romName;
            this.romVersion = romVersion;
        }

        public String getRomName() {
            return romName;
        }

        public String getRomVersion() {
            return romVersion;
        }
    }
}
