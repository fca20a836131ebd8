/*
 * Shows the screen for one audio clip, the entry at index pozicija of ringtoneList, where the clip
 * can be installed or removed as phone ringtone, notification sound or alarm, marked as favorite,
 * or given to a picked contact. onCreate builds that list in one of two ways: from the audio files
 * in the assets folder "musics", paired by position with the ringtone_sys_name_list names, or from
 * the file "tttringtone.setting" once onPause has saved it and set the "tttsetting_exist" flag. An
 * install copies the clip on a worker thread while a progress dialog shows. copyFileHandler then
 * dismisses the dialog on the UI thread, and setDefaultRingtone records the clip's file name under
 * the "ringtone", "notification" or "alarm" preference, where "tttccc" means none. Successful
 * actions on the five rows end by starting MajorActivity or FavouriteActivity, chosen by tipfor,
 * with the index in the POZICIJA extra, and by finishing this activity.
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

public class AdjustActivity extends Activity 
{
	Button btn;
	Button nxtpBtn,backBtn,nxtsBtn,homeBtn,alrmbut,share,notbut,favrbut,moreappsBtn;
	private ArrayList<RingtoneMod> ringtoneList;
	/**
	 * Index of the item whose icon opened the context menu. It stays -1 until onCreateContextMenu
	 * sets it from the icon's tag, and onContextItemSelected reads it first thing, so a menu
	 * selection needs that call to have run.
	 */
	private int currentClickedIndex = -1;
	
	/**
	 * Count of entries taken from ringtone_sys_name_list, parsed in onCreate from the nmb_melodija
	 * string resource. nmb_melodija holds the same value and sizes the name arrays, while
	 * nmb_ringtonova bounds the loops that fill them.
	 */
	Integer nmb_ringtonova;
	public int nmb_melodija;

	private int[] bgSlike,bgSlikeActive,bgSlikeNormal,bgSlikeNormal_2;
	private String[] ImnMelodija;
	private GridView gridView;
	/**
	 * Both helpers are created in onCreate before prepareRingtone runs, because loading a saved
	 * list goes through fileHandler.
	 */
	private HandlerFile fileHandler;
	private RingtoneHelper ringtoneHelper;
	/**
	 * Modal dialog shown while installRingtone copies a clip. copyFileHandler dismisses it when
	 * the copy thread finishes, and onDestroy does so if it is still showing.
	 */
	private ProgressDialog progressD;
	
	/**
	 * RingtoneManager type of the install under way. Each caller sets it before installRingtone
	 * because the copy thread and showMessageDidInstall read it later; the starting value -111
	 * matches none of the cases they switch on.
	 */
	private int currentInstallRingtoneType = -111;
	public Typeface tf;
	private MediaPlayer player;	
	/**
	 * Index into ringtoneList of the clip this screen acts on, parsed from the POZICIJA extra. The
	 * install, uninstall, default, favorite and contact actions all use it.
	 */
	private int pozicija;
	
	ImageView  imgsetalrm ,imgsetfv ,imgsetkont ,imgsetnotf ,imgsetrngt;
	TextView txtsetalrm ,txtsetfv ,txtsetkont ,txtsetnotf ,txtsetrngt, txtcancel;
	RelativeLayout rly_back,rly_setalarm_item,rly_setfavor_item,rly_setcontact_item,rly_setnotif_item,rly_setriingt_item;
	
	String nameAplk,idAplikacije;
	/**
	 * Drawable resource ids looked up by name with getIdentifier, which yields 0 when no drawable
	 * of that name exists.
	 */
	int infoIAID,mapIAID,favIAID,pozNAID,pozNID,pozAlNeaktID,pozalrAID,pozStavkaA,pozback;
	String jb_author;
	/**
	 * Value read from the internal file "podfile". A value of 4 sends the return navigations to
	 * FavouriteActivity; 1 or any other value sends them to MajorActivity.
	 */
	private int tipfor;
	long lastDown,lastDuration;
	LinearLayout lly_bb1,lly_bb2;
	RelativeLayout rly_bb1,rly_bb2;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why the title bar and
		// full-screen flags come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		

		//--------------------------------- postavi ring , not, alarm --------------------------------
				ImnMelodija=getResources().getStringArray(R.array.ringtone_sys_name_list);	      
		        jb_author=getResources().getString(R.string.jb_author);
			setContentView(R.layout.postavi);	
			
			// first run
			// test bool if first run ( this app )	      
			final Boolean first_run = getSharedPreferences("PREFERENCE",MODE_PRIVATE).getBoolean("firstrun",true);
		
			// if first_run == true 
			// upis shar stringova for first run
		    if (first_run == true)
		    {
		    	// Seeds three internal files on the first launch. "podfile" matters below because
		    	// read returns an empty string for a missing file, and Integer.valueOf("") would
		    	// throw.
		    	write("0","aclnFile");
		    	write("0","adcol_vred");
		    	write("1","podfile");
		    	// Clearing the flag keeps later launches from overwriting a "podfile" value that
		    	// onBackPressed has since changed.
		    	getSharedPreferences("PREFERENCE",MODE_PRIVATE).edit().putBoolean("firstrun", false).commit();	    		    		    	   	    	
		    } // kraj first run

		    // load the font
			tf = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
		    in = getIntent();
		   	// The launching intent must carry POZICIJA as a decimal string; for example "3" gives
		   	// pozicija 3. A missing extra throws a NullPointerException at toString, and a
		   	// non-numeric one throws a NumberFormatException.
		   	String pozicijaString =  in.getStringExtra("POZICIJA");
		   	pozicija = Integer.valueOf( pozicijaString.toString());
		   	System.out.println("pozicija_svi: " + pozicija);
		  
			moreappsBtn=(Button)findViewById(R.id.moreappsButton);
			moreappsBtn.setTypeface(tf);
			moreappsBtn.setClickable(true);
			String SmapIAID = "more_apps_pressed";
			mapIAID = getResources().getIdentifier(SmapIAID,"drawable", getPackageName());
		  
			backBtn=(Button)findViewById(R.id.backButton);
		    backBtn.setTypeface(tf);
		    imgsetfv = (ImageView)findViewById(R.id.ImageFav);
		    imgsetfv.setClickable(true);
		    imgsetkont = (ImageView)findViewById(R.id.ImageKontk);
		    imgsetkont.setClickable(true);
		    imgsetrngt = (ImageView)findViewById(R.id.ImageRing);
		    imgsetrngt.setClickable(true);
		    imgsetnotf = (ImageView)findViewById(R.id.ImageNotif);
		    imgsetnotf.setClickable(true);
		    imgsetalrm = (ImageView)findViewById(R.id.ImageAlar);
		    imgsetalrm.setClickable(true);
		    txtsetfv = (TextView)findViewById(R.id.TextView04);
		    txtsetfv.setClickable(true);
		    txtsetfv.setTypeface(tf,Typeface.ITALIC);
		    txtsetkont = (TextView)findViewById(R.id.TextView01);
		    txtsetkont.setClickable(true);
		    txtsetkont.setTypeface(tf,Typeface.ITALIC);
		    txtsetrngt = (TextView)findViewById(R.id.textView1);
		    txtsetrngt.setClickable(true);
		    txtsetrngt.setTypeface(tf,Typeface.ITALIC);
		    txtsetnotf = (TextView)findViewById(R.id.TextView02);
		    txtsetnotf.setClickable(true);
		    txtsetnotf.setTypeface(tf,Typeface.ITALIC);
		    txtsetalrm = (TextView)findViewById(R.id.TextView03);
		    txtsetalrm.setClickable(true);
		    txtsetalrm.setTypeface(tf,Typeface.ITALIC);
		    txtcancel=(TextView)findViewById(R.id.TextView55);
		    txtcancel.setClickable(true);
		    txtcancel.setTypeface(tf,Typeface.ITALIC);
		
		    rly_setriingt_item = (RelativeLayout)findViewById(R.id.setringtoneitem);
		    rly_setcontact_item = (RelativeLayout)findViewById(R.id.setcontactitem);
		    rly_setnotif_item = (RelativeLayout)findViewById(R.id.setnotificationitem);
		    rly_setalarm_item=(RelativeLayout) findViewById(R.id.setalarmitem);		    
		    rly_setfavor_item=(RelativeLayout) findViewById(R.id.setfavoritboxitem);
		    rly_back = (RelativeLayout)findViewById(R.id.backcancel);
		    rly_back.setClickable(true);
		    rly_setriingt_item.setClickable(true);rly_setcontact_item.setClickable(true);
		    rly_setnotif_item.setClickable(true);rly_setalarm_item.setClickable(true);
		    rly_setfavor_item.setClickable(true);
		
		    nameAplk = getResources().getString(R.string.app_name);
			idAplikacije = getResources().getString(R.string.app_id);
		    String brZv_r=getResources().getString(R.string.nmb_melodija);
		    // The nmb_melodija string resource must hold a decimal integer; it sets how many names
		    // prepareRingtone and loadRingtoneSetting take.
		    nmb_ringtonova = Integer.valueOf(brZv_r.toString());
			nmb_melodija=nmb_ringtonova;
		
			
			// Order matters: nmb_melodija is set above and fileHandler here, and prepareRingtone
			// needs both to build or load ringtoneList.
			fileHandler = new HandlerFile(this);
			ringtoneHelper = new RingtoneHelper(this);
			
			prepareRingtone();
			
			String strpodes  = read("podfile");
			// tipfor comes from "podfile", which onBackPressed rewrites with 1 or 4, and not from
			// the TIPFOR extra.
			int intpodes = Integer.valueOf(strpodes.toString());
			tipfor=intpodes;
		
			String spozStavkaA = "strip_pressed";
		    // Drawable applied as the background of a row when it is tapped.
		    pozStavkaA = getResources().getIdentifier(spozStavkaA,"drawable", getPackageName());
			
		    //=============== listeneri ========================================================================
		    rly_setriingt_item.setOnClickListener(ringtoneClickListener);
		    rly_setcontact_item.setOnClickListener(contactClickListener);
		    rly_setnotif_item.setOnClickListener(notificationClickListener);
		    rly_setalarm_item.setOnClickListener(alarmClickListener);	
		    rly_setfavor_item.setOnClickListener(favoriteClickListener);
		    rly_back.setOnClickListener(backClickListener);
		    
		    // The icon and label of each row get the same listener as the row itself, so a tap on
		    // any part of a row runs one action.
		    imgsetrngt.setOnClickListener(ringtoneClickListener);txtsetrngt.setOnClickListener(ringtoneClickListener);
		    imgsetkont.setOnClickListener(contactClickListener);txtsetkont.setOnClickListener(contactClickListener);
		    imgsetnotf.setOnClickListener(notificationClickListener);txtsetnotf.setOnClickListener(notificationClickListener);
		    imgsetalrm.setOnClickListener(alarmClickListener);txtsetalrm.setOnClickListener(alarmClickListener);
		    imgsetfv.setOnClickListener(favoriteClickListener);txtsetfv.setOnClickListener(favoriteClickListener);
		    
		    backBtn.setOnClickListener(backClickListener);
		    txtcancel.setOnClickListener(backClickListener);
		    
		    // This is the first lookup at pozicija, so an index outside ringtoneList fails here
		    // with IndexOutOfBoundsException. Each label shows its uninstall text when the
		    // matching flag is set and its install text otherwise.
		    if (ringtoneList.get(pozicija).isInstallRingtone()) 
			{
				txtsetrngt.setText(R.string.ctx_menu_uninstall_ringtone);
			} 
			else 
			{
				txtsetrngt.setText(R.string.ctx_menu_install_ringtone);
			}

			if (ringtoneList.get(pozicija).isInstallNotification()) 
			{
				txtsetnotf.setText(R.string.ctx_menu_uninstall_notification);
			} 
			else 
			{
				txtsetnotf.setText(R.string.ctx_menu_install_notification);
			}
		
			if (ringtoneList.get(pozicija).isInstallAlarm()) 
			{
				txtsetalrm.setText(R.string.ctx_menu_uninstall_alarm);
			} 
			else 
			{
				txtsetalrm.setText(R.string.ctx_menu_install_alarm);
			}
		
			if (ringtoneList.get(pozicija).isInstallFavorite()) 
			{
				txtsetfv.setText(R.string.ctx_menu_uninstall_favorite);
			} 
			else 
			{
				txtsetfv.setText(R.string.ctx_menu_install_favorite);
			}
		
		    String pozSlikaAS = "back_pressed";
		    pozback = getResources().getIdentifier(pozSlikaAS, "drawable", getPackageName());
		    //===================== banner ============================
		    // look up the AdView as a resource and load a request.
		    AdView adView = (AdView)this.findViewById(R.id.adView1);
		    // The banner is loaded and shown only when isOnline finds a connected network;
		    // otherwise it is set to GONE so it takes no space in the layout.
		    if(isOnline())
            {
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	//Start loading the ad in the background.
		    	adView.loadAd(adRequest);
			    if(adView.getVisibility() == View.GONE)
			    {   
			    	//To show
			        adView.setVisibility(View.VISIBLE);
			    } 
            }
		    else // if app is not online then hide the adview from the layout
		    { 
		    	if(adView.getVisibility() == View.VISIBLE)
		    	{
		    		//To hide
		    		adView.setVisibility(View.GONE);
		    	} 
		    }
	}	
	@Override
	public void onStart()
	{
		 
		super.onStart();
		 System.out.println("onStart");
		SharedPreferences settingPreferences = PreferenceManager.getDefaultSharedPreferences(AdjustActivity.this);
		settingPreferences.getBoolean("tttfirst_run", true);
	}	
	@Override
	public void onPause()
	{
		super.onPause();		
		System.out.println("onPause!");		
		// 1. save the ringtone list to the setting file
		saveRingtoneSetting();
		// 2. mark in the shared prefs that the setting file exists
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// prepareRingtone loads the saved file only when this flag is true, so the flag is written
		// after the save.
		prefs.edit().putBoolean("tttsetting_exist", true).commit();		
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();		
		System.out.println("onDestroy");

		// A dialog still showing from an install is dismissed so it is not left attached to the
		// window of a destroyed activity.
		if (progressD != null && progressD.isShowing()) 
		{
			progressD.dismiss();
		}

		this.finish();
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		super.onContextItemSelected(item);

		// The item compared with the stored defaults comes from currentClickedIndex.
		// installRingtone, uninstallRingtone, setDefaultRingtone and the favorite methods act on
		// pozicija instead.
		RingtoneMod ringtone = ringtoneList.get(currentClickedIndex);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Ids match onCreateContextMenu. 1-3 install; 5-7 and 19 are submenu headers that only
		// record the type; 8-10 and 16 uninstall; 11-13 and 17 make a default; 14 picks a contact;
		// 18 and 20 set or unset the favorite mark; 4 (cancel) hits no case.
		switch (item.getItemId()) 
		{
		// install ringtone
		case 1:			
			// The type is stored before installRingtone because its worker thread picks the
			// registration branch by reading this field.
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			installRingtone("/ringtones/" );
			break;
		// install notification
		case 2:
			currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
			installRingtone("/notifications/");
			break;
		// install alarm
		case 3:
			currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
			installRingtone("/alarms/");
			
			break;
		// manage ringtone submenu
		case 5:
			// Choosing a submenu header only records the type. The item then picked inside the
			// submenu arrives in a later call with its own id.
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		// manage notification submenu
		case 6:
			currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION;
			break;
		// manage alarm submenu
		case 7:
			currentInstallRingtoneType = RingtoneManager.TYPE_ALARM;
			break;
		// confirm uninstall ringtone
		case 8:
			uninstallRingtone("/ringtones/");
			Toast.makeText(this, R.string.toast_uninstall_ringtone, 1000).show();
			break;
		// confirm uninstall notification
		case 9:
			uninstallRingtone("/notifications/");
			Toast.makeText(this, R.string.toast_uninstall_notification, 1000).show();
			break;
		// confirm uninstall alarm
		case 10:
			uninstallRingtone("/alarms/");
			Toast.makeText(this, R.string.toast_uninstall_alarm, 1000).show();
			break;
		// set ringtone as default ringtone
		case 11:
			// The "ringtone" preference holds the file name last made default and reads "tttccc"
			// when none is recorded. A case-insensitive match means this clip is already the
			// default, so only a toast is shown.
			boolean ringtoneHasSet = prefs.getString("ringtone", "tttccc")
					.equalsIgnoreCase(ringtone.getRingtoneFilename());
			
			if (!ringtoneHasSet){
				setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} else {
				Toast.makeText(this,R.string.toast_has_set_defalut_ringtone, 1000).show();
			}
			break;
		// set notification as default notification
		case 12:
			boolean notificationHasSet = prefs.getString("notification","tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
			
			if (!notificationHasSet) 
			{
				setDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION);
			}
			else
			{
				Toast.makeText(this,	R.string.toast_has_set_defalut_notification, 1000).show();
			}
			break;
		// set alarm as default alarm
		case 13:
			boolean alarmHasSet = prefs.getString("alarm", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
			if (!alarmHasSet) 
			{
				setDefaultRingtone(RingtoneManager.TYPE_ALARM);
			} 
			else 
			{
				Toast.makeText(this, R.string.toast_has_set_defalut_alarm, 1000).show();
			}
			break;

		// set as contact ringtone
		case 14:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			// Starts the contact picker; the rest happens in onActivityResult.
			postContactR();
			break;
		case 15:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;

		// Same action as case 8.
		case 16:
				uninstallRingtone("/ringtones/");
				Toast.makeText(this, R.string.toast_uninstall_ringtone, 1000).show();
				break;
		// set as default ringtone
		case 17:
			// Same check and action as case 11.
			boolean contactHasSet = prefs.getString("ringtone", "tttccc").equalsIgnoreCase(
					         ringtone.getRingtoneFilename());
			if (!contactHasSet) 
			{
				setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
			} 
			else 
			{
				Toast.makeText(this, R.string.toast_has_set_defalut_ringtone, 1000).show();
			}
			break;
		// set as favorite
		case 18:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			setFavoriteRingtone();
			break;

		// manage favorite submenu
		case 19:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			break;
		// unset favorite
		case 20:
			currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
			unsetFavoriteRingtone();
			break;
	
		}

		// Returns true for every id, cancel included, which marks the selection as handled.
		return true;
	}

	/**
	 * Marks the clip at pozicija as favorite, and resets the "ringtone" preference to "tttccc"
	 * when it names this clip's file. The mark lives only in ringtoneList until onPause saves the
	 * list.
	 */
	private void setFavoriteRingtone() 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = ringtoneList.get(pozicija);
		
		if (prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename())) 
		{
			prefs.edit().putString("ringtone", "tttccc").commit();
		}
		
		Toast.makeText(this, R.string.set_as_favorite_ringtone, Toast.LENGTH_SHORT).show();
		System.out.println("mmm1 = " + pozicija + "\n" + "lenko = "	+ pozicija);
		ringtone.setInstallFavorite(true);
		
	}

	/**
	 * Clears the favorite mark of the clip at pozicija, with the same reset of a matching
	 * "ringtone" preference as setFavoriteRingtone.
	 */
	private void unsetFavoriteRingtone() 
	{

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		RingtoneMod ringtone = ringtoneList.get(pozicija);

		if (prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename())) 
		{
			prefs.edit().putString("ringtone", "tttccc").commit();
		}
		Toast.makeText(this, R.string.unset_as_favorite_ringtone,Toast.LENGTH_SHORT).show();
		System.out.println("mmm1 = " + currentClickedIndex + "\n" + "lenko = " + pozicija);
		ringtone.setInstallFavorite(false);
	}

	/**
	 * Builds the menu for an icon whose tag holds its list index as an Integer; a view that is not
	 * an ImageView, or a tag of another type, throws in the casts below. For ringtone,
	 * notification and alarm, a clip not yet installed gets a plain install item, and an installed
	 * one gets a submenu with uninstall, make default and cancel.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) 
	{
		System.out.println("menu = " + menu + "\n" + "view = " + v  + "\n" + "menuInfo = " + menuInfo);
		super.onCreateContextMenu(menu, v, menuInfo);
		// Starts from an empty menu, so each opening rebuilds the entries from the current flags.
		menu.clear();
		ImageView btn = (ImageView) v;
		btn.getTag().toString();
		String btnTitle = getResources().getString(R.string.ctx_menu_setas);
		menu.setHeaderTitle(btnTitle);
		
		// Stored for onContextItemSelected, which runs later and has no other way to know which
		// icon was pressed.
		currentClickedIndex = (Integer) btn.getTag();
		System.out.println("btn clicked index: " + currentClickedIndex);

		// Check if current ringtone is installed
		if (!ringtoneList.get(currentClickedIndex).isInstallRingtone()) 
		{
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.ctx_menu_install_ringtone);
		} 
		else 
		{
			menu.setHeaderTitle(btnTitle);
			SubMenu subMenuManageRingtone = menu.addSubMenu(Menu.NONE, 5, Menu.NONE, R.string.ctx_menu_manage_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 8, Menu.NONE, R.string.ctx_menu_uninstall_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 11, Menu.NONE, R.string.ctx_menu_default_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}

		// Check if current notification is installed
		if (!ringtoneList.get(currentClickedIndex).isInstallNotification()) 
		{
			menu.add(Menu.NONE, 2, Menu.NONE, R.string.ctx_menu_install_notification);
		} 
		else 
		{
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 6, Menu.NONE, R.string.ctx_menu_manage_notification);
			subMenuManageNotification.add(Menu.NONE, 9, Menu.NONE, R.string.ctx_menu_uninstall_notification);
			subMenuManageNotification.add(Menu.NONE, 12, Menu.NONE, R.string.ctx_menu_default_notification);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}

		// Check if current alarm is installed
		if (!ringtoneList.get(currentClickedIndex).isInstallAlarm()) 
		{
			menu.add(Menu.NONE, 3, Menu.NONE, R.string.ctx_menu_install_alarm);
		} 
		else 
		{
			SubMenu subMenuManageAlarm = menu.addSubMenu(Menu.NONE, 7, Menu.NONE, R.string.ctx_menu_manage_alarm);
			subMenuManageAlarm.add(Menu.NONE, 10, Menu.NONE, R.string.ctx_menu_uninstall_alarm);
			subMenuManageAlarm.add(Menu.NONE, 13, Menu.NONE, R.string.ctx_menu_default_alarm);
			subMenuManageAlarm.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}

		// Check if current contact is installed
		if (!ringtoneList.get(currentClickedIndex).isInstallContact())
		{
			// The contact item is added only while isInstallContact is false, and there is no
			// submenu for it.
			menu.add(Menu.NONE, 14, Menu.NONE, R.string.ctx_menu_install_contact);
		} 
		
		// Check if current favorite is installed
		if (!ringtoneList.get(currentClickedIndex).isInstallFavorite()) 
		{
			menu.add(Menu.NONE, 18, Menu.NONE, R.string.ctx_menu_install_favorite);
		} 
		else 
		{
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 19, Menu.NONE, R.string.ctx_menu_manage_favorite);
			subMenuManageNotification.add(Menu.NONE, 20, Menu.NONE, R.string.ctx_menu_uninstall_favorite);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}

		// The top-level cancel closes the menu; id 4 has no case in onContextItemSelected, so
		// nothing else happens.
		menu.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fills ringtoneList from the saved setting file once onPause has set "tttsetting_exist", and
	 * from the audio assets otherwise. From assets, the list is built only when the number of
	 * audio files equals the number of names in ringtone_sys_name_list, pairing file i with name i
	 * in listing order. Otherwise the list stays empty.
	 */
	private void prepareRingtone() 
	{
		boolean setting_file_exist = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tttsetting_exist", false);
		if (!setting_file_exist)// if file "tttringtone.setting" not exists
		{	
			System.out.println("file not exists!");
			String r_brZv = getResources().getString(R.string.nmb_melodija);
			Integer.valueOf(r_brZv.toString());

			String dirFrom = "musics";
			Resources res = getResources();
			AssetManager am = res.getAssets();
			ringtoneList = new ArrayList<RingtoneMod>();
			ArrayList<String> tempList = new ArrayList<String>();
			
			try 
			{
				// dobija string[] audio iz assets foldera musics
				String[] files = am.list(dirFrom);
				String[] names_ringt = getResources().getStringArray(R.array.ringtone_sys_name_list);
				// create String[] arr with names from CORECT NMB of mel
				String[] names = new String[nmb_melodija];
				
				// Copies the first nmb_ringtonova names. The resource count must not exceed the
				// length of ringtone_sys_name_list, or this loop throws
				// ArrayIndexOutOfBoundsException.
				for (int i = 0; i < nmb_ringtonova; i++) {
					names[i] = names_ringt[i];
				}	
				// collect all "mp3" | "wav" | "wma" in tempList
				for (String file : files) 
				{				
					// The extension is the text after the last dot: "a.b.MP3" splits into [a, b,
					// MP3] and matches case-insensitively. A name with no dot is compared whole,
					// so "readme" is skipped.
					String[] temp = file.split("\\.");
					if (temp[temp.length - 1].equalsIgnoreCase("mp3")	|| temp[temp.length - 1].equalsIgnoreCase("wav")	|| temp[temp.length - 1].equalsIgnoreCase("wma")) 
					{
						tempList.add(file);
						
					}
				}
				// if tempList.size = length of ImnMelodija 
				// add to ringtoneList object  from ArrayList<String> files
				if (tempList.size() == names_ringt.length) 
				{
					// Pairing is by position: with files [x.mp3, y.wav] and names [One, Two],
					// x.mp3 gets One and y.wav gets Two.
					for (int i = 0; i < names_ringt.length; i++) {
						RingtoneMod ringtone = new RingtoneMod(tempList.get(i), names_ringt[i]);
						ringtoneList.add(ringtone);
						
					}
				}

			} catch (IOException e) {
				// A failed asset listing is only printed, leaving ringtoneList empty.
				e.printStackTrace();
			}

		} else { // if file "tttringtone.setting" exists
			System.out.println("file exists!");
			// read saved setting
			loadRingtoneSetting();
		}

		System.out.println("ringtoneList size = " + ringtoneList.size());

	}
	/**
	 * Loads the list saved by onPause, then replaces each stored display name that differs from
	 * the current ringtone_sys_name_list entry at the same index.
	 */
	private void loadRingtoneSetting() 
	{
		// load from file
		ringtoneList = fileHandler.loadDataListFromFile("tttringtone.setting");

		// setting for custom language using
		// compare name id ringtone_sys_name_lis with
		// files if diferent setting on new

		String[] names_ringt = getResources().getStringArray(R.array.ringtone_sys_name_list);
		// create String[] arr with names from CORECT NMB of mel
		String[] names_all = new String[nmb_melodija];
		int i;
		
		for (i = 0; i < nmb_ringtonova; i++) {
			names_all[i] = names_ringt[i];
		}

		// For example, a stored name "Bell" with resource name "Glocke" at the same index becomes
		// "Glocke". The loop needs at least nmb_melodija entries in the loaded list.
		for (i = 0; i < names_all.length; i++) {
			if (!ringtoneList.get(i).getCustomizedName().equals(names_all[i])) {
				ringtoneList.get(i).setCustomizedName(names_all[i]);
			}
		}

	}

	/**
	 * Called from onPause; prepareRingtone reads the same file name back through
	 * loadRingtoneSetting.
	 */
	private void saveRingtoneSetting() {
		fileHandler.saveDataListToFile(ringtoneList, "tttringtone.setting");
	}
	
	/**
	 * Sets the install flag for dest before copying, so it is already true when the copy thread
	 * runs. dest is one of "/ringtones/", "/notifications/" or "/alarms/"; any other value sets no
	 * flag but still copies. The caller must set currentInstallRingtoneType to the matching type
	 * first.
	 */
	private void installRingtone(final String dest) // copies the file for the chosen install type
	{
    	RingtoneMod ringtone = ringtoneList.get(pozicija);
		
		if(dest.equals("/ringtones/"))
		{
			ringtone.setInstallRingtone(true);
		}
		else if(dest.equals("/notifications/"))
		{
			ringtone.setInstallNotification(true);
		}
		else if(dest.equals("/alarms/"))
		{
			ringtone.setInstallAlarm(true);
		}

		// Without mounted external storage nothing is copied, and the else branch undoes the flag
		// set above.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		if (sdCardExist) 
		{
											
			// For example, an external storage root of /storage/emulated/0 and dest "/ringtones/"
			// give /storage/emulated/0/ringtones/.
			final String destPath = Environment.getExternalStorageDirectory().toString() +dest;
			
			File f = new File(destPath);
			if (!f.exists()) 
			{
				// mkdirs also creates any missing parent folders.
				f.mkdirs();
			}
			
			// The dialog is shown with indeterminate false and cancelable false, so the user
			// cannot dismiss it; only copyFileHandler or onDestroy removes it.
			String title = getString(R.string.progress_dialog_title_wait);
			String message = getString(R.string.progress_dialog_message_installing);
			
			//show dialog on copy file in ringtons directory
			 progressD =ProgressDialog.show(this, title, message, false, false);
			 
			// copy files from srs to destPath on new thread
			(new Thread(new Runnable() {
				// Runs off the UI thread and reads pozicija and currentInstallRingtoneType when it
				// runs, not when it was started. Views may not be touched from here, which is why
				// it reports back through copyFileHandler.
				@Override
				public void run() {
					fileHandler.copyFileToDest(ringtone.getRingtoneFilename(),destPath);
					RingtoneMod ringtone = ringtoneList.get(pozicija);
					// uriStr stays null when the type matches none of the three cases, and then no
					// URI is stored.
					String uriStr = null;
					String sdcardDir = Environment.getExternalStorageDirectory().toString();
					
					//-----------------------------------------------------------------------------						
					// get uri of the installed file
					// at installed directory
					switch(currentInstallRingtoneType)
					{
					   // Each case rebuilds the path from the same folder name that
					   // installRingtone received as dest, as long as the caller paired type and
					   // folder.
					   case RingtoneManager.TYPE_RINGTONE:
					        uriStr = ringtoneHelper.prepareDefaultRingtone(sdcardDir
								+ "/ringtones/" + ringtone.getRingtoneFilename(),
								                currentInstallRingtoneType, 
								                ringtone.getCustomizedName());
					        //set uriStr to ringtone_url
					        ringtone.setRingtoneUri(uriStr);
					        break;
					
					   case RingtoneManager.TYPE_NOTIFICATION:
						      uriStr =ringtoneHelper.prepareDefaultRingtone(sdcardDir
								+ "/notifications/" + ringtone.getRingtoneFilename(),
								                    currentInstallRingtoneType,
								                    ringtone.getCustomizedName());
						      //set uriStr to notification_url
						      ringtone.setNotificationUri(uriStr);
						     break;
					
					   case RingtoneManager.TYPE_ALARM:
						      uriStr = ringtoneHelper.prepareDefaultRingtone(sdcardDir
								+ "/alarms/" + ringtone.getRingtoneFilename(),
								                    currentInstallRingtoneType,
								                    ringtone.getCustomizedName());
						     //set uriStr to  alarm_url
						    ringtone.setAlarmUri(uriStr);
						     // Each case keeps the returned URI in its own field.
						     // uninstallRingtone later hands it to unSetDefaultRingtone, and
						     // setDefaultRingtone passes it to the helper's setDefaultRingtone.
						     break;
					}
					// notify the UI thread that the copy is done
					copyFileHandler.sendEmptyMessage(0);
				}
			})).start();

		}
		else
		{
			// nothing could be copied: take the mark back
			uninstallRingtone(dest);
			// uninstallRingtone has just cleared the flag again; with storage still unmounted it
			// deletes no file.
			Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Created as a field while the activity is constructed on the main thread, so messages from
	 * the copy thread are handled on the main looper, where the dialog and views may be changed.
	 */
	private Handler copyFileHandler = new Handler() 
	{
		
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			
			//if progress dialog for copy is show then dismiss this dialog
			if(progressD != null && progressD.isShowing())
			{
				progressD.dismiss();
			}
			
			// Continues the install chain: showMessageDidInstall calls setDefaultRingtone, which
			// finishes this screen.
			showMessageDidInstall();
		}
	};
	
//-------------------------------------------------------------------------------------------------------------------------------------------
	private void uninstallRingtone(final String dest)
	{
		// Undoes one install for the clip at pozicija. It resets the matching preference to
		// "tttccc" if that preference names this clip's file, clears the flag and the stored URI,
		// then removes the copied file from external storage.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		RingtoneMod ringtone = ringtoneList.get(pozicija);		
		
		String ringtoneUri = null;
		
		if(dest.equals("/ringtones/"))
		{
			// Only a preference naming this clip's file is reset; a default recorded for another
			// clip is left alone.
			if(prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename()))
			{
				prefs.edit().putString("ringtone", "tttccc").commit();
			}
			ringtone.setInstallRingtone(false);			
			// The URI is read before it is nulled, so it can still be handed to
			// unSetDefaultRingtone below.
			ringtoneUri = ringtone.getRingtoneUri();
			ringtone.setRingtoneUri(null);
		}else if(dest.equals("/notifications/")){
			if(prefs.getString("notification", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename())){
				prefs.edit().putString("notification", "tttccc").commit();
			}
			ringtone.setInstallNotification(false);
			ringtoneUri = ringtone.getNotificationUri();
			ringtone.setNotificationUri(null);
		} else if(dest.equals("/alarms/")){
			if(prefs.getString("alarm", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename())){
				prefs.edit().putString("alarm", "tttccc").commit();
			}
			ringtone.setInstallAlarm(false);
			ringtoneUri = ringtone.getAlarmUri();
			ringtone.setAlarmUri(null);
		}
		
		// Removal needs mounted storage; without it, only the flag, the URI and the preference
		// change.
		boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdcardExist)
		{
			String sdcardDir = Environment.getExternalStorageDirectory().toString();
			
			// tmp = true if deleted file from destination directory in filesystem
		    boolean tmp = fileHandler.removeFileFromDest(sdcardDir + dest, ringtone.getRingtoneFilename());
			
		    System.out.println("delete ringtone successfully? " + tmp);
			
			// The system default is unset only when removeFileFromDest returned true.
			if(tmp == true){	
				//if true -> make a not default for this resource
				ringtoneHelper.unSetDefaultRingtone(ringtoneUri);
			}
		}	
	}

	//-------------------------------------------------------------------------------------------------------------------------------------------
	private void showMessageDidInstall(){

		// Every value of currentInstallRingtoneType reaches the default branch, so each finished
		// install goes straight on to setDefaultRingtone.
		switch (currentInstallRingtoneType)
		{
		  default: new AlertDialog.Builder(this);
		           setDefaultRingtone(currentInstallRingtoneType);
		           break;
		}
	}
	
	/**
	 * Makes the clip at pozicija the system default for ringtoneType, using the URI stored by the
	 * install thread. It records the clip's file name under the matching preference, switches the
	 * row label to its uninstall text, then returns to the screen picked by tipfor. Any other type
	 * runs none of the cases but still shows the ringtone toast and navigates.
	 */
	private void setDefaultRingtone(int ringtoneType) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		RingtoneMod ringtone = ringtoneList.get(pozicija);
		// Starts as the ringtone text so a type outside the switch still has a message.
		int toastId = R.string.toast_set_default_ringtone;

		switch (ringtoneType) {
		case RingtoneManager.TYPE_RINGTONE:
			toastId = R.string.toast_set_default_ringtone;
			ringtoneHelper.setDefaultRingtone(ringtoneType, ringtone.getRingtoneUri());
			prefs.edit().putString("ringtone", ringtone.getRingtoneFilename()).commit();
			txtsetrngt.setText(R.string.ctx_menu_uninstall_ringtone);	
			
			break;
		case RingtoneManager.TYPE_NOTIFICATION:
		{
			toastId = R.string.toast_set_default_notification;
			ringtoneHelper.setDefaultRingtone(ringtoneType,
					ringtone.getNotificationUri());
			prefs.edit().putString("notification",
					ringtone.getRingtoneFilename()).commit();
		
			txtsetnotf.setText(R.string.ctx_menu_uninstall_notification);	
		} 
		
			break;
		case RingtoneManager.TYPE_ALARM:
			toastId = R.string.toast_set_default_alarm;
			ringtoneHelper.setDefaultRingtone(ringtoneType, ringtone.getAlarmUri());
			prefs.edit().putString("alarm", ringtone.getRingtoneFilename()).commit();
			txtsetalrm.setText(R.string.ctx_menu_uninstall_alarm);	
			break;
		}
		
		Toast.makeText(this, toastId, 1000).show();
		
		// tipfor 4 opens FavouriteActivity; 1 and every other value open MajorActivity.
		if(tipfor == 1)
   	  		in=new Intent(getApplicationContext(),MajorActivity.class);
        else
        	if(tipfor == 4)
   	  		in=new Intent(getApplicationContext(),FavouriteActivity.class);
        	else
        		in=new Intent(getApplicationContext(),MajorActivity.class);
	
		// POZICIJA goes as a string, the form onCreate here reads with getStringExtra, and TIPFOR
		// goes as an int.
		in.putExtra("POZICIJA",Integer.toString(pozicija));
		
		in.putExtra("TIPFOR",tipfor);
		
		startActivity(in);
		finish();
		// Called right after finish so the back animation is used for this switch of screens.
		overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);		
		
	}
	
	
	//ringtone
	View.OnClickListener ringtoneClickListener = new View.OnClickListener() 
    {
	   @Override
	   public void onClick(View v)
	   {
		   // Shows the pressed drawable on the row before acting.
		   rly_setriingt_item.setBackgroundResource(pozStavkaA);
       
    	   RingtoneMod ringtone = ringtoneList.get(pozicija);
    	   
    	   // An installed clip is uninstalled and the screen closes at once. A clip not yet
    	   // installed starts an install, and the screen closes later, when copyFileHandler
    	   // reaches setDefaultRingtone.
    	   if(ringtone.isInstallRingtone() == true)
    	   {
    		   //unset ring
    		   uninstallRingtone("/ringtones/");
    		   Toast.makeText(AdjustActivity.this,R.string.toast_uninstall_ringtone,1000).show();
    		  
    		   if(tipfor == 1)
    	  		 in=new Intent(getApplicationContext(),MajorActivity.class);
    	       else
    	            if(tipfor == 4)
    	            	in=new Intent(getApplicationContext(),FavouriteActivity.class);
    	            else
    	            	in=new Intent(getApplicationContext(),MajorActivity.class);
		
    	   	   in.putExtra("POZICIJA",Integer.toString(pozicija));
		
    		   in.putExtra("TIPFOR",tipfor);
		
    		   startActivity(in);
    		   txtsetrngt.setText(R.string.ctx_menu_install_ringtone);	
    		   finish();
    		   overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);
    	   }
    	   else
    	   {
    		   //postavi
    		   PreferenceManager.getDefaultSharedPreferences(AdjustActivity.this);
    		   // The type is set first, then the install starts, because the copy thread reads the
    		   // type.
    		   currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
    		   installRingtone("/ringtones/");
           }
	   }
    };
    
    //kontakt
    View.OnClickListener contactClickListener = new View.OnClickListener() 
    {
	    @Override
	    public void onClick(View v) 
	    {
	    	rly_setcontact_item.setBackgroundResource(pozStavkaA);
	        // The row only opens the contact picker; the contact's ringtone is set in
	        // onActivityResult.
	        postContactR();
	    }
    };
    //notifikacija
    View.OnClickListener notificationClickListener = new View.OnClickListener() 
    {
		@Override
		public void onClick(View v) 
		{
			rly_setnotif_item.setBackgroundResource(pozStavkaA);
			// Same toggle as the ringtone row, using the notification flag, folder and type.
			RingtoneMod notification = ringtoneList.get(pozicija);
			// for notification
			if(notification.isInstallNotification() == true)
			{
				uninstallRingtone("/notifications/");
				Toast.makeText(AdjustActivity.this,R.string.toast_uninstall_notification,1000).show();
				
				if(tipfor == 1)
		   	  		in=new Intent(getApplicationContext(),MajorActivity.class);
		        else
		        	if(tipfor == 4)
		   	  		in=new Intent(getApplicationContext(),FavouriteActivity.class);
		        	else
		        		in=new Intent(getApplicationContext(),MajorActivity.class);
			
				in.putExtra("POZICIJA",Integer.toString(pozicija));
			
				in.putExtra("TIPFOR",tipfor);
			
				startActivity(in);
				txtsetnotf.setText(R.string.ctx_menu_install_notification);	
				finish();
				overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);
    		}
			else
			{
				PreferenceManager.getDefaultSharedPreferences(AdjustActivity.this);
				currentInstallRingtoneType = RingtoneManager.TYPE_NOTIFICATION; 
				installRingtone("/notifications/");			
			}
		}
};
   // alarm    
   View.OnClickListener alarmClickListener =new View.OnClickListener() 
   {
	   @Override
	   public void onClick(View v) {
		   
		   rly_setalarm_item.setBackgroundResource(pozStavkaA);
		   // Same toggle as the ringtone row, using the alarm flag, folder and type.
		   RingtoneMod ringtone = ringtoneList.get(pozicija);

		   if (ringtone.isInstallAlarm() == true) 
		   {
			   
			   uninstallRingtone("/alarms/");
			   Toast.makeText(AdjustActivity.this,R.string.toast_uninstall_alarm,1000).show();
			   if(tipfor == 1)
				   in=new Intent(getApplicationContext(),MajorActivity.class);
			   else
				   if(tipfor == 4)
					   in=new Intent(getApplicationContext(),FavouriteActivity.class);
				   else
					   in=new Intent(getApplicationContext(),MajorActivity.class);
			
			   in.putExtra("POZICIJA",Integer.toString(pozicija));
			
			   in.putExtra("TIPFOR",tipfor);
			
			   startActivity(in);
			   txtsetalrm.setText(R.string.ctx_menu_install_alarm);		 
			   finish();
			   overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);
		   } 		   
		
		   else
		   {
			   PreferenceManager.getDefaultSharedPreferences(AdjustActivity.this);
			   currentInstallRingtoneType = RingtoneManager.TYPE_ALARM; 
			   installRingtone("/alarms/");
    	   
		   }
	   }
   };
