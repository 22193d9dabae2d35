package com.zalremex.customer.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the car database. Paths come from Environment, not from a Context, because a
 * ContentProvider uses this before the Application is created.
 */
public class FileTools {

	private static final FileTools instance = new FileTools();

	public static FileTools GetInstance() {
		return instance;
	}

	public String getCacheDir() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public String GetFileBasePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public void removeFiles(String path) {
		delete(new File(path));
	}

	private void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Creates an empty file, and its parent directories.
	 */
	public void createFile(String path) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		file.createNewFile();
	}

	public void writeFile(String path, InputStream in) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
		}
	}
}
