/*
 * Lets the user act on one favorite sound, picked by the "POZICIJA" intent extra as an index into
 * mFilteredList. At start, ringtoneList is built from the "musics" assets on a first run or loaded
 * from the saved settings file after that, and filterList copies its favorite entries into
 * mFilteredList. The rows install or uninstall the sound as ringtone, notification or alarm,
 * attach it to a picked contact, or toggle its favorite mark; most of these paths then open the
 * screen chosen by tipfor and finish. An install copies the file on a worker thread and posts to
 * copyFileHandler, which makes the sound the default on the UI thread. onPause writes the filtered
 * entries back into ringtoneList and saves the whole list.
 */
package jalvozo.pages;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bluejaysounds.jalvozo.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import jalvozo.basics.RingtoneMod;
import jalvozo.helps.HandlerFile;
import jalvozo.helps.RingtoneHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Shares its state across callbacks through fields: pozicija selects the entry for installs,
 * uninstalls, defaults and contacts, and currentInstallRingtoneType tells the install thread and
 * the follow-up handler which kind of sound is being set.
 */
public class AdjustFavActivity extends Activity {
	/**
	 * Request code passed to startActivityForResult by postContactR; onActivityResult acts only
	 * when the returned code equals it.
	 */
	private static final int RINGTONE_CONTACT = 7;
	

	
	Button share, alrmbut, notbut, favrbut, moreappsBtn,
			backBtn;
	Button homeBtn, nxtsBtn, nxtpBtn, btn;
	LinearLayout lly_bb1, lly_bb2;
	RelativeLayout rly_bb1, rly_bb2;
	ImageView imgsetfv, imgsetkont, imgsetrngt, imgsetnotf, imgsetalrm;
	TextView txtsetfv, txtsetkont, txtsetrngt, txtsetnotf,
	txtsetalrm, txtcancel;
	public Typeface tf;
	
	/**
	 * Only mapIAID is assigned; getIdentifier gives 0 when the named drawable does not exist in
	 * the package.
	 */
	int mapIAID, infoIAID, favIAID;
	long lastDown, lastDuration;
	private String ImnMelodija[];
	String jb_author;
	RelativeLayout rly_setriingt_item,rly_setcontact_item,rly_setnotif_item,rly_setalarm_item,rly_setfavor_item, rly_back;
	
	Intent in;
	
	String idAplikacije, nameAplk;
	/**
	 * Drawable ids looked up by name in onCreate: pozStavkaA is the pressed background for the
	 * option rows and pozback the pressed background for the back button.
	 */
	int pozStavkaA, pozback;
	/**
	 * Both counts are parsed from the same nmb_melodija string resource; they size the name arrays
	 * in prepareRingtone and loadRingtoneSetting.
	 */
	public int nmb_melodija;
	Integer nmb_ringtonova;
	/**
	 * Index into mFilteredList, not ringtoneList; the entry's position in the full list is kept
	 * separately through setAltRbr.
	 */
	private int pozicija;
	int pozNAID, pozNID, pozalrAID, pozAlNeaktID;

	private MediaPlayer player;
	private GridView gridView;
	private ArrayList<RingtoneMod> ringtoneList;

	private RingtoneHelper ringtoneHelper;
	private HandlerFile fileHandler;

	private int[] bgSlike;
	private int[] bgSlikeActive;
	private int[] bgSlikeNormal;


	private int[] bgSlikeNormal_2;
	/**
	 * Holds the same RingtoneMod objects as ringtoneList rather than copies, so a flag or URI
	 * changed through this list is also visible through ringtoneList.
	 */
	private ArrayList<RingtoneMod> mFilteredList;

	private ProgressDialog progressD;
	/**
	 * Stays -1 until onCreateContextMenu stores the tapped view's tag; onContextItemSelected reads
	 * it and would fail with an index error if no context menu had been built first.
	 */
	private int currentClickedIndex = -1;

