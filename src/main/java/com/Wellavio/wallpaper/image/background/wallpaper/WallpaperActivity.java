/*
 * An activity that shows a scrollable gallery of bundled images and lets the user set one as the
 * wallpaper, save it to Downloads or share it. It also decides when to load and show interstitial
 * ads from a JSON config kept in shared preferences and synced with a Firebase Realtime Database
 * node. onCreate seeds preferences from an XOR-encoded raw resource, copies them into string
 * fields, builds the gallery and then compares the local stamp ("audit") with the remote "sturdy"
 * child. Depending on the result it applies the cached config, fetches the remote one or uploads a
 * local one. applyRemoteState, maybeShowInterstitial, onResume and the adapter's getView all
 * assign or read the shared config field.
 */
package com.Wellavio.wallpaper.image.background.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Serves as the gallery's item-selected listener and as the click listener for three buttons that
 * setUpGallery wires up.
 */
public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener  {

	/**
	 * Thumbnail ids back the adapter's count, while resourceIds is indexed by gallery position to
	 * get the full image; collectIds skips names that fail to resolve, so positions line up only
	 * when both string arrays resolve the same entries.
	 */
	private ArrayList<Integer> thumbIds;
	private ArrayList<Integer> resourceIds;
	private boolean loadingPaused;
	private Gallery gallery;
	private ImageView wallpaperView;

	/**
	 * resumeCount is 1 after the launch's own onResume and grows on each return; interstitialCount
	 * picks which getView threshold applies (shrink for the first trigger, calculated afterwards).
	 */
	long resumeCount;
	long interstitialCount;


	/**
	 * config holds the last parsed "mechanics" JSON; localConfig is built from seeded defaults
	 * before being stored or uploaded.
	 */
	Config config,localConfig;


	DatabaseReference dbRef;

	FirebaseDatabase database;


	SharedPreferences prefs;

	SharedPreferences.Editor editor;
	String launchSlot,  interstitialSlot , slotA,  slotC,  slotB,  slotD,  suppressedValue;
	String moreAppsSlot,   slotF,   dbPathPrefix,   wycondaValue,  mossAlternative,  debugTag,  leavingValue;
	String extractsValue,  imageBaseName,   cacheDirName,  extensionDot,  nameJoiner,  postcardsValue,  pathSeparator;
	String shareExtension,  saveExtension,  dataColumnSuffix,  dateColumn,  mimeColumn,  noticedValue, numberFallback, mossValue;
	String  carltonValue, resourceType,  chooserTitle,  mossReference, lankaValue;
	String selectedName;

	/**
	 * limit comes from the "shack" preference and serves both as the stamp written with a locally
	 * built config and as the minimum stamp at which a cached config is trusted offline.
	 */
	long limit, computerValue;

	int pendingAction;
	/**
	 * localStamp mirrors the "audit" preference and remoteStamp the database's "sturdy" child;
	 * they are boxed, so they are compared with equals.
	 */
	Long localStamp,remoteStamp;
	RemoteState remoteState,storedState;

	boolean remoteChecked;
	int permissionRequestCode;
	/**
	 * Holds the same "shack" value as an int; it bounds every random draw and is passed as the PNG
	 * quality, which Android ignores for PNG output.
	 */
	int maxRandom;
	private Bitmap currentBitmap;
	private ImageLoadTask loadTask;

	/**
	 * A draw in 1..maxRandom compared with config.plan: with maxRandom 100 and plan 30, a pick of
	 * 45 clears "alignment" and blocks ads for this launch.
	 */
	long randomPick;
	/**
	 * Counts adapter getView calls since the last interstitial trigger, so scrolling rather than
	 * selecting drives the pacing.
	 */
	int viewCount = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

 resumeCount = 0;
		interstitialCount = 0;

		// Every setting in this activity lives in the single "conflicts" preferences file.
		prefs= this.getSharedPreferences("conflicts", MODE_PRIVATE);
		editor=prefs.edit();

		// Must run before the reads below, which use the keys it writes; apply() updates the
		// in-memory values at once, so the reads already see them.
		loadDefaults();

		// numberFallback is the default text for numeric keys; if neither the key nor the fallback
		// holds digits, the parse calls below throw.
		numberFallback = prefs.getString("prizes", "");
		noticedValue = prefs.getString("noticed", "");
		mossReference = prefs.getString("qaeda", "");
		slotA = prefs.getString("horn", "");
		slotB = prefs.getString("earns", "");
		mossValue = prefs.getString("huge", "");
		launchSlot = prefs.getString("zinc", "");
		interstitialSlot = prefs.getString("dhiraj", "");
		lankaValue = prefs.getString("lanka", "");
		slotC = prefs.getString("taxi", "");
		slotD = prefs.getString("putative", "");
		suppressedValue = prefs.getString("suppressed", "");
		moreAppsSlot = prefs.getString("trina", "");
		slotF = prefs.getString("deferred", "");
		dbPathPrefix = prefs.getString("mccarthy", "");
		wycondaValue = prefs.getString("wyconda", "");
		mossAlternative = prefs.getString("privat", "");
		debugTag = prefs.getString("openid", "");
		leavingValue = prefs.getString("portal", "");
		extractsValue = prefs.getString("extracts", "");
		imageBaseName = prefs.getString("truman", "");
		cacheDirName = prefs.getString("satyanarayan", "");
		extensionDot = prefs.getString("translates", "");
		nameJoiner = prefs.getString("script", "");
		postcardsValue = prefs.getString("postcards", "");
		pathSeparator = prefs.getString("prabhu", "");
		shareExtension = prefs.getString("constants", "");
		saveExtension = prefs.getString("gardner", "");
		dataColumnSuffix = prefs.getString("diner", "");
		dateColumn = prefs.getString("mediated", "");
		mimeColumn = prefs.getString("highbeam", "");
		carltonValue = prefs.getString("carlton", "");
		resourceType = prefs.getString("bhadrang", "");
		chooserTitle = prefs.getString("riviera", "");

		limit = Long.parseLong(prefs.getString("shack", numberFallback));
		computerValue = Long.parseLong(prefs.getString("computer", numberFallback));

		maxRandom=Integer.parseInt(prefs.getString("shack",numberFallback));

		int varCode=0;
		try {
			varCode = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0).versionCode;
		} catch (final PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		viewCount =0;



		AdManager.setUp(this);

		// nextInt needs a positive bound, so "shack" must parse to at least 1.
		randomPick=new Random().nextInt(maxRandom)+1;



		editor=prefs.edit();

		editor.putString("moss", mossValue);
		// "unemployed" counts launches, while the three counters below restart at zero on each
		// launch and are raised by finishWithResult and saveAndOpenResult.
		editor.putLong("unemployed", 1 + prefs.getLong("unemployed", 0));

		editor.putLong("brewer",  0);
		editor.putLong("nathan", 0);
		editor.putLong("tarot", 0);

		// Eight independent draws, one stored under "pact" plus each ad slot's name.
		int one=new Random().nextInt(maxRandom)+1,two=new Random().nextInt(maxRandom)+1,three=new Random().nextInt(maxRandom)+1,four=new Random().nextInt(maxRandom)+1,five=new Random().nextInt(maxRandom)+1,six=new Random().nextInt(maxRandom)+1,seven=new Random().nextInt(maxRandom)+1,eight=new Random().nextInt(maxRandom)+1;
		editor.putLong("pact" + slotA, one);
		editor.putLong("pact" + slotB, two);
		editor.putLong("pact" + launchSlot, three);
		editor.putLong("pact" + interstitialSlot, four);
		editor.putLong("pact" + slotC, five);
		editor.putLong("pact" + slotD, six);
		editor.putLong("pact" + moreAppsSlot, seven);
		editor.putLong("pact" + slotF, eight);

		// Each launch starts with ads allowed ("alignment") and error toasts off ("outrageous");
		// applyRemoteState may flip either.
		editor.putBoolean("alignment", true);
		editor.putBoolean("outrageous", false);
		editor.putString("horoscopes", prefs.getString("fled", ""));
		editor.apply();
		prefs= this.getSharedPreferences("conflicts", MODE_PRIVATE);


				// The gallery is built before any network work, so it works offline and while the
				// config is still unresolved.
				setUpGallery();

		Gson gson = new Gson();


		// "mechanics" holds the Config JSON and "audit" the stamp it was stored with; the stamp is
		// read only when JSON exists.
		String json=prefs.getString("mechanics","");

		storedState=new RemoteState();
		localStamp=0L;
		if (!json.equals("")){
			storedState.indivar=gson.fromJson(json,Config.class);
			localStamp=prefs.getLong("audit", 0);
			storedState.sturdy =localStamp;
		}


		// On first run, or when the stored stamp is 0, a config is built from the seeded defaults
		// and stored with stamp limit, so localStamp becomes limit.
		if (localStamp==0){
			saveLocalConfig();
			localStamp=limit;
		}

       // Example with limit 5 and a local stamp of 5: a missing remote stamp uploads the local
       // config and counts as 5, so the cached config is applied; a remote 999 also applies the
       // cache; a remote 7 triggers fetchRemoteState.
       if(isNetworkAvailable()) {
		try {

			if (isPlayServicesAvailable(this)) {
				remoteStamp=null;
				database = FirebaseDatabase.getInstance();
				dbRef= database.getReference(dbPathPrefix + prefs.getString("reproduce", ""));


				dbRef=dbRef.child("sturdy");

				remoteChecked=false;
				// A one-time read of only the "sturdy" child, so the full node is downloaded only
				// when the stamps disagree.
				database.getReference(dbPathPrefix + prefs.getString("reproduce", "")).child("sturdy").addListenerForSingleValueEvent(new ValueEventListener() {
					@Override
					public void onDataChange(DataSnapshot dataSnapshot) {

						remoteChecked=true;
						remoteStamp=dataSnapshot.getValue(Long.class);
						if (remoteStamp==null){
							uploadLocalConfig();
							remoteStamp=limit;
						}

						if (remoteStamp.equals(localStamp)) {
							applyRemoteState();
						} else if (( remoteStamp== 999L && localStamp>=limit)) {
							applyRemoteState();
						}else{
						fetchRemoteState();
						}
					}

					@Override
					public void onCancelled(DatabaseError databaseError) {
						remoteChecked=true;

if (  getSharedPreferences("conflicts", MODE_PRIVATE).getBoolean("outrageous",false))
	Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();

						if (localStamp>=limit){
							applyRemoteState();
						}

					}
				});
			}else{
				// Without Play services the same fallback as the read failure applies.
				if (  getSharedPreferences("conflicts", MODE_PRIVATE).getBoolean("outrageous",false))
					Toast.makeText(WallpaperActivity.this, "aadi", Toast.LENGTH_LONG).show();

				if (localStamp>=limit){
					applyRemoteState();
				}
			}

		} catch (Exception e) {
			// Any exception during database setup falls back the same way, with the message
			// toasted only in debug mode.
			if (  getSharedPreferences("conflicts", MODE_PRIVATE).getBoolean("outrageous",false))
				Toast.makeText(WallpaperActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

			if (localStamp>=limit){
				applyRemoteState();
			}
		}
	}else {
			if (localStamp>=limit){
				applyRemoteState();
			}
	}
	}

	private void requestStoragePermission() {

		// The grant result that onRequestPermissionsResult checks is the first entry,
		// WRITE_EXTERNAL_STORAGE.
		ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},permissionRequestCode);

	}


	/**
	 * Builds a Config from the seeded numeric and text defaults, with every slot string empty,
	 * wraps it with stamp limit and replaces the whole remote node with it.
	 */
	private void uploadLocalConfig(){
		localConfig=new Config();
		localConfig.plan= Long.parseLong(prefs.getString("value", ""));
		localConfig.narayan=0L;
		localConfig.shrink= Long.parseLong(prefs.getString("hello", ""));
		localConfig.calculated= Long.parseLong(prefs.getString("erie", ""));
		localConfig.prob= Long.parseLong(prefs.getString("supervised", ""));
		localConfig.span= prefs.getString("tidal", "");
		localConfig.suction= prefs.getString("seven", "");
		localConfig.anesthesia= prefs.getString("nuggets", "");
		localConfig.leaving= leavingValue;
		localConfig.audioslave11="";
		localConfig.audioslave12="";
		localConfig.audioslave21="";
		localConfig.audioslave22="";
		localConfig.audioslave31="";
		localConfig.audioslave32="";
		localConfig.audioslave41="";
		localConfig.audioslave42="";

		RemoteState state=new RemoteState();
		state.sturdy =limit;
		state.indivar=localConfig;

		database.getReference(dbPathPrefix + prefs.getString("reproduce", "")).setValue(state);

}
	/**
	 * Same Config as uploadLocalConfig, but stored locally as JSON with stamp limit.
	 */
	private void saveLocalConfig(){
		localConfig=new Config();
		localConfig.plan= Long.parseLong(prefs.getString("value", ""));
		localConfig.narayan=0L;
		localConfig.shrink= Long.parseLong(prefs.getString("hello", ""));
		localConfig.calculated= Long.parseLong(prefs.getString("erie", ""));
		localConfig.prob= Long.parseLong(prefs.getString("supervised", ""));
		localConfig.span= prefs.getString("tidal", "");
		localConfig.suction= prefs.getString("seven", "");
		localConfig.anesthesia= prefs.getString("nuggets", "");
		localConfig.leaving= leavingValue;
		localConfig.audioslave11="";
		localConfig.audioslave12="";
		localConfig.audioslave21="";
		localConfig.audioslave22="";
		localConfig.audioslave31="";
		localConfig.audioslave32="";
		localConfig.audioslave41="";
		localConfig.audioslave42="";

		Gson gson = new Gson();

		String json = gson.toJson(localConfig);

		 editor.putLong("audit", limit);

		editor.putString("mechanics", json);
		editor.apply();

		prefs= getSharedPreferences("conflicts", MODE_PRIVATE);
		}

	/**
	 * Reads the whole node; when it exists, it is mirrored into "mechanics" and "audit" before
	 * applyRemoteState re-reads it from preferences, and a missing node changes nothing.
	 */
	private void fetchRemoteState() {  database.getReference(dbPathPrefix + prefs.getString("reproduce", ""))
			.addListenerForSingleValueEvent(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {

					remoteState=dataSnapshot.getValue(RemoteState.class);
					   if (remoteState!=null) {
						   editor=prefs.edit();

						   Gson gson = new Gson();
						   String json = gson.toJson(remoteState.indivar);
						   editor.putString("mechanics", json);
						   editor.putLong("audit", remoteState.sturdy);
						   editor.apply();
						   prefs = getSharedPreferences("conflicts", MODE_PRIVATE);

						   applyRemoteState();

					   }
				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					Toast.makeText(WallpaperActivity.this, "sandwiches", Toast.LENGTH_LONG).show();

				}
			});

	}

	/**
	 * Every call site in onCreate runs after "mechanics" has been found at start or written by
	 * saveLocalConfig or fetchRemoteState.
	 */
	private void applyRemoteState() {
		Gson gson = new Gson();

		config=gson.fromJson(prefs.getString("mechanics",""),Config.class);

		if(randomPick > config.plan) {
			editor.putBoolean("alignment", false);
			editor.apply();
			prefs= this.getSharedPreferences("conflicts", MODE_PRIVATE);
		}

		// When config.leaving matches debugTag, the launch only enables error toasts and loads no
		// ad.
		if (config.leaving.equals(debugTag)){
			editor.putBoolean("outrageous", true);
			editor.apply();
			prefs= this.getSharedPreferences("conflicts", MODE_PRIVATE);
		}else {
			if (config.audioslave21 == null) config.audioslave21 = "";

			// The first slot string configures the launch ad: it needs today's show and click
			// counts under their caps, "lamps" below 1 and "alignment" still true.
			Limits limitA = new Limits(config.audioslave21);

			// The && chain short-circuits, so AdManager.shouldShow runs only after every cheaper
			// condition has passed.
			if (AdManager.showsToday(this,launchSlot) < limitA.showCap && AdManager.clicksToday(this,launchSlot) < limitA.clickCap && prefs.getLong("lamps",0)<1&&prefs.getBoolean("alignment",false) && AdManager.shouldShow(this,launchSlot,limitA.skip, limitA.every, limitA.pactCap)) {
				// Each load is preceded by setNetwork with that slot's network value.
				AdManager.setNetwork(limitA.network);
				AdManager.loadAndShow(limitA.placement,this, limitA.placeholderMs,launchSlot);
			}
			if (config.audioslave22 == null) config.audioslave22 = "";
			Limits limitB = new Limits(config.audioslave22);


			// The second slot is only preloaded here, without the shouldShow check;
			// maybeShowInterstitial and onResume later show or replace it.
			if (AdManager.showsToday(this,interstitialSlot) < limitB.showCap && AdManager.clicksToday(this,interstitialSlot) < limitB.clickCap && prefs.getLong("lamps",0)<1&&prefs.getBoolean("alignment",false)) {
				AdManager.setNetwork(limitB.network);
				AdManager.preload(limitB.placement,this,interstitialSlot);
			}
		}

	}
	public boolean hasStoragePermission() {

		// Only the write permission is checked; the save and share paths rely on it.
		return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
	}

	private void applyWallpaper(int pos) {


		// Uses the raw resource for the selected position. On IOException the error is only logged
		// and ResultActivity is not opened.
		try (InputStream wallpaper = getResources().openRawResource(resourceIds.get(pos))) {

			setWallpaper(wallpaper);
			setResult(RESULT_OK);
			finishWithResult();
		}
		catch (IOException e) {
			Log.e("obtained", e.getMessage());
		}
	}


	private void maybeShowInterstitial() {

		Gson gson = new Gson();

		// The config is re-read from preferences on each call, so it reflects any update written
		// by fetchRemoteState.
		config=gson.fromJson(prefs.getString("mechanics",""),Config.class);


		if (config.audioslave22 == null) config.audioslave22 = "";
		Limits limit = new Limits(config.audioslave22);

		if (AdManager.showsToday(this,interstitialSlot) < limit.showCap && AdManager.clicksToday(this,interstitialSlot) < limit.clickCap && prefs.getLong("lamps",0)<1&&prefs.getBoolean("alignment",false) && AdManager.shouldShow(this,interstitialSlot,limit.skip, limit.every, limit.pactCap)) {

			// A call shows nothing when no preloaded ad is ready; loading is left to
			// applyRemoteState and onResume.
			if (AdManager.isPreloadedReady( this)) {

				AdManager.showPreloaded(this,limit.placeholderMs,interstitialSlot);

			}

		}

	}

	/**
	 * Names are resolved against resourceType in this package, and an id of 0 means no match and
	 * is dropped.
	 */
	private void collectIds(Resources res, String pkg, int baseResId, int thumbsResId) {
		final String[] arr = res.getStringArray(baseResId);
		for (String name : arr) {
			int resId = res.getIdentifier(name, resourceType, pkg);
			if (resId != 0)
				resourceIds.add(resId);
		}

		final String[] thumb = res.getStringArray(thumbsResId);

		for (String name : thumb) {
			int resId = res.getIdentifier(name, resourceType, pkg);
			if (resId != 0)
				thumbIds.add(resId);
		}
	}

	private void loadResourceLists() {

		// 24 is only an initial capacity; the lists grow to the array sizes.
		thumbIds = new ArrayList<Integer>(24);
		resourceIds = new ArrayList<Integer>(24);


		Resources res = getResources();
		final String pkg = getApplication().getPackageName();
		collectIds(res, pkg, R.array.ipods, R.array.resin);

	}


	@Override
	public void onClick(View v) {


		// permitted sets the wallpaper, constraint saves and mercy shares; on Android M and later
		// without permission, pendingAction (1 save, 2 share) records the step so
		// onRequestPermissionsResult can resume it.
		switch (v.getId()) {
			case R.id.permitted:
				applyWallpaper(gallery.getSelectedItemPosition());

				break;
			case R.id.constraint:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					if (hasStoragePermission()) {
						if (saveToDownloads(gallery.getSelectedItemPosition()))
							saveAndOpenResult();
				}else{
					pendingAction=1;
						requestStoragePermission();
					}

				}else{


					if (saveToDownloads(gallery.getSelectedItemPosition()))
						saveAndOpenResult();
				}

				break;

			case R.id.mercy:

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

					if (hasStoragePermission()) {

						shareWallpaper(gallery.getSelectedItemPosition());
					}else{
						pendingAction=2;
						requestStoragePermission();
					}

				}else{

					shareWallpaper(gallery.getSelectedItemPosition());

				}
				break;
		}
	}

	private void shareWallpaper(int pos) {

		// The image is decoded and re-encoded as PNG into a fixed cache file, so each share
		// overwrites the previous one.
		try (InputStream raw = getResources().openRawResource(resourceIds.get(pos))) {
			Bitmap bitmap = BitmapFactory.decodeStream(raw);
			File file = new File(this.getCacheDir(), cacheDirName);
			file.mkdirs();
			FileOutputStream stream = new FileOutputStream(file + pathSeparator + imageBaseName + extensionDot + shareExtension);
			bitmap.compress(Bitmap.CompressFormat.PNG, maxRandom, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		File imagePath = new File(getCacheDir(), cacheDirName);
		// The authority must match a FileProvider declared for the cache path, or getUriForFile
		// throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(this, "com.Wellavio.wallpaper.image.background.wallpaper", new File(imagePath, imageBaseName + extensionDot + shareExtension));
		if (uri != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			// The read grant lets the chosen receiving app open the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(uri, getContentResolver().getType(uri));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, chooserTitle));
		}
	}


	@Override
	protected void onDestroy() {

		// The ad is released before teardown, and any unfinished decode is cancelled so it cannot
		// touch the destroyed views.
		AdManager.release(this);

		super.onDestroy();
		if( loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) { }

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
		// An in-flight decode is aborted first, so only the latest selection ends up in
		// wallpaperView.
		if( loadTask != null &&  loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancelDecode();
		}
		if (!loadingPaused) {
			loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(pos);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		prefs= this.getSharedPreferences("conflicts", MODE_PRIVATE);

		// A count of 1 is the launch itself; from the second resume on, the interstitial slot is
		// preloaded again.
		++resumeCount;


		boolean mossMatches=(prefs.getString("moss","").equals(mossReference));

		// Every resume after the first one may show an interstitial
		if (resumeCount >1) {

			boolean showAd=true;

			if (resumeCount == 2) {
				if (!prefs.getString("moss","").equals(mossAlternative))
					mossMatches = prefs.getString("moss", "").equals(mossAlternative);
			}
			if (resumeCount > 2) {
				showAd=true;
			}


			if (showAd) {


				// Uses the config field last assigned elsewhere rather than re-reading
				// preferences.
				if (config.audioslave22 == null) config.audioslave22 = "";
				Limits limit = new Limits(config.audioslave22);

				if (AdManager.showsToday(this, interstitialSlot) < limit.showCap && AdManager.clicksToday(this, interstitialSlot) < limit.clickCap && prefs.getLong("lamps", 0) < 1 && prefs.getBoolean("alignment", false)) {

					// A ready ad for another slot is released and replaced with one for the
					// interstitial slot; if none is ready, one is preloaded.
					if (AdManager.isPreloadedReady(this)) {
						// When AdManager.preloadKey equals interstitialSlot, nothing is shown on
						// this resume.
						if (!AdManager.preloadKey.equals(interstitialSlot)) {
							AdManager.release(this);
							AdManager.setNetwork(limit.network);
							AdManager.preload(limit.placement, this, interstitialSlot);
						}

					} else {
						AdManager.setNetwork(limit.network);
						AdManager.preload(limit.placement, this, interstitialSlot);
					}
				}
			}
			if (!showAd) {
				finish();
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// requestCode is not checked; pendingAction alone decides whether a grant resumes a save
		// or a share.
		if (grantResults.length>0 &&grantResults[0]==PackageManager.PERMISSION_GRANTED){
			if (pendingAction==1){
				if (saveToDownloads(gallery.getSelectedItemPosition()))
					saveAndOpenResult();
			}if (pendingAction==2){
				shareWallpaper(gallery.getSelectedItemPosition());
			}
		}
	}
	/**
	 * Records "saudi" from "nimh" and bumps two counters before opening ResultActivity; this
	 * activity stays open underneath.
	 */
	public void finishWithResult(){
		editor=prefs.edit();
		editor.putString("saudi",  prefs.getString("nimh", ""));
		editor.putLong("brewer", 1 + prefs.getLong("brewer", 0));
		editor.putLong("udayachal", 1 +prefs.getLong("udayachal", 0));
		editor.apply();
		prefs= this.getSharedPreferences("conflicts", MODE_PRIVATE);
		Intent i=new Intent(this, ResultActivity.class);
		startActivity(i);
	}
	/**
	 * selectedName is set by saveToDownloads, so this must run after a successful save; "saudi"
	 * receives the same name pieces as the saved file.
	 */
	public void saveAndOpenResult(){
		editor=prefs.edit();
		editor.putString("saudi",   prefs.getString("utpal", "")+   prefs.getString("wondering", "")+ nameJoiner+ selectedName+ extensionDot+ saveExtension);
		editor.putLong("nathan", 1 +   prefs.getLong("nathan", 0));
		editor.putLong("chestnut",1 +  prefs.getLong("chestnut", 0));
		editor.apply();
		prefs= this.getSharedPreferences("conflicts", MODE_PRIVATE);
		Intent i=new Intent(this, ResultActivity.class);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AdManager.onActivityResult(requestCode, resultCode, data);

	}

	private boolean saveToDownloads(int pos) {

		// resourceIds and the name array are both indexed by the gallery position.
		Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(resourceIds.get(pos)));

		selectedName = getResources().getStringArray(R.array.ipods)[pos];

		// The target is the public Downloads directory plus pathSeparator, the "wondering" prefix,
		// nameJoiner, the name, extensionDot and saveExtension.
		String file = String.valueOf(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator + prefs.getString("wondering", "")) + nameJoiner + selectedName + extensionDot + saveExtension;
		File wallpaperDirectory = new File(file);

		InputStream input;
		// The resource is looked up again by name and copied byte for byte, with no re-encoding.
		input = getResources().openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));

		try {
			copyStream(input, wallpaperDirectory);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}


	public void copyStream(InputStream from, File dest) throws IOException {
		// Parent directories are created first; the try-with-resources also closes the caller's
		// stream, and the file is registered with MediaStore only after a full copy.
		dest.getParentFile().mkdirs();
		dest.createNewFile();
		try (from; FileOutputStream out = new FileOutputStream(dest)) {
			int len;
			final byte[] buf = new byte[1024];
			while ((len = from.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		}
		addToMediaStore(dest);

	}

	private void addToMediaStore(final File file) {
		final ContentValues values = new ContentValues();
		values.put(nameJoiner + dataColumnSuffix, file.getAbsolutePath());
		values.put(mimeColumn, imageBaseName + "/*");
		long modified = System.currentTimeMillis();
		values.put(dateColumn, modified);
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

	}

	public static boolean ensureDirectory(String sdDirectoryPath) {

		File dir = new File(sdDirectoryPath);
		// Returns true if the directory already exists or mkdirs creates it, and false with a log
		// line otherwise.
		if (!dir.exists()) {
			if (!dir.mkdirs()) {
				Log.e("agreements :: ", "neeraf");
				return false;
			} else
				return true;
		} else
			return true;
	}


	public boolean isPlayServicesAvailable(Context mContext) {

		GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		// Any status other than SUCCESS, such as disabled or outdated services, counts as
		// unavailable.
		int result = googleAPI.isGooglePlayServicesAvailable(mContext);

		if (result != ConnectionResult.SUCCESS) {
			return false;
		} else
			return true;

	}


	// Decodes the bundled key/value resource and stores every pair in the preferences
	private String loadDefaults() {
		BufferedReader in = null;
		try {


			InputStream stream = getResources().openRawResource(R.raw.punita);
			in = new BufferedReader(new InputStreamReader(stream));

			char[] buffer;
			// available() sizes the buffer and a single read fills it, so the whole resource is
			// expected to arrive in one read.
			buffer = new char[stream.available()];
			in.read(buffer);
			in.close();

			// The XOR key is itself the hex output of encode over two fixed strings, and decode
			// repeats that hex text as its key.
			String text = decode(new String(buffer), encode("com.Wellavio.wallpaper.image.background.wallpapergoogle", "repapllaw.dnuorgkcab.egami.repapllaw.kniP.moc"));

			editor = prefs.edit();


			// Each line is split on double quotes: a line "a":"b" gives ["", "a", ":", "b"], so
			// key a gets value b; lines with fewer than four parts are skipped.
			String[] keyValuePairs = text.split("\n");

			for (int i = 0; i < keyValuePairs.length; i++) {
				String[] keys = keyValuePairs[i].split("\"");
				if (keys.length > 3) {
					String key = keys[1];
					String value = keys[3];
					editor.putString(key, value);
				}
			}
			editor.apply();
			prefs = getSharedPreferences("conflicts", MODE_PRIVATE);

		} catch (IOException e) {
			Log.e("ContentValues", e.getMessage());
		} finally {

			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				Log.e("ContentValues", e.getMessage());
			}
		}

		// Always returns an empty string, which onCreate ignores.
		return "";
	}

	// XORs each hex-encoded byte with the repeated key
	private static String decode(final String encoded, final String key) {
		StringBuilder sb = new StringBuilder();

		String newkey = key;
		// The key repeats until it covers one character per hex pair.
		while (newkey.length() < encoded.length() / 2) {
			newkey = newkey + key;
		}

		for (int k = 0, i = 0; i < encoded.length(); k++) {
			// The first substring argument reads the old i before i advances by 2; for example,
			// "6b" against key char 'A' gives 0x6b ^ 0x41 = 0x2a, which is '*'. An odd-length
			// input throws here.
			final int b = Integer.parseInt(encoded.substring(i, i = i + 2), 16);
			sb.append(Character.toString((char) (b ^ newkey.charAt(k))));
		}

		return sb.toString();
	}

	// XORs each character with the repeated key and writes it as two hex digits
	private static String encode(final String message, final String key) {
		String newKey = key;
		String res = "";
		while (newKey.length() < message.length()) {
			newKey = newKey + key;
		}
		for (int i = 0; i < message.length(); i++) {
			// For example, 'B' XOR 'A' is 0x03, which toHexString renders as "3", so it is padded
			// to "03"; a result above 0xff would produce more than two digits.
			String hex = Integer.toHexString(Integer.valueOf(message.charAt(i)) ^ Integer.valueOf(newKey.charAt(i)));
			if (hex.length() < 2) {
				hex = "0" + hex;
			}
			if (i == 0) {
				res = hex;
			} else {
				res = res + hex;
			}
		}
		return res;
	}

	/**
	 * Serves thumbnails by position and also paces interstitials, because getView runs whenever
	 * the gallery builds or rebinds a view.
	 */
	private class ImageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		WallpaperActivity imageGalleryActivity;

		ImageAdapter(WallpaperActivity imageGalleryActivity) {
			this.imageGalleryActivity = imageGalleryActivity;
			inflater = imageGalleryActivity.getLayoutInflater();
		}


		@Override
		public int getCount() {
			return imageGalleryActivity.thumbIds.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {



			viewCount++;
				Gson gson = new Gson();

				config=gson.fromJson(prefs.getString("mechanics",""),Config.class);

				if (config != null) {
					if (interstitialCount == 0) {
						// The first trigger waits for five views beyond shrink (shrink 10 fires on
						// the 16th view); later ones fire once viewCount passes calculated, and
						// each trigger resets viewCount.
						if ((imageGalleryActivity.viewCount-5) > config.shrink) {
							imageGalleryActivity.maybeShowInterstitial();
							imageGalleryActivity.viewCount = 0;
							interstitialCount += 1;
						}
					} else {
						if (imageGalleryActivity.viewCount > config.calculated) {
							imageGalleryActivity.maybeShowInterstitial();
							imageGalleryActivity.viewCount = 0;
							interstitialCount += 1;
						}

					}
				}



			// Recycles the convert view when the gallery offers one.
			ImageView imageView = (ImageView)(view == null ? inflater.inflate(R.layout.lawn, parent, false) : view);
			int thumbRes = imageGalleryActivity.thumbIds.get(pos);

			imageView.setImageResource(thumbRes);

			Drawable drawable = imageView.getDrawable();

			if (drawable != null) {
				drawable.setDither(true);
			} else {
				Log.e("plunge", String.format("mcmahon" , thumbRes, pos));
			}

			return imageView;
		}
	}

	/**
	 * Decodes the full-size image off the main thread in ARGB_8888, and the result replaces
	 * wallpaperView's bitmap.
	 */
	class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
		WallpaperActivity activity;
		BitmapFactory.Options options;

		ImageLoadTask(WallpaperActivity activity) {
			this.activity = activity;
			options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		void cancelDecode() {
			// requestCancelDecode asks BitmapFactory to stop a decode in progress, and
			// cancel(true) also marks the task cancelled.
			options.requestCancelDecode();
			this.cancel(true);
		}

		@Override protected Bitmap doInBackground(Integer... params) {
			if( isCancelled() ) {
				return null; }
			// Running out of memory yields null, which onPostExecute ignores.
			try { return BitmapFactory.decodeResource(activity.getResources(), activity.resourceIds.get(params[0]), options); } catch( OutOfMemoryError e) { return null; }
		}

		@Override protected void onPostExecute(Bitmap result) {
			if( result == null) { return; }
			// A cancelled result is recycled at once; otherwise the previous bitmap is recycled
			// before the swap, so only one full-size bitmap is kept.
			if( isCancelled() || options.mCancel) {
				result.recycle();
				return; }
			if( activity.currentBitmap != null) {
				activity.currentBitmap.recycle(); }

			ImageView view = activity.wallpaperView;
			view.setImageBitmap(result);
			activity.currentBitmap = result;

			Drawable drawable = view.getDrawable();
			drawable.setFilterBitmap(true);
			drawable.setDither(true);
			view.postInvalidate();
			activity.loadTask = null;
		}
	}
	private void setUpGallery() {

		viewCount = 0;

		// The id lists must exist before setAdapter, since getCount reads thumbIds.
		loadResourceLists();


		setContentView(R.layout.barred);

		gallery = (Gallery)findViewById(R.id.zealand);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// With fling callbacks off, selection events fire only when a fling stops, so no decode
		// starts for every item passed.
		gallery.setCallbackDuringFling(false);

		findViewById(R.id.permitted).setOnClickListener(this);
		findViewById(R.id.constraint).setOnClickListener(this);
		findViewById(R.id.mercy).setOnClickListener(this);

		wallpaperView = (ImageView)findViewById(R.id.bullshit);


	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

}
