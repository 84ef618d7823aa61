package com.Wellavio.wallpaper.image.background.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** Test helper: the app started as its launcher starts it, on the Robolectric host. */
final class AppHost {

    // Settings of res/raw/punita: mccarthy + reproduce, shack, openid and zinc.
    static final String DATABASE_PATH = "settings/wallpaper";
    static final long SHACK = 100;
    static final String DEBUG = "debug";
    static final String LAUNCH_SLOT = "launch";

    private AppHost() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("conflicts", Context.MODE_PRIVATE);
    }

    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(DATABASE_PATH);
    }

    /** A config whose ad rules are the given audioslave21, 22 and 41 strings. */
    static Config config(String leaving, String featured, String interstitial, String moreApps) {
        Config config = new Config();
        config.plan = 100L;
        config.narayan = 0L;
        config.shrink = 0L;
        config.calculated = 0L;
        config.prob = 0L;
        config.leaving = leaving;
        config.audioslave21 = featured;
        config.audioslave22 = interstitial;
        config.audioslave41 = moreApps;
        return config;
    }

    static RemoteState state(long stamp, Config config) {
        RemoteState state = new RemoteState();
        state.sturdy = stamp;
        state.indivar = config;
        return state;
    }

    /** What the database holds at DATABASE_PATH. */
    static RemoteState remote() {
        final RemoteState[] read = new RemoteState[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(RemoteState.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    static Config storedConfig() {
        return new Gson().fromJson(prefs().getString("mechanics", ""), Config.class);
    }

    /** Keeps config as the stored state with the given stamp, as an earlier run would have. */
    static void store(Config config, long stamp) {
        prefs().edit().putString("mechanics", new Gson().toJson(config)).putLong("audit", stamp).apply();
    }

    /** Starts the launcher activity with nothing in the database. */
    static ActivityController<WallpaperActivity> start() {
        return start(null);
    }

    /** Starts the launcher activity with remote (or nothing) at the database node. */
    static ActivityController<WallpaperActivity> start(RemoteState remote) {
        node().setValue(remote);
        ActivityController<WallpaperActivity> controller = Robolectric.buildActivity(WallpaperActivity.class).setup();
        settle();
        return controller;
    }

    /** Runs the main looper, and lets background decodes finish, until done holds (5 s at most). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    static void settle() {
        long end = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The colour in the middle of what an ImageView shows, 0 when it shows no bitmap. */
    static int pixel(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The daily counter key that AdManager builds: prefix, today as yyyymmdd, key. */
    static String today(String prefix, String key) {
        return prefix + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }
}
