/*
 * Keeps the app's list of sound records in an app-private file as one serialized ArrayList of
 * RingtoneMod, and copies bundled sounds out of assets/musics to a folder or deletes them there.
 * Every failure is printed, not thrown, so callers learn of it only by what comes back.
 */
package jalvozo.helps;

import android.content.Context;

import jalvozo.basics.RingtoneMod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class HandlerFile {

	private Context context;

	public HandlerFile(Context context) {
		this.context = context;
	}

	/** keeps the list in the app's private file of that name */
	public void saveDataListToFile(ArrayList<RingtoneMod> list, String fileName) {
		try {
			// A save that fails partway is printed and dropped, so the file may keep its previous
			// content or be cut short.
			ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			oos.writeObject(list);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public ArrayList<RingtoneMod> loadDataListFromFile(String fileName) {
		// A missing, unreadable or incompatible file gives a new empty list, never null, so
		// callers can index only after checking its size.
		try {
			ObjectInputStream ois = new ObjectInputStream(context.openFileInput(fileName));
			ArrayList<RingtoneMod> list = (ArrayList<RingtoneMod>) ois.readObject();
			ois.close();
			return list;
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return new ArrayList<RingtoneMod>();
		}
	}

	/** copies assets/musics/fileName into destDir */
	public void copyFileToDest(String fileName, String destDir) {
		// The asset opens before the FileOutputStream, so for a missing asset the exception comes
		// first and no empty target file is created.
		try (InputStream in = context.getAssets().open("musics/" + fileName);
				OutputStream out = new FileOutputStream(new File(destDir, fileName))) {
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the asset, which ends the loop.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean removeFileFromDest(String dir, String fileName) {
		// Returns false when there was no such file to delete.
		return new File(dir, fileName).delete();
	}
}
