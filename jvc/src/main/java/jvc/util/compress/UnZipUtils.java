/*
 * Reads a whole ZIP archive into memory as soon as the object is built, keeping each non-directory
 * entry's bytes in a map keyed by entry name and the names in a public list in archive order.
 * Lookups are then served from the map alone. init consumes the source stream and closes it. The
 * no-arg constructor skips init, so every lookup on such an object finds nothing.
 */
package jvc.util.compress;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipUtils {

	/**
	 * Maps entry name to that entry's full uncompressed bytes; if a name appears twice, the later
	 * entry's bytes win.
	 */
	private Map		mapZipJarStreams	= new HashMap();

	private Map		mapSizes			= new HashMap();

	/**
	 * Entry names in the order they were read, including duplicates, so its size can exceed the
	 * map's.
	 */
	public List		fileList			= new ArrayList();

	private boolean	debugOn				= true;

	private String	zipJarFileName;

	private InputStream	in;

	public UnZipUtils() {
		super();
	}

	/**
	 * The whole stream is read here, and an IOException from a corrupt archive escapes the
	 * constructor.
	 */
	public UnZipUtils(InputStream in) throws IOException {
		this.in = in;
		init();
	}

	public UnZipUtils(String zipJarFileName) throws IOException {
		super();
		this.zipJarFileName = zipJarFileName;
		in = new FileInputStream(zipJarFileName);
		init();
	}

	/**
	 * Returns null for an unknown name.
	 */
	public byte[] getResourceByte(String resourceName) {
		return (byte[]) mapZipJarStreams.get(resourceName);
	}

	public InputStream getResourceStream(String resourceName) {
		System.out.println("Resource filename:" + resourceName);
		// For an unknown name the byte array is null, and constructing the ByteArrayInputStream
		// then throws NullPointerException.
		return new ByteArrayInputStream(getResourceByte(resourceName));
	}

	public String getZipFileName() {
		return zipJarFileName;
	}

	/**
	 * By the time init has run, this stream has been read to its end and closed.
	 */
	public InputStream getZipJarInputStream() {
		return in;
	}

	private void init() throws IOException {

		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(in));
		ZipEntry ze;
		while ((ze = zis.getNextEntry()) != null) {
			if (ze.isDirectory())
				continue; // directory entry
			if (debugOn)
				System.out.println("ze.getName()=" + ze.getName() + "," + "getSize()=" + ze.getSize());
			fileList.add(ze.getName());
			byte[] reads;
			ByteArrayOutputStream entryOut = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int chunk = 0;
			// Reads until the end of the current entry rather than trusting getSize, which can be
			// -1; a 20000-byte entry arrives as chunks of 8192, 8192 and 3616.
			while ((chunk = zis.read(buf, 0, buf.length)) != -1) {
				entryOut.write(buf, 0, chunk);
			}
			reads = entryOut.toByteArray();
			int size = reads.length;
			// add to internal resource HashMap
			mapZipJarStreams.put(ze.getName(), reads);
			if (debugOn) {
				System.out.println(ze.getName() + "," + "size=" + size + "," + "csize=" + ze.getCompressedSize());
			}
		}
		// Closing the ZipInputStream also closes the wrapped source stream.
		zis.close();
	}

	private void test(BufferedReader source) throws IOException {

		if (source != null) {
			for (;;) {
				String line = source.readLine();
				if (line == null)
					break;
				System.out.println(line);
			}
		} else
			System.out.println("Could not find source");
	}

	/**
	 * Printing a byte[] shows the array's identity, not its contents.
	 */
	public static void main(String[] args) throws IOException {
		System.out.println(1);
		UnZipUtils zu = new UnZipUtils(new FileInputStream("D:\\eclipse3.2\\workspace\\game\\back/syn//data.zip"));
		System.out.println(zu.fileList.size());
		for (int i = 0; i < zu.fileList.size(); i++) {
			System.out.println((zu.fileList.toArray())[i].toString());
			System.out.println(zu.getResourceByte((zu.fileList.toArray())[i].toString()));
			System.out.println("---------------------------------");
		}
	}
}
