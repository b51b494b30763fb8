/*
 * Turns a social-media profile web URL into a link for the matching installed app, or returns the
 * URL unchanged when that app's package is not installed. Each method takes the URL's last path
 * segment as the page or user id and probes the package manager for one fixed package name. For
 * most, only whether the package is present matters; for Facebook, the installed version code
 * selects between two link forms.
 */
package com.zenmetor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SocialMediaHelper {




    public static String getFacebookPageURL(Context context, String url) {
        // For example, a path ending in /examplepage gives the id examplepage.
        String id = Uri.parse(url).getLastPathSegment();
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            // At or above this version code the full original URL is wrapped in a facewebmodal
            // link; below it, only the page id is used.
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + url;
            } else { //older versions of fb app
                return "fb://page/" + id;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return url; //normal web url
        }
    }

    public static String getTwitterPageUrl(Context context, String url) {
        String id = Uri.parse(url).getLastPathSegment();
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.twitter.android", 0);
            return "twitter://user?screen_name=" + id;
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }

    public static String getInstagramPageUrl(Context context, String url) {
        String id = Uri.parse(url).getLastPathSegment();
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.instagram.android", 0);
            // Even when the app is installed, this is still a web link, rebuilt around the id with
            // the _u path segment.
            return "http://instagram.com/_u/" + id;
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }

    public static String getSnapchatPageUrl(Context context, String url) {
        String id = Uri.parse(url).getLastPathSegment();
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.snapchat.android", 0);
            // As with Instagram, the installed case returns a rebuilt web link rather than an app
            // scheme.
            return "https://snapchat.com/add/" + id;
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }

    public static String getYouTubePageUrl(Context context, String url) {
        String id = Uri.parse(url).getLastPathSegment();
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.google.android.youtube", 0);
            // The id is always placed under /user/, whatever path form the original URL used.
            return "http://www.youtube.com/user/" + id;
        } catch (PackageManager.NameNotFoundException e) {
            return url;
        }
    }

}
