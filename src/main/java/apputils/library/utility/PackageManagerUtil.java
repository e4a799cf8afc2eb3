/*
 * Compares dotted version strings and asks the package manager whether a package is installed,
 * what its version code is, and what this app's version name is. Fixed fallback values are
 * returned when a package is not found.
 */
package apputils.library.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageManagerUtil {

    private static final String TAG = PackageManagerUtil.class.getSimpleName();

    /**
     * Compare two version strings (comprised of version numbers separated by dots).
     */
    public static int compareVersions(String version1, String version2) {
        // Skips leading equal parts, compares the first differing parts as integers, and otherwise
        // ranks the string with fewer parts lower. E.g. "1.2.10" vs "1.2.9" gives 1, and "1.2" vs
        // "1.2.0" gives -1 because part counts decide once the shared parts match. A part that is
        // not an integer throws NumberFormatException.
        int result = -1;

        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;

        while (i < vals1.length && i < vals2.length
                && vals1[i].equals(vals2[i])) {
            i++;
        }

        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(
                    Integer.valueOf(vals2[i]));
            result = diff < 0 ? -1 : diff == 0 ? 0 : 1;
        } else if (vals1.length < vals2.length) {
            result = -1;
        } else if (vals1.length >= vals2.length) {
            result = vals1.length == vals2.length ? 0 : 1;
        }
        return result;
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether getPackageInfo throws NameNotFoundException decides the result; the
            // returned info is not used.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getPackageVersion(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a package that is not installed.
            return -1;
        }
    }

    public static String getCurrentApplicationVersion(Context context) {
        PackageInfo pInfo;
        String version;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e);
            // Falls back to "0.0" when this app's own package info can't be found.
            version = "0.0";
        }
        return version;
    }
}
