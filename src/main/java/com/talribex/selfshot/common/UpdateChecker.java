/*
 * Compares the installed version of a package with the version shown on its store listing page.
 * init stores the context that isUpdateAvailable needs, then starts an UpdateCheckTask with no
 * arguments. isUpdateAvailable fetches the page with Jsoup, reads the element marked as the
 * software version, pads both versions to the same number of parts, and compares their numeric
 * encodings. Any failure, such as an unknown package, a network error, a missing element or a
 * non-numeric part, is printed and reported as no update.
 */
package com.talribex.selfshot.common;

import android.content.Context;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public final class UpdateChecker {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context;
        UpdateCheckTask webTask = new UpdateCheckTask();
        webTask.execute(new String[0]);
    }

    /**
     * Blocks for the page fetch, up to the 30-second timeout; appContext must have been set by
     * init first.
     */
    public static boolean isUpdateAvailable(String id) {
        boolean updateAvailable = false;

        try {
            String curVersion = appContext.getPackageManager().getPackageInfo(id, 0).versionName;
            Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + id + "&hl=en").timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").get();

            // first() gives null when no element matches, so ownText throws and the method returns
            // false.
            String newVersion = doc.select("div[itemprop=softwareVersion]").first().ownText();
            // Zero parts pad the shorter version, so both have as many parts for parseVersion.
            while (curVersion.split("\\.").length < newVersion.split("\\.").length) {
                curVersion += ".0";
            }
            // Installed "1.2" against listed "1.2.1" becomes "1.2.0", so 10200 < 10201 and an
            // update is reported.
            while (newVersion.split("\\.").length < curVersion.split("\\.").length) {
                newVersion += ".0";
            }
            Log.e("web_update", "curVersion:" + parseVersion(curVersion) + " newVersion:" + parseVersion(newVersion));
            // The strict < means an equal or newer installed version reports no update.
            if (parseVersion(curVersion) < parseVersion(newVersion)) {
                updateAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updateAvailable;
    }

    /**
     * Each dot shifts the left part by two decimal digits: "1.2.3" gives (1*100+2)*100+3 = 10203.
     * Order holds only between versions with as many parts, each below 100, and a non-numeric
     * part throws.
     */
    private static long parseVersion(String version) {
        long result = 0;
        String newVer = version.trim();
        if (newVer.contains(".")) {
            int pos = newVer.lastIndexOf(".");
            long dec = parseVersion(newVer.substring(0, pos)) * 100;
            result =  dec + parseVersion(newVer.substring(pos+1));
        } else {
            result = Long.valueOf(newVer);
        }

        return result;
    }
}
