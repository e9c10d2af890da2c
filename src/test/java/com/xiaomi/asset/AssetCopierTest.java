/*
 * Checks that AssetCopier.copyAssetIfChanged returns true only when it writes the asset to the
 * target path, and false when it leaves the target alone. The asset's bytes are read first so that
 * each copy can be compared with them. The first test walks through four cases in turn: a missing
 * target, an identical one, one with other bytes, and an empty one. The second test checks that a
 * missing asset neither copies nor creates a file.
 */
package com.xiaomi.asset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetCopierTest {

    private static final String ASSET = "app_cache/cache.zip";

    @Test
    public void copiesOnlyWhenTheTargetIsMissingOrDiffers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] asset;
        try (InputStream in = context.getAssets().open(ASSET)) {
            asset = in.readAllBytes();
        }
        File target = new File(context.getFilesDir(), "cache.zip");

        assertTrue(AssetCopier.copyAssetIfChanged(context, ASSET, target.getPath()));
        assertArrayEquals(asset, Files.readAllBytes(target.toPath()));

        // The target now matches the asset, so nothing is written and the result is false.
        assertFalse(AssetCopier.copyAssetIfChanged(context, ASSET, target.getPath()));

        // Three bytes that differ from the asset make the contents differ, so the next call
        // rewrites the file.
        Files.write(target.toPath(), new byte[]{1, 2, 3});
        assertTrue(AssetCopier.copyAssetIfChanged(context, ASSET, target.getPath()));
        assertArrayEquals(asset, Files.readAllBytes(target.toPath()));

        // An empty target has no digest, so it never counts as the same.
        Files.write(target.toPath(), new byte[0]);
        assertTrue(AssetCopier.copyAssetIfChanged(context, ASSET, target.getPath()));
    }

    @Test
    public void missingAssetCopiesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "none");
        assertFalse(AssetCopier.copyAssetIfChanged(context, "no/such/asset", target.getPath()));
        // A failed open of the asset must not leave an empty target file behind.
        assertFalse(target.exists());
    }
}