//favorite
   View.OnClickListener favoriteClickListener =new View.OnClickListener() 
   {
     @Override
     public void onClick(View view) 
     {
    	 rly_setfavor_item.setBackgroundResource(pozStavkaA);
		
	    	// Favorite toggles without copying anything: both branches change only the flag in
	    	// ringtoneList, and possibly the "ringtone" preference, then return to the screen
	    	// picked by tipfor.
	    	RingtoneMod ringtone = ringtoneList.get(pozicija);
	    	if(ringtone.isInstallFavorite() == true)
	    	{		    	
	    		//skini
	    		unsetFavoriteRingtone();
			
	    		Toast.makeText(AdjustActivity.this,R.string.unset_as_favorite_ringtone,1000).show();
			
	    		if(tipfor == 1)
	    	  		in=new Intent(getApplicationContext(),MajorActivity.class);
	    		else
	    			if(tipfor == 4)
	    				in=new Intent(getApplicationContext(),FavouriteActivity.class);
	    		else
	    			in=new Intent(getApplicationContext(),MajorActivity.class);
		
	    		in.putExtra("POZICIJA",Integer.toString(pozicija));
		
	    		in.putExtra("TIPFOR",tipfor);
		
	    		startActivity(in);
	    		txtsetfv.setText(R.string.ctx_menu_install_favorite);
	    		finish();
	    		overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);
	    	}
	    	else
	    	{
	    		//postavi
	    		PreferenceManager.getDefaultSharedPreferences(AdjustActivity.this);
	    		currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;   	   
	    		setFavoriteRingtone();
	    		Toast.makeText(AdjustActivity.this,R.string.set_as_favorite_ringtone, 1000).show();
	    		
	    		if(tipfor == 1)
	    	  		in=new Intent(getApplicationContext(),MajorActivity.class);
	    		else
	    			if(tipfor == 4)
	    				in=new Intent(getApplicationContext(),FavouriteActivity.class);
	    		else
	    			in=new Intent(getApplicationContext(),MajorActivity.class);
		
	    		in.putExtra("POZICIJA",Integer.toString(pozicija));
		
	    		in.putExtra("TIPFOR",tipfor);
		
	    		startActivity(in);
	    		txtsetfv.setText(R.string.ctx_menu_uninstall_favorite);
	    		finish();
	    		overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);
	    	}
      }
        
   };
