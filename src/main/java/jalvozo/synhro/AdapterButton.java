/*
 * Drives the main screen's grid: each cell shows a sound's picture and name, and a tap on either
 * one previews that sound on one shared PlayerFavRingtone. A second tap on the sound that is
 * playing stops it. Playing swaps the cell's picture by writing into the bgSlikeNormal array, and
 * stopPreview puts the old one back; a delayed callback stops the preview when the sound ends. The
 * arrow shows a loaded interstitial if there is one, and otherwise opens AdjustActivity for that
 * position. Every tap also advances counters that MajorActivity stores.
 */
package jalvozo.synhro;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bluejaysounds.jalvozo.R;

import jalvozo.basics.RingtoneMod;
import jalvozo.multimedia.PlayerFavRingtone;
import jalvozo.pages.AdjustActivity;
import jalvozo.pages.MajorActivity;

import java.util.ArrayList;

public class AdapterButton extends BaseAdapter {

	private MajorActivity mainRef;
	private PlayerFavRingtone player;
	/**
	 * Position of the last sound started; -1 until something has played, so stopPreview has no
	 * picture to restore.
	 */
	private int preClickPosition = -1;
	/**
	 * Holds only the end-of-sound stop that play posts, so removing all of its callbacks cancels
	 * just that stop.
	 */
	private Handler handler = new Handler();
	/**
	 * bgSlikeNormal holds the pictures the cells draw; play copies the active picture into it and
	 * stopPreview copies back from bgSlikeNormal_2. The array is stored, not copied, so the
	 * caller's array changes too.
	 */
	private int[] bgSlikeActive;
	private int[] bgSlikeNormal;
	private int[] bgSlikeNormal_2;
	private ArrayList<RingtoneMod> ringtoneList;

	public AdapterButton(MajorActivity ref, ArrayList<RingtoneMod> ringtones, int[] bgActive, int[] bgNormal, int[] bg, int[] bgNormal_2, int nmb) {
		this.mainRef = ref;
		this.ringtoneList = ringtones;
		this.player = new PlayerFavRingtone(ref);
		this.bgSlikeActive = bgActive;
		this.bgSlikeNormal = bgNormal;
		this.bgSlikeNormal_2 = bgNormal_2;
	}

	@Override
	public int getCount() {
		return ringtoneList.size();
	}

	@Override
	public Object getItem(int position) {
		return ringtoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// Recycled cells reuse their ViewHolder, but the picture, name, tags and listeners are set
		// again below for the current position.
		if (convertView == null) {
			final LayoutInflater layoutInflater = (LayoutInflater) mainRef.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.grid_view_item, parent, false);
			holder = new ViewHolder();
			holder.btn = (ImageView) convertView.findViewById(R.id.ringtone_btn);
			holder.btn2 = (Button) convertView.findViewById(R.id.sounds_transparent_text);
			holder.moreOptions = (ImageView) convertView.findViewById(R.id.rstrelica_btn);
			// The context menu is registered only on a newly inflated cell, because a recycled
			// cell already has it.
			mainRef.registerForContextMenu(holder.btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.btn.setImageResource(bgSlikeNormal[position]);
		holder.btn.setTag(Integer.valueOf(position));
		holder.btn2.setText(ringtoneList.get(position).getCustomizedName());
		holder.btn2.setTag(Integer.valueOf(position));
		holder.moreOptions.setTag(Integer.valueOf(position));

		final View.OnClickListener playClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				countClick();
				// The same cell while playing stops the preview; any other cell, or the same one
				// after it ended, starts a new preview.
				if (player.isPlaying() && preClickPosition == position) {
					stopPreview();
				} else {
					play(position);
				}
			}
		};

		holder.moreOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The position is saved on the main screen whenever an ad is shown, because this
				// branch does not open the options screen itself.
				mainRef.admob_list_position = position;

