/*
 * Backs a grid of favourite ringtones. filterList_ copies the entries marked as installed
 * favourites into mFilteredList, and getView binds each cell's image, name and arrow to a position
 * in that list. Tapping the image or the name bumps counters stored through favRef's read and
 * write, may show an interstitial, and starts, stops or switches playback on the one shared
 * player, swapping cell images between parallel drawable arrays indexed by position.
 * preClickPosition, pomocna, pomocnaPozicija and the Handler carry state between taps, so a
 * delayed runnable or the completion listener can later restore the resting image of the last
 * started cell.
 */
package jalvozo.synhro;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bluejaysounds.jalvozo.R;

import jalvozo.basics.RingtoneMod;
import jalvozo.multimedia.PlayerFavRingtone;
import jalvozo.pages.AdjustFavActivity;
import jalvozo.pages.FavouriteActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every drawable array is indexed by filtered position, so each must hold at least as many entries
 * as mFilteredList.
 */
public class AdapterFavButton extends BaseAdapter {

	private FavouriteActivity favRef;
    private PlayerFavRingtone player;   
    /**
     * Stays -1 until a cell is first tapped; startMoreOptionsFav and the switching branch in
     * getView compare against it.
     */
    private int preClickPosition = -1;
    private int nmb_ringtonova,nmb_melodija,nmb_notifikacija;
    Timer t = null;
    int nCounter=0;
    Handler handler = new Handler();
    private int promena = 0;
    TimerTask mTimerTask;
    private int pomocnaZaTimer;
    /**
     * Captured on each tap and read later by the delayed runnable and completion listener, so a
     * newer tap changes which cell they restore.
     */
    private int pomocna;
    private int pomocnaPozicija;
    private int[] bgSlikeActive;
    private int[] bgSlikeNormal;
    private int[] bgSlike;
    int[] bgSlikeActive_pom;
    private ArrayList<RingtoneMod> mFilteredList;
    int trenutna;
    int pozintas;
    private int[] bgSlikeActive_fav;
    private int[] bgSlikeNormal_fav;
    private int[] bgSlike_fav;
    private int[] bgSlikeNormal_fav_2;
	private int[] bgSlikeNormal_7_fav;

	private  ArrayList<RingtoneMod> ringtoneList; 
	int trajanjesonga_u_ms;
	private int gPos = 0;

	/**
	 * The player is created once here and shared by every cell, so only one ringtone plays at a
	 * time.
	 */
	public AdapterFavButton(FavouriteActivity ref,ArrayList<RingtoneMod> ringtones, ArrayList<RingtoneMod> filtered, int[] bgActive,int[] bgNormal,int [] bg, int[] bgActive_fav,int[] bgNormal_fav,int [] bg_fav,int[] bgNormal_fav_2,int[] bgNormal_7_fav) {	
		this.favRef = ref;
		this.ringtoneList = ringtones;
		this.player = new PlayerFavRingtone(ref);
		this.bgSlikeActive=bgActive;
		this.bgSlikeNormal=bgNormal;
		this.bgSlike=bg;
		this.mFilteredList = filtered;

		this.bgSlikeActive_fav = bgActive_fav;
		this.bgSlikeNormal_fav = bgNormal_fav;
		this.bgSlike_fav = bg_fav;
		this.bgSlikeNormal_fav_2 = bgNormal_fav_2;
		this.bgSlikeNormal_7_fav = bgNormal_7_fav;
	}	
	
	/**
	 * i counts every item and k only the kept ones. With four ringtones where items 1 and 3 are
	 * favourites, the result is [item1, item3] with altRbr 1 and 3, mapping each filtered position
	 * back to its index in ringtoneList.
	 */
	public void filterList_() {
       mFilteredList = new ArrayList<RingtoneMod>();
		int i = 0, k=0;
		  for(RingtoneMod item : ringtoneList) {
				if(item.isInstallFavorite() ) {	
				   mFilteredList.add( ringtoneList.get(i));
				   mFilteredList.get(k).setAltRbr(i);
				   k++;
				}
			 i++;
		}
		 notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Counts the filtered list, so before filterList_ runs the grid shows the list given to
		// the constructor.
		return mFilteredList.size();
	}

