package com.savegame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Restores the saves that the app ships: the first call copies every file under the assets folder
 * save/ into save/ of the app's files dir, keeping relative paths, and records that it is done, so
 * that later calls leave the game's saves alone.
 */
public class SavesRestoring {
	private static final String SAVE_FOLDER = "save";
	private static final String RESTORED = "restored";

	public static void restore(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("SavesRestoring", Context.MODE_PRIVATE);
		if (preferences.getBoolean(RESTORED, false))
			return;
		try {
			copy(context.getAssets(), SAVE_FOLDER, new File(context.getFilesDir(), SAVE_FOLDER));
			preferences.edit().putBoolean(RESTORED, true).apply();
		}
		catch (IOException e) {
			Log.e("SavesRestoring", "Failed restoring saves: " + e);
		}
	}

	private static void copy(AssetManager assets, String path, File target) throws IOException {
		String[] children = assets.list(path);
		if (children != null && children.length > 0) {
			for (String child : children)
				copy(assets, path + "/" + child, new File(target, child));
			return;
		}
		InputStream input;
		try {
			input = assets.open(path);
		}
		catch (FileNotFoundException e) {
			// No such asset, or an empty folder: nothing to restore.
			return;
		}
		target.getParentFile().mkdirs();
		try (InputStream in = input; OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
		}
	}
}
