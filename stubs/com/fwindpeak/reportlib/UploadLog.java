/*
 * Small working replacement for the crash-report library's settings (com.fwindpeak.reportlib),
 * which no registry serves: it keeps the report server's address.
 */
package com.fwindpeak.reportlib;

public class UploadLog {
    private static String sServerUrl;

    public static void setServerUrl(String serverUrl) {
        sServerUrl = serverUrl;
    }

    public static String getServerUrl() {
        return sServerUrl;
    }
}
