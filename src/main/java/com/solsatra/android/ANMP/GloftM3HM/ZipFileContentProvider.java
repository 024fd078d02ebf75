/*
 * Content provider over APK expansion zip files, under its own authority. It serves entries from
 * one fixed patch archive on external storage.
 */
package com.solsatra.android.ANMP.GloftM3HM;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.android.vending.expansion.zipfile.APEZProvider;
import com.android.vending.expansion.zipfile.ZipResourceFile;

public class ZipFileContentProvider extends APEZProvider {

    @Override
    public final String getAuthority() {
        return "com.solsatra.android.ANMP.GloftM3HM.provider.ZipFileContentProvider";
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
        AssetFileDescriptor assetFileDescriptor = null;
        String uriString = uri.toString();
        // Only the last path segment names the zip entry: a URI ending in /sounds/a.ogg looks up
        // "a.ogg", and earlier segments are ignored.
        String entryName = uriString.substring(uriString.lastIndexOf("/") + 1);
        try {
            assetFileDescriptor = new ZipResourceFile("/sdcard/Android/obb/com.solsatra.android.ANMP.GloftM3HM//patch.11428.com.solsatra.android.ANMP.GloftM3HM.obb").getAssetFileDescriptor(entryName);
            return assetFileDescriptor;
        } catch (Exception e) {
            return assetFileDescriptor;
        }
    }
}
