package com.solsatra.android.ANMP.GloftM3HM.installer.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one data file from the data server into the SD folder. The bytes go to a section file
 * beside it; finish() ends the download: a complete section file then takes the file's name and an
 * incomplete one is deleted, so a partial download is never taken as data.
 */
public class DownloadComponent
{
	private final String url;
	private final File file;
	private final File section;
	/**
	 * Stays -1 until getSize succeeds; until then finish always deletes the section file and
	 * verify is false.
	 */
	private long size = -1L;
	/**
	 * Volatile so a reader on another thread, such as the main thread that runs onProgress, sees
	 * the latest count.
	 */
	private volatile long downloaded;
	/**
	 * Set by finish, possibly from another thread; download checks it before each read.
	 */
	private volatile boolean finished;

	public DownloadComponent(String serverUrl, String folder, String fileName)
	{
		url = serverUrl + fileName;
		file = new File(folder, fileName);
		// Same folder as the file, so the rename in finish stays within one directory.
		section = new File(folder, Defs.SECTION_FILE_NAME + fileName);
	}

	public String getFileName()
	{
		return file.getName();
	}

	/**
	 * Asks the server for the file's size; an unreachable server, an error answer or an unknown
	 * length throws.
	 */
	public long getSize() throws IOException
	{
		HttpURLConnection connection = open("HEAD");
		try {
			// A missing header gives null, which parseLong also rejects with
			// NumberFormatException, so it too ends as "no length".
			size = Long.parseLong(connection.getHeaderField("Content-Length"));
		} catch (NumberFormatException e) {
			throw new IOException(url + ": no length");
		} finally {
			connection.disconnect();
		}
		return size;
	}

	public long getDownloadedSize()
	{
		return downloaded;
	}

	/**
	 * Fetches the file into its section file, posting onProgress to the main thread after each
	 * buffer. Returns at the end of the data, or early once finish() is called.
	 */
	public void download(Runnable onProgress) throws IOException
	{
		Handler handler = new Handler(Looper.getMainLooper());
		section.getParentFile().mkdirs();
		HttpURLConnection connection = open("GET");
		InputStream in = connection.getInputStream();
		FileOutputStream out = new FileOutputStream(section);
		try {
			byte[] buffer = new byte[Defs.BUFFER_SIZE];
			int count;
			// The flag is checked before each read, so finish stops the loop after at most one
			// more buffer; end of stream (-1) also ends it.
			while (!finished && (count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
				// Counted before the post, so the progress callback already sees this buffer.
				downloaded += count;
				// One post per buffer, so the same Runnable may be queued many times.
				handler.post(onProgress);
			}
		} finally {
			out.close();
			connection.disconnect();
		}
	}

	/**
	 * Ends the download: a complete section file takes the file's name, an incomplete one is
	 * deleted.
	 */
	public void finish()
	{
		// Set first so a running download stops reading.
		finished = true;
		// The section must match the server's length exactly; shorter or longer is deleted.
		if (size >= 0 && section.length() == size)
			section.renameTo(file);
		else
			section.delete();
	}

	/**
	 * True when the file is in place with the size the server gave.
	 */
	public boolean verify()
	{
		// Also false before getSize succeeds, since a file length is never -1.
		return file.length() == size;
	}

	private HttpURLConnection open(String method) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod(method);
		connection.setConnectTimeout(Defs.SECTION_TIMEOUT);
		connection.setReadTimeout(Defs.SECTION_TIMEOUT);
		// Any status but 200 fails, a 206 partial answer included.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new IOException(url + ": HTTP " + connection.getResponseCode());
		}
		return connection;
	}
}
