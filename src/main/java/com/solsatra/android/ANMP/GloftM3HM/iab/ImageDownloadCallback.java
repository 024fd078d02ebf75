/*
 * After a server response, downloads item images to local storage and then reports a purchase
 * result to a plugin class. A first pass over the items of InAppBilling.itemId checks whether any
 * item's URL attribute contains a marker substring. Only then does a second pass fetch each such
 * URL over HTTP, store it in the SD folder as imgiab<entry>.bin, and replace the URL attribute
 * with that file name. An exception while fetching one item skips that item only. Finally a Bundle
 * carrying the order, item, extra and signature data is passed reflectively to a static method.
 */
package com.solsatra.android.ANMP.GloftM3HM.iab;

import android.os.Bundle;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ImageDownloadCallback extends ResponseCallback {

    @Override
    public final void onResult(final Bundle serverBundle) {
        try {
            boolean bUseDownloader = false;
            final int totalItems = InAppBilling.getTotalItems();
            // Stops at the first matching item; this pass only decides whether any download work
            // exists.
            for (int i = 0; i < totalItems && !bUseDownloader; ++i) {
                final byte[] downloadUrlBytes = InAppBilling.serverInfo.getItemAttribute(InAppBilling.itemId, InAppBilling.sendRequest(0, 46), i);
                final String downloadUrl = (downloadUrlBytes == null) ? null : new String(downloadUrlBytes);
                if (downloadUrl != null && downloadUrl.indexOf(InAppBilling.sendRequest(0, 47)) != -1) {
                    bUseDownloader = true;
                }
            }
            
            if (bUseDownloader) { 
                if (totalItems > 0) {
                 // Marks InAppBilling as busy before downloading; this method does not clear the
                 // flag.
                 InAppBilling.busy = true;
                }
                for (int i = 0; i < totalItems; ++i) {
                    final byte[] downloadUrlBytes = InAppBilling.serverInfo.getItemAttribute(InAppBilling.itemId, InAppBilling.sendRequest(0, 46), i);
                    final String downloadUrl = (downloadUrlBytes == null) ? null : new String(downloadUrlBytes);
                    if (downloadUrl != null && downloadUrl.indexOf(InAppBilling.sendRequest(0, 47)) != -1) {
                        
                        final String fileWithURL = downloadUrl;
                        
                        // The item's entry at index i names the local file, so each item keeps its
                        // own cached copy across runs.
                        InAppBilling.downloadItemId = new String(InAppBilling.serverInfo.getItemEntry(InAppBilling.itemId, i));
                        
                        final String fileWithoutURL = "imgiab" + InAppBilling.downloadItemId + ".bin";
                        
                        final String folder = InAppBilling.getSDFolder();
                        final String filePath = folder + "/" + fileWithoutURL;
                        
                        int localBytes;
                        int onlineBytes;
                        
                        try {
                            final URL downloadURL = new URL(fileWithURL);
                            final HttpURLConnection con = (HttpURLConnection) downloadURL.openConnection();
                            con.setConnectTimeout(10000);
                            con.setRequestMethod("GET");
                            con.setRequestProperty("Connection", "close");

                            final File localFile = new File(filePath);
                            // A missing file is created empty, with its folders, so its size
                            // counts as 0 and forces a download. An existing file's length is
                            // taken as the cached size.
                            if (!localFile.exists()) {
                                final File folderFile = new File(localFile.getParent());
                                folderFile.mkdirs();
                                localFile.createNewFile();
                                localBytes = 0;
                            } else {
                                localBytes = (int) localFile.length();
                            }
                            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                onlineBytes = con.getContentLength();

                                // A reported length of exactly 1 skips the item and leaves its
                                // attribute as the URL.
                                if (onlineBytes == 1) {
                                    continue; 
                                }
                                // Equal sizes count as up to date, so only the attribute is
                                // rewritten. A changed size re-downloads the whole file and
                                // overwrites it from the start.
                                if ((onlineBytes != localBytes)) {
                                    synchronized (con) {
                                        final InputStream input = con.getInputStream();
                                        final DataInputStream reader = new DataInputStream(input);
                                        final FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                                        int bytesRead = 0;
                                        // Copies in blocks of at most 131072 bytes, reading each
                                        // block fully before writing it. For 300000 bytes the
                                        // blocks are 131072, 131072 and 37856. A stream shorter
                                        // than the reported length makes readFully throw, and the
                                        // catch drops the item with its attribute still set to the
                                        // URL.
                                        while (bytesRead < onlineBytes) {
                                            int currentBlock = onlineBytes - bytesRead;
                                            if (currentBlock > 131072) {
                                                currentBlock = 131072;
                                            }
                                            final byte[] buff = new byte[currentBlock];
                                            reader.readFully(buff);
                                            fileOutputStream.write(buff);
                                            fileOutputStream.flush();
                                            bytesRead += currentBlock;
                                        }
                                        fileOutputStream.close();
                                        reader.close();
                                        input.close();
                                        // Only after a full copy is the attribute switched from
                                        // the URL to the bare file name.
                                        InAppBilling.serverInfo.setItemAttribute(InAppBilling.itemId, InAppBilling.sendRequest(0, 46), fileWithoutURL, i);
                                    }
                                } else {
                                    InAppBilling.serverInfo.setItemAttribute(InAppBilling.itemId, InAppBilling.sendRequest(0, 46), fileWithoutURL, i);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
            // Built whether or not any download happened; null ids or data are stored as null byte
            // arrays.
            Bundle purchaseResponse = new Bundle();
            // The int under this key differs per request: 4 here, and 14 in
            // ServerResponseCallback's call to the same plugin method.
            purchaseResponse.putInt(InAppBilling.sendRequest(0, 30), 4);
            purchaseResponse.putByteArray(InAppBilling.sendRequest(0, 35), (InAppBilling.orderId != null )? InAppBilling.orderId.getBytes() : null);
            purchaseResponse.putByteArray(InAppBilling.sendRequest(0, 36), (InAppBilling.itemId != null )? InAppBilling.itemId.getBytes() : null);
            purchaseResponse.putByteArray(InAppBilling.sendRequest(0, 40), (InAppBilling.extraData != null )? InAppBilling.extraData.getBytes() : null);
            purchaseResponse.putByteArray(InAppBilling.sendRequest(0, 37), (InAppBilling.signatureData != null )? InAppBilling.signatureData.getBytes() : null);
            purchaseResponse.putInt(InAppBilling.sendRequest(0, 32), 1);
            purchaseResponse.putInt(InAppBilling.sendRequest(0, 31), 0);
            
            
            // The class and static method are resolved by name at run time. Any failure, including
            // a missing class, is swallowed, so no result is delivered.
            final Class pluginClass = Class.forName(InAppBilling.sendRequest(5, 177));
            pluginClass.getMethod(InAppBilling.sendRequest(0, 188), Bundle.class).invoke(null, purchaseResponse);
            
        } catch (final Exception e) {
        }
    }
}