//back
   View.OnClickListener backClickListener = new View.OnClickListener() 
   {   
	   @Override
	   public void onClick(View arg0) 
	   {
		   // postavlja pressed sliku iz pozback id
		   backBtn.setBackgroundResource(pozback);
		   backBtn.setFocusable(true);
		   backBtn.setClickable(true);
		   backBtn.bringToFront();
		   backBtn.requestFocus();
		   backBtn.setPressed(true);				
		   // Back always opens MajorActivity, whatever tipfor holds, and sends no POZICIJA or
		   // TIPFOR extras.
		   in=new Intent(getApplicationContext(),MajorActivity.class);
		   startActivity(in);			
		   AdjustActivity.this.finish();
		   overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);	
	 }
};
	/**
	 * Sends the share title, plus the prefix and content strings joined, as plain text through the
	 * system chooser, which is titled with this activity's title.
	 */
	private void shareViaUtils() 
	{
		String title = getString(R.string.share_title);
		String text_prefix = getString(R.string.share_text_prefix);
		String text_content = getString(R.string.share_text_content);
		// create the send intent
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		// set the type
		shareIntent.setType("text/plain");
		// add a subject
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,title);
		// add the message
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text_prefix+ text_content);
		// start the chooser for sharing
		startActivity(Intent.createChooser(shareIntent, getTitle()));
	}
	// more apps
	public void moreApps(View v)
	{
		// Opens the address in option_menu_more_link with an ACTION_VIEW intent.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.option_menu_more_link))));
	}

	/**
	 * Returns the whole content of a private internal file as a string, or "" when the file is
	 * missing or unreadable; errors are printed and swallowed.
	 */
	public String read(String fileName)
	{
		String content = "";
		
		try 
		{
			FileInputStream fis = openFileInput(fileName);
			// available() sizes the buffer to the file. For "podfile" holding "1" it gives 1: the
			// first read fills that byte, the next returns -1, and the loop stops with content
			// "1".
			byte[] input = new byte[fis.available()];
			while (fis.read(input) > 0)
			{
				
			}
			fis.close();
			// Bytes are decoded with the platform default charset.
			content += new String(input);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	/**
	 * Replaces the content of a private internal file, creating it if needed; errors are printed
	 * and not passed on.
	 */
	public void write(String content, String fileName)
	{
		
		try {
			FileOutputStream fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(content.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	} 
	/**
	 * Shared intent reused by every navigation path. onCreate also keeps the launching intent here
	 * until the first navigation replaces it.
	 */
	Intent in;
	 
	@Override
	public void onBackPressed() 
	{
		
		// Records the current tipfor in "podfile" so the next onCreate reads the same target: 4
		// stays 4 and anything else becomes 1. It then opens that activity.
		switch (tipfor)
		{
			case 1:
				in=new Intent(getApplicationContext(),MajorActivity.class);
				write("1","podfile");
				break;
			case 4:
				in=new Intent(getApplicationContext(),FavouriteActivity.class);
				write("4","podfile");
				break;
			default:
				write("1","podfile");
				in=new Intent(getApplicationContext(),MajorActivity.class);
				break;
		}
		startActivity(in);
		
		finish();
		
		overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);
	    super.onBackPressed();
	}

	private void addAdMogoLayout() 
	{
		LinearLayout layout= (LinearLayout)findViewById(R.id.main_layout);
		
		new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	/**
	 * For each clip and each installed type, removes the copied file from its external folder,
	 * unsets the system default with the stored URI and clears the flag. Afterwards the three
	 * default preferences are reset to "tttccc" in one commit.
	 */
	private void uninstallAllRingtones() 
	{
		String sdcardDir = Environment.getExternalStorageDirectory().toString();
		
		for(RingtoneMod ringtone : ringtoneList)
		{
			if(ringtone.isInstallAlarm())
			{
				fileHandler.removeFileFromDest(sdcardDir + "/alarms/", ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getAlarmUri());
				ringtone.setInstallAlarm(false);
			}
			
			if(ringtone.isInstallNotification())
			{
				fileHandler.removeFileFromDest(sdcardDir + "/notifications/", ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getNotificationUri());
				ringtone.setInstallNotification(false);
			}
			
			if(ringtone.isInstallRingtone())
			{
				fileHandler.removeFileFromDest(sdcardDir + "/ringtones/", ringtone.getRingtoneFilename());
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
	 * Opens the contacts picker; the result arrives in onActivityResult under request code
	 * RINGTONE_CONTACT.
	 */
	public void postContactR()
	{
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, RINGTONE_CONTACT);
	}
	/**
	 * Request code that ties the contact pick to its case in onActivityResult.
	 */
	final static  private int RINGTONE_CONTACT = 7;
	/**
	 * Reports whether an asset file exists by listing its parent folder and looking for an exact
	 * name match; "musics/a.mp3" lists "musics" and looks for "a.mp3". A name without a slash
	 * lists the asset root, and an empty or null listing or an IOException gives false.
	 */
	private static boolean assetExists(AssetManager assets,String name)
	{
	    try {
	        File f = new File(name);
	        String parent = f.getParent();
	        if (parent == null) parent = "";
	        String fileName = f.getName();
	        
	        String[] assetList = assets.list(parent);
	        
	        if(assetList == null || assetList.length == 0){
	        	return false;
	        }
	        
	        for(String item : assetList){
	        	if(fileName.equals(item))
	        		return true;
	        }
	        	
	        } 
	        catch (IOException ex) {
	            
	        }
	    
	    return false;
	}
	/**
	 * Handles the contact pick. It makes sure a copy of the clip exists as a file, finds or
	 * creates a MediaStore row for it marked as ringtone, writes that row's URI into the contact's
	 * CUSTOM_RINGTONE, then returns to the screen picked by tipfor.
	 */
	@Override 
	public void onActivityResult(int reqCode, int resultCode, Intent data)
	{ super.onActivityResult(reqCode, resultCode, data);
	
	String uriString ;
	 switch(reqCode)
	 {
      case RINGTONE_CONTACT:
    	  if(resultCode == Activity.RESULT_OK)
    	  {
              // The contact id is the last path segment of the returned contact URI, for example
              // 42 for a URI ending in /contacts/42.
              Uri contactData = data.getData();
              // the picked contact's id
              String id = contactData.getLastPathSegment();
              //gets the context
              Context mContext =  getApplicationContext();
              //creates a new content values
              ContentValues values = new ContentValues();
              //if sdcard not mounted then use cache directory otherwise  new file at sdcard
              File dir=null;
              // The copy goes to a Ringtones folder on mounted external storage, and to the app
              // cache directory otherwise.
              if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            	  dir = new File(Environment.getExternalStorageDirectory(),"Ringtones");
              else
                  dir = mContext.getCacheDir();
             
              if(!dir.exists())  dir.mkdirs();
              
              RingtoneMod ringtone = ringtoneList.get(pozicija);
              File file = new File(dir,ringtone.getRingtoneFilename());
              
              // An existing file with this name is reused as it is, so the asset is copied once
              // per folder.
              if(!file.exists())
              {
					try {
						//create a new file
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					    AssetManager assManager = mContext.getAssets();
					    // try-with-resources closes all three streams before the catch runs, so
					    // the partial file can be deleted there.
					    try (InputStream is =  assManager.open("musics/"+ringtone.getRingtoneFilename());
					    	InputStream inputStream = new BufferedInputStream(is);
					    	OutputStream outputStream = new FileOutputStream(file))
					    {
					    	byte[] buffer = new byte[1024];
					 
					    	// copy the asset into the file
					    	int length ;
                   
					    	// Copies in 1024-byte chunks: a 2500-byte asset is read as 1024, 1024
					    	// and 452 bytes, and the next read returns -1.
					    	while (( length = inputStream.read(buffer)) > 0)
					    	{
								outputStream.write(buffer, 0, length);
					    	}
					    
					    	outputStream.flush();
					    }
					    catch(Exception e)
					    {
					        // drop what was copied, so that the next try copies the file again
					        file.delete();
					        Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
					        // Returns without the navigation at the end, leaving this screen open.
					        return;
					    }	
              }
                
              // Only the listed columns are fetched, and only rows whose DATA path equals the
              // copied file's absolute path match.
              String[] selectionColumns = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
            		                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME,
            		                        MediaStore.Audio.Media.IS_RINGTONE};
            /* query the media store for an entry with this file's path */
              Cursor mediaCursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                  selectionColumns,// from media columns
            		              MediaStore.Audio.Media.DATA + " = ?", 
            		               new String[] { file.getAbsolutePath() }, 
            		               null);
          
               // look for an entry marked as ringtone
              boolean haveUri = false;
              // A null cursor skips both the lookup and the insert, so values stays empty for the
              // contact update.
              if (mediaCursor != null) 
              {
            	 int _ID_index = mediaCursor.getColumnIndex(MediaStore.Audio.Media._ID);
            	 int DATA_index = mediaCursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                 int IS_RINGTONE_index = mediaCursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
                 
                 while (mediaCursor.moveToNext()) 
                 {
                      String path = mediaCursor.getString(DATA_index);
                      //use this file if is a ringtone
                      if( mediaCursor.getString(IS_RINGTONE_index) != null && mediaCursor.getString(IS_RINGTONE_index).equals("1"))
                      {
                     	 haveUri = true;
                     	//sets the uri of the media file
                         Uri base = MediaStore.Audio.Media.getContentUriForPath(path); 
                         Uri ringtoneUri = Uri.withAppendedPath(base, mediaCursor.getString(_ID_index));
                         // When several matching rows are marked as ringtone, each one overwrites
                         // CUSTOM_RINGTONE, so the last row read wins.
                         values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
                      }
                  }
                  // free up resources associated with the cursor
                  mediaCursor.close(); 
              
              // no ringtone entry found: register the file in the media store
              if (!haveUri) 
              {
            	  // Asks the media scanner to index the file; the row is also written directly
            	  // below.
            	  mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            	  //sets the uri for the file
            	  Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                  //store the values in the content values
                  ContentValues mediaValues = new ContentValues();
                  // Existing rows for the same path are deleted first, so the insert does not
                  // leave duplicates.
                  mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[] { file.getAbsolutePath() });

			      mediaValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			      mediaValues.put(MediaStore.MediaColumns.TITLE, ringtone.getRingtoneFilename());		      
			      mediaValues.put(MediaStore.MediaColumns.SIZE, file.length());
			      // The MIME type is set to audio/mp3 whatever the file's extension.
			      mediaValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			      mediaValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			      Uri uri2 = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
			      //insert it into the database
			      Uri inserted = mContext.getContentResolver().insert(uri2, mediaValues);
			      // insert returns null when the row could not be made; the method then stops
			      // before touching the contact or navigating.
			      if (inserted == null)
			      {
			    	  Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
			    	  return;
			      }
			      uriString = inserted.toString();
			      values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uriString);
			      Log.i("LOG", "uriString: " + uriString);
              }
              }

        // Sets the ringtone on the contact row whose _ID equals the picked id.
        mContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = ?", new String[] { String.valueOf(id) });
        
        // Re-reads the picked contact only to decide whether to show the success toast.
        Cursor c = managedQuery(contactData, null, null, null, null);
		   if (c.moveToFirst()) 
		   {
		    c.getString(c.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
		    Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.set_as_contact_ringtone), Toast.LENGTH_LONG).show();
		   }
      
	 }
    	  
        	// This navigation runs for every result of the pick, a cancelled one included, unless
        	// a step above returned.
        	if(tipfor == 1)
    	  		in=new Intent(getApplicationContext(),MajorActivity.class);
    		else
    			if(tipfor == 4)
    				in=new Intent(getApplicationContext(),FavouriteActivity.class);
    		else
    			in=new Intent(getApplicationContext(),MajorActivity.class);
		
    		in.putExtra("POZICIJA",Integer.toString(pozicija));
		
    		in.putExtra("TIPFOR",tipfor);
		
    		startActivity(in);
    		finish();
    		overridePendingTransition(R.anim.angle_enter_back, R.anim.angle_exit_back);
    	  
            break;
	 }
	}
	// returns the contacts content uri for the running api level
	public Uri getContactContentUri()
	{
		// ContactsContract.Contacts exists from API level ECLAIR; older devices get the
		// Contacts.People URI.
		int sdk = Build.VERSION.SDK_INT;
		return sdk >= Build.VERSION_CODES.ECLAIR ? ContactsContract.Contacts.CONTENT_URI : Contacts.People.CONTENT_URI;
	}
	// method for test internet connection
    public boolean isOnline()
    {
    	// Reports true when any network of type WIFI or MOBILE is both connected and available; a
    	// missing ConnectivityManager gives false.
    	boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) 
		{
		    // test for connection
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		    for (NetworkInfo ni : netInfo) 
		    {
		        // The loop goes on after a match, but connected is never set back to false.
		        if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnected() && ni.isAvailable()) 
		        {            	
		        	connected = true;
		        }
		    }
		}
		return connected;
    }   
}
