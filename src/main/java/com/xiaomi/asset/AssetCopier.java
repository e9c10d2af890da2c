package com.xiaomi.asset;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.util.Md5Utils;
import com.xiaomi.tools.support.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {
    /**
     * Copies an asset to the target path unless the target file already has the same content.
     *
     * @param assetFileName the asset to copy
     * @param targetPath the path of the destination file
     * @return true if the asset was written, false if the target was unchanged or the copy failed.
     */
    public static boolean copyAssetIfChanged(Context context, String assetFileName, String targetPath) {
        boolean success = false;
        InputStream is = null;
        OutputStream os = null;
        FileInputStream fis = null;
        try {
            is = context.getAssets().open(assetFileName);
            // The whole asset is held in memory, and the target is read in full too when it
            // exists, so both must fit.
            byte[] assetByteArray = IoUtils.toByteArray(is);

            File destFile = new File(targetPath);
            boolean isDigestIdentical = false;
            if(destFile.exists()) {
	            fis = new FileInputStream(destFile);
	            byte[] destByteArray = IoUtils.toByteArray(fis);
	
	            String destDigest = Md5Utils.md5(destByteArray);
	            String assetDigest = Md5Utils.md5(assetByteArray);
	            // An empty digest never counts as a match, so the file is rewritten rather than
	            // trusted as unchanged.
	            isDigestIdentical = !TextUtils.isEmpty(destDigest) && destDigest.equals(assetDigest);
            }
            
            if (!isDigestIdentical) {
                // Opening the stream truncates the target before the write, so a failure partway
                // leaves it partial; any exception leaves success false.
                os = new FileOutputStream(destFile);
                os.write(assetByteArray);
                os.flush();
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream may still be null here depending on where the try stopped.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(fis);
            IoUtils.closeQuietly(os);
        }
        return success;
    }
}