	@Override
	public Object getItem(int position) {
		return mFilteredList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	 
	 public int pamtimpkp;
	 private int milanTPoz;

	@Override
	public View getView(final int position,  View convertView, final  ViewGroup parent) {
		final ViewHolder holder;
		final int curpos = position;

		// Views are inflated only when no recycled cell is offered; a recycled cell reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) favRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.grid_view_item, parent, false);
			holder = new ViewHolder();
			holder.btn = (ImageView) convertView.findViewById(R.id.ringtone_btn);
			holder.btn2 = (Button) convertView.findViewById(R.id.sounds_transparent_text);
			holder.moreOptions2 = (ImageView) convertView.findViewById(R.id.rstrelica_btn);
			favRef.registerForContextMenu(holder.btn);
			final String pozSlikaAS = "more_strelica_pressed";
			pozintas = favRef.getResources().getIdentifier(pozSlikaAS, "drawable", favRef.getPackageName());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 // The cell image comes from bgSlikeNormal_fav, which the click code rewrites to mark the
		 // playing cell, so each notifyDataSetChanged redraw reflects those writes.
		 holder.btn.setImageResource(bgSlikeNormal_fav[position]);
		 holder.btn.setTag(Integer.valueOf(position));
		 holder.btn2.setText(mFilteredList.get(position).getCustomizedName());
		 holder.btn2.setTag(Integer.valueOf(position));
		 holder.moreOptions2.setTag(mFilteredList.get(position).getCustomizedName());
		 holder.moreOptions2.setTag(" ");
		 // Each setTag replaces the previous value, so the arrow's tag ends as the position.
		 holder.moreOptions2.setTag(Integer.valueOf(position));
			final RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);

		 // The listener is rebuilt on every bind, so position and curpos always match the row the
		 // cell currently shows.
		 final ViewHolder capturedHolder = holder;
		 final View.OnClickListener yourClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The stored string is parsed with Integer.valueOf, so a non-numeric value
					// throws NumberFormatException before anything plays.
					String acln_fav_val = favRef.read("aclnFile");
                    int acln_frekv = Integer.valueOf(acln_fav_val.toString());
					acln_frekv++;
					acln_fav_val = Integer.toString(acln_frekv);
					favRef.write(acln_fav_val,"aclnFile");



					String acln_fav_adcol_vred = favRef.read("adcol_vred");
					int acln_adcol = Integer.valueOf(acln_fav_adcol_vred.toString());
					acln_adcol++;
					acln_fav_adcol_vred = Integer.toString(acln_adcol);
					favRef.write(acln_fav_adcol_vred,"adcol_vred");

					String sintrJdnpt = favRef.read("jednptda");
					int intrJdnpt = Integer.valueOf(sintrJdnpt.toString());

					// Saves the previously tapped position before preClickPosition is overwritten,
					// so the switching branch can reset that cell's image.
					pamtimpkp = preClickPosition;
					milanTPoz = position;
					pomocna = bgSlikeNormal_7_fav[milanTPoz];
					pomocnaPozicija = curpos;
					
					
					// With jednptda at 0, an interstitial is tried on the third tap (stored "2"
					// becomes 3) and again on the fiftieth; only at fifty is jednptda set to 1,
					// which stops both checks afterwards.
					if(acln_frekv==3 && intrJdnpt ==0) {
						if(favRef.appLovinSetAs.isAdReadyToDisplay()) {
							favRef.appLovinSetAs.show();
						} else if(favRef.m_supersonic_favourite_object.isInterstitialReady()){
							favRef.m_supersonic_favourite_object.showInterstitial("1");
						}
					}
					
					if(acln_frekv==50 && intrJdnpt ==0) {
						if(favRef.appLovinSetAs.isAdReadyToDisplay()) {
							favRef.appLovinSetAs.show();
							favRef.write("1","jednptda");
						} else if(favRef.m_supersonic_favourite_object.isInterstitialReady()) {
							favRef.m_supersonic_favourite_object.showInterstitial("1");
							favRef.write("1","jednptda");
						}
					}

					// Idle case: load the tapped file, play it, and schedule a restore after
					// stvarnotraj milliseconds.
					if(!player.isPlaying()) {
						player.setFiletoPlay(mFilteredList.get(curpos).getRingtoneFilename());
						trajanjesonga_u_ms = player.get_trajanje_ms2();
						final int stvarnotraj = player.pripremaresur();
						player.play();
						// Dropping the previous handler's callbacks cancels an earlier restore, so
						// it cannot reset an image during the new playback.
						if(handler != null) {
							handler.removeCallbacksAndMessages(null); //ukoliko postoji handler od prethodno startovane/pokrenute melodije
							handler = null;
						}
						handler = new Handler();
						
						handler.post(null);
						final Runnable runnable = new Runnable() { //nakon kraja melodije u update-ujemo button
						    @Override
						    public void run() {	
						    	if(player.isPlaying()) {						    		
						    		player.stop();	
						    	}					    						    								    	    
						    	bgSlikeNormal_fav[pomocnaPozicija] = pomocna;
						    	notifyDataSetChanged();
						    }
						};						    						
						// Fallback timer: stops the player if it is still running and restores the
						// resting image of the captured cell.
						handler.postDelayed(runnable, stvarnotraj);
						
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()   {
						    @Override
						    public void onCompletion(final MediaPlayer mp)  {
						       	mp.reset();
						        mp.release();						        
						       	bgSlikeNormal_fav[pomocnaPozicija] = pomocna;
								notifyDataSetChanged();
						    }
						});
						
						preClickPosition = curpos; 
						// Only the view is changed; bgSlikeNormal_fav is left as is, so any redraw
						// before playback ends shows the normal image again.
						capturedHolder.btn.setImageResource(bgSlikeActive_fav[position]);
						promena=0;
					}
					    
