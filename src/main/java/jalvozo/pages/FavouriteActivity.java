/*
 * Shows the sounds the user has marked as favourites in a grid, and lets each one be installed as
 * a ringtone, notification or alarm sound, made the default, given to a contact, or unmarked.
 * onCreate starts the interstitial and banner ads, builds per-sound drawable id arrays, loads the
 * full sound list with prepareRingtone, copies the favourites into mFilteredList with filterList,
 * and builds matching drawable arrays with filterList_dugm before handing everything to the grid
 * adapter. A long press opens a context menu that stores the pressed index in currentClickedIndex,
 * and every menu action reads the sound at that index. onPause writes the favourites back into the
 * full list and saves it to a settings file, which the next launch loads instead of rebuilding the
 * list from the assets.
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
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
import jalvozo.synhro.AdapterFavButton;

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
 * Activity behind the favourites screen; everything runs on the UI thread except the file copy in
 * installRingtone, which reports back through copyFileHandler.
 */
public class FavouriteActivity extends Activity 
{
	String idAplikacije;
	String nameAplk;
	Context m_context;
	/**
	 * Sound count parsed from the nmb_melodija string resource; it sizes every per-sound drawable
	 * array and bounds the name loops.
	 */
	private int nmb_melodija;
	private HandlerFile fileHandler;
    /**
     * Every sound, in asset order or in the order stored in the settings file; favourites are also
     * reachable through mFilteredList.
     */
    private ArrayList<RingtoneMod> ringtoneList;
    /**
     * Only the favourites, holding the same RingtoneMod objects as ringtoneList, so flag and URI
     * changes made through this list also show in the full list.
     */
    private ArrayList<RingtoneMod> mFilteredList;
    Button homeBtn, moreappsBtn, infoBtn, share, favrbut;
    /**
     * bgSlikeNormal, bgSlikeActive and bgSlike hold drawable ids by 0-based sound position, looked
     * up from the 1-based names normal_N, pressed_N and button_item_N.
     */
    private int[] bgSlikeActive;
    private int[] bgSlikeNormal;
    private int[] bgSlike;
    private int[] bgSlikeNormal_2_fav;
    private String[] ImnMelodija;
    Integer nmb_ringtonova;
	private AdapterFavButton adapter;
	private GridView gridView;
	/**
	 * Starts at -111, which matches no RingtoneManager type, so the type switches in
	 * installRingtone and showMessageDidInstall take no branch until a menu item sets a real type.
	 */
	private int currentInstallRingtoneType = -111;
    public Typeface tf;
	/**
	 * Request code for the contact picker; onActivityResult uses it to tell the pick result apart
	 * from other results.
	 */
	private static final int RINGTONE_CONTACT = 7; 
	
	/**
	 * Drawable ids for the bottom buttons' pressed and normal states, looked up by name in
	 * onCreate.
	 */
	int pozAlNeaktID, pozNAID, pozNID, favIAID, favNEAKTIAID, pozalrAID; 
	
	
	Button btn;
	String jb_author;
	/**
	 * Number parsed in onCreate from the private file "promfv1p".
	 */
	Integer intrJdnpt78;


    public com.facebook.ads.InterstitialAd facebookInterstitial_3;
    public com.facebook.ads.InterstitialAd facebookInterstitial_50;
    public com.facebook.ads.InterstitialAd facebookInterstitial_set_as;
    private String facebook_id_3;
    private String facebook_id_50;


	/**
	 * Index into mFilteredList of the grid item whose context menu was opened last; -1 until a
	 * menu has been opened, so every menu action relies on onCreateContextMenu having run first.
	 */
	private int currentClickedIndex = -1;

    public AppLovinInterstitialAdDialog appLovinSetAs;
    public AppLovinInterstitialAdDialog appLovin3;
    public AppLovinInterstitialAdDialog appLovin50;


	
	public AdView admobBanner;

    /**
     * Interstitial for the set-as flow; when it closes, admob_list_position is handed back to the
     * adapter so it can carry on for that item.
     */
    public InterstitialAd admob_interstitial_set_as;
    public String admob_code_set_as;
    public int admob_list_position;


	Global m_global;
	InterstitialListener m_supersonic_favourite_intersitial_listener;
	public Supersonic m_supersonic_favourite_object;
	/**
	 * Mirrors the Global flag, so the Supersonic interstitial is set up once per process and only
	 * reloaded after that.
	 */
	public boolean m_is_supersonic_favourite_is_initialized = false;



