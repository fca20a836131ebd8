/*
 * Main screen of a ringtone app: it shows the bundled audio clips in a grid, and a long press
 * opens a context menu. From that menu a clip can be copied to external storage as a ringtone,
 * notification or alarm, made the system default, given to a contact, or marked as a favourite.
 * onCreateContextMenu stores the pressed item in currentClickedIndex, and the menu handler and
 * install, uninstall and default methods all read the list entry at that index.
 * currentInstallRingtoneType is set before an install, then read by the copy thread and by the
 * dialog shown after it. The list of clips is saved to a settings file in onPause and reloaded
 * from it on the next launch, once a preference flag says the file exists. Banner and interstitial
 * ads from three ad libraries run alongside, and a back press shows an exit ad before the activity
 * finishes.
 */
package jalvozo.pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.bluejaysounds.jalvozo.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.supersonic.mediationsdk.logger.SupersonicError;
import com.supersonic.mediationsdk.sdk.InterstitialListener;
import com.supersonic.mediationsdk.sdk.Supersonic;
import com.supersonic.mediationsdk.sdk.SupersonicFactory;

import jalvozo.basics.Global;
import jalvozo.basics.RingtoneMod;
import jalvozo.helps.HandlerFile;
import jalvozo.helps.RingtoneHelper;
import jalvozo.synhro.AdapterButton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MajorActivity extends Activity {

	/**
	 * Registers copied files with the media store and sets or unsets system defaults by content
	 * URI.
	 */
	private RingtoneHelper ringtoneHelper;
	/**
	 * Copies assets to storage, removes copied files, and saves or loads the ringtone list to a
	 * private settings file.
	 */
	private HandlerFile fileHandler;
	private String[] ImnMelodija;
	private AdapterButton adapter;
	private GridView gridView;
	/**
	 * One entry per bundled clip, in grid order. Each entry holds the installed flags and media
	 * URIs per kind. It is persisted through fileHandler.
	 */
	private ArrayList<RingtoneMod> ringtoneList;
	/**
	 * Drawable ids "normal_1" to "normal_N", indexed by grid position. onPause rewrites this same
	 * array in place.
	 */
	private int[] bgSlikeNormal;
	/**
	 * Drawable ids "pressed_1" to "pressed_N", indexed like bgSlikeNormal.
	 */
	private int[] bgSlikeActive;
	/**
	 * Drawable ids "button_item_1" to "button_item_N".
	 */
	private int[] bgSlike;
	/**
	 * Same drawable names as bgSlikeNormal, held in a separate array, so the refresh in onPause
	 * does not touch it.
	 */
	private int[] bgSlikeNormal_2;
	Button btn, homeBtn, favrbut, share, infoBtn, moreappsBtn;
	String nameAplk, idAplikacije;
	/**
	 * nmb_ringtonova is parsed from a string resource and copied into nmb_melodija. The two values
	 * stay equal and size every per-item array.
	 */
	Integer nmb_ringtonova, nmb_notifikacija, nmb_alarma;
	int pozNID, favIAID, pozNAID, pozAlNeaktID, pozalrAID, mapIAID;
	/**
	 * appLovinSetAs opens the more-options screen when its ad is hidden. appLovinExit finishes the
	 * activity when its ad is hidden. appLovin3 and appLovin50 get no listener here.
	 */
	public AppLovinInterstitialAdDialog appLovinSetAs, appLovin3, appLovin50, appLovinExit;
	public InterstitialAd admob_interstitial_set_as;

	public String admob_code_set_as, jb_author;
	public AdView admobBanner;
	public int nmb_melodija;
	public Typeface tf;
	/* supersonic object */
	public Supersonic m_supersonic_main_object;
	/**
	 * When m_supersonic_is_3 or m_supersonic_is_50 is set, a closed or failed Supersonic ad
	 * reloads the next ad instead of finishing the activity.
	 */
	InterstitialListener m_supersonic_main_intersitial_listener;
	boolean isBackExitPressed = false;
	Context m_context;
	/**
	 * Mirrors the init flag kept in Global, so the SDK is initialised once per process and later
	 * instances only load an ad.
	 */
	public boolean m_is_supersonic_main_is_initialized = false;
	public boolean m_supersonic_is_3 = false;
	public boolean m_supersonic_is_50 = false;

	/**
	 * The application object. It keeps the Supersonic init state and user id across activity
	 * instances.
	 */
	Global m_global;
	private MediaPlayer player;
	private ProgressDialog progressD;
	private String DEV_HASH;
	/**
	 * -1 until a context menu opens. Every menu action indexes ringtoneList with this value, so a
	 * menu must have been shown first.
	 */
	private int currentClickedIndex = -1;
	/**
	 * Identifier of the type which ringtone will be installed to. Present the
	 * value by one of these attributes: RingtoneManager.TYPE_RINGTONE;
	 * RingtoneManager.TYPE_NOTIFICATION; RingtoneManager.TYPE_ALARM. do not use when
	 * there's no need to install ringtone to Type.
	 */
	private int currentInstallRingtoneType = -111;

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there. The
	 * install thread sends one empty message when its copy and registration finish, and this
	 * closes the progress dialog before the "set as default" dialog is shown.
	 */
	private Handler copyFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (progressD != null && progressD.isShowing()) {
				progressD.dismiss();
			}
			showMessageDidInstall();
		}
	};
	
	/**
	 * Loads a new ad into the existing interstitial, with one test device registered.
	 * createAdmobInterstitial must have run first, because this dereferences
	 * admob_interstitial_set_as.
	 */
	private void requestNewAdmobInterstitial() {
		
		AdRequest adRequest = new AdRequest.Builder()
		  .addTestDevice("A41F9A480DFB1C08034AF597EB5BC11E")
		  .build();
		
		admob_interstitial_set_as.loadAd(adRequest);
	}

	/**
	 * Creates the interstitial with the unit id read from resources. When the ad is closed, the
	 * listener first requests the next ad and then opens the adapter's more-options screen for
	 * admob_list_position.
	 */
	private void createAdmobInterstitial() {

		admob_interstitial_set_as = new InterstitialAd(this);
		admob_interstitial_set_as.setAdUnitId(admob_code_set_as);

		admob_interstitial_set_as.setAdListener(new AdListener() {

			@Override
			public void onAdClosed() {

				requestNewAdmobInterstitial();
				adapter.startMoreOptionsActivity(admob_list_position);

			}
		});
		// -1 means no grid position has been stored for the post-ad screen yet.
		admob_list_position = -1;
	}
	
	public int admob_list_position;

	/**
	 * The banner loads only when isOnline finds a connected Wi-Fi or mobile network. Offline, it
	 * is set to GONE so it takes no layout space, and it is made visible again on the next online
	 * check.
	 */
	private void createAdmobBanner() {

		admobBanner = (AdView) findViewById(R.id.adView1);

		if (isOnline()) {

			// za admob
			AdRequest adRequest = new AdRequest.Builder()
			  .addTestDevice("A41F9A480DFB1C08034AF597EB5BC11E")
			  .build();

			admobBanner.loadAd(adRequest);

			if (admobBanner.getVisibility() == View.GONE) {
				admobBanner.setVisibility(View.VISIBLE);
			}

		} else {

			if (admobBanner.getVisibility() == View.VISIBLE) {

				admobBanner.setVisibility(View.GONE);

			}

		}
	}

	
	/**
	 * Creates four interstitial dialogs from the shared SDK instance. Only appLovinSetAs and
	 * appLovinExit get display listeners.
	 */
	private void AppLovinInitalization() {

		appLovinSetAs = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		appLovinSetAs.setAdDisplayListener(new AppLovinAdDisplayListener() {
			public void adDisplayed(AppLovinAd ad) {

			}

			public void adHidden(AppLovinAd ad) {
				adapter.startMoreOptionsActivity(admob_list_position);
			}
		});

		appLovin3 = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		appLovin50= AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
		appLovinExit = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

		appLovinExit.setAdDisplayListener(new AppLovinAdDisplayListener() {

			public void adDisplayed(AppLovinAd ad) {

			}

			public void adHidden(AppLovinAd ad) {
				finish();
			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		// So these two calls come first.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		m_global = (Global) getApplication();

		m_context = this;

		ImnMelodija = getResources().getStringArray(R.array.ringtone_sys_name_list);
		
		jb_author = getResources().getString(R.string.jb_author);

		admob_code_set_as = getString(R.string.admob_interstitial_set_as_I1);
		
		// The "firstrun" flag in the private "PREFERENCE" file makes the five default values below
		// be written only once per install.
		SharedPreferences settings2 =getSharedPreferences("PREFERENCE", MODE_PRIVATE);
		boolean firstrun = settings2.getBoolean("firstrun", true);
		if(firstrun){
			write("0","aclnFile");
			write("0","adcol_vred");
			write("0","jednptda");
			write("0","promfv1p");
			write("1","podfile");
			// commit writes synchronously, so the flag is stored before onCreate goes on.
			getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();
		}

		m_supersonic_main_intersitial_listener = new InterstitialListener() {

			/* SUPERSONIC - INTERSTITIAL - LISTENER - START */

			@Override
			public void onInterstitialInitSuccess() {
				// Global records the success, so later activity instances call loadInterstitial
				// instead of initialising again.
				m_global.setSonic_initialized(true);
				m_supersonic_main_object.loadInterstitial();

				m_is_supersonic_main_is_initialized = true;
			}

			@Override
			public void onInterstitialInitFailed(SupersonicError supersonicError) {
				m_global.setSonic_initialized(false);
			}

			@Override
			public void onInterstitialReady() {
			}

			@Override
			public void onInterstitialLoadFailed(SupersonicError supersonicError) {
			}

			@Override
			public void onInterstitialShowSuccess() {
			}

			@Override
			public void onInterstitialShowFailed(SupersonicError supersonicError) {

				// m_supersonic_is_3 is checked before m_supersonic_is_50, and only one flag is
				// cleared per callback. With no flag set, a failed show ends the activity, which
				// is the exit path started from onBackPressed.
				if (m_supersonic_is_3 || m_supersonic_is_50) {
					if (m_supersonic_is_3) {
						
						m_supersonic_main_object.loadInterstitial();
						m_supersonic_is_3 = false;
					}

					else {if(m_supersonic_is_50){
						m_supersonic_main_object.loadInterstitial();
						m_supersonic_is_50 = false;
					}

						
						}
					

				} else {
					finish();
				}
			}

			@Override
			public void onInterstitialClick() {
			}

			@Override
			public void onInterstitialClose() {

				// Same rule as a failed show. For example, back press shows placement "3" with
				// both flags false, so closing that ad reaches finish().
				if (m_supersonic_is_3 || m_supersonic_is_50) {
					if (m_supersonic_is_3) {
						
						m_supersonic_main_object.loadInterstitial();
						m_supersonic_is_3 = false;
					}
					else {if(m_supersonic_is_50){
						m_supersonic_main_object.loadInterstitial();
						m_supersonic_is_50 = false;
					}

						
						}
					
				} else {
					finish();
				}

			}

			@Override
			public void onInterstitialOpen() {
			}

			/* SUPERSONIC - INTERSTITIAL - LISTENER - END */
		};

		m_supersonic_main_object = SupersonicFactory.getInstance();
		m_supersonic_main_object.setInterstitialListener(m_supersonic_main_intersitial_listener);

		String mUserId = m_global.getSupersonic_mUserId();

		String mAppKey = getResources().getString(R.string.Supersonic_app_key);

		// The first instance in a process calls initInterstitial, and its success callback loads
		// an ad. Later instances see the Global flag and load directly.
		m_is_supersonic_main_is_initialized = m_global.isSonic_initialized();

		if (!m_is_supersonic_main_is_initialized) {
			m_supersonic_main_object.initInterstitial(this, mAppKey, mUserId);
		} else {
			m_supersonic_main_object.loadInterstitial();
		}

		// Ads are set up before the grid. createAdmobInterstitial has to run before
		// requestNewAdmobInterstitial, which uses the object it builds.
		AppLovinInitalization();
		createAdmobInterstitial();
		requestNewAdmobInterstitial();
		createAdmobBanner();

		nameAplk = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);
		String brZv_r = getResources().getString(R.string.nmb_melodija);
		// Integer.valueOf throws NumberFormatException if the nmb_melodija resource is not a plain
		// integer, and that would stop onCreate.
		nmb_ringtonova = Integer.valueOf(brZv_r.toString());
		nmb_melodija = nmb_ringtonova;
		bgSlikeNormal = new int[nmb_melodija];
		String pozSlikeID = null;
		int pozResID;

		// Resource names are 1-based while the array is 0-based. For i = 0 the name is "normal_1".
		// getIdentifier returns 0 when no drawable has that name.
		for (int i = 0; i < nmb_ringtonova; i++) {
			pozSlikeID = "normal_" + String.valueOf(i + 1);

			pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());

			bgSlikeNormal[i] = pozResID;
		}

		bgSlikeActive = new int[nmb_melodija];
		pozSlikeID = null;

		for (int i = 0; i < nmb_ringtonova; i++) {
			pozSlikeID = "pressed_" + String.valueOf(i + 1);

			pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());

			bgSlikeActive[i] = pozResID;
		}

		bgSlike = new int[nmb_melodija];
		pozSlikeID = null;

		for (int i = 0; i < nmb_ringtonova; i++) {
			pozSlikeID = "button_item_" + String.valueOf(i + 1);

			pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());

			bgSlike[i] = pozResID;
		}

		bgSlikeNormal_2 = new int[nmb_melodija];
		pozSlikeID = null;

		for (int i = 0; i < nmb_ringtonova; i++) {
			pozSlikeID = "normal_" + String.valueOf(i + 1);

			pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());
			bgSlikeNormal_2[i] = pozResID;
		}

		/*
		 * GRID
		 */
		addAdMogoLayout();

		// fileHandler must exist before prepareRingtone, because loading a saved list reads
		// through it.
		fileHandler = new HandlerFile(this);
		ringtoneHelper = new RingtoneHelper(this);
		prepareRingtone();

		gridView = (GridView) findViewById(R.id.main_view);

		// The adapter and the grid are filled only when a list was built or loaded.
		if (ringtoneList != null) {
			adapter = new AdapterButton(this, ringtoneList, bgSlikeActive, bgSlikeNormal, bgSlike, bgSlikeNormal_2,
					nmb_ringtonova);
			gridView.setAdapter(adapter);
		}

		// Loads the bundled font from assets, then applies it to the buttons and the title.
		tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
		share = (Button) findViewById(R.id.sharebtn);
		homeBtn = (Button) findViewById(R.id.homeButton);

		homeBtn.setClickable(true);

		// Resolves the pressed and normal drawables of the bottom bar by name. The handlers below
		// use them to highlight the tab being left or entered.
		String pozHomeActID = "sounds_pressed";
		int pozAID = getResources().getIdentifier(pozHomeActID, "drawable", getPackageName());

		String pozHomeNormID = "sounds_normal";
		pozNID = getResources().getIdentifier(pozHomeNormID, "drawable", getPackageName());

		String pozNotActID = "menu_sms_pressed";
		pozNAID = getResources().getIdentifier(pozNotActID, "drawable", getPackageName());

		String favSActID = "favorite_pressed";
		favIAID = getResources().getIdentifier(favSActID, "drawable", getPackageName());

		homeBtn.setBackgroundResource(pozAID);

		String pozInfoActID = "info_pressed";
		final int pozInfoAID = getResources().getIdentifier(pozInfoActID, "drawable", getPackageName());

		String pozInfoNormID = "info_normal";
		getResources().getIdentifier(pozInfoNormID, "drawable", getPackageName());

		String SmapIAID = "more_apps_pressed";
		mapIAID = getResources().getIdentifier(SmapIAID, "drawable", getPackageName());
		moreappsBtn = (Button) findViewById(R.id.moreappsButton);
		moreappsBtn.setTypeface(tf);
		moreappsBtn.setClickable(true);

		infoBtn = (Button) findViewById(R.id.infoButton);
		infoBtn.setTypeface(tf);
		infoBtn.setClickable(true);

		share.setTypeface(tf);
		share.setClickable(true);
		TextView txtGhost = (TextView) findViewById(R.id.main_title);
		txtGhost.setTypeface(tf);

		favrbut = (Button) findViewById(R.id.favorbtn);
		favrbut.setTypeface(tf);
		favrbut.setClickable(true);

		String pozAlrActID = "menu_alarm_pressed";
		pozalrAID = getResources().getIdentifier(pozAlrActID, "drawable", getPackageName());

		String pozAlrmNormID = "menu_alarm_normal";
		pozAlNeaktID = getResources().getIdentifier(pozAlrmNormID, "drawable", getPackageName());

		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				shareViaUtils();
			}
		});
		// Restarts this activity with FLAG_ACTIVITY_SINGLE_TOP. When it is already on top, the
		// intent goes to the running instance instead of stacking a copy.
		homeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				Intent myIntent = new Intent(MajorActivity.this, MajorActivity.class); // sa intent-om
				myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(myIntent);
			}
		});
		// Opens the favourites screen, swaps the tab highlights, then finishes this activity.
		// overridePendingTransition after finish() sets the zoom animation for the switch.
		favrbut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(), FavouriteActivity.class);
				startActivity(in);
				homeBtn.setBackgroundResource(pozNID);
				favrbut.setBackgroundResource(favIAID);

				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			}
		});
		// Same pattern as the favourites button, but it opens the info screen.
		infoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(getApplicationContext(), InfoActivity.class);
				startActivity(in);

				homeBtn.setBackgroundResource(pozNID);
				infoBtn.setBackgroundResource(pozInfoAID);

				finish();
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart");

		SharedPreferences pfs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean first_run = pfs.getBoolean("tttfirst_run", true);

	}

	/**
	 * Stops preview playback, then saves the list. Setting "tttsetting_exist" makes the next
	 * prepareRingtone load that file instead of rebuilding from assets, so installed flags and
	 * URIs survive restarts.
	 */
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause!");
		
		if (m_supersonic_main_object != null) {
			m_supersonic_main_object.onPause(this);
		}

		adapter.getRingtonePlayer().stop();
		this.saveRingtoneSetting();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putBoolean("tttsetting_exist", true).commit();

		// refresh the ringtone icon
		int pozResID;
		// Rewrites bgSlikeNormal in place instead of replacing it. The adapter got this same array
		// in onCreate, so notifyDataSetChanged redraws with the normal icons.
		for (int i = 0; i < nmb_ringtonova; i++) {
			String pozSlikeID = "normal_" + String.valueOf(i + 1);

			pozResID = getResources().getIdentifier(pozSlikeID, "drawable", getPackageName());

			bgSlikeNormal[i] = pozResID;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		
		super.onResume();

		// Supersonic is told about lifecycle changes in both onPause and onResume.
		if (m_supersonic_main_object != null) {
			m_supersonic_main_object.onResume(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Dismisses a progress dialog that is still showing, so it does not outlive the activity's
		// window.
		if (progressD != null && progressD.isShowing()) {
			progressD.dismiss();
		}

		finish();
	}

	/**
	 * Menu ids map as follows: 1 to 3 install a kind; 5 to 7, 15 and 19 are submenu headers and
	 * only set the type; 8 to 10 and 16 uninstall; 11 to 13 and 17 set a default; 14 picks a
	 * contact; 18 and 20 toggle the favourite. Cancel (4) matches no case. The method returns true
	 * for every item.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);

		// Depends on onCreateContextMenu having stored the pressed index.
		RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		switch (item.getItemId()) {
		case 1:
			// The type must be set before installRingtone, because its thread and the follow-up
			// dialog read currentInstallRingtoneType rather than the path.
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			this.installRingtone("/ringtones/");
			break;
		case 2:
			currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
			this.installRingtone("/notifications/");
			break;
		case 3:
			currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
			this.installRingtone("/alarms/");
			break;
		case 5:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		case 6:
			currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
			break;
		case 7:
			currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
			break;
		case 8:
			this.uninstallRingtone("/ringtones/");
			Toast.makeText(MajorActivity.this, R.string.toast_uninstall_ringtone, 1000).show();
			break;
		case 9:
			this.uninstallRingtone("/notifications/");
			Toast.makeText(MajorActivity.this, R.string.toast_uninstall_notification, 1000).show();
			break;
		case 10:
			this.uninstallRingtone("/alarms/");
			Toast.makeText(MajorActivity.this, R.string.toast_uninstall_alarm, 1000).show();
			break;
		case 11:
			// The preference stores the filename last made default. If "ringtone" already holds
			// this item's name, compared ignoring case, only a toast is shown. Otherwise
			// setDefaultRingtone runs and stores the name. "tttccc" is the value that marks no
			// default.
			boolean ringtoneHasSet = prefs.getString("ringtone", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!ringtoneHasSet) {
				this.setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} else {
				Toast.makeText(MajorActivity.this, R.string.toast_has_set_defalut_ringtone, 1000).show();
			}
			break;
		case 12:
			boolean notificationHasSet = prefs.getString("notification", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!notificationHasSet) {
				this.setDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION);
			} else {
				Toast.makeText(MajorActivity.this, R.string.toast_has_set_defalut_notification, 1000).show();
			}
			break;
		case 13:
			boolean alarmHasSet = prefs.getString("alarm", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!alarmHasSet) {
				this.setDefaultRingtone(RingtoneManager.TYPE_ALARM);
			} else {
				Toast.makeText(MajorActivity.this, R.string.toast_has_set_defalut_alarm, 1000).show();
			}
			break;
		case 14:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			// Only starts the contact picker. The work happens in onActivityResult once a contact
			// is returned.
			this.postContactR();
			break;
		case 15:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		case 16:
			this.uninstallRingtone("/ringtones/");
			Toast.makeText(MajorActivity.this, R.string.toast_uninstall_ringtone, 1000).show();
			break;
		case 17:
			boolean contactHasSet = prefs.getString("ringtone", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!contactHasSet) {
				this.setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} else {
				Toast.makeText(MajorActivity.this, R.string.toast_has_set_defalut_ringtone, 1000).show();
			}
			break;
		case 18:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			this.setAsFavorite();
			break;
		case 19:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		case 20:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			this.unsetAsFavorite();
			break;
		}

		return true;
	}

	/**
	 * Clears the default-ringtone record if it names this file, then marks the item as favourite.
	 * The flag is written to disk with the rest of the list in onPause.
	 */
	private void setAsFavorite() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);
		if (prefs.getString("ringtone", "tttccc")
				.equalsIgnoreCase(ringtone.getRingtoneFilename())) {
			prefs.edit().putString("ringtone", "tttccc").commit();
		}

		Toast.makeText(m_context, R.string.set_as_favorite_ringtone, Toast.LENGTH_SHORT).show();
		System.out.println("mmm1 = " + currentClickedIndex + "\nmilko = " + currentClickedIndex);
		ringtone.setInstallFavorite(true);
	}

	/**
	 * Mirrors setAsFavorite: it clears the same preference when it matches, then drops the
	 * favourite mark.
	 */
	private void unsetAsFavorite() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);
		if (prefs.getString("ringtone", "tttccc")
				.equalsIgnoreCase(ringtone.getRingtoneFilename())) {
			prefs.edit().putString("ringtone", "tttccc").commit();
		}

		Toast.makeText(m_context, R.string.unset_as_favorite_ringtone, Toast.LENGTH_SHORT).show();
		System.out.println("mmm1 = " + currentClickedIndex + "\nmilko = " + currentClickedIndex);
		ringtone.setInstallFavorite(false);
	}

	/**
	 * Builds the menu from the pressed item's flags. A kind that is not installed gets an install
	 * item, and an installed kind gets a submenu with uninstall, default and cancel. Item ids are
	 * the ones onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		System.out.println("menu = " + menu + "\nview = " + v + "\nmenuInfo = " + menuInfo);
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.clear();

		ImageView btn = (ImageView) v;

		String ringtoneTag = btn.getTag().toString();

		String btnTitle = getResources().getString(R.string.ctx_menu_setas);

		menu.setHeaderTitle(btnTitle);

		// the view tag holds the ringtone's index in the list
		currentClickedIndex = (Integer) btn.getTag();
		System.out.println("btn clicked index: " + currentClickedIndex);

		if (!ringtoneList.get(currentClickedIndex).isInstallRingtone()) {
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.ctx_menu_install_ringtone);
		} else {
			menu.setHeaderTitle(btnTitle);
			SubMenu subMenuManageRingtone = menu.addSubMenu(Menu.NONE, 5, Menu.NONE, R.string.ctx_menu_manage_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 8, Menu.NONE, R.string.ctx_menu_uninstall_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 11, Menu.NONE, R.string.ctx_menu_default_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}
		if (!ringtoneList.get(currentClickedIndex).isInstallNotification()) {
			menu.add(Menu.NONE, 2, Menu.NONE, R.string.ctx_menu_install_notification);
		} else {
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 6, Menu.NONE, R.string.ctx_menu_manage_notification);
			subMenuManageNotification.add(Menu.NONE, 9, Menu.NONE, R.string.ctx_menu_uninstall_notification);
			subMenuManageNotification.add(Menu.NONE, 12, Menu.NONE, R.string.ctx_menu_default_notification);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}
		if (!ringtoneList.get(currentClickedIndex).isInstallAlarm()) {
			menu.add(Menu.NONE, 3, Menu.NONE, R.string.ctx_menu_install_alarm);
		} else {
			SubMenu subMenuManageAlarm = menu.addSubMenu(Menu.NONE, 7, Menu.NONE, R.string.ctx_menu_manage_alarm);
			subMenuManageAlarm.add(Menu.NONE, 10, Menu.NONE, R.string.ctx_menu_uninstall_alarm);
			subMenuManageAlarm.add(Menu.NONE, 13, Menu.NONE, R.string.ctx_menu_default_alarm);
			subMenuManageAlarm.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}

		// A contact item is offered only while the contact flag is clear. Nothing here offers a
		// way to undo it.
		if (!ringtoneList.get(currentClickedIndex).isInstallContact()) {
			menu.add(Menu.NONE, 14, Menu.NONE, R.string.ctx_menu_install_contact);
		}

		if (!ringtoneList.get(currentClickedIndex).isInstallFavorite()) {
			menu.add(Menu.NONE, 18, Menu.NONE, R.string.ctx_menu_install_favorite);
		} else {
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 19, Menu.NONE, R.string.ctx_menu_manage_favorite);
			subMenuManageNotification.add(Menu.NONE, 20, Menu.NONE, R.string.ctx_menu_uninstall_favorite);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}

		menu.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Without a saved file, the list is built from assets/musics. Only files whose last dot
	 * segment is mp3, wav or wma are kept, ignoring case. For example, "a.b.mp3" splits into three
	 * parts and is kept, while "readme" has one part and is skipped. The i-th kept file is paired
	 * with the i-th name.
	 */
	private void prepareRingtone() {
		
		boolean setting_file_exist = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("tttsetting_exist", false);
		if (!setting_file_exist) {
			System.out.println("file not exists!");

			String r_brZv = getResources().getString(R.string.nmb_melodija);
			Integer.valueOf(r_brZv.toString());

			String dirFrom = "musics";
			Resources res = getResources();
			AssetManager am = res.getAssets();
			ringtoneList = new ArrayList<RingtoneMod>();
			ArrayList<String> tempList = new ArrayList<String>();
			try {
				String[] files = am.list(dirFrom);
				String[] names_ringt = getResources().getStringArray(R.array.ringtone_sys_name_list);
				String[] names = new String[nmb_melodija];
				for (int i = 0; i < nmb_ringtonova; i++) {
					names[i] = names_ringt[i];
				}
				for (String file : files) {
					String[] temp = file.split("\\.");
					if (temp[temp.length - 1].equalsIgnoreCase("mp3") || temp[temp.length - 1].equalsIgnoreCase("wav")
							|| temp[temp.length - 1].equalsIgnoreCase("wma")) {
						tempList.add(file);
					}
				}
				// Entries are created only when the clip count equals the name count. With 5 clips
				// and 6 names the list stays empty and the grid shows nothing.
				if (tempList.size() == names_ringt.length) {
					for (int i = 0; i < names_ringt.length; i++) {
						RingtoneMod ringtone = new RingtoneMod(tempList.get(i), names_ringt[i]);
						ringtoneList.add(ringtone);
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			System.out.println("file exists!");
			this.loadRingtoneSetting();
		}

		System.out.println("ringtoneList size = " + ringtoneList.size());

	}

	/**
	 * Replaces each stored display name with the current resource name by position, so a changed
	 * string array or locale is shown without losing the install state. It reads nmb_melodija
	 * entries, so the saved list must hold at least that many.
	 */
	private void loadRingtoneSetting() {
		ringtoneList = fileHandler.loadDataListFromFile("tttringtone.setting");
		// refresh the stored names from the current resources
		String[] names_ringt = getResources().getStringArray(R.array.ringtone_sys_name_list);
		String[] names_all = new String[nmb_melodija];
		for (int i = 0; i < nmb_ringtonova; i++) {
			names_all[i] = names_ringt[i];
		}

		for (int i = 0; i < names_all.length; i++) {
			if (!ringtoneList.get(i).getCustomizedName().equals(names_all[i])) {
				ringtoneList.get(i).setCustomizedName(names_all[i]);
			}
		}

	}

	private void saveRingtoneSetting() {
		fileHandler.saveDataListToFile(ringtoneList, "tttringtone.setting");
	}

	/**
	 * The installed flag is set before the copy starts. The dest path and
	 * currentInstallRingtoneType must name the same kind, because the thread registers the file
	 * according to the type. For example, menu item 2 sets TYPE_NOTIFICATION and passes
	 * "/notifications/".
	 */
	private void installRingtone(final String dest) {

		RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);

		if (dest.equals("/ringtones/")) {
			ringtone.setInstallRingtone(true);
		} else if (dest.equals("/notifications/")) {
			ringtone.setInstallNotification(true);
		} else if (dest.equals("/alarms/")) {
			ringtone.setInstallAlarm(true);
		}

		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

		if (sdCardExist) {

			final String destPath = Environment.getExternalStorageDirectory().toString() + dest;

			File f = new File(destPath);

			if (!f.exists()) {
				f.mkdirs();
			}

			String title = getString(R.string.progress_dialog_title_wait);
			String message = getString(R.string.progress_dialog_message_installing);

			// The dialog can't be cancelled, so the user waits until copyFileHandler dismisses it.
			progressD = ProgressDialog.show(this, title, message, false, false);

			// Copying and media registration run off the main thread. The UI is updated only
			// through copyFileHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					fileHandler.copyFileToDest(ringtone.getRingtoneFilename(), destPath);
					// Reads currentClickedIndex again when the thread runs, rather than using the
					// entry taken before the thread started.
					RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);

					String sdcardDir = Environment.getExternalStorageDirectory().toString();
					String uriStr;
					switch (MajorActivity.this.currentInstallRingtoneType) {
					case RingtoneManager.TYPE_RINGTONE:

						uriStr = ringtoneHelper.prepareDefaultRingtone(
								sdcardDir + "/ringtones/"
										+ ringtone.getRingtoneFilename(),
								MajorActivity.this.currentInstallRingtoneType, ringtone.getCustomizedName());
						ringtone.setRingtoneUri(uriStr);

						break;
					case RingtoneManager.TYPE_NOTIFICATION:

						uriStr = ringtoneHelper.prepareDefaultRingtone(
								sdcardDir + "/notifications/"
										+ ringtone.getRingtoneFilename(),
								MajorActivity.this.currentInstallRingtoneType, ringtone.getCustomizedName());
						ringtone.setNotificationUri(uriStr);

						break;
					case RingtoneManager.TYPE_ALARM:

						uriStr = ringtoneHelper.prepareDefaultRingtone(
								sdcardDir + "/alarms/"
										+ ringtone.getRingtoneFilename(),
								MajorActivity.this.currentInstallRingtoneType, ringtone.getCustomizedName());
						ringtone.setAlarmUri(uriStr);

						break;
					}
					// Sent after the URI is stored, so the "set default" choice that follows sees
					// it.
					copyFileHandler.sendEmptyMessage(0);
				}
			}).start();

		} else {
			// nothing could be copied: take the mark back
			this.uninstallRingtone(dest);
			Toast.makeText(MajorActivity.this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Clears the matching default record, the flag and the stored URI for one kind, then deletes
	 * the copied file. The old URI is kept in a local variable so the default can be unset, but
	 * only when the delete succeeds.
	 */
	private void uninstallRingtone(final String dest) {
		String ringtoneUri = null;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);
		if (dest.equals("/ringtones/")) {
			if (prefs.getString("ringtone", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename())) {
				prefs.edit().putString("ringtone", "tttccc").commit();
			}
			ringtone.setInstallRingtone(false);
			ringtoneUri = ringtone.getRingtoneUri();
			ringtone.setRingtoneUri(null);
		} else if (dest.equals("/notifications/")) {
			if (prefs.getString("notification", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename())) {
				prefs.edit().putString("notification", "tttccc").commit();
			}
			ringtone.setInstallNotification(false);
			ringtoneUri = ringtone.getNotificationUri();
			ringtone.setNotificationUri(null);
		} else if (dest.equals("/alarms/")) {
			if (prefs.getString("alarm", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename())) {
				prefs.edit().putString("alarm", "tttccc").commit();
			}
			ringtone.setInstallAlarm(false);
			ringtoneUri = ringtone.getAlarmUri();
			ringtone.setAlarmUri(null);
		}

		// When storage is not mounted, only the in-memory state is cleared and the file is left in
		// place.
		boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if (sdcardExist) {

			String sdcardDir = Environment.getExternalStorageDirectory().toString();

			boolean deleteSuccessfully = this.fileHandler.removeFileFromDest(sdcardDir + dest, ringtone.getRingtoneFilename());
			System.out.println("delete ringtone successfully? " + deleteSuccessfully);
			if (deleteSuccessfully) {
				ringtoneHelper.unSetDefaultRingtone(ringtoneUri);
			}
		}

	}

	/**
	 * Shows the install toast, then asks whether to make the file the default for the type that
	 * was just installed. Yes calls setDefaultRingtone with that type.
	 */
	private void showMessageDidInstall() {
		Toast.makeText(MajorActivity.this, R.string.toast_install_succeed, 1000).show();

		// show dialog if it need to be default
		int msgId = -123;
		switch (currentInstallRingtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			msgId = R.string.dialog_whether_set_default_ringtone;
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			msgId = R.string.dialog_whether_set_default_notification;
			break;
		case RingtoneManager.TYPE_ALARM:
			msgId = R.string.dialog_whether_set_default_alarm;
			break;
		}

		new AlertDialog.Builder(this).setMessage(msgId).setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				setDefaultRingtone(currentInstallRingtoneType);
			}
		}).setNegativeButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Passes the helper the URI stored for the requested kind. It records the filename under the
	 * matching key, which the menu uses to skip a repeat. A type outside the three cases changes
	 * nothing and shows the ringtone toast.
	 */
	private void setDefaultRingtone(int ringtoneType) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);
		int toastId = R.string.toast_set_default_ringtone;
		switch (ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			toastId = R.string.toast_set_default_ringtone;
			ringtoneHelper.setDefaultRingtone(ringtoneType, ringtone.getRingtoneUri());
			prefs.edit().putString("ringtone", ringtone.getRingtoneFilename()).commit();
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
			toastId = R.string.toast_set_default_notification;
			ringtoneHelper.setDefaultRingtone(ringtoneType, ringtone.getNotificationUri());
			prefs.edit().putString("notification", ringtone.getRingtoneFilename()).commit();
			break;
		case RingtoneManager.TYPE_ALARM:
			toastId = R.string.toast_set_default_alarm;
			ringtoneHelper.setDefaultRingtone(ringtoneType, ringtone.getAlarmUri());
			prefs.edit().putString("alarm", ringtone.getRingtoneFilename()).commit();
			break;
		}

		Toast.makeText(MajorActivity.this, toastId, 1000).show();

	}

	private void openHTTPLink(String urlPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
		startActivity(intent);
	}

	// AdMogo
	private void addAdMogoLayout() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	}

	
	/**
	 * Removes every installed copy of every kind and unsets each stored URI as a default. Then it
	 * resets all three default records to "tttccc" in a single commit.
	 */
	private void uninstallAllRingtones() {
		String sdcardDir = Environment.getExternalStorageDirectory().toString();
		for (RingtoneMod ringtone : ringtoneList) {
			if (ringtone.isInstallAlarm()) {
				fileHandler.removeFileFromDest(sdcardDir + "/alarms/",
						ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getAlarmUri());
				ringtone.setInstallAlarm(false);
			}
			if (ringtone.isInstallNotification()) {
				fileHandler.removeFileFromDest(sdcardDir + "/notifications/",
						ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getNotificationUri());
				ringtone.setInstallNotification(false);
			}
			if (ringtone.isInstallRingtone()) {
				fileHandler.removeFileFromDest(sdcardDir + "/ringtones/",
						ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getRingtoneUri());
				ringtone.setInstallRingtone(false);
			}
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("alarm", "tttccc");
		prefsEditor.putString("notification", "tttccc");
		prefsEditor.putString("ringtone", "tttccc");
		prefsEditor.commit();

	}

	/**
	 * Shares a plain-text subject and body built from two strings. The chooser is titled with the
	 * activity title.
	 */
	private void shareViaUtils() {

		String title = getString(R.string.share_title);
		String text_prefix = getString(R.string.share_text_prefix);
		String text_content = getString(R.string.share_text_content);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text_prefix + text_content);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	

	/**
	 * Public, taking a View, which is the signature an android:onClick attribute in a layout
	 * needs.
	 */
	public void moreApps(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.option_menu_more_link))));
	}

	/**
	 * Sizes the buffer from available() and reads until read returns no more bytes. A missing file
	 * returns "", and a file holding "1" returns "1". Bytes are decoded with the platform default
	 * charset.
	 */
	public String read(String fileName) {
		String content = "";
		try {
			FileInputStream fis = openFileInput(fileName);
			int size = fis.available();
			byte[] input = new byte[size];
			while (fis.read(input) > 0)

				;
			fis.close();
			content = content + new String(input);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return content;
	}

	/**
	 * MODE_PRIVATE replaces the whole file, so each call leaves exactly the given content. Errors
	 * are printed and not thrown.
	 */
	public void write(String content, String fileName) {
		try {
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);

			fos.write(content.getBytes()); // upisuje u fos, tj. file

			fos.close(); // zatvara i cuva txt u fos

		} catch (FileNotFoundException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Resets the flag files, then picks an exit path. If an AppLovin ad is ready, it is shown and
	 * its hidden callback finishes. Otherwise a ready Supersonic ad is shown as placement "3", and
	 * its close callback finishes because no flag is set. If neither is ready, the activity
	 * finishes at once.
	 */
	@Override
	public void onBackPressed() {
		write("0","aclnFile");
		write("0","adcol_vred");
		write("1","podfile");

		write("0","aclnFile");
		write("0","adcol_vred");
		write("1","sokfile");
		
		if (appLovinExit.isAdReadyToDisplay()) {
			appLovinExit.show();
		} else if (m_supersonic_main_object.isInterstitialReady()) {
			m_supersonic_main_object.showInterstitial("3");

		} else {
			finish();
		}
	}
	 /**
	  * Starts the system contact picker. RINGTONE_CONTACT (7) lets onActivityResult recognise the
	  * reply.
	  */
	 public void postContactR() {
		Intent intent =
		        new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		    startActivityForResult(intent, RINGTONE_CONTACT);
	}
   static final private int RINGTONE_CONTACT = 7;
   /**
    * Splits the path into its directory and file name, lists that asset directory and compares
    * names exactly. For "musics/x.mp3" it lists "musics" and looks for "x.mp3". A bare name has no
    * parent and is looked up at the asset root. An IOException gives false.
    */
   private static boolean assetExists( 
   		 AssetManager assets, String name) 
   		{ 
   		try { 
   		File f = new File(name); 
   		String parent = f.getParent(); 
   		if( parent == null ) 
   			parent = ""; 
   		String fileName = f.getName(); 
   		String[] assetList = assets.list( parent ); 
   		if( assetList != null && assetList.length > 0 ) { 
   			for( String item : assetList ){ 
   				if(fileName.equals(item)) {
   					return true; 
   				}
   			}
   		} 
   		} catch (IOException ex) {} 
   		return false; 
   		} 
    /**
     * Handles only the contact pick, and only with RESULT_OK. The contact id is the last path
     * segment of the returned URI, and the currently selected clip is assigned to that contact.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
            super.onActivityResult(reqCode, resultCode, data);

            switch (reqCode) {
            case (RINGTONE_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                        Uri contactData = data.getData();
						String contactId = contactData.getLastPathSegment();
						
						Context mContext = getApplicationContext();
						final ContentValues values = new ContentValues();
						boolean ne = false;
						File dir;
						// The file goes to "Ringtones" on external storage when it is mounted, and
						// to the app cache otherwise.
						if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
						{
						dir = new File(Environment.getExternalStorageDirectory(), "Ringtones");
						}
						else
						{
						dir = mContext.getCacheDir();
						}
						if (!dir.exists())
						{
						dir.mkdirs();
						}
						RingtoneMod ringtone2 = ringtoneList.get(currentClickedIndex);
						
						final File file = new File(dir, ringtone2.getRingtoneFilename());
						// The asset is copied only when the target file is missing, so an earlier
						// copy is reused. A failed copy deletes the partial file and returns
						// before any media or contact change.
						if (!file.exists()) {
						try {
						file.createNewFile();
						} catch (IOException e) {
						e.printStackTrace();
						}
						AssetManager assManager = mContext.getAssets();
						try (final InputStream is = assManager.open("musics/"+ringtone2.getRingtoneFilename());
						final InputStream inputStream = new BufferedInputStream(is);
						final OutputStream outputStream = new FileOutputStream(file)) {
						final byte[] buffer = new byte[1024];
						int length = 0;
						while ((length = inputStream.read(buffer)) > 0) {
						outputStream.write(buffer, 0, length);
						}
						outputStream.flush();
						} catch (Exception e) {
						e.printStackTrace();
						// drop what was copied, so that the next try copies the file again
						file.delete();
						Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
						return;
						}
						}
						final String[] columns = new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.IS_RINGTONE, };
						// Looks for media rows whose DATA path is this file. A row flagged
						// IS_RINGTONE "1" supplies the content URI. If several match, the last one
						// wins.
						Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Taken ContentUri
						columns, MediaStore.Audio.Media.DATA + " = ?", new String[] { file.getAbsolutePath() }, null);
						if (cursor != null) {
						final int IDColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
						final int FILEColumnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
						final int IS_RINGTONEColumnIndex = cursor
						.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
						while (cursor.moveToNext()) {
						final String FILEPATH = cursor.getString(FILEColumnIndex);
						if (cursor.getString(IS_RINGTONEColumnIndex) != null
						&& cursor.getString(IS_RINGTONEColumnIndex).equals("1")) {
						final Uri EXTERNAL_CONTENT_URI = MediaStore.Audio.Media.getContentUriForPath(FILEPATH);
						final Uri uriOfRingtone = Uri.withAppendedPath(EXTERNAL_CONTENT_URI,
						cursor.getString(IDColumnIndex));
						ne = true;
						values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uriOfRingtone.toString());
						}
						}
						cursor.close();
						// With no ringtone row, it asks the scanner to index the file, deletes
						// stale rows for the path, and inserts a new row flagged as a ringtone.
						// The URI returned by the insert is used. A null insert shows an error and
						// stops.
						if (!ne) {
						mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
						Uri oldUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
						ContentValues Newvalues = new ContentValues();
						mContext.getContentResolver().delete(oldUri, MediaStore.MediaColumns.DATA + "=?", new String[] { file.getAbsolutePath() });
						Newvalues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
						Newvalues.put(MediaStore.MediaColumns.TITLE, ringtone2.getRingtoneFilename());
						Newvalues.put(MediaStore.MediaColumns.SIZE, file.length());
						Newvalues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
						Newvalues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
						Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
						
						Uri inserted = mContext.getContentResolver().insert(uri, Newvalues);
						if (inserted == null) {
						Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
						return;
						}
						String uriString = inserted.toString();
						values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uriString);

						Log.i("LOG", "uriString: " + uriString);
						}
						} 
						// Writes CUSTOM_RINGTONE to the contact row whose _ID is the picked id.
						mContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values,
								ContactsContract.Contacts._ID + " = ?", new String[] { contactId });
						 // Re-reads the picked contact. The success toast appears only when a row
						 // comes back.
						 Cursor c =  managedQuery(contactData, null, null, null, null);
                         if (c.moveToFirst()) {
                                 // grab the data we want..
                                 String name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                                 Toast toast = Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.set_as_contact_ringtone), Toast.LENGTH_LONG);
                                 toast.show();
                       }
            }
        }
    }
    
    public Uri getContactContentUri() {
        // ContactsContract exists from API level 5 (ECLAIR). Older releases use the People table.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) ? ContactsContract.Contacts.CONTENT_URI : Contacts.People.CONTENT_URI;
    }
    
	/**
	 * Counts mobile or Wi-Fi that is connected or still connecting. A null NetworkInfo, meaning
	 * the device lacks that network type, counts as offline.
	 */
	public boolean isOnline2() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfoMob = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo netInfoWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// true ako postoji bilo koja connection; podrazumjeva aktivnu/konektovanu
		if (netInfoMob == null && netInfoWifi == null) {
			return false;
		}

		if ((netInfoMob != null && netInfoMob.isConnectedOrConnecting())
				|| (netInfoWifi != null && netInfoWifi.isConnectedOrConnecting())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Stricter than isOnline2. A network counts only if its type name is WIFI or MOBILE and it is
	 * both connected and available. The banner uses this check.
	 */
	public boolean isOnline() {
		boolean connected = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE"))
						&& ni.isConnected() && ni.isAvailable()) {
					connected = true;
				}
			}
		}

		return connected;
	}

	
	/**
	 * Infers a tablet only from the phone type. A device with no telephony radio reports
	 * PHONE_TYPE_NONE and is counted as a tablet.
	 */
	public boolean isTabletDevice() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int type = telephony.getPhoneType();

		if (type == TelephonyManager.PHONE_TYPE_NONE) {
			return true;
		} else {
			return false;
		}

	}

}
