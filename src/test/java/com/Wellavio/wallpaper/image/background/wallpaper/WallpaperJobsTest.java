/*
 * Tests that start WallpaperActivity through AppHost, drive its Gallery and buttons, and check the
 * results in Robolectric's shadows and in the shared preferences that AppHost.prefs returns. Every
 * expected value is derived from the app's own data: names come from R.array.ipods, each name
 * resolves to a resource whose type is a stored setting, and a wallpaper is recognised by its
 * top-left pixel. Saved-file paths are also built from stored settings, so each check depends on
 * the activity having loaded its settings at start. Where a job needs WRITE_EXTERNAL_STORAGE, the
 * test grants it on the application shadow, either before start or afterwards, replaying
 * onRequestPermissionsResult with the activity's own request code.
 */
package com.Wellavio.wallpaper.image.background.wallpaper;

import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.await;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.pixel;
import static com.Wellavio.wallpaper.image.background.wallpaper.AppHost.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Start, browse, set, save and share, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperJobsTest {

    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    /**
     * Wallpapers in gallery order; index 0 is the one shown after start, and the selection test
     * needs at least three.
     */
    private final String[] names = res.getStringArray(R.array.ipods);

    /** The wallpaper's resource, resolved as the app resolves it. */
    private int idOf(String name) {
        // The "bhadrang" setting is passed as the resource type, so this resolves only after the
        // app has stored its settings at start.
        return res.getIdentifier(name, prefs().getString("bhadrang", ""), RuntimeEnvironment.getApplication().getPackageName());
    }

    /**
     * The top-left pixel acts as a fingerprint, so two wallpapers that share it could not be told
     * apart.
     */
    private int colourOf(String name) {
        return BitmapFactory.decodeResource(res, idOf(name)).getPixel(0, 0);
    }

    @Test
    public void startLoadsSettingsAndShowsEveryWallpaperWithTheFirstInTheBigView() {
        WallpaperActivity activity = AppHost.start().get();
        ImageView big = activity.findViewById(R.id.bullshit);
        // Waits until something has been drawn into the big view; the assertions would otherwise
        // race the image load.
        await(() -> pixel(big) != 0);

        assertEquals("image", prefs().getString("truman", null));
        // The adapter must hold one item per name, with no filtering or duplicates.
        assertEquals(names.length, ((Gallery) activity.findViewById(R.id.zealand)).getAdapter().getCount());
        assertEquals(colourOf(names[0]), pixel(big));
    }

    @Test
    public void selectingAnotherItemLoadsThatWallpaper() {
        WallpaperActivity activity = AppHost.start().get();
        ImageView big = activity.findViewById(R.id.bullshit);
        ((Gallery) activity.findViewById(R.id.zealand)).setSelection(2);
        // The waiting condition is the target colour itself, because a non-zero pixel would
        // already match the first wallpaper.
        await(() -> pixel(big) == colourOf(names[2]));

        assertEquals(colourOf(names[2]), pixel(big));
    }

    @Test
    public void setWallpaperCountsItAndOpensTheResultWithTheSetMessage() {
        WallpaperActivity activity = AppHost.start().get();
        activity.findViewById(R.id.permitted).performClick();

        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        SharedPreferences prefs = prefs();
        // After a set, "saudi" must carry the same text as "nimh".
        assertEquals(prefs.getString("nimh", null), prefs.getString("saudi", null));
        // Both counters go from 0 to 1 on a single set.
        assertEquals(1, prefs.getLong("brewer", 0));
        assertEquals(1, prefs.getLong("udayachal", 0));
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Downloads/ + "wondering" + "script" + name + "." + "gardner", all read from the stored
     * settings.
     */
    private File savedFile(String name) {
        SharedPreferences prefs = prefs();
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                prefs.getString("wondering", "") + prefs.getString("script", "") + name + "." + prefs.getString("gardner", ""));
    }

    /**
     * Raw resource bytes, so the save is checked as a byte-for-byte copy, not a re-encoded image.
     */
    private byte[] bytesOf(String name) throws Exception {
        try (InputStream in = res.openRawResource(idOf(name))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void saveCopiesTheWallpaperToDownloadsAddsItToMediaStoreAndOpensTheResult() throws Exception {
        // Granted before start, so the click saves at once without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WallpaperActivity activity = AppHost.start().get();
        activity.findViewById(R.id.constraint).performClick();
        // Saving the same wallpaper again leaves the same file.
        activity.findViewById(R.id.constraint).performClick();

        File file = savedFile(names[0]);
        assertArrayEquals(bytesOf(names[0]), Files.readAllBytes(file.toPath()));
        // Only the first insert is checked; the second save's insert is not inspected.
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        ContentValues values = insert.getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("image/*", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        SharedPreferences prefs = prefs();
        assertEquals(prefs.getString("utpal", "") + file.getName(), prefs.getString("saudi", null));
        // The counter reaches 2, so the repeated save of the same file is counted too.
        assertEquals(2, prefs.getLong("nathan", 0));
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithoutPermissionAsksFirstAndSavesOnGrant() {
        WallpaperActivity activity = AppHost.start().get();
        activity.findViewById(R.id.constraint).performClick();

        File file = savedFile(names[0]);
        // Without the permission, nothing is written until the grant arrives.
        assertFalse(file.exists());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replays the grant with the request code the activity used, which is how the saving
        // continues.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(file.exists());
    }

    @Test
    public void shareAsksForPermissionThenSendsThePngThroughTheFileProviderInAChooser() {
        WallpaperActivity activity = AppHost.start().get();
        activity.findViewById(R.id.mercy).performClick();
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is expected to equal the package name.
        assertEquals(activity.getPackageName(), stream.getAuthority());
        assertEquals("image/png", send.getType());
        // Maps the uri's last path segment back to a file under the cache folder named by
        // "satyanarayan".
        File png = new File(new File(activity.getCacheDir(), prefs().getString("satyanarayan", "")), stream.getLastPathSegment());
        // The shared PNG must keep the wallpaper's top-left colour.
        assertEquals(colourOf(names[0]), BitmapFactory.decodeFile(png.getPath()).getPixel(0, 0));
    }
}
