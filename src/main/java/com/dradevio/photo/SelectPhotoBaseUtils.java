/*
 * Base for photo selection helpers that builds temporary output paths and receives picker results
 * as a broadcast. getTempPath picks a directory in order of preference. First comes the app's
 * external Downloads directory when storage is mounted and the directory is writable, then the
 * internal files directory, then the device data directory. It then adds a timestamped file name.
 * The object registers itself for one fixed broadcast action and unregisters on the first
 * broadcast it receives. restoreState registers it again after recreation if the picker fragment
 * is still attached.
 */
package com.dradevio.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;

import com.dradevio.photo.impl.SelectPhotoFragment;
import com.dradevio.support.lib.BroadcastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SelectPhotoBaseUtils extends BroadcastReceiver
{
	protected Context context;

	public SelectPhotoBaseUtils(Context context)
	{
		this.context = context;
	}

	private String buildFileName(int type)
	{
		// Type 3 gets ".mp4" and every other type ".jpg"; the name follows yyyyMMddHHmmss plus the
		// suffix, falling back to "tmp" plus the suffix if formatting throws.
		String suffix = (type == 3) ? ".mp4" : ".jpg";
		String fileName = "tmp" + suffix;
		try
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.US);
			fileName = format.format(new Date()) + suffix;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return fileName;
	}

	private File resolveDir(Context context)
	{
		File dir = null;
		final boolean isExternal = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
		if (isExternal)
		{
			try
			{
				File externalDir = context
						.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				if (externalDir != null)
				{
					if (!externalDir.exists())
					{
						// mkdir creates only the last path level; a directory that cannot be
						// created or written is discarded so internal storage is used instead.
						if (!externalDir.mkdir())
						{
							externalDir = null;
						}
					}
					if (externalDir != null) {
						if (!externalDir.canWrite()) {
							externalDir = null;
						}
					}
				}
				dir = externalDir;
			} catch (Exception e) {
			}
		}

		if (dir == null)
		{
			try
			{
				dir = context.getFilesDir();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Also covers an internal directory that does not exist on disk.
		if (dir == null || !dir.exists())
		{
			dir = Environment.getDataDirectory();
		}
		return dir;
	}

	private void unregisterReceiver() {
		BroadcastUtils.unregisterReceiver(context, this);
	}

	protected String getTempPath(int type) {
		File dir = resolveDir(context);
		if (dir == null) {
			return null;
		}
		String fileName = buildFileName(type);
		File target = new File(dir, fileName);
		return target.getAbsolutePath();
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Only a recreated state re-registers, and only when the fragment with the shared tag
			// is still attached.
			if (SelectPhotoFragment.isFragmentAdded(context, SelectPhotoFragment.fragmentTag)) {
				registerReceiver();
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unregisters on any matching broadcast, so each registration delivers at most one result.
		this.unregisterReceiver();
	}

	protected void registerReceiver() {
		BroadcastUtils.registerReceiver(context, this,  new IntentFilter("com.dradevio.photo.broadcast"));
	}
}
