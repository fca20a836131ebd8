/*
 * Holds one sound's settings as a plain Serializable value: its file name, a display name that can
 * be changed, on/off flags for ringtone, notification, alarm, favourite and contact, a URI string
 * for each of the ringtone, notification and alarm slots, and two position numbers. Each accessor
 * reads or writes just one field, and no method depends on another.
 */
package jalvozo.basics;

import java.io.Serializable;

public class RingtoneMod implements Serializable {

	/**
	 * Fixed at 1, so objects serialized earlier still read back after compatible field edits;
	 * changing it makes them fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the constructor, since no setter exists for it.
	 */
	private String ringtoneFilename;
	private String customizedName;
	/**
	 * All five start false when the object is built.
	 */
	private boolean installRingtone, installNotification, installAlarm, installFavorite, installContact;
	private String ringtoneUri, notificationUri, alarmUri;
	private int altRbr;
	/**
	 * Starts at -1, outside any zero-based position, until setPrethpoz runs; altRbr instead starts
	 * at 0.
	 */
	private int prethpoz = -1;

	public RingtoneMod(String ringtoneFilename, String customizedName) {
		this.ringtoneFilename = ringtoneFilename;
		this.customizedName = customizedName;
	}

	public String getRingtoneFilename() {
		return ringtoneFilename;
	}

	public String getCustomizedName() {
		return customizedName;
	}

	public void setCustomizedName(String customizedName) {
		this.customizedName = customizedName;
	}

	public boolean isInstallRingtone() {
		return installRingtone;
	}

	public void setInstallRingtone(boolean installRingtone) {
		this.installRingtone = installRingtone;
	}

	public boolean isInstallNotification() {
		return installNotification;
	}

	public void setInstallNotification(boolean installNotification) {
		this.installNotification = installNotification;
	}

	public boolean isInstallAlarm() {
		return installAlarm;
	}

	public void setInstallAlarm(boolean installAlarm) {
		this.installAlarm = installAlarm;
	}

	public boolean isInstallFavorite() {
		return installFavorite;
	}

	public void setInstallFavorite(boolean installFavorite) {
		this.installFavorite = installFavorite;
	}

	public boolean isInstallContact() {
		return installContact;
	}

	public String getRingtoneUri() {
		return ringtoneUri;
	}

	public void setRingtoneUri(String ringtoneUri) {
		this.ringtoneUri = ringtoneUri;
	}

	public String getNotificationUri() {
		return notificationUri;
	}

	public void setNotificationUri(String notificationUri) {
		this.notificationUri = notificationUri;
	}

	public String getAlarmUri() {
		return alarmUri;
	}

	public void setAlarmUri(String alarmUri) {
		this.alarmUri = alarmUri;
	}

	/** index of this sound in the whole list, kept by the favourites filters */
	public int getAltRbr() {
		return altRbr;
	}

	public void setAltRbr(int altRbr) {
		this.altRbr = altRbr;
	}

	/** the grid position this sound played from before another was tapped */
	public void setPrethpoz(int prethpoz) {
		this.prethpoz = prethpoz;
	}
}
