/*
 * Stand-in for the expansion-file zip library's ZipResourceFile (not served by any registry): reads
 * the zip's central directory and hands out a descriptor for an entry stored without compression,
 * the way expansion files keep their media.
 */
package com.android.vending.expansion.zipfile;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

public class ZipResourceFile {
	private static final int END_SIGNATURE = 0x06054b50;
	private static final int CENTRAL_SIGNATURE = 0x02014b50;

	private final File file;
	/** Entry name to {data offset, length}, for stored entries only. */
	private final HashMap<String, long[]> entries = new HashMap<String, long[]>();

	public ZipResourceFile(String zipFileName) throws IOException {
		file = new File(zipFileName);
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			int tail = (int) Math.min(raf.length(), 65557);
			byte[] end = new byte[tail];
			raf.seek(raf.length() - tail);
			raf.readFully(end);
			ByteBuffer buf = ByteBuffer.wrap(end).order(ByteOrder.LITTLE_ENDIAN);
			int pos = tail - 22;
			while (pos >= 0 && buf.getInt(pos) != END_SIGNATURE)
				pos--;
			if (pos < 0)
				throw new IOException("not a zip file: " + zipFileName);
			int count = buf.getShort(pos + 10) & 0xffff;
			long dirSize = buf.getInt(pos + 12) & 0xffffffffL;
			long dirOffset = buf.getInt(pos + 16) & 0xffffffffL;
			byte[] dir = new byte[(int) dirSize];
			raf.seek(dirOffset);
			raf.readFully(dir);
			ByteBuffer cd = ByteBuffer.wrap(dir).order(ByteOrder.LITTLE_ENDIAN);
			int p = 0;
			byte[] local = new byte[30];
			for (int i = 0; i < count && cd.getInt(p) == CENTRAL_SIGNATURE; i++) {
				int method = cd.getShort(p + 10) & 0xffff;
				long size = cd.getInt(p + 20) & 0xffffffffL;
				int nameLen = cd.getShort(p + 28) & 0xffff;
				int extraLen = cd.getShort(p + 30) & 0xffff;
				int commentLen = cd.getShort(p + 32) & 0xffff;
				long localOffset = cd.getInt(p + 42) & 0xffffffffL;
				String name = new String(dir, p + 46, nameLen, "UTF-8");
				if (method == 0) {
					raf.seek(localOffset);
					raf.readFully(local);
					ByteBuffer lh = ByteBuffer.wrap(local).order(ByteOrder.LITTLE_ENDIAN);
					long data = localOffset + 30 + (lh.getShort(26) & 0xffff) + (lh.getShort(28) & 0xffff);
					entries.put(name, new long[] { data, size });
				}
				p += 46 + nameLen + extraLen + commentLen;
			}
		} finally {
			raf.close();
		}
	}

	/**
	 * Returns null when the entry is missing or compressed.
	 */
	public AssetFileDescriptor getAssetFileDescriptor(String assetPath) {
		long[] entry = entries.get(assetPath);
		if (entry == null)
			return null;
		try {
			ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			return new AssetFileDescriptor(pfd, entry[0], entry[1]);
		} catch (IOException e) {
			return null;
		}
	}
}
