// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.topon.utils;

public class TopOnChangDataUtils {
    /** The name of the network with this id (the ids used in the ad-source asset). */
    public static String getNetWorkFirmNameById(int networkFirmId) {
        switch (networkFirmId) {
            case 1:
                return "csj";
            case 2:
                return "gdt";
            case 3:
                return "kuaishou";
            case 4:
                return "baidu";
            default:
                return "unknown";
        }
    }
}