					else {																
						// Playing case: playback is stopped first, then the same-cell and
						// different-cell checks decide what follows.
						player.stop();
						capturedHolder.btn.setImageResource(bgSlike_fav[position]); //obicna drawable slika bez zvucnika
					    
					// Tapping the playing cell again writes its resting image into both the array
					// and the view and leaves playback stopped.
					if(preClickPosition==curpos)  {																																
						
					promena=0;  						
				    capturedHolder.btn.setImageResource(bgSlikeNormal_fav[curpos] = bgSlikeNormal_7_fav[curpos]);						
				    notifyDataSetChanged();
				    
					} 
						 if(preClickPosition!=curpos) { 		
						    if(preClickPosition!=-1) { 			    	
							   mFilteredList.get(preClickPosition).setPrethpoz(preClickPosition);
						    }						    			    				    						    					    
							player.setFiletoPlay(mFilteredList.get(curpos).getRingtoneFilename());	
							trajanjesonga_u_ms = player.get_trajanje_ms2();
							player.play();
							preClickPosition = curpos; 
							capturedHolder.btn.setImageResource(bgSlikeActive_fav[position]); 
							capturedHolder.btn.setFocusable(true);
							capturedHolder.btn.setClickable(true);
							capturedHolder.btn.bringToFront();	

							// promena flips between 0 and 1 on each switch; either branch restarts
							// the tapped file, marks the new cell active and the previous cell
							// pamtimpkp resting in the array, then schedules a fresh restore.
							promena = (promena+1)%2;
							if(promena==0) {												
								player.stop();
								player.setFiletoPlay(mFilteredList.get(curpos).getRingtoneFilename());	
								trajanjesonga_u_ms = player.get_trajanje_ms2();
								final int stvarnotraj = player.pripremaresur();
								player.play();
								preClickPosition = curpos; 
								bgSlikeNormal_fav[position] = bgSlikeActive_fav[position];
								bgSlikeNormal_fav[pamtimpkp] = bgSlikeNormal_7_fav[pamtimpkp];								
								capturedHolder.btn.clearFocus();								
								notifyDataSetChanged(); 
								favRef.getCurrentFocus().clearFocus();		                						

								if(handler != null) {
									handler.removeCallbacksAndMessages(null); //ukoliko postoji handler od prethodno startovane/pokrenute melodije
									handler = null;
								}
								handler = new Handler();
								
								handler.post(null);
								
								final Runnable runnable = new Runnable() { //nakon kraja melodije u update-ujemo button
								    @Override
								    public void run() {	
								    	if(player.isPlaying()) {						    		
								    		player.stop();	
								    	}					    						    								    	    
								    	bgSlikeNormal_fav[pomocnaPozicija] = pomocna;
								    	notifyDataSetChanged();
								    }
								};						    						
								handler.postDelayed(runnable, stvarnotraj);
																															

							}	

							else if(promena==1) {							
								player.stop();
								player.setFiletoPlay(mFilteredList.get(curpos).getRingtoneFilename());	
								trajanjesonga_u_ms = player.get_trajanje_ms2();
								final int stvarnotraj = player.pripremaresur();
								player.play();
								preClickPosition = curpos; 
								bgSlikeNormal_fav[position] = bgSlikeActive_fav[position];
								bgSlikeNormal_fav[pamtimpkp] = bgSlikeNormal_7_fav[pamtimpkp];								
								capturedHolder.btn.clearFocus();

								notifyDataSetChanged();
								favRef.getCurrentFocus().clearFocus();		                						

								if(handler != null) {
									handler.removeCallbacksAndMessages(null); //ukoliko postoji handler od prethodno startovane/pokrenute melodije
									handler = null;
								}
								handler = new Handler();
								
								handler.post(null);
								
								final Runnable runnable = new Runnable() { //nakon kraja melodije u update-ujemo button
								    @Override
								    public void run() {	
								    	if(player.isPlaying()) {						    		
								    		player.stop();	
								    	}					    						    								    	    
								    	bgSlikeNormal_fav[pomocnaPozicija] = pomocna;
								    	notifyDataSetChanged();
								    }
								};						    						
								handler.postDelayed(runnable, stvarnotraj);
																						
																
							}	

						}
					}
						
				}
			};


		holder.moreOptions2.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(final View arg0) {	                
				
				// Records the tapped position on the activity before any ad is shown; when no ad
				// is ready, the options screen opens directly with curpos.
				favRef.admob_list_position = curpos;
				
				if(favRef.admob_interstitial_set_as.isLoaded() ) {				
					favRef.admob_interstitial_set_as.show();
				}
				else if(favRef.appLovinSetAs.isAdReadyToDisplay()) {
					favRef.appLovinSetAs.show();
				}
				else {				
					startMoreOptionsFav(curpos);
				}				
			}
		});
		// The image and the name share one listener, so tapping either one has the same effect.
		holder.btn.setOnClickListener(yourClickListener);
		holder.btn2.setOnClickListener(yourClickListener);


		return convertView;
	}

	/**
	 * Caches the views found at inflation so recycled cells skip findViewById.
	 */
	static class ViewHolder {
		ImageView btn;
		Button btn2;
		ImageView moreOptions2;
		RelativeLayout granicnik;
	}
	
	/**
	 * A position of -1 only shows a toast. Otherwise it writes "4" to podfile, passes the position
	 * as a string extra, starts AdjustFavActivity and finishes the current activity. It then
	 * resets the cell image if playing, stops the player, and loads the tapped file when the cell
	 * differs from the last one or the player was idle.
	 */
	public void startMoreOptionsFav(final int pozicija) {	
		if(pozicija != -1) {
		favRef.write("4","podfile");
		final Intent in = new Intent(favRef.getApplicationContext(), AdjustFavActivity.class);
		in.putExtra("POZICIJA", Integer.toString(pozicija));
		in.putExtra("TIPFOR", "4");
		favRef.startActivity(in);
		favRef.finish();
		favRef.overridePendingTransition(R.anim.angle_enter,R.anim.angle_exit);   
		if(player.isPlaying() ) {
			bgSlikeNormal_fav[pozicija] = bgSlikeNormal_7_fav[pozicija];
			notifyDataSetChanged();
		}	
		if(!player.isPlaying()) {								
			player.setFiletoPlay(mFilteredList.get(pozicija).getRingtoneFilename());
			preClickPosition = pozicija; 
		}
		else {			
			player.stop();
			if(preClickPosition!=pozicija) {									
				player.setFiletoPlay(mFilteredList.get(pozicija).getRingtoneFilename());					
				preClickPosition = pozicija; 					
			}				
		} 
		}
		else {
			Toast.makeText(favRef, "An error occured, please try again!", Toast.LENGTH_LONG).show();
		}		
	}
	
	/**
	 * Exposes the single shared player to callers outside the adapter.
	 */
	public PlayerFavRingtone getRingtonePlayer() {
		return player;
	}  
	
	/**
	 * Forwards the focus change unchanged to the owning activity.
	 */
	public void onWindowFocusChanged(final boolean b) {
		favRef.onWindowFocusChanged(b);
		
	}


}
