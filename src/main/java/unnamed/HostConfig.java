package unnamed;

import com.telvavex.bbkd.BuildConfig;
import com.telvavex.bbkd.net.Api;

/**
 * API and report hosts: Api's test host in a debug build, the release host otherwise. The Java
 * system properties bbkd.host and bbkd.reportHost replace them (e.g. a server on this machine);
 * they are read once, when Api is first loaded. bbkd.host must end with "/".
 */
public class HostConfig {

    public static String getHost() {
        return System.getProperty("bbkd.host", BuildConfig.DEBUG ? Api.HOST_TEST : Api.HOST_RELEASE);
    }

    public static String getReportHost() {
        return System.getProperty("bbkd.reportHost", BuildConfig.DEBUG ? Api.HOST_REPORT_TEST : Api.HOST_REPORT);
    }
}
