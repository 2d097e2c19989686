/*
 * Home screen of the app. It sets up a navigation drawer and a panel of rows, and reads saved
 * settings from nine SharedPreferences files to fill the panel. It also lets the user take a photo
 * with the camera or pick one from the gallery. onActivityResult decodes the chosen image into the
 * public static currentBitmap and then starts Preview. Several rows show an interstitial ad first
 * when one is loaded, and reload a new ad after it closes. onCreate must run first, because it
 * sets the public static display sizes and the notification builder that later methods use.
 */
package shoton.camera.oppo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends AppCompatActivity {

	/**
	 * Replaced by loadInterstitialAd after every ad close, so listeners set on the old instance do
	 * not carry over.
	 */
	private InterstitialAd interstitialAd;
	Toolbar toolbar;
	TextView toolbarTitle;
	DrawerLayout drawerLayout;
	NavigationView navigationView;
	ActionBarDrawerToggle drawerToggle;
	/**
	 * Where the camera app writes its photo. This is the external storage root when storage is
	 * mounted, otherwise the app's files directory.
	 */
	File tempPhotoFile;
	/**
	 * Written by onActivityResult just before Preview is started.
	 */
	public static Bitmap currentBitmap = null;
	String storageState;
	PowerManager.WakeLock wakeLock;
	public static String albumPath = null;
	boolean notificationEnabled, mainEnabled;
	public static NotificationManager notificationManager;
	public static NotificationCompat.Builder notificationBuilder;
	SharedPreferences mainButtonPrefs, shotByPrefs, shotOnPrefs, notificationPrefs, logoPrefs, sizePrefs,
	fontFamilyPrefs, stampPositionPrefs, fontColorPrefs;
	SharedPreferences.Editor mainButtonEditor, shotByEditor, shotOnEditor, notificationEditor, logoEditor, sizeEditor,
	fontFamilyEditor, stampPositionEditor, fontColorEditor;
	LinearLayout homeLayout, shareAppLayout, myWorkLayout, textLayout;
	FrameLayout contentFrame;
	PercentRelativeLayout cameraLayout, logoLayout, shotByLayout, shotOnLayout, logoButtonLayout, advanceLayout;
	String deviceName, fontFileName, logoString, userName;
	/**
	 * Zero until onCreate reads the display metrics.
	 */
	public static int screenHeight = 0;
	public static int targetWidth = 0;
	int savedTextSize, textSize, stampPosition, fontColor;
	ImageView toggleSwitch, selectedLogoView;
	String[] logoAssets, stampPositions, shotOnOptions;
	Bitmap logoBitmap;
	TextView shotOnNameView, shotByNameView;
	public static DisplayMetrics displayMetrics;

	/**
	 * Turns the Base64 text saved under "logo_string" into a bitmap. Base64.decode throws
	 * IllegalArgumentException on malformed text, and BitmapFactory returns null when the bytes
	 * are not a decodable image.
	 */
	public static Bitmap decodeBase64Bitmap(String base64String) {
		byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
		return bitmap;
	}

	/**
	 * A new InterstitialAd is built on each call, because a loaded interstitial can be shown only
	 * once. onCreate calls this, and so does every onAdClosed handler.
	 */
	private void loadInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);
	}

	/**
	 * Request code 10 is the one matched in onRequestPermissionsResult.
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 10);
	}

	private boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Fills the shared static builder, so notificationBuilder and mainButtonPrefs must already be
	 * set; onCreate sets both first. The text follows the "main" flag, which counts as true when
	 * unset. Tapping the notification reopens MainActivity.
	 */
	public void buildNotification() {

		notificationBuilder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), 0,
				new Intent(
						getApplicationContext(),
						MainActivity.class), 0));
		notificationBuilder.setAutoCancel(true);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);

		notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher));
		notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
		notificationBuilder.setWhen(System.currentTimeMillis());
		if (mainButtonPrefs.getBoolean("main", true))
			notificationBuilder.setContentText(getResources().getString(R.string.main_button_enable));
		else
			notificationBuilder.setContentText(getResources().getString(R.string.main_button_disable));
	}

	public void postNotification() {
		// Id 1 is the same id onCreate cancels, so each post replaces the earlier notification
		// rather than adding another.
		notificationManager.notify(1, notificationBuilder.build());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {

				// The captured photo is always read back from the temp file
				if (true) {

					// Rebuilds the path that onCreate gave to the camera. If the storage state
					// changed in between, the path read here is not the one written.
					storageState = Environment.getExternalStorageState();
					if (Environment.MEDIA_MOUNTED.equals(storageState)) {

						tempPhotoFile = new File(Environment.getExternalStorageDirectory(),
								"temp_90.jpg");

					} else
						tempPhotoFile = new File(getFilesDir(), "temp_90.jpg");
					// Decoded using the screenHeight and targetWidth set in onCreate, then rotated
					// according to the file.
					currentBitmap = BitmapUtils.decodeFile(tempPhotoFile,
							screenHeight, targetWidth);
					currentBitmap = BitmapUtils.correctRotation(tempPhotoFile, currentBitmap);

					// copy with true returns a mutable ARGB_8888 bitmap, which replaces the
					// decoded one in the static field.
					currentBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
				}
				Log.e("path", tempPhotoFile.getAbsolutePath());
				startActivity(new Intent(this, Preview.class));
			}
		} else if (requestCode == 2) {

			if (resultCode == RESULT_OK) {
				// With no data URI nothing happens. If decoding throws IOException, the preview
				// does not open.
				if (data.getData() != null) {
					try {
						// The picked image is decoded at targetWidth into the same static field
						// that the camera branch uses.
						currentBitmap = BitmapUtils.decodeUri(this,
								data.getData(), targetWidth);
					} catch (IOException e1) {
						e1.printStackTrace();
						return;
					}
					startActivity(new Intent(this, Preview.class));
				}
			}
		}
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onBackPressed() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					loadInterstitialAd();
					finish();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.syncState();

	}

	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ff_activity_main);

		loadInterstitialAd();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// The lock is only created here; onResume acquires it and onPause releases it.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

		albumPath = "/" + getResources().getString(
				R.string.app_name);

		displayMetrics = getResources().getDisplayMetrics();
		screenHeight = displayMetrics.heightPixels;

		// For example, a 1080 px wide screen gives 720. This value is also passed as the width
		// when decoding images.
		targetWidth = (int) (displayMetrics.widthPixels / 1.5);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.navigation_view);
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);

		// Runtime permission checks apply only from API 23; earlier versions grant the permission
		// at install.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (hasStoragePermission())
				Log.e("permission", "Permission already granted.");
			else
				requestStoragePermission();
		}
		storageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(storageState)) {

			tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_90.jpg");

		} else
			tempPhotoFile = new File(getFilesDir(), "temp_90.jpg");

		// This first toggle is the one later registered with setDrawerListener. Its overrides
		// refresh the options menu whenever the drawer opens or closes.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerOpened(View view) {
				super.onDrawerOpened(view);
				invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				invalidateOptionsMenu();
			}
		};

		TypedValue tv = new TypedValue();
		getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);

		final DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) navigationView.getLayoutParams();
		// The drawer is targetWidth minus the action bar height. For example, with 720 px and a 56
		// dp bar at 3x density (168 px), the drawer is 552 px wide.
		params.width = targetWidth - getResources().getDimensionPixelSize(tv.resourceId);
		navigationView.setLayoutParams(params);

		drawerLayout.setDrawerListener(drawerToggle);
		// The field now points to a second toggle. This one gets the custom icon, the click
		// listener and the syncState calls, while the drawer keeps notifying the first toggle.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
				R.string.drawer_open,
				R.string.drawer_close);

		Drawable homeAsUpIndicator = ContextCompat.getDrawable(getApplicationContext(), R.drawable.menu_btn);

		// With the indicator disabled, toolbar navigation clicks go to the listener below, which
		// opens or closes the drawer itself.
		drawerToggle.setDrawerIndicatorEnabled(false);
		drawerToggle.setHomeAsUpIndicator(homeAsUpIndicator);
		drawerToggle.syncState();

		drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				if (mDrawerLayout.isDrawerOpen(Gravity.START))
					mDrawerLayout.closeDrawer(Gravity.START);
				else
					mDrawerLayout.openDrawer(Gravity.START);
			}
		});
		homeLayout = (LinearLayout) findViewById(R.id.layout_home);
		shareAppLayout = (LinearLayout) findViewById(R.id.layout_share_app);
		myWorkLayout = (LinearLayout) findViewById(R.id.layout_my_work);

		myWorkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap replaces the listener on the shared ad, so after the ad closes the
				// activity opened is the one for the last tap. The logo, shot-on and shot-by rows
				// follow the same pattern.
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd();
							startActivity(new Intent(MainActivity.this, View_Image.class));
						}
					});
					interstitialAd.show();
				} else {
					startActivity(new Intent(MainActivity.this, View_Image.class));
				}
			}
		});
		homeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toolbarTitle.setText(R.string.ShotOn);
				// Starts a new instance and finishes this one, so onCreate runs again and rereads
				// every preference. The title set just before applies only to the instance being
				// finished.
				startActivity(new Intent(MainActivity.this, MainActivity.class));
				finish();
			}
		});
		shareAppLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT,
						"Download "
								+ getResources().getString(R.string.app_name)
								+ " http://play.google.com/store/apps/details?id="
								+ getPackageName());
				startActivity(Intent.createChooser(intent, getResources().getString(
						R.string.share_app)));
			}
		});

		// The home panel goes into contentFrame here; the findViewById calls below look up views
		// inside it.
		getLayoutInflater().inflate(R.layout.ff_home, contentFrame);
		toolbarTitle.setText(R.string.home);
		try {
			// If listing fails, logoAssets stays null. The default-logo block below then throws
			// into its catch, leaving the logo view empty.
			logoAssets = getAssets().list("Logo");
		} catch (IOException e) {
			e.printStackTrace();
		}
		toggleSwitch = (ImageView) findViewById(R.id.shotontoggle);
		cameraLayout = (PercentRelativeLayout) findViewById(R.id.camera);
		logoLayout = (PercentRelativeLayout) findViewById(R.id.logoap);
		shotByNameView = (TextView) findViewById(R.id.textprefshotby);
		shotOnNameView = (TextView) findViewById(R.id.textprefshoton);
		logoButtonLayout = (PercentRelativeLayout) findViewById(R.id.logo_rel);
		shotByLayout = (PercentRelativeLayout) findViewById(R.id.shotby_rel);
		shotOnLayout = (PercentRelativeLayout) findViewById(R.id.shoton_rel);
		advanceLayout = (PercentRelativeLayout) findViewById(R.id.advance_rel);
		selectedLogoView = (ImageView) findViewById(R.id.img_selected_logo);
		textLayout = (LinearLayout) findViewById(R.id.text_layout);
		stampPositions = getResources().getStringArray(R.array.stamp_position);

		mainButtonPrefs = getSharedPreferences("main_button", MODE_PRIVATE);
		mainButtonEditor = mainButtonPrefs.edit();

		notificationPrefs = getSharedPreferences("pref_noti", MODE_PRIVATE);
		notificationEditor = notificationPrefs.edit();

		logoPrefs = getSharedPreferences("shot_logo", MODE_PRIVATE);
		logoEditor = logoPrefs.edit();

		shotByPrefs = getSharedPreferences("pref_shot_by", MODE_PRIVATE);
		shotByEditor = shotByPrefs.edit();

		shotOnPrefs = getSharedPreferences("pref_shot_on", MODE_PRIVATE);
		shotOnEditor = shotOnPrefs.edit();

		sizePrefs = getSharedPreferences("pref_size", MODE_PRIVATE);
		sizeEditor = sizePrefs.edit();

		fontFamilyPrefs = getSharedPreferences("pref_font_family", MODE_PRIVATE);
		fontFamilyEditor = fontFamilyPrefs.edit();

		stampPositionPrefs = getSharedPreferences("pref_stamp_position", MODE_PRIVATE);
		stampPositionEditor = stampPositionPrefs.edit();

		fontColorPrefs = getSharedPreferences("pref_font_color", MODE_PRIVATE);
		fontColorEditor = fontColorPrefs.edit();

		// The notification is always posted first, then cancelled by id 1 when "notification" is
		// false (it counts as true when unset).
		buildNotification();
		postNotification();

		notificationEnabled = notificationPrefs.getBoolean("notification", true);
		if (!notificationEnabled)
			notificationManager.cancel(1);
		mainEnabled = mainButtonPrefs.getBoolean("main", true);

		if (mainEnabled)
			toggleSwitch.setImageResource(R.drawable.on_switchhh);
		else
			toggleSwitch.setImageResource(R.drawable.off_switchhh);

		// A saved Base64 logo wins. Otherwise the first file in the Logo asset folder is shown,
		// and any failure while loading it is swallowed.
		logoString = logoPrefs.getString("logo_string", null);
		if (logoString != null) {
			logoBitmap = decodeBase64Bitmap(logoString);
			selectedLogoView.setImageBitmap(logoBitmap);
		} else {
			try {
				InputStream logoStream = getAssets().open("Logo/" + logoAssets[0]);
				logoBitmap = BitmapFactory.decodeStream(logoStream);
				logoStream.close();
				selectedLogoView.setImageBitmap(logoBitmap);
			} catch (Exception ex) {
			}
		}

		userName = shotByPrefs.getString("name", null);

		if (userName == null) {
			shotByNameView.setHint("Enter Your Name");
		} else {
			shotByNameView.setText(userName);
		}

		deviceName = shotOnPrefs.getString("device_name", null);

		if (deviceName == null) {
			// With no saved device name, the first entry of the shot_on array is shown.
			shotOnOptions = getResources().getStringArray(R.array.shot_on);
			shotOnNameView.setText(shotOnOptions[0]);
		} else {
			shotOnNameView.setText(deviceName);
		}

		// A stored 0 is treated as unset and gives the default size of 15.
		savedTextSize = sizePrefs.getInt("text_size", 0);
		if (savedTextSize == 0) {
			textSize = 15;
		} else {
			textSize = savedTextSize;
		}

		try {
			// The saved index picks a file from the Fonts asset listing. Only IOException is
			// caught, so an index past the end of the listing throws here.
			fontFileName = getAssets().list("Fonts")[fontFamilyPrefs.getInt("font_family", 0)];
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		stampPosition = stampPositionPrefs.getInt("pos_num", 0);

		// Zero means unset and becomes white, so a color whose int value is 0 cannot be kept as a
		// choice.
		fontColor = fontColorPrefs.getInt("font_color", 0);
		if (fontColor == 0)
			fontColor = Color.WHITE;
		toggleSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips "main", swaps the switch image and posts the notification again so its
				// text matches. This post happens even when the "notification" preference is
				// false.
				if (mainButtonPrefs.getBoolean("main", true)) {
					mainButtonEditor.putBoolean("main", false);
					mainButtonEditor.commit();
					mainButtonEditor.apply();

					toggleSwitch.setImageResource(R.drawable.off_switchhh);
					buildNotification();
					postNotification();
				} else {
					mainButtonEditor.putBoolean("main", true);
					mainButtonEditor.commit();
					mainButtonEditor.apply();
					toggleSwitch.setImageResource(R.drawable.on_switchhh);
					buildNotification();
					postNotification();
				}
			}
		});
		advanceLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), Advance.class));
			}
		});
		logoButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd();
							startActivity(new Intent(getApplicationContext(), Logo.class));
						}
					});
					interstitialAd.show();
				} else {
					startActivity(new Intent(getApplicationContext(), Logo.class));
				}
			}
		});

		shotOnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd();
							startActivity(new Intent(getApplicationContext(), Shot_On.class));
						}
					});
					interstitialAd.show();
				} else {
					startActivity(new Intent(getApplicationContext(), Shot_On.class));
				}
			}
		});

		shotByLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							loadInterstitialAd();
							startActivity(new Intent(getApplicationContext(), Shot_By.class));
						}
					});
					interstitialAd.show();
				} else {
					startActivity(new Intent(getApplicationContext(), Shot_By.class));
				}
			}
		});

		cameraLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera app writes the full image to tempPhotoFile through EXTRA_OUTPUT. The
				// result returns as request code 1 and is read back from that file, not from the
				// returned intent.
				Intent takePictureIntent = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempPhotoFile));
				startActivityForResult(takePictureIntent, 1);
			}
		});
		logoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The choice returns as request code 2, with the picked image's URI in the result
				// data.
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				intent.setType("image/*");
				startActivityForResult(
						Intent.createChooser(intent, "Choose One"), 2);
			}
		});

	}
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// Syncing after onCreate and after saved state is restored makes the indicator match
		// whether the drawer is open.
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 10, from requestStoragePermission, is handled. The outcome is reported in a
		// toast and nothing else changes.
		switch (requestCode) {
			case 10: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();
				} else {

					Toast.makeText(this, "Permission denied", Toast.LENGTH_LONG).show();
				}
				return;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This call and the release in onPause must stay paired, so the full wake lock keeps the
		// screen on only while this activity is in the foreground.
		wakeLock.acquire();

	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

}
