/*
 * The constructor reads the archive's end record and central directory once, into a name-to-Entry
 * map, and later calls only read that map. getAssetFileDescriptor looks an entry up, rereads its
 * local header to find where the data begins, and opens a fresh read-only descriptor on just that
 * byte range. Every RandomAccessFile is closed before its method returns, so no file handle is
 * held between calls.
 */
package com.tallanex.zip;

import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Read-only view of a zip archive whose uncompressed (STORED) entries are handed out as
 * descriptors on the archive itself, so a MediaPlayer can play (fd, start, length) without
 * extracting them. The central directory is read once, in the constructor.
 */
public class ZipResourceFile {

	/**
	 * Each signature is compared against the little-endian int read at the start of its record.
	 */
	private static final int EOCD_SIGNATURE = 0x06054b50;
	private static final int CENTRAL_SIGNATURE = 0x02014b50;
	private static final int LOCAL_SIGNATURE = 0x04034b50;
	/**
	 * These are the fixed parts of each record; the variable-length name, extra and comment fields
	 * follow them.
	 */
	private static final int EOCD_SIZE = 22;
	private static final int CENTRAL_HEADER_SIZE = 46;
	private static final int LOCAL_HEADER_SIZE = 30;
	private static final int METHOD_STORED = 0;

	/**
	 * One central directory record: where the local header starts, the stored size, and the
	 * compression method.
	 */
	private static class Entry {
		long mLocalHeaderOffset;
		long mCompressedLength;
		int mMethod;
	}

	private File mZipFile;
	/**
	 * Only the constructor fills this map; when two records share a name, put keeps the later one.
	 */
	private HashMap<String, Entry> mEntries = new HashMap<String, Entry>();

	/**
	 * java.util.zip.ZipEntry does not expose the local header offset, so the central directory
	 * is parsed here directly.
	 * @throws IOException when the file cannot be read or has no end of central directory record
	 */
	public ZipResourceFile(String zipPath) throws IOException {
		mZipFile = new File(zipPath);
		RandomAccessFile raf = new RandomAccessFile(mZipFile, "r");
		try {
			long fileLength = raf.length();
			if (fileLength < EOCD_SIZE) {
				throw new IOException("Not a zip file: " + zipPath);
			}
			// The end record is followed by a comment of up to 65535 bytes, so search backwards.
			int tailLength = (int) Math.min(fileLength, EOCD_SIZE + 65535);
			byte[] tail = new byte[tailLength];
			// The read ends exactly at end of file. A 1,000-byte file is read whole, while a 1 MB
			// file reads only its last 22 + 65535 = 65557 bytes.
			raf.seek(fileLength - tailLength);
			raf.readFully(tail);
			ByteBuffer tailBuffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
			int eocd = -1;
			// The scan starts at the last position where a full 22-byte record fits and walks
			// back, so the signature nearest the end wins.
			for (int i = tailLength - EOCD_SIZE; i >= 0; i--) {
				if (tailBuffer.getInt(i) == EOCD_SIGNATURE) {
					eocd = i;
					break;
				}
			}
			if (eocd < 0) {
				throw new IOException("Not a zip file: " + zipPath);
			}
			// Entry count, directory size and directory offset sit at offsets 10, 12 and 16.
			// Masking reads them as unsigned, so a stored 0xFFFF count gives 65535 rather than -1.
			int entryCount = tailBuffer.getShort(eocd + 10) & 0xffff;
			long centralSize = tailBuffer.getInt(eocd + 12) & 0xffffffffL;
			long centralOffset = tailBuffer.getInt(eocd + 16) & 0xffffffffL;
			if (centralOffset + centralSize > fileLength) {
				throw new IOException("Bad central directory: " + zipPath);
			}

			byte[] central = new byte[(int) centralSize];
			raf.seek(centralOffset);
			raf.readFully(central);
			ByteBuffer buffer = ByteBuffer.wrap(central).order(ByteOrder.LITTLE_ENDIAN);
			int pos = 0;
			for (int i = 0; i < entryCount; i++) {
				// The 46-byte fixed header is bounds-checked before any field is read from it.
				if (pos + CENTRAL_HEADER_SIZE > central.length
						|| buffer.getInt(pos) != CENTRAL_SIGNATURE) {
					throw new IOException("Bad central directory: " + zipPath);
				}
				Entry entry = new Entry();
				entry.mMethod = buffer.getShort(pos + 10) & 0xffff;
				entry.mCompressedLength = buffer.getInt(pos + 20) & 0xffffffffL;
				int nameLength = buffer.getShort(pos + 28) & 0xffff;
				int extraLength = buffer.getShort(pos + 30) & 0xffff;
				int commentLength = buffer.getShort(pos + 32) & 0xffff;
				// Each field comes from a fixed offset of the central record: method at 10, size
				// at 20, name, extra and comment lengths at 28, 30 and 32, and the local header
				// offset at 42.
				entry.mLocalHeaderOffset = buffer.getInt(pos + 42) & 0xffffffffL;
				String name = new String(central, pos + CENTRAL_HEADER_SIZE, nameLength, "UTF-8");
				mEntries.put(name, entry);
				// Moves to the next record: a 10-byte name with no extra field or comment advances
				// pos by 46 + 10 = 56.
				pos += CENTRAL_HEADER_SIZE + nameLength + extraLength + commentLength;
			}
		} finally {
			raf.close();
		}
	}

	/**
	 * Returns a descriptor on the whole archive, positioned at the entry's data and limited to
	 * its length. Null when the entry is missing, compressed, or the archive cannot be reopened.
	 * Each call opens a new file descriptor; the caller owns it.
	 */
	public AssetFileDescriptor getAssetFileDescriptor(String entryName) {
		Entry entry = mEntries.get(entryName);
		// A compressed entry has no raw byte range that can be played as is, so only STORED
		// entries are served.
		if (entry == null || entry.mMethod != METHOD_STORED) {
			return null;
		}
		long dataOffset;
		try {
			// The local header's name and extra lengths may differ from the central record's, so
			// the data offset is taken from the local header itself.
			RandomAccessFile raf = new RandomAccessFile(mZipFile, "r");
			try {
				byte[] header = new byte[LOCAL_HEADER_SIZE];
				raf.seek(entry.mLocalHeaderOffset);
				raf.readFully(header);
				ByteBuffer buffer = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
				// Without the local signature at the recorded offset, the offset cannot be trusted
				// and null is returned.
				if (buffer.getInt(0) != LOCAL_SIGNATURE) {
					return null;
				}
				int nameLength = buffer.getShort(26) & 0xffff;
				int extraLength = buffer.getShort(28) & 0xffff;
				// For a header at 100 with a 9-byte name and no extra field, the data starts at
				// 100 + 30 + 9 = 139.
				dataOffset = entry.mLocalHeaderOffset + LOCAL_HEADER_SIZE + nameLength + extraLength;
			} finally {
				raf.close();
			}
			ParcelFileDescriptor pfd = ParcelFileDescriptor.open(mZipFile,
					ParcelFileDescriptor.MODE_READ_ONLY);
			// For STORED data the compressed length equals the data length, so the descriptor
			// spans exactly the entry's bytes.
			return new AssetFileDescriptor(pfd, dataOffset, entry.mCompressedLength);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