	/**
	 * -111 matches none of the RingtoneManager TYPE constants; each handler assigns the real type
	 * before it calls installRingtone or setDefaultRingtone.
	 */
	private int currentInstallRingtoneType = -111;
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper; the worker in installRingtone posts to it once the copy and URI registration have
	 * finished, and the message content is ignored.
	 */
	private Handler copyFileHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is shown by installRingtone before the worker starts; dismissing it here
			// ends the blocking wait before the default is applied.
			if (progressD != null && progressD.isShowing()) {
				progressD.dismiss();
			}
			showMessageDidInstall();
		}
	};

	/**
	 * Builds the list state and the option rows, then labels each row install or uninstall from
	 * the selected entry's flags.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView below, otherwise the
		// framework throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The same name array is read again in prepareRingtone and loadRingtoneSetting; this copy
		// is only kept in a field.
		ImnMelodija = getResources().getStringArray(
				R.array.ringtone_sys_name_list);

		jb_author = this.getResources().getString(R.string.jb_author);
		setContentView(R.layout.postavi);

		// On the first run, seeds three private files; "podfile" gets "1" so the read and parse of
		// it further down finds a number, since read returns an empty string for a missing file
		// and Integer.valueOf would then throw.
		boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
				.getBoolean("firstrun", true);

		if (firstrun) {
			write("0", "aclnFile");
			write("0", "adcol_vred");
			write("1", "podfile");

			getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit()
					.putBoolean("firstrun", false).commit();
		}
		tf = Typeface
				.createFromAsset(this.getAssets(), "fonts/verdana.ttf");
		in = getIntent();
		// The extra must be a decimal string: a missing extra causes a NullPointerException and
		// text such as "x" a NumberFormatException. The value must also be below
		// mFilteredList.size(), or the label lookups below fail.
		String pozicijaString = in.getStringExtra("POZICIJA");
		pozicija = Integer.valueOf(pozicijaString.toString());

		moreappsBtn = (Button) findViewById(R.id.moreappsButton);
		moreappsBtn.setTypeface(tf);
		moreappsBtn.setClickable(true);

		String SmapIAID = "more_apps_pressed";
		// Looked up by name rather than by a generated id, so the value is 0 when the drawable is
		// absent.
		mapIAID = getResources().getIdentifier(SmapIAID, "drawable",
				getPackageName());

		System.out.println("pozicija_svi: " + pozicija);

		backBtn = (Button) findViewById(R.id.backButton);
		backBtn.setTypeface(tf);
		imgsetfv = (ImageView) findViewById(R.id.ImageFav);
		imgsetfv.setClickable(true);
		imgsetkont = (ImageView) findViewById(R.id.ImageKontk);
		imgsetkont.setClickable(true);
		imgsetrngt = (ImageView) findViewById(R.id.ImageRing);
		imgsetrngt.setClickable(true);
		imgsetnotf = (ImageView) findViewById(R.id.ImageNotif);
		imgsetnotf.setClickable(true);
		imgsetalrm = (ImageView) findViewById(R.id.ImageAlar);
		imgsetalrm.setClickable(true);
		txtsetfv = (TextView) findViewById(R.id.TextView04);
		txtsetfv.setClickable(true);
		txtsetfv.setTypeface(tf, Typeface.ITALIC);
		txtsetkont = (TextView) findViewById(R.id.TextView01);
		txtsetkont.setClickable(true);
		txtsetkont.setTypeface(tf, Typeface.ITALIC);
		txtsetrngt = (TextView) findViewById(R.id.textView1);
		txtsetrngt.setClickable(true);
		txtsetrngt.setTypeface(tf, Typeface.ITALIC);
		txtsetnotf = (TextView) findViewById(R.id.TextView02);
		txtsetnotf.setClickable(true);
		txtsetnotf.setTypeface(tf, Typeface.ITALIC);
		txtsetalrm = (TextView) findViewById(R.id.TextView03);
		txtsetalrm.setClickable(true);
		txtsetalrm.setTypeface(tf, Typeface.ITALIC);
		txtcancel = (TextView) findViewById(R.id.TextView55);
		txtcancel.setClickable(true);
		txtcancel.setTypeface(tf, Typeface.ITALIC);
		String spozStavkaA = "strip_pressed";
		pozStavkaA = getResources().getIdentifier(spozStavkaA, "drawable",
				getPackageName());

		rly_setriingt_item = (RelativeLayout) findViewById(R.id.setringtoneitem);
		rly_setcontact_item = (RelativeLayout) findViewById(R.id.setcontactitem);
		rly_setnotif_item = (RelativeLayout) findViewById(R.id.setnotificationitem);
		rly_setalarm_item = (RelativeLayout) findViewById(R.id.setalarmitem);
		rly_setfavor_item = (RelativeLayout) findViewById(R.id.setfavoritboxitem);
		rly_back = (RelativeLayout) findViewById(R.id.backcancel);
		rly_back.setClickable(true);

		rly_setriingt_item.setClickable(true);
		rly_setcontact_item.setClickable(true);
		rly_setnotif_item.setClickable(true);
		rly_setalarm_item.setClickable(true);
		rly_setfavor_item.setClickable(true);

		nameAplk = getResources().getString(R.string.app_name);
		idAplikacije = getResources().getString(R.string.app_id);
		String brZv_r = this.getResources().getString(R.string.nmb_melodija);
		// With the resource set to "12", both nmb_ringtonova and nmb_melodija become 12, and each
		// name array is then filled with the first 12 names.
		nmb_ringtonova = Integer.valueOf(brZv_r.toString());

		nmb_melodija = nmb_ringtonova;

		// The file handler must exist before prepareRingtone, because the load path reads the
		// settings file through it; filterList must come after, since it walks ringtoneList.
		fileHandler = new HandlerFile(this);
		ringtoneHelper = new RingtoneHelper(this);
		prepareRingtone();
		filterList();
		String strpodes = read("podfile");
		int intpodes = Integer.valueOf(strpodes.toString());
		// tipfor picks the screen to return to: 4 opens FavouriteActivity, 1 and any other value
		// open MajorActivity.
		tipfor = intpodes;

		// A view keeps one click listener, so this one is replaced when backClickListener is set
		// on backBtn further down.
		backBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				switch (tipfor) {
				case 1:
					in = new Intent(getApplicationContext(), MajorActivity.class);
					break;
				case 4:
					in = new Intent(getApplicationContext(), FavouriteActivity.class);
					break;
				default:
					in = new Intent(getApplicationContext(), MajorActivity.class);
					break;
				}
				startActivity(in);
				finish();
				overridePendingTransition(R.anim.angle_enter_back,
						R.anim.angle_exit_back);
			}
		});
		// Each row, its icon and its label share one listener, so a tap anywhere on the row runs
		// the same action.
		rly_setriingt_item.setOnClickListener(ringtoneClickListener);
		rly_setcontact_item.setOnClickListener(contactClickListener);
		rly_setnotif_item.setOnClickListener(notificationClickListener);
		rly_setalarm_item.setOnClickListener(alarmClickListener);
		rly_setfavor_item.setOnClickListener(favoriteClickListener);
		rly_back.setOnClickListener(backClickListener);

		imgsetrngt.setOnClickListener(ringtoneClickListener);
		txtsetrngt.setOnClickListener(ringtoneClickListener);
		imgsetkont.setOnClickListener(contactClickListener);
		txtsetkont.setOnClickListener(contactClickListener);
		imgsetnotf.setOnClickListener(notificationClickListener);
		txtsetnotf.setOnClickListener(notificationClickListener);
		imgsetalrm.setOnClickListener(alarmClickListener);
		txtsetalrm.setOnClickListener(alarmClickListener);
		imgsetfv.setOnClickListener(favoriteClickListener);
		txtsetfv.setOnClickListener(favoriteClickListener);
		backBtn.setOnClickListener(backClickListener);
		txtcancel.setOnClickListener(backClickListener);

		// The label shows the action a tap will take: for an entry already installed as ringtone
		// it offers uninstall, otherwise install.
		if (mFilteredList.get(pozicija).isInstallRingtone()) {
			txtsetrngt.setText(R.string.ctx_menu_uninstall_ringtone);
		} else {
			txtsetrngt.setText(R.string.ctx_menu_install_ringtone);
		}
		if (mFilteredList.get(pozicija).isInstallNotification()) {
			txtsetnotf.setText(R.string.ctx_menu_uninstall_notification);
		} else {
			txtsetnotf.setText(R.string.ctx_menu_install_notification);
		}
		if (mFilteredList.get(pozicija).isInstallAlarm()) {
			txtsetalrm.setText(R.string.ctx_menu_uninstall_alarm);
		} else {
			txtsetalrm.setText(R.string.ctx_menu_install_alarm);
		}
		if (mFilteredList.get(pozicija).isInstallFavorite()) {
			txtsetfv.setText(R.string.ctx_menu_uninstall_favorite);
		} else {
			txtsetfv.setText(R.string.ctx_menu_install_favorite);
		}
		String pozSlikaAS = "back_pressed";
		pozback = getResources().getIdentifier(pozSlikaAS, "drawable",
				getPackageName());

		

		AdView adView = (AdView) this.findViewById(R.id.adView1);
		// An ad is requested only when isOnline finds a connected WIFI or MOBILE network;
		// otherwise the view is hidden so it takes no space.
		if(isOnline()){
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			if(adView.getVisibility() == View.GONE)
				adView.setVisibility(View.VISIBLE);
		} else {
			if(adView.getVisibility() == View.VISIBLE)
				adView.setVisibility(View.GONE);
		}
		
	}

	public void onStart() {
		super.onStart();
		System.out.println("onStart");

		PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("tttfirst_run", true);
	}

	/**
	 * Leaving the screen, including through the finish() calls on every navigation path, saves the
	 * list, so flag changes made in memory reach the settings file.
	 */
	public void onPause() {
		super.onPause();
		System.out.println("onPause!");
		saveRingtoneSetting();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Set after the save; from now on prepareRingtone loads the saved list instead of
		// rebuilding it from the assets.
		prefs.edit().putBoolean("tttsetting_exist", true).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
		// A dialog still showing when its activity is destroyed raises a leaked-window error, so
		// it is closed here.
		if (progressD != null && progressD.isShowing()) {
			progressD.dismiss();
		}
		finish();

	}

	/**
	 * Loaded from the "podfile" file in onCreate and passed on as the "TIPFOR" extra when this
	 * screen opens the next one.
	 */
	private int tipfor;

	/**
	 * Item ids mirror onCreateContextMenu: 1 to 3 install, 5 to 7 and 19 are submenu headers that
	 * only set the type, 8 to 10 and 16 uninstall, 11 to 13 and 17 set a default, 14 opens the
	 * contact picker, 18 and 20 toggle the favorite. Id 4 (cancel) falls to default. The called
	 * methods pick their entry by pozicija; the entry fetched here by currentClickedIndex only
	 * feeds the already-set checks.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		RingtoneMod ringtone = mFilteredList.get(currentClickedIndex);
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		switch (item.getItemId()) {
		case 1:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			installRingtone("/ringtones/");
			break;
		case 2:
			currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
			installRingtone("/notifications/");
			break;
		case 3:
			currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
			installRingtone("/alarms/");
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
			uninstallRingtone("/ringtones/");
			Toast.makeText(this, R.string.toast_uninstall_ringtone, 1000).show();
			break;
		case 9:
			uninstallRingtone("/notifications/");
			Toast.makeText(this, R.string.toast_uninstall_notification, 1000).show();
			break;
		case 10:
			uninstallRingtone("/alarms/");
			Toast.makeText(this, R.string.toast_uninstall_alarm, 1000).show();
			break;
		case 11:
			// "tttccc" is the value written back when a default is cleared, so an unset key never
			// matches a file name; the comparison ignores case.
			boolean ringtoneHasSet = prefs.getString("ringtone", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!ringtoneHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} else {
				Toast.makeText(this, R.string.toast_has_set_defalut_ringtone, 1000).show();
			}
			break;
		case 12:
			boolean notificationHasSet = prefs.getString("notification", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!notificationHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION);
			} else {
				Toast.makeText(this, R.string.toast_has_set_defalut_notification, 1000).show();
			}
			break;
		case 13:
			boolean alarmHasSet = prefs.getString("alarm", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!alarmHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_ALARM);
			} else {
				Toast.makeText(this, R.string.toast_has_set_defalut_alarm, 1000).show();
			}
			break;
		case 14:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			postContactR();
			break;
		case 15:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		case 16:
			uninstallRingtone("/ringtones/");
			Toast.makeText(this, R.string.toast_uninstall_ringtone, 1000).show();
			break;
		case 17:
			boolean contactHasSet = prefs.getString("ringtone", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!contactHasSet) {
				setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} else {
				Toast.makeText(this, R.string.toast_has_set_defalut_ringtone, 1000).show();
			}
			break;
		case 18:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			setAsFavorite();
			break;
		case 19:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		case 20:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			unsetAsFavorite();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Clears the stored "ringtone" key when it names this file, then marks the entry as favorite
	 * in memory. The change is written to disk by the next onPause save; mFilteredList is not
	 * rebuilt here.
	 */
	private void setAsFavorite() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		RingtoneMod ringtone = mFilteredList.get(pozicija);
		if (prefs.getString("ringtone", "tttccc").equalsIgnoreCase(
				ringtone.getRingtoneFilename())) {

			prefs.edit().putString("ringtone", "tttccc").commit();

		}

		Toast.makeText(this, R.string.set_as_favorite_ringtone, Toast.LENGTH_SHORT).show();
		System.out.println("mmm1 = " + pozicija + "\nmilko = " + pozicija);

		ringtone.setInstallFavorite(true);

	}

	/**
	 * Mirror of setAsFavorite: clears a matching "ringtone" key and removes the favorite mark from
	 * the entry at pozicija.
	 */
	private void unsetAsFavorite() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		RingtoneMod ringtone = mFilteredList.get(pozicija);
		if (prefs.getString("ringtone", "tttccc").equalsIgnoreCase(
				ringtone.getRingtoneFilename())) {

			prefs.edit().putString("ringtone", "tttccc").commit();

		}

		Toast.makeText(this, R.string.unset_as_favorite_ringtone, Toast.LENGTH_SHORT).show();
		System.out.println("mmm1 = " + currentClickedIndex + "\nmilko = "
				+ pozicija);

		ringtone.setInstallFavorite(false);

	}

	/**
	 * Expects the long-pressed view to be an ImageView whose tag is the Integer index into
	 * mFilteredList; another view type or tag fails the casts.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		System.out
				.println("menu = " + menu + "\nview = " + view + "\nmenuInfo = "
						+ menuInfo);
		super.onCreateContextMenu(menu, view, menuInfo);
		// Clearing first keeps items from an earlier build of the menu from staying in it.
		menu.clear();

		ImageView btn = (ImageView) view;

		String btnTitle = btn.getTag().toString();
		btnTitle = this.getResources().getString(R.string.ctx_menu_setas);
		menu.setHeaderTitle(btnTitle);

		// The header title comes from the string resource; the tag is only used as the index.
		currentClickedIndex = (Integer) btn.getTag();
		System.out.println("btn clicked index: " + currentClickedIndex);

		// Each category offers either a single install item or, once installed, a submenu with
		// uninstall, set-default and cancel; the ids chosen here are the ones
		// onContextItemSelected switches on.
		if (!mFilteredList.get(currentClickedIndex).isInstallRingtone()) {
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.ctx_menu_install_ringtone);
		} else {
			menu.setHeaderTitle(btnTitle);
			SubMenu subMenuManageRingtone = menu.addSubMenu(Menu.NONE, 5, Menu.NONE, 
					R.string.ctx_menu_manage_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 8, Menu.NONE, 
					R.string.ctx_menu_uninstall_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 11, Menu.NONE, 
					R.string.ctx_menu_default_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);

		}
		if (!mFilteredList.get(currentClickedIndex).isInstallNotification()) {
			menu.add(Menu.NONE, 2, Menu.NONE, R.string.ctx_menu_install_notification);
		} else {
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 6, Menu.NONE, 
					R.string.ctx_menu_manage_notification);
			subMenuManageNotification.add(Menu.NONE, 9, Menu.NONE, 
					R.string.ctx_menu_uninstall_notification);
			subMenuManageNotification.add(Menu.NONE, 12, Menu.NONE, 
					R.string.ctx_menu_default_notification);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);

		}
		if (!mFilteredList.get(currentClickedIndex).isInstallAlarm()) {
			menu.add(Menu.NONE, 3, Menu.NONE, R.string.ctx_menu_install_alarm);
		} else {
			SubMenu subMenuManageAlarm = menu.addSubMenu(Menu.NONE, 7, Menu.NONE, 
					R.string.ctx_menu_manage_alarm);
			subMenuManageAlarm.add(Menu.NONE, 10, Menu.NONE, R.string.ctx_menu_uninstall_alarm);
			subMenuManageAlarm.add(Menu.NONE, 13, Menu.NONE, R.string.ctx_menu_default_alarm);
			subMenuManageAlarm.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);

		}

		// The contact item is offered only while isInstallContact is false; unlike the other
		// categories there is no manage submenu.
		if (!mFilteredList.get(currentClickedIndex).isInstallContact()) {
			menu.add(Menu.NONE, 14, Menu.NONE, R.string.ctx_menu_install_contact);
		}
		if (!mFilteredList.get(currentClickedIndex).isInstallFavorite()) {
			menu.add(Menu.NONE, 18, Menu.NONE, R.string.ctx_menu_install_favorite);
		} else {
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 19, Menu.NONE, 
					R.string.ctx_menu_manage_favorite);
			subMenuManageNotification.add(Menu.NONE, 20, Menu.NONE, 
					R.string.ctx_menu_uninstall_favorite);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);

		}
		// Id 4 is reused for every cancel entry and has no case in onContextItemSelected, so
		// choosing it changes nothing.
		menu.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.app_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		super.onOptionsItemSelected(menuItem);
		switch (menuItem.getItemId()) {
		case R.id.menu_quit:
			finish();
			break;
		case R.id.menu_share:
			shareViaUtils();
			break;
		case R.id.menu_like:
			String likeLink = getString(R.string.option_menu_like_link);
			openHTTPLink(likeLink);
			break;
		case R.id.menu_more:
			String moreLink = getString(R.string.option_menu_more_link);
			openHTTPLink(moreLink);
			break;
		case R.id.menu_rate:
			String rateLink = getString(R.string.option_menu_rate_link);
			openHTTPLink(rateLink);
			break;
		// The success toast is shown right after uninstallAllRingtones returns.
		case R.id.menu_uninstall_all:
			uninstallAllRingtones();
			Toast.makeText(this, R.string.toast_all_uninstall_successfully,
					1000).show();
			break;
		default:
			// Returning false for unknown items lets the framework keep looking for a handler.
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fills ringtoneList, either from the assets when the saved-settings flag is not yet set or
	 * from the settings file otherwise.
	 */
	private void prepareRingtone() {

		boolean setting_file_exist = PreferenceManager
				.getDefaultSharedPreferences(this).getBoolean(
						"tttsetting_exist", false);
		if (!setting_file_exist) {
			System.out.println("file not exists!");
			String r_brZv = this.getResources().getString(R.string.nmb_melodija);
			int pom_bz = Integer.valueOf(r_brZv.toString());

			String dirFrom = "musics";
			Resources res = getResources();
			AssetManager am = res.getAssets();
			ringtoneList = new ArrayList<RingtoneMod>();
			ArrayList<String> tempList = new ArrayList<String>();
			try {
				// Each asset file name is paired by position with a display name, so the pairing
				// follows the order in which AssetManager.list returns the files.
				String[] files = am.list(dirFrom);
				String[] names_ringt = getResources().getStringArray(
						R.array.ringtone_sys_name_list);
				// The copy loop below needs the name array to have at least nmb_ringtonova
				// entries, or it throws ArrayIndexOutOfBoundsException.
				String[] names = new String[nmb_melodija];
				int i;

				for (i = 0; i < nmb_ringtonova; i++)
					names[i] = names_ringt[i];

				for (String file : files) {
					// Only the text after the last dot is tested, case-insensitively: "a.b.MP3"
					// splits into a, b and MP3 and is kept, while "readme" has no dot, is tested
					// as a whole and is left out.
					String[] temp = file.split("\\.");
					if (temp[temp.length - 1].equalsIgnoreCase("mp3")
							|| temp[temp.length - 1].equalsIgnoreCase("wav")
							|| temp[temp.length - 1].equalsIgnoreCase("wma")) {
						tempList.add(file);
					}
				}

				// Entries are created only when the number of sound files equals the number of
				// names; otherwise ringtoneList stays empty and every later index into the lists
				// fails.
				if (tempList.size() == names_ringt.length) {

					for (i = 0; i < names_ringt.length; i++) {
						RingtoneMod ringtone = new RingtoneMod(tempList.get(i),
								names_ringt[i]);

						ringtoneList.add(ringtone);
					}
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("file exists!");
			loadRingtoneSetting();
		}
		System.out.println("ringtoneList size = " + ringtoneList.size());
	}

	/**
	 * Replaces the saved list with the one in "tttringtone.setting", then overwrites the stored
	 * display names with those in the current string resources, so changed resource names win over
	 * saved ones.
	 */
	private void loadRingtoneSetting() {
		this.ringtoneList = fileHandler
				.loadDataListFromFile("tttringtone.setting");

		String[] names_ringt = getResources().getStringArray(
				R.array.ringtone_sys_name_list);
		String[] names_all = new String[nmb_melodija];
		int i;
		for (i = 0; i < nmb_ringtonova; i++)
			names_all[i] = names_ringt[i];

		// The loaded list must hold at least nmb_melodija entries, or get(i) throws.
		for (i = 0; i < names_all.length; i++) {

			if (!this.ringtoneList.get(i).getCustomizedName()
					.equals(names_all[i])) {

				this.ringtoneList.get(i).setCustomizedName(names_all[i]);

			}

		}

	}

	private void saveRingtoneSetting() {
		// Must run before the save: each filtered entry is put back at the index recorded by
		// filterList, so the saved list holds the current objects.
		filterList_zasave();
		fileHandler
				.saveDataListToFile(ringtoneList, "tttringtone.setting");
	}

	/**
	 * Marks the entry installed for the kind given by dest, then copies its file to that folder on
	 * external storage on a worker thread. The caller must set currentInstallRingtoneType to the
	 * matching type first, because the worker builds the path and stores the URI from that type,
	 * not from dest.
	 */
	private void installRingtone(String dest) {
		final RingtoneMod ringtone = mFilteredList.get(pozicija);

		if (dest.equals("/ringtones/"))
			ringtone.setInstallRingtone(true);
		else if (dest.equals("/notifications/"))
			ringtone.setInstallNotification(true);
		else if (dest.equals("/alarms/"))
			ringtone.setInstallAlarm(true);

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			final String destPath = Environment.getExternalStorageDirectory()
					.toString() + dest;
			File f = new File(destPath);
			if (!f.exists())
				f.mkdirs();

			String title = getString(R.string.progress_dialog_title_wait);
			String message = getString(R.string.progress_dialog_message_installing);
			// Indeterminate is false and cancelable is false, so the user cannot dismiss the
			// dialog; only copyFileHandler or onDestroy closes it.
			progressD = ProgressDialog.show(this, title, message, false, false);
			// The worker reads pozicija and currentInstallRingtoneType when it runs, so a handler
			// that changes them during the copy changes what the worker registers.
			new Thread(new Runnable() {

				@Override
				public void run() {
					fileHandler.copyFileToDest(ringtone.getRingtoneFilename(),
							destPath);

					RingtoneMod ringtone = mFilteredList.get(pozicija);

					String sdcardDir = Environment
							.getExternalStorageDirectory().toString();
					String uriStr;
					// Registers the copied file under the folder for its type and keeps the
					// returned URI on the entry; setDefaultRingtone later passes that URI on. With
					// a type that matches no case, no URI is stored.
					switch (currentInstallRingtoneType) {
					case RingtoneManager.TYPE_RINGTONE:
						uriStr = ringtoneHelper.prepareDefaultRingtone(
								sdcardDir
										+ "/ringtones/"
										+ ringtone.getRingtoneFilename(),
								currentInstallRingtoneType,
								ringtone.getCustomizedName());
						ringtone.setRingtoneUri(uriStr);

						break;
					case RingtoneManager.TYPE_NOTIFICATION:
						uriStr = ringtoneHelper.prepareDefaultRingtone(
								sdcardDir
										+ "/notifications/"
										+ ringtone.getRingtoneFilename(),
								currentInstallRingtoneType,
								ringtone.getCustomizedName());
						ringtone.setNotificationUri(uriStr);
						break;
					case RingtoneManager.TYPE_ALARM:
						uriStr = ringtoneHelper.prepareDefaultRingtone(
								sdcardDir + "/alarms/"
										+ ringtone.getRingtoneFilename(),
								currentInstallRingtoneType,
								ringtone.getCustomizedName());

						ringtone.setAlarmUri(uriStr);
						break;
					}

					// Sent only after the URI has been stored, so the handler on the main thread
					// finds it when it applies the default.
					copyFileHandler.sendEmptyMessage(0);

				}
			}).start();

		} else {
			// nothing could be copied: take the mark back
			uninstallRingtone(dest);
			Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Undoes an install for one kind: clears the stored default key when it names this file,
	 * clears the flag and the URI, then deletes the copy in the matching folder. The old URI is
	 * kept in a local so it can still be passed to unSetDefaultRingtone after the field is nulled.
	 */
	private void uninstallRingtone(String dest) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = mFilteredList.get(pozicija);
		String ringtoneUri = null;
		if (dest.equals("/ringtones/")) {
			if (prefs.getString("ringtone", "tttccc").equalsIgnoreCase(
					ringtone.getRingtoneFilename())) {

				prefs.edit().putString("ringtone", "tttccc").commit();
			}
			ringtone.setInstallRingtone(false);
			ringtoneUri = ringtone.getRingtoneUri();
			ringtone.setRingtoneUri(null);
		} else if (dest.equals("/notifications/")) {
			if (prefs.getString("notification", "tttccc").equalsIgnoreCase(
					ringtone.getRingtoneFilename())) {

				prefs.edit().putString("notification", "tttccc").commit();
			}
			ringtone.setInstallNotification(false);
			ringtoneUri = ringtone.getNotificationUri();
			ringtone.setNotificationUri(null);
		} else if (dest.equals("/alarms/")) {
			if (prefs.getString("alarm", "tttccc").equalsIgnoreCase(
					ringtone.getRingtoneFilename())) {

				prefs.edit().putString("alarm", "tttccc").commit();
			}
			ringtone.setInstallAlarm(false);
			ringtoneUri = ringtone.getAlarmUri();
			ringtone.setAlarmUri(null);
		}

		// Without mounted external storage the flags and URIs are still cleared, but nothing is
		// deleted and no default is unset.
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			String sdcardDir = Environment.getExternalStorageDirectory()
					.toString();
			boolean deleteSuccessfully = fileHandler.removeFileFromDest(
					sdcardDir + dest, ringtone.getRingtoneFilename());
			System.out.println("delete ringtone successfully? "
					+ deleteSuccessfully);

			// The system default is unset only when removeFileFromDest reports that the file was
			// deleted.
			if (deleteSuccessfully)
				ringtoneHelper.unSetDefaultRingtone(ringtoneUri);
		}
	}

	/**
	 * Runs on the main thread through copyFileHandler once an install has finished and applies the
	 * default for currentInstallRingtoneType.
	 */
	private void showMessageDidInstall() {
		switch (currentInstallRingtoneType) {

		default:
			new AlertDialog.Builder(this);
			setDefaultRingtone(currentInstallRingtoneType);

		}

	}

	/**
	 * Makes the entry at pozicija the default for ringtoneType using the URI stored by the
	 * install, records its file name under the matching preference key, then opens the return
	 * screen and finishes. A type that matches no case changes nothing but still shows the
	 * ringtone toast and navigates.
	 */
	private void setDefaultRingtone(int ringtoneType) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = mFilteredList.get(pozicija);
		int toastId = R.string.toast_set_default_ringtone;
		switch (ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			toastId = R.string.toast_set_default_ringtone;
			ringtoneHelper.setDefaultRingtone(ringtoneType,
					ringtone.getRingtoneUri());
			prefs.edit().putString("ringtone", ringtone.getRingtoneFilename())
					.commit();
			txtsetrngt.setText(R.string.ctx_menu_uninstall_ringtone);
			break;
			
		case RingtoneManager.TYPE_NOTIFICATION:
			toastId = R.string.toast_set_default_notification;
			ringtoneHelper.setDefaultRingtone(ringtoneType,
					ringtone.getNotificationUri());
			prefs.edit().putString("notification", ringtone.getRingtoneFilename())
					.commit();
			txtsetnotf.setText(R.string.ctx_menu_uninstall_notification);
			break;
			
		case RingtoneManager.TYPE_ALARM:
			toastId = R.string.toast_set_default_alarm;
			ringtoneHelper.setDefaultRingtone(ringtoneType,
					ringtone.getAlarmUri());
			prefs.edit().putString("alarm", ringtone.getRingtoneFilename())
					.commit();
			txtsetalrm.setText(R.string.ctx_menu_uninstall_alarm);
			break;
		}
		Toast.makeText(this, toastId, 1000).show();
		if (tipfor == 1) {
			in = new Intent(getApplicationContext(), MajorActivity.class);
		} else if (tipfor == 4) {
			in = new Intent(getApplicationContext(), FavouriteActivity.class);
		} else {
			in = new Intent(getApplicationContext(), MajorActivity.class);
		}
		// The index and tipfor are passed on so the opened screen receives the same "POZICIJA" and
		// "TIPFOR" extras this one was started with.
		in.putExtra("POZICIJA", Integer.toString(pozicija));
		in.putExtra("TIPFOR", tipfor);
		startActivity(in);
		finish();
		overridePendingTransition(R.anim.angle_enter_back,
				R.anim.angle_exit_back);

	}

	private void shareViaUtils() {
		String title = this.getString(R.string.share_title);
		String text_prefix = this.getString(R.string.share_text_prefix);
		String text_content = this.getString(R.string.share_text_content);
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, text_prefix
				+ text_content);
		// A chooser titled with the activity title lets the user pick the app that sends the
		// plain-text message.
		startActivity(Intent.createChooser(intent, getTitle()));

	}

	private void openHTTPLink(String urlPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath));
		startActivity(intent);
	}

	private void addAdMogoLayout() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Walks the full ringtoneList, not only the favorites, and for each installed kind removes the
	 * file, unsets the default with the stored URI and clears the flag. Unlike uninstallRingtone,
	 * it neither checks that storage is mounted nor waits for a successful delete before
	 * unsetting.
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
				ringtoneHelper
						.unSetDefaultRingtone(ringtone.getNotificationUri());
				ringtone.setInstallNotification(false);
			}
			if (ringtone.isInstallRingtone()) {
				fileHandler.removeFileFromDest(sdcardDir + "/ringtones/",
						ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getRingtoneUri());
				ringtone.setInstallRingtone(false);
			}
		}

		// All three default keys are reset in one editor commit.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("alarm", "tttccc");
		prefsEditor.putString("notification", "tttccc");
		prefsEditor.putString("ringtone", "tttccc");
		prefsEditor.commit();

	}

	/**
	 * Toggles the ringtone install for the entry at pozicija. The uninstall branch navigates back
	 * at once; the install branch leaves once the copy finishes, through copyFileHandler and
	 * setDefaultRingtone.
	 */
	View.OnClickListener ringtoneClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			rly_setriingt_item.setBackgroundResource(pozStavkaA);
			RingtoneMod ringtone = mFilteredList.get(pozicija);
			if (ringtone.isInstallRingtone()) {
				uninstallRingtone("/ringtones/");
				Toast.makeText(AdjustFavActivity.this,
						R.string.toast_uninstall_ringtone, 1000).show();
			if (tipfor == 1) {
						in = new Intent(getApplicationContext(), MajorActivity.class);
					} else if (tipfor == 4) {
						in = new Intent(getApplicationContext(), FavouriteActivity.class);
					} else {
						in = new Intent(getApplicationContext(), MajorActivity.class);
					}
					in.putExtra("POZICIJA", Integer.toString(pozicija));
					in.putExtra("TIPFOR", tipfor);
					startActivity(in);
					txtsetrngt.setText(R.string.ctx_menu_install_ringtone);
					finish();
					overridePendingTransition(R.anim.angle_enter_back,
							R.anim.angle_exit_back);
			} else {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(AdjustFavActivity.this);
				currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
				// The type is set before installRingtone so that the worker and
				// showMessageDidInstall treat the copy as a ringtone.
				installRingtone("/ringtones/");
			}

		}
	};

	/**
	 * Starts the contact picker; the copy to storage and the assignment happen in
	 * onActivityResult.
	 */
	View.OnClickListener contactClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			rly_setcontact_item.setBackgroundResource(pozStavkaA);
			postContactR();
		}
	};

	/**
	 * Same toggle as ringtoneClickListener for the notification kind and the "/notifications/"
	 * folder.
	 */
	View.OnClickListener notificationClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			rly_setnotif_item.setBackgroundResource(pozStavkaA);
			RingtoneMod ringtone = mFilteredList.get(pozicija);

			if (ringtone.isInstallNotification()) {
				uninstallRingtone("/notifications/");
				Toast.makeText(AdjustFavActivity.this,
						R.string.toast_uninstall_notification, 1000).show();
			if (tipfor == 1) {
					in = new Intent(getApplicationContext(), MajorActivity.class);
				} else if (tipfor == 4) {
					in = new Intent(getApplicationContext(),
							FavouriteActivity.class);
				} else {
					in = new Intent(getApplicationContext(), MajorActivity.class);
				}
				in.putExtra("POZICIJA", Integer.toString(pozicija));
				in.putExtra("TIPFOR", tipfor);
				startActivity(in);
				txtsetnotf.setText(R.string.ctx_menu_install_notification);
				finish();
				overridePendingTransition(R.anim.angle_enter_back,
						R.anim.angle_exit_back);
			} else {
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(AdjustFavActivity.this);
				currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
				installRingtone("/notifications/");
			}
		}
	};

	/**
	 * Same toggle for the alarm kind and the "/alarms/" folder.
	 */
	View.OnClickListener alarmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			rly_setalarm_item.setBackgroundResource(pozStavkaA);
			RingtoneMod ringtone = mFilteredList.get(pozicija);

			if (ringtone.isInstallAlarm()) {
				uninstallRingtone("/alarms/");
				Toast.makeText(AdjustFavActivity.this,
						R.string.toast_uninstall_alarm, 1000).show();
			if (tipfor == 1) {
					in = new Intent(getApplicationContext(), MajorActivity.class);
				} else if (tipfor == 4) {
					in = new Intent(getApplicationContext(), FavouriteActivity.class);
				} else {
					in = new Intent(getApplicationContext(), MajorActivity.class);
				}
				in.putExtra("POZICIJA", Integer.toString(pozicija));
				in.putExtra("TIPFOR", tipfor);
				startActivity(in);
				txtsetalrm.setText(R.string.ctx_menu_install_alarm);
				finish();
				overridePendingTransition(R.anim.angle_enter_back,
						R.anim.angle_exit_back);

				} else {
					SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(AdjustFavActivity.this);
					currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
					installRingtone("/alarms/");
				}

		}
	};

	/**
	 * Toggles the favorite mark and returns to the previous screen in both branches. The new flag
	 * reaches disk through the onPause save that the finish() call sets off.
	 */
	View.OnClickListener favoriteClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			rly_setfavor_item.setBackgroundResource(pozStavkaA);
			RingtoneMod ringtone = mFilteredList.get(pozicija);

			if (ringtone.isInstallFavorite()) {
				unsetAsFavorite();
				Toast.makeText(AdjustFavActivity.this,
						R.string.unset_as_favorite_ringtone, 1000).show();

				if (tipfor == 1) {
					in = new Intent(getApplicationContext(),
							MajorActivity.class);
				} else if (tipfor == 4) {
					in = new Intent(getApplicationContext(),
							FavouriteActivity.class);
				} else {
					in = new Intent(getApplicationContext(),
							MajorActivity.class);
				}
				in.putExtra("POZICIJA", Integer.toString(pozicija));
				in.putExtra("TIPFOR", tipfor);
				startActivity(in);
				txtsetfv.setText(R.string.ctx_menu_install_favorite);
				finish();
				overridePendingTransition(R.anim.angle_enter_back,
						R.anim.angle_exit_back);

			} else {
				// The type is set even though no install follows; it only matters if a later step
				// reads it.
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(AdjustFavActivity.this);
				currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;

				setAsFavorite();
				Toast.makeText(AdjustFavActivity.this,
						R.string.set_as_favorite_ringtone, 1000).show();

				if (tipfor == 1) {
					in = new Intent(getApplicationContext(),
							MajorActivity.class);
				} else if (tipfor == 4) {
					in = new Intent(getApplicationContext(),
							FavouriteActivity.class);
				} else {
					in = new Intent(getApplicationContext(),
							MajorActivity.class);
				}
				in.putExtra("POZICIJA", Integer.toString(pozicija));
				in.putExtra("TIPFOR", tipfor);
				startActivity(in);
				txtsetfv.setText(R.string.ctx_menu_uninstall_favorite);
				finish();
				overridePendingTransition(R.anim.angle_enter_back,
						R.anim.angle_exit_back);
			}

		}
	};

	/**
	 * Shows the pressed state on the back button, then opens the return screen without the
	 * "POZICIJA" and "TIPFOR" extras that the action paths pass.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			backBtn.setBackgroundResource(pozback);
			backBtn.setFocusable(true);
			backBtn.setClickable(true);
			backBtn.bringToFront();
			backBtn.requestFocus();
			backBtn.setPressed(true);
			switch (tipfor) {
			case 1:
				in = new Intent(getApplicationContext(), MajorActivity.class);
				break;
			case 4:
				in = new Intent(getApplicationContext(), FavouriteActivity.class);
				break;
			default:
				in = new Intent(getApplicationContext(), MajorActivity.class);
				break;
			}
			startActivity(in);
			finish();
			overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);

		}
	};



	/**
	 * Returns true when any network of type WIFI or MOBILE is both connected and available; the
	 * loop does not stop at the first match. A null ConnectivityManager gives false.
	 */
	public boolean isOnline() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if ( cm != null ){
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if ((ni.getTypeName().equalsIgnoreCase("WIFI")
								|| ni.getTypeName().equalsIgnoreCase("MOBILE"))
						&& ni.isConnected() 
						&& ni.isAvailable()) 
					connected = true;
			}
		}
		return connected;
	}

	
	/**
	 * Rebuilds mFilteredList from the favorite entries of ringtoneList and records on each one its
	 * index in ringtoneList.
	 */
	public void filterList()
	{
		mFilteredList = new ArrayList<RingtoneMod>();
		int i = 0;
		int k = 0;
		// i counts positions in ringtoneList and k in the filtered list: with favorites at 0 and
		// 2, the result is those two entries with recorded indices 0 and 2.
		for (RingtoneMod item : ringtoneList) {
			if (item.isInstallFavorite()) {
				mFilteredList.add(ringtoneList.get(i));
				// Index k is the entry just added, so the recorded index is i, the entry's
				// position in the full list.
				mFilteredList.get(k).setAltRbr(i);
				k = k + 1;
			}
			i = i + 1;
		}

	}

	
	/**
	 * Writes every filtered entry back into ringtoneList at the index filterList recorded; an
	 * index outside ringtoneList would throw.
	 */
	public void filterList_zasave()
	{
		for (int q = 0; q < mFilteredList.size(); q++) {
			int pomk = mFilteredList.get(q).getAltRbr();
			ringtoneList.set(pomk, mFilteredList.get(q));

		}

	}

	
	/**
	 * Opens the "more" link from the string resources with an ACTION_VIEW intent.
	 */
	public void moreApps(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources()
				.getString(R.string.option_menu_more_link))));
	}

	/**
	 * Returns the whole content of a private file as text, or an empty string if the file is
	 * missing or cannot be read.
	 */
	public String read(String fileName) {

		String content = "";
		try {

			FileInputStream fis = openFileInput(fileName);
			// The buffer is sized from available(); for a file holding "1" that is one byte. An
			// empty file gives a zero-length buffer, read returns 0 and the loop ends at once.
			byte[] input = new byte[fis.available()];
			while (fis.read(input) > 0) {
			}
			fis.close();
			// Decoded with the platform default charset, the same one write uses through
			// getBytes().
			content += new String(input);
		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

		return content;

	}

	/**
	 * Stores text in a private file; errors are only printed, so a failed write leaves the old
	 * content or no file.
	 */
	public void write(String content, String fileName) {


		try {

			// MODE_PRIVATE replaces any earlier content rather than appending to it.
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);

			fos.write(content.getBytes());

			fos.close();

		}

		catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		// Stores the return screen in "podfile" ("4" for FavouriteActivity, "1" otherwise) so the
		// next onCreate reads a valid number, then opens that screen.
		switch (tipfor) {
		case 1:
			in = new Intent(getApplicationContext(), MajorActivity.class);
			write("1", "podfile");
			break;
		case 4:
			in = new Intent(getApplicationContext(), FavouriteActivity.class);
			write("4", "podfile");
			break;
		default:
			write("1", "podfile");
			in = new Intent(getApplicationContext(), MajorActivity.class);
			break;
		}
		startActivity(in);

		finish();

		overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);

		// Called after this activity's own navigation; the default back handling finishes the
		// activity as well.
		super.onBackPressed();
	}

	// Contacts:-----------

	public void postContactR() {
		// ACTION_PICK on the contacts table returns the chosen contact's URI to onActivityResult
		// under RINGTONE_CONTACT.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, RINGTONE_CONTACT);

	}

	/**
	 * Checks whether an asset exists by listing its parent folder: "musics/a.mp3" lists "musics"
	 * and looks for "a.mp3", while a bare name lists the asset root. An IOException gives false.
	 */
	private static boolean assetExists(AssetManager assets, String name) {
		try {
			File f = new File(name);
			String parent = f.getParent();
			if (parent == null)
				parent = "";
			String fileName = f.getName();
			String[] filesInAssets = assets.list(parent);
			if ((filesInAssets != null) && (filesInAssets.length > 0)) {
				for (String file : filesInAssets) {
					if (fileName.equals(file))
						return true;
				}
			}
		} catch (IOException e) {
		}
		return false;
	}
	
	/**
	 * Runs when the contact picker returns. Only RINGTONE_CONTACT is handled; any other request
	 * code does nothing.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (RINGTONE_CONTACT):
			if (resultCode == Activity.RESULT_OK) {
				// The last path segment of the picked contact URI is the contact id used in the
				// update below.
				Uri contactData = data.getData();
				String contactId = contactData.getLastPathSegment();
				Context mContext = getApplicationContext();
				File file;
				ContentValues values = new ContentValues();
				boolean isRingTone = false;
				File dir;
				// The copy goes to "Ringtones" on external storage when it is mounted, otherwise
				// to the app cache folder.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					File sdCard = Environment.getExternalStorageDirectory();
					dir = new File(sdCard, "Ringtones");
				} else {
					dir = mContext.getCacheDir();
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name comes from the entry at pozicija, so it must still be a valid
				// index when the picker returns.
				RingtoneMod ringtone = mFilteredList.get(pozicija);
				file = new File(dir, ringtone.getRingtoneFilename());
				// An existing file is reused, so the asset is copied only once per target folder.
				if (!file.exists()) {
					try {
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					AssetManager assManager = mContext.getAssets();
					// try-with-resources closes the output and both input streams even when the
					// copy fails.
					try (InputStream is = assManager.open("musics/"
								+ ringtone.getRingtoneFilename());
						InputStream inputStream = new BufferedInputStream(is);
						OutputStream outputStream = new FileOutputStream(file)) {
						// Copies in 1024-byte chunks until read returns -1 at the end of the
						// asset.
						byte[] buffer = new byte[1024];
						int length = 0;

						while ((length = inputStream.read(buffer)) > 0) {
							outputStream.write(buffer, 0, length);
						}

						outputStream.flush();
					} catch (Exception e) {
						// drop what was copied, so that the next try copies the file again
						file.delete();
						Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				String[] columns = { MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.TITLE,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.IS_RINGTONE };
				// Looks for MediaStore rows whose file path equals the copied file.
				Cursor cursor = mContext.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
						MediaStore.Audio.Media.DATA + " = ?",
						new String[] { file.getAbsolutePath() }, null);
				if (cursor != null) {
					int idColumn = cursor
							.getColumnIndex(MediaStore.Audio.Media._ID);
					int fileColumn = cursor
							.getColumnIndex(MediaStore.Audio.Media.DATA);
					int ringtoneColumn = cursor
							.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
					while (cursor.moveToNext()) {
						String audioFilePath = cursor.getString(fileColumn);
						// Only rows flagged as ringtone are used; if several match, each put
						// overwrites the last, so the final row's URI is applied.
						if (cursor.getString(ringtoneColumn) != null
								&& cursor.getString(ringtoneColumn).equals("1")) {
							Uri hasUri = MediaStore.Audio.Media
									.getContentUriForPath(audioFilePath);
							Uri fullUri = Uri.withAppendedPath(hasUri,
									cursor.getString(idColumn));
							isRingTone = true;
							values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
									fullUri.toString());
						}
					}
					cursor.close();
					// With no ringtone row, a media scan is requested, any existing rows for the
					// path are deleted, and a new row flagged as ringtone is inserted; its URI
					// becomes the contact's ringtone.
					if (!isRingTone) {
						mContext.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
						Uri oldUri = MediaStore.Audio.Media
								.getContentUriForPath(file.getAbsolutePath());
						ContentValues Newvalues = new ContentValues();
						mContext.getContentResolver().delete(oldUri, 
								MediaStore.MediaColumns.DATA + "=?",
								new String[] { file.getAbsolutePath() });
						Newvalues.put(MediaStore.MediaColumns.DATA,
								file.getAbsolutePath());
						Newvalues.put(MediaStore.MediaColumns.TITLE,
								ringtone.getRingtoneFilename());
						Newvalues.put(MediaStore.MediaColumns.SIZE,
								file.length());
						Newvalues.put(MediaStore.MediaColumns.MIME_TYPE,
								"audio/mp3");
						Newvalues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
						Uri uri = MediaStore.Audio.Media
								.getContentUriForPath(file.getAbsolutePath());

						// insert returns null when the row could not be created; the method then
						// returns without touching the contact or navigating.
						Uri inserted = mContext.getContentResolver()
								.insert(uri, Newvalues);
						if (inserted == null) {
							Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
							return;
						}
						String uriString = inserted.toString();

						values.put(
								ContactsContract.Contacts.CUSTOM_RINGTONE,
								uriString);
						Log.i("LOG", "uriString: " + uriString);
					}
				}
				// Sets the contact's custom ringtone with the values gathered above, matching the
				// row by the picked contact id.
				mContext.getContentResolver().update(
						ContactsContract.Contacts.CONTENT_URI,
						values, ContactsContract.Contacts._ID + " = ?", new String[] { contactId });

				// Confirms with a toast only when the picked contact can still be read.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					String name = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

					Toast.makeText(getApplicationContext(),
							getApplicationContext().getResources().getString(R.string.set_as_contact_ringtone),
							Toast.LENGTH_LONG).show();

				}
			}

			// Reached whether the pick succeeded or was cancelled, but not after an early return
			// above.
			if (tipfor == 1) {
				in = new Intent(getApplicationContext(), MajorActivity.class);
			} else if (tipfor == 4) {
				in = new Intent(getApplicationContext(), FavouriteActivity.class);
			} else {
				in = new Intent(getApplicationContext(), MajorActivity.class);
			}
			in.putExtra("POZICIJA", Integer.toString(pozicija));
			in.putExtra("TIPFOR", tipfor);
			startActivity(in);
			finish();
			overridePendingTransition(R.anim.angle_enter_back,
					R.anim.angle_exit_back);

			break;
		}
	}

	/**
	 * Returns the contacts table URI from ContactsContract on API level ECLAIR or later, and from
	 * the legacy People table on older versions.
	 */
	public Uri getContactContentUri() {
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			uri = ContactsContract.Contacts.CONTENT_URI;
		} else {
			uri = Contacts.People.CONTENT_URI;
		}
		return uri;
	}

}