				if (mainRef.admob_interstitial_set_as.isLoaded()) {
					mainRef.admob_interstitial_set_as.show();
				} else if (mainRef.appLovinSetAs.isAdReadyToDisplay()) {
					mainRef.appLovinSetAs.show();
				} else {
					startMoreOptionsActivity(position);
				}
			}
		});
		holder.btn.setOnClickListener(playClickListener);
		holder.btn2.setOnClickListener(playClickListener);

		return convertView;
	}

	/** the tap counters, with an interstitial on the 3rd and the 50th tap */
	private void countClick() {
		// Stored counts are text; for example "2" is read, the tap makes it 3 and "3" is written
		// back, which meets the check below.
		int acln_frekv = Integer.valueOf(mainRef.read("aclnFile")) + 1;
		mainRef.write(Integer.toString(acln_frekv), "aclnFile");

		int acln_adcol = Integer.valueOf(mainRef.read("adcol_vred")) + 1;
		mainRef.write(Integer.toString(acln_adcol), "adcol_vred");

		int intrJdnpt = Integer.valueOf(mainRef.read("jednptda"));

		// The 3rd-tap ad does not write jednptda, so only the 50th-tap branch stops both checks
		// from then on.
		if (acln_frekv == 3 && intrJdnpt == 0) {
			if (mainRef.appLovin3.isAdReadyToDisplay()) {
				mainRef.appLovin3.show();
			} else if (mainRef.m_supersonic_main_object.isInterstitialReady()) {
				mainRef.m_supersonic_is_3 = true;
				mainRef.m_supersonic_main_object.showInterstitial("1");
			}
		}

		if (acln_frekv == 50 && intrJdnpt == 0) {
			if (mainRef.appLovin50.isAdReadyToDisplay()) {
				mainRef.appLovin50.show();
				// Set only when an ad was actually shown, so on tap 50 with no ad ready jednptda
				// stays 0. Later taps pass 50 and never match again.
				mainRef.write("1", "jednptda");
			} else if (mainRef.m_supersonic_main_object.isInterstitialReady()) {
				mainRef.m_supersonic_is_50 = true;
				mainRef.m_supersonic_main_object.showInterstitial("1");
				mainRef.write("1", "jednptda");
			}
		}
	}

	/** plays the sound at this position in place of the one that plays, and shows it on its picture until the end */
	private void play(final int position) {
		// The earlier sound's picture goes back and its pending stop is cancelled before the new
		// sound is readied.
		stopPreview();
		player.setFiletoPlay(ringtoneList.get(position).getRingtoneFilename());
		// The sound's length in ms is also the delay of the stop; with the 250 ms sounds that
		// Host.prepare gives the tests, the stop runs 250 ms after the start.
		final int stvarnotraj = player.pripremaresur();
		player.play();
		preClickPosition = position;
		bgSlikeNormal[position] = bgSlikeActive[position];
		notifyDataSetChanged();

		handler.postDelayed(new Runnable() { // nakon kraja melodije u update-ujemo button
			@Override
			public void run() {
				stopPreview();
			}
		}, stvarnotraj);
	}

	/** stops the sound that plays and gives its picture back */
	private void stopPreview() {
		player.stop();
		handler.removeCallbacksAndMessages(null);
		// Skipped before the first play, when -1 would be an invalid index.
		if (preClickPosition != -1) {
			bgSlikeNormal[preClickPosition] = bgSlikeNormal_2[preClickPosition];
		}
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView btn;
		Button btn2;
		ImageView moreOptions;
	}

	public void startMoreOptionsActivity(final int pozicija) {
		// -1 means no valid position; a toast is shown and nothing opens.
		if (pozicija != -1) {
			mainRef.write("1", "podfile");
			final Intent in = new Intent(mainRef.getApplicationContext(), AdjustActivity.class);
			// The position and the screen kind both travel as strings.
			in.putExtra("POZICIJA", Integer.toString(pozicija));
			in.putExtra("TIPFOR", "1");
			mainRef.startActivity(in);
			mainRef.finish();
			mainRef.overridePendingTransition(R.anim.angle_enter, R.anim.angle_exit);
			// The main screen finishes here, so the preview stops and its player is released; this
			// adapter cannot play again afterwards.
			stopPreview();
			player.release();
		} else {
			Toast.makeText(mainRef, "An error occured, please try again!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The tests read isPlaying from this player.
	 */
	public PlayerFavRingtone getRingtonePlayer() {
		return player;
	}
}