	private ProgressDialog progressD;
    private MediaPlayer player;
    private RingtoneHelper ringtoneHelper;
    private int[] bgSlikeNormal_7_fav;
    private int[] bgSlikeNormal_fav;
    private int[] bgSlikeActive_fav;
    private int[] bgSlike_fav;
	/**
	 * Made in a field initializer, so it is bound to the main thread's looper and handleMessage
	 * runs on the UI thread even though installRingtone's worker thread sends the message.
	 */
	private Handler copyFileHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) 
		 {
			 super.handleMessage(msg);
			 // The dialog may already be gone if the activity was torn down while the copy ran, so
			 // it is checked before dismiss.
			 if (progressD != null && progressD.isShowing()) 
			 {
				 progressD.dismiss();
			 }
			 // show the finish message
			 showMessageDidInstall();
		 }
	};



	Intent in;




	private String DEV_HASH;
	ImageView blank1b, blank2b;

    /**
     * Needs admob_interstitial_set_as to exist already, so onCreate calls createAdmobInterstitial
     * first; the request is built with one test device added.
     */
    private void  requestNewAdmobInterstitial()
    {

        AdRequest adRequest = new  AdRequest.Builder().addTestDevice("A41F9A480DFB1C08034AF597EB5BC11E").build();
        admob_interstitial_set_as.loadAd(adRequest);
    }


	private void createAdmobInterstitial()
	{
		// Every close requests a fresh ad, so a later show has one loaded, and then lets the
		// adapter carry on with the options flow for the stored position.
		admob_interstitial_set_as = new InterstitialAd(this);
        admob_interstitial_set_as.setAdUnitId(admob_code_set_as);
        admob_interstitial_set_as.setAdListener(new AdListener()
        {
        	 public void onAdClosed()
        	 {
               requestNewAdmobInterstitial();
               adapter.startMoreOptionsFav(admob_list_position);
        	 }
       });
        // -1 means no list position has been stored yet.
        admob_list_position = -1;
	}

	/**
	 * The banner is loaded only when isOnline finds a connected network; otherwise it is hidden,
	 * so no empty ad space is left on screen.
	 */
	private void createAdmobBanner()
	{
		admobBanner = (AdView)this.findViewById(R.id.adView1);
		if(isOnline())
		{
			AdRequest adRequest = new AdRequest.Builder().addTestDevice("A41F9A480DFB1C08034AF597EB5BC11E").build();
			admobBanner.loadAd(adRequest);
			if(admobBanner.getVisibility() == View.GONE)
				admobBanner.setVisibility(View.VISIBLE);
		}
		else
		{
			if(admobBanner.getVisibility() == View.VISIBLE)
				admobBanner.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Set-as interstitial whose unit id comes from a string resource; on dismissal it resumes the
	 * adapter's options flow and then loads a new ad for the next show.
	 */
	private void loadFacebookAd_set_as()
	{

		facebookInterstitial_set_as = new com.facebook.ads.InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_set_as_1));
	    // Registers test device hashes with the ads SDK; the same three are registered again by
	    // the other two loaders.
	    AdSettings.addTestDevice("4db5bc8914afdf3220ceb7bb0e259ac2");
	    AdSettings.addTestDevice("37c89e12936fe2f61e4d2ca61aad67c2");
	    AdSettings.addTestDevice("1c1c45216fa62918561a25b0fbe73c55");
	    facebookInterstitial_set_as.setAdListener
	    (
	    		new com.facebook.ads.InterstitialAdListener() 
	    		{    
		            @Override   
		            public void onInterstitialDismissed(Ad ad)
		            {    
		            	adapter.startMoreOptionsFav(admob_list_position);
		            	facebookInterstitial_set_as.loadAd();        
		            }     
		            @Override
		    		public void onError(Ad arg0, AdError arg1) 
		    		{
		    			// Load errors are only logged; no retry is made from here.
		    			Log.i("TAAG", arg1.getErrorMessage());
		    		}    
		            @Override   
		            public void onAdLoaded(Ad ad) {}     
		            @Override    
		            public void onAdClicked(Ad ad) {}     
		            @Override    
		            public void onInterstitialDisplayed(Ad ad) {} 
		        }
	    );
		facebookInterstitial_set_as.loadAd();
 	}
	
	/**
	 * Needs facebook_id_3 to be set before it runs, which onCreate does before calling it; every
	 * listener callback is empty, so this ad only loads and nothing reacts to it.
	 */
	private void loadFacebookAd_3()
	{
		facebookInterstitial_3 = new com.facebook.ads.InterstitialAd(this, facebook_id_3);
		AdSettings.addTestDevice("4db5bc8914afdf3220ceb7bb0e259ac2");
		AdSettings.addTestDevice("37c89e12936fe2f61e4d2ca61aad67c2");
		AdSettings.addTestDevice("1c1c45216fa62918561a25b0fbe73c55");
		
		facebookInterstitial_3.setAdListener
		(
			new com.facebook.ads.InterstitialAdListener() 
			{   
				@Override   
				public void onInterstitialDismissed(Ad ad)
				{    
				}     
				@Override
				public void onError(Ad arg0, AdError arg1) 
				{
				}    
				@Override   
				public void onAdLoaded(Ad ad) {}     
				@Override    
				public void onAdClicked(Ad ad) {}     
				@Override    
				public void onInterstitialDisplayed(Ad ad) {} 
			}
		);
		facebookInterstitial_3.loadAd();
	}

	/**
	 * Same as loadFacebookAd_3 but for the unit id in facebook_id_50, which onCreate also sets
	 * before calling it.
	 */
	private void loadFacebookAd_50()
	{
		facebookInterstitial_50 = new com.facebook.ads.InterstitialAd(this, facebook_id_50);
		AdSettings.addTestDevice("4db5bc8914afdf3220ceb7bb0e259ac2");
		AdSettings.addTestDevice("37c89e12936fe2f61e4d2ca61aad67c2");
		AdSettings.addTestDevice("1c1c45216fa62918561a25b0fbe73c55");

		facebookInterstitial_50.setAdListener
		(
			new com.facebook.ads.InterstitialAdListener()
			{
				@Override
				public void onInterstitialDismissed(Ad ad)
				{
				}
				@Override
				public void onError(Ad arg0, AdError arg1)
				{
				}
				@Override
				public void onAdLoaded(Ad ad) {}
				@Override
				public void onAdClicked(Ad ad) {}
				@Override
				public void onInterstitialDisplayed(Ad ad) {}
			}
		);
		facebookInterstitial_50.loadAd();
	}

    /**
     * Makes three AppLovin interstitial dialogs; only the set-as one gets a display listener,
     * which resumes the adapter's options flow for admob_list_position once the ad is hidden.
     */
    private void AppLovinInitalization()
    {
        this.appLovinSetAs = AppLovinInterstitialAd.create( AppLovinSdk.getInstance( this ), this );
        this.appLovin3 = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        this.appLovin50 = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);

        appLovinSetAs.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd)
            {

            }

            @Override
            public void adHidden(AppLovinAd appLovinAd)
            {
                adapter.startMoreOptionsFav(admob_list_position);
            }
        });
    }
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which Android requires,
        // and the fullscreen flags also go on before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        
        
        
		 jb_author = getResources().getString(R.string. jb_author);
		 setContentView (R.layout.main);
	        
	        
	 // The file has to exist and hold a decimal number: read returns an empty string when it is
	 // missing, and Integer.valueOf would then throw.
	 String sintrJdnpt78 = read("promfv1p");
	        intrJdnpt78 = Integer.valueOf(sintrJdnpt78.toString());
	        
	        // The Application object is shared with other screens and carries the Supersonic init
	        // flag and user id.
	        m_global = (Global) getApplication();
			m_context = this;


			admob_code_set_as = getString(R.string.admob_interstitial_set_as_I1);

            facebook_id_3 = getString(R.string.facebook_interstitial_3rd_1);
            facebook_id_50 = getString(R.string.facebook_interstitial_50th_3);

			// On a successful init it records the flag in Global so other screens skip init, then
			// loads an ad; after a failed show or a close it loads again, so an ad is ready for
			// the next show.
			m_supersonic_favourite_intersitial_listener = new InterstitialListener()
			{
				public void onInterstitialInitSuccess()
				{
					m_global.setSonic_initialized(true);
					m_supersonic_favourite_object.loadInterstitial(); 
					m_is_supersonic_favourite_is_initialized = true;
				}
				public void onInterstitialInitFailed(SupersonicError error) 
				{
					m_global.setSonic_initialized(false);
				}
				public void onInterstitialReady()	{}			
				public void onInterstitialLoadFailed(SupersonicError error) 
				{	
				}
				public void onInterstitialShowSuccess(){}			
				public void onInterstitialShowFailed(SupersonicError error)
				{
					m_supersonic_favourite_object.loadInterstitial(); 	
				}				
				//Invoked when the interstitial ad closed. 
				public void onInterstitialClose()
				{
					m_supersonic_favourite_object.loadInterstitial(); 
				}	
				public void onInterstitialClick(){}
				public void onInterstitialOpen(){}
			};
			
			m_supersonic_favourite_object = SupersonicFactory.getInstance();
			m_supersonic_favourite_object.setInterstitialListener(m_supersonic_favourite_intersitial_listener);
			
			
			String mUserId = m_global.getSupersonic_mUserId();
			String mAppKey = getResources().getString(R.string.Supersonic_app_key);
			
			// The first screen to run calls initInterstitial, and the listener loads an ad once
			// init succeeds; later screens only call loadInterstitial.
			m_is_supersonic_favourite_is_initialized = m_global.isSonic_initialized();
			if(!m_is_supersonic_favourite_is_initialized)
				m_supersonic_favourite_object.initInterstitial(this, mAppKey, mUserId); 
			else m_supersonic_favourite_object.loadInterstitial(); 

	        
	        // Ad setup comes before the list is built, and only reads values assigned just above.
	        loadFacebookAd_3();
	        loadFacebookAd_50();
	        loadFacebookAd_set_as();

            AppLovinInitalization();
	        
	        createAdmobInterstitial();
	        requestNewAdmobInterstitial();
	        
	        createAdmobBanner();
			
	// On the very first run two private counter files are seeded with "0"; the flag is then
	// committed as false, so this happens once per install.
	boolean firstrun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("firstrun", true);
        
            if (firstrun)
            {
				write("0", "aclnFile");
	        	write("0", "adcol_vred");
	        	getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("firstrun", false).commit(); 
			}
            
           
	        
        nameAplk = getResources().getString(R.string.app_name);
        idAplikacije = getResources().getString(R.string.app_id);
        String brZv_r = getResources().getString(R.string.nmb_melodija);
	        // The resource has to be a plain integer string, or Integer.valueOf throws.
	        nmb_ringtonova = Integer.valueOf(brZv_r.toString());
	        
	        nmb_melodija = nmb_ringtonova;
	        bgSlikeNormal = new int[nmb_melodija];
	        
	        for(int i = 0; i < nmb_ringtonova; i++ )
	        {
	        	// Positions are 0-based but names are 1-based, so i = 0 looks up "normal_1"; a
	        	// missing drawable gives id 0.
	        	String pozSlikeID = "normal_" + (i + 1);
	        	int pozResID = getResources().getIdentifier(pozSlikeID,"drawable",getPackageName());
	        	bgSlikeNormal[i] = pozResID;
	        }
	        bgSlikeActive = new int[nmb_melodija];
	        for(int i = 0; i < nmb_ringtonova; i++ )
	        {
	        	String pozSlikeID = "pressed_" + (i + 1);
	        	int pozResID = getResources().getIdentifier(pozSlikeID,"drawable",getPackageName());
	        	bgSlikeActive[i] = pozResID;
	        }
	        bgSlike = new int[nmb_melodija];
	        for(int i = 0; i < nmb_ringtonova; i++ )
	        {
	        	String pozSlikeID = "button_item_" + (i + 1);
	        	int pozResID = getResources().getIdentifier(pozSlikeID,"drawable",getPackageName());
	        	bgSlike[i] = pozResID;
	        }
	        
	        	// Same ids as bgSlikeNormal but kept in a separate array that is handed to the
	        	// adapter and reset again in onPause.
	        	bgSlikeNormal_2_fav = new int[nmb_melodija];
		        
		        for(int i = 0; i < nmb_ringtonova; i++ )
		        {
		        	String pozSlikeID = "normal_" + (i + 1);
		        	int pozResID = getResources().getIdentifier(pozSlikeID,"drawable",getPackageName());
		        	bgSlikeNormal_2_fav[i] = pozResID;
		        }
        addAdMogoLayout();
        
        
        
    
        
        // The file handler and ringtone helper have to exist before prepareRingtone, which may
        // load the list through fileHandler.
        fileHandler = new HandlerFile(this);
		ringtoneHelper = new RingtoneHelper(this);
		
		// The order matters: filterList needs ringtoneList, and filterList_dugm needs
		// mFilteredList plus the three drawable arrays built above.
		prepareRingtone();
		filterList();
		filterList_dugm();
		gridView = (GridView) findViewById(R.id.main_view);
		
		
		// The adapter is only made when a list exists; when it is skipped the grid stays empty.
		if(ringtoneList != null) {
			adapter = new AdapterFavButton(this, ringtoneList,  mFilteredList, bgSlikeActive, bgSlikeNormal, bgSlike, bgSlikeActive_fav, bgSlikeNormal_fav, bgSlike_fav, bgSlikeNormal_2_fav, bgSlikeNormal_7_fav);
			gridView.setAdapter(adapter);
		}

        

		// Font loaded from assets and applied to the buttons and the title.
		tf = Typeface.createFromAsset(getAssets() , "fonts/verdana.ttf");
		
		share = (Button) findViewById(R.id.sharebtn);
	    homeBtn = (Button) findViewById(R.id.homeButton);
        moreappsBtn = (Button) findViewById(R.id.moreappsButton);
        moreappsBtn.setClickable(true);
        moreappsBtn.setTypeface(tf);
        infoBtn = (Button) findViewById(R.id.infoButton);
        infoBtn.setTypeface(tf);
        infoBtn.setClickable(true);
		
        share.setTypeface(tf);
        
        TextView txtGhost = (TextView) findViewById(R.id.main_title);
		txtGhost.setTypeface(tf);
		
        
        
		favrbut = (Button) findViewById(R.id.favorbtn);
	        favrbut.setTypeface(tf);
	        favrbut.setClickable(true);
	        
	        
			// Pressed home drawable, applied to the home button when it is tapped just before
			// leaving.
			String pozHomeActID = "sounds_pressed";
			 int pozAID =  getResources().getIdentifier(pozHomeActID,"drawable",getPackageName());
			 
			 
	        	String pozNeaktNotActID = "menu_sms_normal";
				// The id is looked up but the result is dropped.
				getResources().getIdentifier(pozNeaktNotActID,"drawable",getPackageName());
				
				String favSActID = "favorite_pressed";
				 favIAID =  getResources().getIdentifier(favSActID,"drawable",getPackageName());
				 
				 String favSNEAKTID = "favorite_normal";
				favNEAKTIAID =  getResources().getIdentifier(favSNEAKTID,"drawable",getPackageName());

				String pozNotActID = "menu_sms_pressed";
				pozNAID =  getResources().getIdentifier(pozNotActID,"drawable",getPackageName());
				
	        	
	        	// The favourites button is found again and given its pressed drawable, marking it
	        	// as the current tab.
	        	favrbut = (Button) findViewById(R.id.favorbtn);
	        	favrbut.setTypeface(tf);
	        	favrbut.setClickable(true);
	        	favrbut.setBackgroundResource(favIAID);
	        	
	        	String pozAlrActID = "menu_alarm_pressed";
				 pozalrAID =  getResources().getIdentifier(pozAlrActID,"drawable",getPackageName());
				 
				 String pozAlrmNormID = "menu_alarm_normal";
				 pozAlNeaktID =  getResources().getIdentifier(pozAlrmNormID,"drawable",getPackageName());
				 
				 
				 String pozInfoActID = "info_pressed";
				 int pozInfoAID =  getResources().getIdentifier(pozInfoActID,"drawable",getPackageName());
				 
				 String pozInfoNormID = "info_normal";
				 getResources().getIdentifier(pozInfoNormID,"drawable",getPackageName());
				 
				 // Share opens the system chooser with a text message built in shareViaUtils.
				 share.setOnClickListener(new View.OnClickListener()
		  	    {
		  	        public void onClick(View v)
		  	        {
		  	        	shareViaUtils();
		  	        }
		  	    });
				
            	// Home switches the tab drawables, opens MajorActivity and finishes this one, so
            	// Back from there does not come back here; the transition override follows
            	// startActivity and finish so it applies to this switch.
            	homeBtn.setOnClickListener(new View.OnClickListener()
		  	    {
		  	        public void onClick(View v)
		  	        {
		  	        	favrbut.setBackgroundResource(favNEAKTIAID);
		  	        		homeBtn.setBackgroundResource(pozAID);
		  	        	Intent in = new Intent(getApplicationContext(), MajorActivity.class);
				  		startActivity(in);    
				  		finish();
				  		overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
		  	          
		  	        }							  	         
		  	    });
					
		        // Tapping the favourites button does nothing.
		        favrbut.setOnClickListener(new View.OnClickListener()
		  	    {
		  	        public void onClick(View v)
		  	        {
		  	        
		  	        }							  	         
		  	    });   
		        
		        // Info opens InfoActivity and finishes this screen, using the forward zoom
		        // animation.
		        infoBtn.setOnClickListener(new View.OnClickListener()
		  	    {
		  	        public void onClick(View v)
		  	        {
		  	        	Intent in = new Intent(getApplicationContext(), InfoActivity.class);
		  				   startActivity(in);
		  				   favrbut.setBackgroundResource(favNEAKTIAID);
		  	        	   infoBtn.setBackgroundResource(pozInfoAID);
		  	        	   finish();
		  	        	   overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		  	          
		  	        }							  	         
		  	    });  
    }


    @Override  
  	public void onStart() {  		
  		super.onStart();  		

  		// The preference is read but the value is not used.
  		PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this).getBoolean("tttfirst_run", true);
  	}

    /**
     * Saves state whenever the screen leaves the foreground: it pauses Supersonic, stops any
     * preview sound, writes the favourites back and saves the list, and sets the flag that makes
     * prepareRingtone load the saved file on later launches.
     */
    @Override
	public void onPause() 
    {
        super.onPause();

		if(m_supersonic_favourite_object != null)
			m_supersonic_favourite_object.onPause(this); 
		
		// Assumes the adapter was made in onCreate, since it is used here without a null check.
		adapter.getRingtonePlayer().stop();
		
		saveRingtoneSetting();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this);				
		prefs.edit().putBoolean("tttsetting_exist", true).commit();
		
		// Each entry of the adapter's normal-drawable array is reset to its normal_N id, and the
		// grid is then redrawn.
		for(int i = 0; i < nmb_melodija; i++ )
	        {
	        	String pozSlikeID = "normal_" + (i + 1);
	        	int pozResID = getResources().getIdentifier(pozSlikeID,"drawable",getPackageName());
	        	bgSlikeNormal_2_fav[i] = pozResID;
	        }
		
		adapter.notifyDataSetChanged();
	}
	
	@Override 
	protected void onResume() 
	{
		super.onResume();

		
		// Supersonic is told about the lifecycle change so it can resume.
		if(m_supersonic_favourite_object != null)
			m_supersonic_favourite_object.onResume(this);
	}
 	
	
	@Override
	public void onDestroy() 
	{
	// Each ad that was made is destroyed so its resources are freed along with the activity.
	if(facebookInterstitial_3!=null)
		facebookInterstitial_3.destroy();
	if(facebookInterstitial_50!=null)
		facebookInterstitial_50.destroy();
	if(facebookInterstitial_set_as!=null)
		facebookInterstitial_set_as.destroy();
	    super.onDestroy();
	    // A dialog still open when the activity dies is dismissed here.
	    if(progressD != null && progressD.isShowing())
	    {
	    	progressD.dismiss();
	    }
	   
	}
 

	/**
	 * Handles the ids that onCreateContextMenu adds, all acting on mFilteredList at
	 * currentClickedIndex; ids that only open a submenu just set currentInstallRingtoneType, and
	 * cancel (4) has no case and falls through to return true.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
		super.onContextItemSelected(item);
		// Read up front for the default checks; the helper methods below look the item up again
		// themselves.
		RingtoneMod ringtone = mFilteredList.get(this.currentClickedIndex);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this);	
		
		
		switch (item.getItemId()) 
		{
			// Install cases set the type before installRingtone, because its worker thread and
			// showMessageDidInstall read currentInstallRingtoneType to pick the URI field and the
			// prompt.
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
			// The preference holds the file name of the sound set as default, with "tttccc"
			// meaning none; for example, if "ringtone" already equals this item's file name, only
			// a toast is shown.
			case 11:
				boolean ringtoneHasSet = prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
				if(!ringtoneHasSet)
				{
					setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
				}
				else 
				{
					Toast.makeText(this, R.string.toast_has_set_defalut_ringtone, 1000).show();
				}
				break;
			case 12:
				boolean notificationHasSet = prefs.getString("notification", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
				if(!notificationHasSet) 
					setDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION);
				else
				{
					Toast.makeText(this, R.string.toast_has_set_defalut_notification, 1000).show();
				}
				break;
			case 13:
				boolean alarmHasSet = prefs.getString("alarm", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
				if(!alarmHasSet)
				{
					setDefaultRingtone(RingtoneManager.TYPE_ALARM);
				} else {
					Toast.makeText(this, R.string.toast_has_set_defalut_alarm, 1000).show();
				}
				break;
			// Only starts the contact picker; the assignment is done in onActivityResult once a
			// contact comes back.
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
				boolean contactHasSet = prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
				if(!contactHasSet)
				{
					setDefaultRingtone(RingtoneManager.TYPE_RINGTONE);
				}
				else 
				{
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
			// After unmarking, the screen restarts. The old instance's onPause runs before the new
			// one's onCreate, so the saved list already has the cleared flag and the new
			// filterList leaves this sound out.
			case 20:
				currentInstallRingtoneType = RingtoneManager.TYPE_RINGTONE;
				unsetAsFavorite();
				startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
				finish();
				break;
		}
		return true;
	}
	
	
	/**
	 * Marks the pressed sound as a favourite; if it is the recorded default ringtone, that record
	 * is first reset to "tttccc". The flag reaches the full list through the shared object and is
	 * written to the settings file in onPause.
	 */
	private void setAsFavorite() 
	{
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this);
		RingtoneMod ringtone = mFilteredList.get(this.currentClickedIndex);
		
		
		final boolean ringtoneHasSet = prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
		if(ringtoneHasSet)
		{
			prefs.edit().putString("ringtone", "tttccc").commit();
			
		}
		Toast.makeText(this, R.string.set_as_favorite_ringtone, Toast.LENGTH_SHORT).show();
		// Debug output printing the pressed index.
		System.out.println("mmm1 = "+currentClickedIndex+"\nmilko = "+currentClickedIndex);
			ringtone.setInstallFavorite(true);
		
	}
	
	/**
	 * Clears the favourite flag on the pressed sound, first resetting the default-ringtone record
	 * to "tttccc" if it names this sound's file.
	 */
	private void unsetAsFavorite() 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this);
		RingtoneMod ringtone = mFilteredList.get(this.currentClickedIndex);
		boolean ringtoneHasSet = prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
		if(ringtoneHasSet)
		{
			
			prefs.edit().putString("ringtone", "tttccc").commit();
			
		}
		Toast.makeText(this, R.string.unset_as_favorite_ringtone, Toast.LENGTH_SHORT).show();
		System.out.println("mmm1 = "+currentClickedIndex+"\nmilko = "+currentClickedIndex);
			ringtone.setInstallFavorite(false);
		
	
	}

	
	
	/**
	 * Builds the menu for one grid item. The view must be an ImageView whose tag is an Integer
	 * index into mFilteredList; that index is saved for the item handler. For each sound type it
	 * adds either an install item or a manage submenu, depending on the sound's flags.
	 */
	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v,
                    				ContextMenu.ContextMenuInfo menuInfo) 
	{
		System.out.println("menu = "+menu+"\nview = "+ v +"\nmenuInfo = "+menuInfo);
		super.onCreateContextMenu(menu, v, menuInfo);
		// Cleared so that nothing from an earlier build stays in the menu.
		menu.clear();
		
		ImageView btn = (ImageView) v;
		String btnTitle = btn.getTag().toString();
		// The tag text is replaced with the shared "set as" title from resources.
		btnTitle =this.getResources().getString(R.string.ctx_menu_setas);
		
		
	
		
		menu.setHeaderTitle(btnTitle);
		// The cast requires an Integer tag; any other tag type throws ClassCastException.
		this.currentClickedIndex = (Integer) btn.getTag();
		System.out.println("btn clicked index: " + currentClickedIndex);
		if(!mFilteredList.get(this.currentClickedIndex).isInstallRingtone()) 
		{
			menu.add(Menu.NONE, 1, Menu.NONE, R.string.ctx_menu_install_ringtone);
		} else 
		{
			menu.setHeaderTitle(btnTitle);
			SubMenu subMenuManageRingtone = menu.addSubMenu(Menu.NONE, 5, Menu.NONE, R.string.ctx_menu_manage_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 8, Menu.NONE, R.string.ctx_menu_uninstall_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 11, Menu.NONE, R.string.ctx_menu_default_ringtone);
			subMenuManageRingtone.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}
		
		if(!mFilteredList.get(this.currentClickedIndex).isInstallNotification()) 
		{
			menu.add(Menu.NONE, 2, Menu.NONE, R.string.ctx_menu_install_notification);
		} else 
		{
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 6, Menu.NONE, R.string.ctx_menu_manage_notification);
			subMenuManageNotification.add(Menu.NONE, 9, Menu.NONE, R.string.ctx_menu_uninstall_notification);
			subMenuManageNotification.add(Menu.NONE, 12, Menu.NONE, R.string.ctx_menu_default_notification);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}
		
		if(!mFilteredList.get(this.currentClickedIndex).isInstallAlarm()) 
		{
			menu.add(Menu.NONE, 3, Menu.NONE, R.string.ctx_menu_install_alarm);
		} else 
		{
			SubMenu subMenuManageAlarm = menu.addSubMenu(Menu.NONE, 7, Menu.NONE, R.string.ctx_menu_manage_alarm);
			subMenuManageAlarm.add(Menu.NONE, 10, Menu.NONE, R.string.ctx_menu_uninstall_alarm);
			subMenuManageAlarm.add(Menu.NONE, 13, Menu.NONE, R.string.ctx_menu_default_alarm);
			subMenuManageAlarm.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}
		
		
		// The contact item is added only while the contact flag is false; there is no manage
		// submenu for contacts.
		if(!mFilteredList.get(this.currentClickedIndex).isInstallContact()) 
		{
			menu.add(Menu.NONE, 14, Menu.NONE, R.string.ctx_menu_install_contact);
		
		} 
		
		if(!mFilteredList.get(this.currentClickedIndex).isInstallFavorite()) 
		{
			menu.add(Menu.NONE, 18, Menu.NONE, R.string.ctx_menu_install_favorite);
		
		} 
		
		else 
		{
			SubMenu subMenuManageNotification = menu.addSubMenu(Menu.NONE, 19, Menu.NONE, R.string.ctx_menu_manage_favorite);
			subMenuManageNotification.add(Menu.NONE, 20, Menu.NONE, R.string.ctx_menu_uninstall_favorite);
			subMenuManageNotification.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
		}
		
		// A cancel item ends every menu; its id 4 is not handled, so choosing it just closes the
		// menu.
		menu.add(Menu.NONE, 4, Menu.NONE, R.string.ctx_menu_cancel);
	}

	

	/**
	 * The Back check has an empty body, so every key, Back included, goes to the default handling,
	 * which for Back calls onBackPressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if((keyCode == KeyEvent.KEYCODE_BACK) 
			&& event.getRepeatCount() == 0) 
		{
		}
		return super.onKeyDown(keyCode, event);
	}

	// Prepare ringtone list when the first time running this program
	private void prepareRingtone() 
	{
		// The flag is written in onPause, so it is false only before the first pause after
		// install.
		boolean setting_file_exist = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this)
				.getBoolean("tttsetting_exist", false);
    	if(!setting_file_exist) 
    	{
    	System.out.println("file not exists!");
    	String r_brZv = getResources().getString(R.string.nmb_melodija);
    	Integer.valueOf(r_brZv.toString());
		String dirFrom = "musics";
		Resources res = this.getResources();
        AssetManager am = res.getAssets();
        
        ringtoneList = new ArrayList<RingtoneMod>();
        ArrayList<String> tempList = new ArrayList<String>();
        
        try 
        {
			// Listing the "musics" assets can throw IOException, which is printed and leaves
			// ringtoneList empty.
			String[] files = am.list(dirFrom);
			String[] names_ringt = getResources().getStringArray(R.array.ringtone_sys_name_list);
			// Copies the first nmb_ringtonova names, so the string array must have at least that
			// many entries.
			String[] names = new String[nmb_melodija];
			for(int i = 0; i < nmb_ringtonova; i++ )
			{
				names[i] = names_ringt[i];
			}
			for(String file : files) 
			{
				// The extension is the text after the last dot, for example "bell.mp3" splits into
				// ["bell", "mp3"]; a name without a dot is compared whole.
				String[] temp = file.split("\\.");
				if (temp[temp.length-1].equalsIgnoreCase("mp3")
						|| temp[temp.length-1].equalsIgnoreCase("wav")
						|| temp[temp.length-1].equalsIgnoreCase("wma")) 
					{
					tempList.add(file);
					}
			}
			// Files and names are paired by position only when their counts match; for example, 3
			// audio files and 3 names give 3 sounds, while 3 files and 4 names leave the list
			// empty.
			if(tempList.size() == names_ringt.length) 
			{
				for(int i = 0; i < names_ringt.length; i++) {
					RingtoneMod ringtone = new RingtoneMod(tempList.get(i), names_ringt[i]);
					ringtoneList.add(ringtone);
					}
			}
		} catch (IOException e) 
        {
			e.printStackTrace();
		}
    	} else 
    	{
    		loadRingtoneSetting();
    	}
	}
	
	/**
	 * Loads the list saved by saveRingtoneSetting, then sets each sound's display name from the
	 * string resources, so changed names in the app take effect over the saved ones; the saved
	 * list must hold at least nmb_melodija entries.
	 */
	private void loadRingtoneSetting() {
		ringtoneList = fileHandler.loadDataListFromFile("tttringtone.setting");
		// Load all ringtone names from the string array
		String[] names_ringt = getResources().getStringArray(R.array.ringtone_sys_name_list);
		String[] names_all = new String[nmb_melodija];
		for(int i = 0; i < nmb_ringtonova; i++ )
		{
			names_all[i] = names_ringt[i];
		}
		// If the names is not equal the system load, overwrite it
		for(int i = 0; i < names_all.length; i++) {
			if(!ringtoneList.get(i).getCustomizedName().equals(names_all[i])) {
				ringtoneList.get(i).setCustomizedName(names_all[i]);
			}
		}
	}
	
	/**
	 * The favourites are copied back into their stored positions first, so the saved file keeps
	 * any changes made through mFilteredList.
	 */
	private void saveRingtoneSetting() 
	{
		filterList_zasave();
		fileHandler.saveDataListToFile(ringtoneList, "tttringtone.setting");
	}
	
	/**
	 * Writes the full list under "ringtone.setting", a different file from the one
	 * loadRingtoneSetting reads.
	 */
	private void save_rl_RingtoneSetting() 
	{
		fileHandler.saveDataListToFile(ringtoneList, "ringtone.setting");
	}
	/**
	 * Same save, under the name "zzzringtone.setting".
	 */
	private void save_nl_RingtoneSetting() 
	{
		fileHandler.saveDataListToFile(ringtoneList, "zzzringtone.setting");
	}

	/**
	 * The caller has to set currentInstallRingtoneType to match dest beforehand. The install flag
	 * is set at once; with storage mounted, the target folder is created, a modal dialog that
	 * cannot be cancelled is shown, and the copy and media registration run on a worker thread
	 * that signals copyFileHandler when done.
	 */
	private void installRingtone(final String dest) 
	{
		final RingtoneMod ringtone = mFilteredList.get(this.currentClickedIndex);
		if(dest.equals("/ringtones/")) 
		{
			ringtone.setInstallRingtone(true);
		} else if(dest.equals("/notifications/")) 
		{
			ringtone.setInstallNotification(true);
		} else if(dest.equals("/alarms/")) 
		{
			ringtone.setInstallAlarm(true);
		}
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		if(sdCardExist) 
		{
			// Target folders are under the external storage root, for example root +
			// "/ringtones/".
			final String destPath = Environment.getExternalStorageDirectory().toString() + dest;
			File f = new File(destPath);
			if(!f.exists()) {
				f.mkdirs();
			}
			String title = getString(R.string.progress_dialog_title_wait);
			String message = getString(R.string.progress_dialog_message_installing);
			progressD = ProgressDialog.show(FavouriteActivity.this, title, message, false, false);
			new Thread(new Runnable() 
			{
				public void run() 
				{
					// Copies the sound into the target folder before it is registered, since the
					// helper is given the copied file's path.
					fileHandler.copyFileToDest(ringtone.getRingtoneFilename(), destPath);
					
					
					// The item is looked up again by the current index; this is the same object as
					// long as no other menu has changed the index during the copy.
					RingtoneMod ringtone = mFilteredList.get(currentClickedIndex);
					String sdcardDir = Environment.getExternalStorageDirectory().toString();
					String uriStr;
					// The returned URI is stored in the field for the installed type, which
					// uninstallRingtone and setDefaultRingtone read later.
					switch(currentInstallRingtoneType) 
					{
						case RingtoneManager.TYPE_RINGTONE:
							uriStr = ringtoneHelper.prepareDefaultRingtone(sdcardDir+"/ringtones/" + ringtone.getRingtoneFilename(), currentInstallRingtoneType, ringtone.getCustomizedName());
							ringtone.setRingtoneUri(uriStr);
							break;
						case RingtoneManager.TYPE_NOTIFICATION:
							uriStr = ringtoneHelper.prepareDefaultRingtone(sdcardDir+"/notifications/" + ringtone.getRingtoneFilename(), currentInstallRingtoneType, ringtone.getCustomizedName());
							ringtone.setNotificationUri(uriStr);
							break;
						case RingtoneManager.TYPE_ALARM:
							uriStr = ringtoneHelper.prepareDefaultRingtone(sdcardDir+"/alarms/" + ringtone.getRingtoneFilename(), currentInstallRingtoneType, ringtone.getCustomizedName());
							ringtone.setAlarmUri(uriStr);
							break;
					}
					copyFileHandler.sendEmptyMessage(0);
				}
			}).start();				
		}
		else
		{
			// nothing could be copied: take the mark back
			uninstallRingtone(dest);
			Toast.makeText(FavouriteActivity.this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Clears the default record in preferences if it points at this file, clears the install flag
	 * and URI field for the type, then deletes the copied file; the system default is reset with
	 * the old URI only when the delete succeeds.
	 */
	private void uninstallRingtone(String dest) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this);	
		RingtoneMod ringtone = mFilteredList.get(this.currentClickedIndex);
		String ringtoneUri = null;
		if(dest.equals("/ringtones/")) 
			{
				boolean ringtoneHasSet = prefs.getString("ringtone", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
				if(ringtoneHasSet) 
				{
					prefs.edit().putString("ringtone", "tttccc").commit();
				}
				ringtone.setInstallRingtone(false);
				// The URI is kept before the field is set to null, because unSetDefaultRingtone
				// needs it after the delete.
				ringtoneUri = ringtone.getRingtoneUri();
				ringtone.setRingtoneUri(null);
			} else if(dest.equals("/notifications/")) 
			{
				boolean notificationHasSet = prefs.getString("notification", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
				if(notificationHasSet) 
				{
					prefs.edit().putString("notification", "tttccc").commit();
				}
				ringtone.setInstallNotification(false);
				ringtoneUri = ringtone.getNotificationUri();
				ringtone.setNotificationUri(null);
			} else if(dest.equals("/alarms/")) 
			{
				boolean alarmHasSet =  prefs.getString("alarm", "tttccc").equalsIgnoreCase(ringtone.getRingtoneFilename());
				if(alarmHasSet) 
				{
					prefs.edit().putString("alarm", "tttccc").commit();
				}
				ringtone.setInstallAlarm(false);
				ringtoneUri = ringtone.getAlarmUri();
				ringtone.setAlarmUri(null);
			}
			// With no mounted storage, only the flags and preferences change and no file is
			// deleted.
			boolean sdcardExist = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if(sdcardExist) {
				String sdcardDir = Environment.getExternalStorageDirectory()
						.toString();
				boolean deleteSuccessfully = fileHandler.removeFileFromDest(sdcardDir
						+ dest,ringtone.getRingtoneFilename());
				System.out.println("delete ringtone successfully? " + deleteSuccessfully);
				if(deleteSuccessfully) 
				{
					ringtoneHelper.unSetDefaultRingtone(ringtoneUri);
				}
			}
		}
	
	/**
	 * Runs on the UI thread through copyFileHandler and asks whether the new sound should become
	 * the default of the type just installed; Yes calls setDefaultRingtone with that type.
	 */
	private void showMessageDidInstall() 
	{
		Toast.makeText(this, R.string.toast_install_succeed, 1000).show();
		// Placeholder id, replaced by the switch for each of the three install types.
		int msgId = -123;
		switch(this.currentInstallRingtoneType) 
		{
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
		new AlertDialog.Builder(this)
			.setMessage(msgId)
			.setPositiveButton(R.string.dialog_button_yes,
					new DialogInterface.OnClickListener() 
					{
						public void onClick(DialogInterface dialog, int which) {
						setDefaultRingtone(currentInstallRingtoneType);
						}
					})
					.setNegativeButton(R.string.dialog_button_no,
							new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									dialog.dismiss();
								}
							})
							.show();
	}
	
	/**
	 * Sets the system default for the given type with the URI stored at install time, and records
	 * the sound's file name in preferences so the menu can later tell it is already the default.
	 */
	private void setDefaultRingtone(int ringtoneType) 
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this);	
		
		RingtoneMod ringtone = mFilteredList.get(this.currentClickedIndex);
		// Starts as the ringtone message, so a type outside the three cases still shows a toast.
		int toastId = R.string.toast_set_default_ringtone;
		switch (ringtoneType)
		{	
			case RingtoneManager.TYPE_RINGTONE:
				toastId = R.string.toast_set_default_ringtone;
				ringtoneHelper.setDefaultRingtone(ringtoneType,ringtone.getRingtoneUri());
				prefs.edit().putString("ringtone", ringtone.getRingtoneFilename()).commit();
				break;
			case RingtoneManager.TYPE_NOTIFICATION:
				toastId = R.string.toast_set_default_notification;
				ringtoneHelper.setDefaultRingtone(ringtoneType,ringtone.getNotificationUri());
				prefs.edit().putString("notification", ringtone.getRingtoneFilename()).commit();
				break;
			case RingtoneManager.TYPE_ALARM:
				toastId = R.string.toast_set_default_alarm;
				ringtoneHelper.setDefaultRingtone(ringtoneType,ringtone.getAlarmUri());
				prefs.edit().putString("alarm", ringtone.getRingtoneFilename()).commit();
				break;
		}
		Toast.makeText(this, toastId, 1000).show();
	}
	
	/**
	 * Opens the given address with whatever app handles ACTION_VIEW.
	 */
	private void openHTTPLink(String urlPath) 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlPath));
		startActivity(intent);
	}
	
	private void addAdMogoLayout() 
	{
		LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * For every sound and each installed type, removes the copied file, resets the system default
	 * with the stored URI and clears the flag; then resets all three default records to "tttccc"
	 * in one commit.
	 */
	private void uninstallAllRingtones() 
	{
		
		// First removes all exist file, and reset all the data.
		String sdcardDir = Environment.getExternalStorageDirectory().toString();
		for(RingtoneMod ringtone : ringtoneList) 
		{
				if(ringtone.isInstallAlarm()) 
				{
				fileHandler.removeFileFromDest(sdcardDir + "/alarms/",ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getAlarmUri());
				ringtone.setInstallAlarm(false);
				}
				if(ringtone.isInstallNotification()) 
				{
				fileHandler.removeFileFromDest(sdcardDir + "/notifications/",ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getNotificationUri());
				ringtone.setInstallNotification(false);
				}
				if(ringtone.isInstallRingtone()) 
				{
				fileHandler.removeFileFromDest(sdcardDir+ "/ringtones/", ringtone.getRingtoneFilename());
				ringtoneHelper.unSetDefaultRingtone(ringtone.getRingtoneUri());
				ringtone.setInstallRingtone(false);
				}		
		}
		// Then make preference record to none ringtone chosen
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FavouriteActivity.this);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("alarm", "tttccc");
		prefsEditor.putString("notification", "tttccc");
		prefsEditor.putString("ringtone", "tttccc");
		prefsEditor.commit();
	}
	
	/**
	 * Shares a plain-text message made of two string resources through a chooser titled with the
	 * activity's title.
	 */
	private void shareViaUtils() 
	{
		String title = getString(R.string.share_title);	
		String text_prefix = getString(R.string.share_text_prefix);
		String text_content = getString(R.string.share_text_content);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text_prefix + text_content);
        startActivity(Intent.createChooser(intent,getTitle()));
	}
	
	/**
	 * Opens the link from the option_menu_more_link string resource.
	 */
	public void moreApps(View v) 
	{
    	startActivity(new Intent(Intent.ACTION_VIEW,
    			Uri.parse(getResources().getString(R.string.option_menu_more_link))));
    }
	
	/**
	 * Reads a private app file into one buffer sized by available() and decodes it with the
	 * platform charset; a missing file or read error is printed and gives an empty string.
	 */
	public String read(String fileName) 
    	{  
		String content = "";  
		try {  
			FileInputStream fis = openFileInput(fileName);  
			byte[] input = new byte[fis.available()];  
			while (fis.read(input) > 0) {  
			}  
			fis.close();  
			content += new String(input);  
		} catch (FileNotFoundException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
		return content;  
	 } 
	 /**
	  * MODE_PRIVATE replaces any earlier content, so the file holds only the new string
	  * afterwards.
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
	  * Back records "1" in the private file "podfile", goes to MajorActivity and finishes this
	  * screen with the backward zoom animation.
	  */
	 @Override
		public void onBackPressed() 
	    {
		 in = new Intent(getApplicationContext(), MajorActivity.class);
		 
		 write("1", "podfile"); 
		 startActivity(in);	        
		 finish();
		 overridePendingTransition(R.anim.zoom_enter_back, R.anim.zoom_exit_back);
		 
		 super.onBackPressed();
		}
 
	
	  /**
	   * The result comes back to onActivityResult under RINGTONE_CONTACT.
	   */
	  public void postContactR()
	  {
		   // pick a contact from the contact list
		   Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		   startActivityForResult(intent, RINGTONE_CONTACT);
	  }
	  
	  /**
	   * Checks whether an asset exists by listing its parent folder; for example "musics/a.mp3"
	   * lists "musics" and looks for "a.mp3", and a bare name lists the asset root. A listing
	   * error gives false.
	   */
	  private static boolean assetExists(AssetManager assets, String name) {
		    try {
		        File f = new File(name);
		        String parent = f.getParent();
		        if (parent == null) {
		            parent = "";
		        }
		        String fileName = f.getName();
		        String[] assetList = assets.list(parent);
		        if (assetList != null && assetList.length > 0) {
		            for (String item : assetList) {
		                if (fileName.equals(item)) {
		                    return true;
		                }
		            }
		        }
		    } catch (final IOException e) {
		        e.printStackTrace();
		    }
		    return false;
		}
	  
	  /**
	   * For a picked contact, copies the pressed sound out of the assets if it is not there yet,
	   * finds or creates a media-store row for it flagged as a ringtone, and writes that row's URI
	   * as the contact's custom ringtone.
	   */
	  @Override
	    public void onActivityResult(int reqCode, int resultCode, Intent data) 
	    {
	    	super.onActivityResult(reqCode, resultCode, data);
	    	switch (reqCode)
	    	{
	    	case (RINGTONE_CONTACT) :
	    	if (resultCode == Activity.RESULT_OK) 	
	    	{	
	    		Uri contactData = data.getData();
	    		// The contact id is the last segment of the returned URI, for example
	    		// ".../contacts/42" gives "42".
	    		String contactId = contactData.getLastPathSegment();
	    		Context mContext= getApplicationContext();
	    		 boolean isRingTone = false;
	    		ContentValues values = new ContentValues();
	    		File dir;
	    		// With no mounted external storage the copy goes to the app's cache folder instead
	    		// of a "Ringtones" folder.
	    		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	    		    dir = new File(android.os.Environment.getExternalStorageDirectory(), "Ringtones");
	    		else
	    		    dir=mContext.getCacheDir();
	    		if(!dir.exists())
	    		    dir.mkdirs();
	    		RingtoneMod ringtone2 = mFilteredList.get(this.currentClickedIndex);
	    		File file = new File(dir,ringtone2.getRingtoneFilename() );              
	    	
				// An existing file is reused without copying again; try-with-resources closes all
				// three streams even when the copy fails.
				if(!file.exists())
	    		{ 
	    		  try 
	    		  {
	    		      file.createNewFile();
	    		  } catch (IOException e)
	    		  {
	    		      e.printStackTrace();
	    		  }
	    		  
	    	      AssetManager assManager = mContext.getAssets();
	    		  try (InputStream is = assManager.open("musics/"+ringtone2.getRingtoneFilename());
	    		        InputStream inputStream = new BufferedInputStream(is );
	    		        OutputStream outputStream = new FileOutputStream( file )) {
	    		        // Copies in 1024-byte chunks until read returns no more data.
	    		        byte[ ] buffer = new byte[ 1024 ];
	    		        int length = 0;
	    		        while ((length=inputStream.read(buffer)) > 0 ) {
	    		                outputStream.write( buffer, 0, length );
	    		        }
	    		        outputStream.flush();
	    		} catch (Exception e) 
	    		{
	    		        e.printStackTrace();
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
                          MediaStore.Audio.Media.IS_RINGTONE
          }; 

          // Looks for media-store rows whose data path equals the copied file's path.
          Cursor cursor = mContext.getContentResolver().query(
                  MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                  columns,
                    MediaStore.MediaColumns.DATA + " = ?",
                   new String[] { file.getAbsolutePath() },
                   null);
          
          
          if(cursor != null) 
          {
              int idColumn=cursor.getColumnIndex(MediaStore.Audio.Media._ID);
              int fileColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
              int ringtoneColumn = cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
              
              while ( cursor.moveToNext() )
              {
                  String audioFilePath = cursor.getString(fileColumn);
                  // Only rows with IS_RINGTONE equal to "1" are used; each one found overwrites
                  // the contact value, so the last match wins.
                  if(cursor.getString(ringtoneColumn) != null && cursor.getString(ringtoneColumn).equals("1")) 
                  {
                	  	// The audio table URI for the file's path with the row id added, for
                	  	// example id 17 gives that table's URI ending in "/17".
                	  	Uri hasUri = MediaStore.Audio.Media.getContentUriForPath( audioFilePath );
                	  	Uri fullUri = Uri.withAppendedPath( hasUri, cursor.getString(idColumn) );
                		
                		isRingTone = true;
    		            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, fullUri.toString());
    		            
                  }
              }
	    	
              cursor.close();

              
              // With no ringtone row, the file is sent to the media scanner, any old row for the
              // path is deleted, and a new row flagged as a ringtone is inserted, whose URI
              // becomes the contact value.
              if(!isRingTone)
              {
            	  mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
              Uri oldUri = MediaStore.Audio.Media.getContentUriForPath( file.getAbsolutePath() );
         
	    		 ContentValues Newvalues = new ContentValues();
	    		 
	    		 mContext.getContentResolver().delete(oldUri, MediaStore.MediaColumns.DATA + " = ?", new String[] { file.getAbsolutePath() });

	    		 Newvalues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
	    		 Newvalues.put(MediaStore.MediaColumns.TITLE, ringtone2.getRingtoneFilename());
	    		 Newvalues.put(MediaStore.MediaColumns.SIZE, file.length());
	    		 // Every file gets the "audio/mp3" MIME type, whatever its extension.
	    		 Newvalues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
	    		 Newvalues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	    		 
	    		 Uri uri = MediaStore.Audio.Media.getContentUriForPath( file.getAbsolutePath());  
	    		 Uri inserted = mContext.getContentResolver().insert(uri, Newvalues);
	    		 if (inserted == null)
	    		 {
	    			 Toast.makeText(this, "An error occured, please try again!", Toast.LENGTH_LONG).show();
	    			 return;
	    		 }
	    		 String uriString = inserted.toString();
	    		 values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,uriString);
	    		
	    		 Log.i("LOG", "uriString: "+uriString);
              }
	
          }
				          
	    		// Writes CUSTOM_RINGTONE for the contact id taken from the picker result.
	    		mContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, ContactsContract.Contacts._ID + " = ?", new String[] { contactId });
	    		// The contact is queried again; when a row is there, a confirmation toast is
	    		// shown, and the display name that is read is not used.
	    		Cursor c=managedQuery(contactData, null, null, null, null);
	    		if (c.moveToFirst())
	    		{
	    		    c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
	    		    
	    		    	 Toast.makeText(getApplicationContext(), 
	    		                getApplicationContext().getResources().getString(
	    		                        R.string.set_as_contact_ringtone), Toast.LENGTH_LONG).show();
	    		 }
	    		
	    	}
	    	}
	    }


	  /**
	   * API level 5 (ECLAIR) and later give the ContactsContract contacts URI; older levels get
	   * the legacy People URI.
	   */
	  public Uri getContactContentUri() 
	  {
	        // get the Uri
	        Uri contactContent = null;
	 
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) 
	        {
	            contactContent = ContactsContract.Contacts.CONTENT_URI;
	        } 
	        else
	        {
	            // old Build.VERSION < 5
	            contactContent = Contacts.People.CONTENT_URI;
	        }
	        return contactContent;
	    } // end getContactContentUri
	  
	  
	  
	  /**
	   * Rebuilds mFilteredList from the favourite flags and stores each item's position in the
	   * full list through setAltRbr; for example, favourites at positions 1 and 4 give a two-item
	   * list whose items remember 1 and 4.
	   */
	  public void filterList()
	  {
		    int k=0;
		    mFilteredList = new ArrayList<RingtoneMod>();
		    int i = 0;
	        for(RingtoneMod item : ringtoneList)
	        {
	        if(item.isInstallFavorite())
	        {
	            mFilteredList.add(ringtoneList.get(i));
	            mFilteredList.get(k).setAltRbr(i);
	            k++;
	        }
	        
	        i++;
	        }
	  }
	  
	  
	  /**
	   * Writes each favourite back at the position it remembered; for example, the item that
	   * remembers 4 is set into ringtoneList at index 4.
	   */
	  public void filterList_zasave()
	  {
		  for(int q = 0; q < mFilteredList.size(); q++)
	        {
	            int pomk = mFilteredList.get(q).getAltRbr();
	            ringtoneList.set(pomk, mFilteredList.get(q));
	        }
	  }
	  
	  /**
	   * Builds drawable arrays lined up with mFilteredList: the k-th favourite gets the ids of its
	   * full-list position i, so a favourite at i = 1 gets normal_2. bgSlikeNormal_7_fav is sized
	   * for all sounds, and entries past the last favourite stay 0.
	   */
	  public void filterList_dugm()
	  {
		  bgSlikeNormal_fav = new int[mFilteredList.size()];
		  bgSlikeActive_fav = new int[mFilteredList.size()];
		  bgSlike_fav = new int[mFilteredList.size()];
		  
		  bgSlikeNormal_7_fav = new int[nmb_melodija];
		  int k=0;
		    int i = 0;
	        for(RingtoneMod item : ringtoneList)
	        {
	        if(item.isInstallFavorite())
	        {
	        	bgSlikeNormal_fav[k] = bgSlikeNormal[i];
	        	bgSlikeActive_fav[k] = bgSlikeActive[i];
	        	bgSlike_fav[k] = bgSlike[i];
	        	bgSlikeNormal_7_fav[k] = bgSlikeNormal[i];
	        	k++;
	        }
	        
	        i++;
	        }
	  }
	  
		/**
		 * Returns true when at least one network of type WIFI or MOBILE is both connected and
		 * available; with no ConnectivityManager it returns false.
		 */
		public boolean isOnline() 
		{
		    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    boolean connected = false;
		    if(cm != null)
		    {
			    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			    for (NetworkInfo ni : netInfo)
			    {
			        if ((ni.getTypeName().equalsIgnoreCase("WIFI") || ni.getTypeName().equalsIgnoreCase("MOBILE")) && ni.isConnected()  && ni.isAvailable())
			            connected = true;
			    }
		    }
		    return connected;
		}
}
