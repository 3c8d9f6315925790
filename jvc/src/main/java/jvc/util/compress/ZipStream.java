/*
 * Queues input streams with entry names, then writes them all as one ZIP archive to a caller's
 * output stream. addFile only records the pair, and zip writes the entries in the order they were
 * added. Each source is closed after it is copied, and the output is closed at the end.
 */
package jvc.util.compress;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jvc.util.ImageUtils;

public class ZipStream {

	private int counter = 1;

	private List zipFileList = new ArrayList();

	/**
	 * Parallel to zipFileList, so index i in both lists describes the same entry.
	 */
	private List zipFileName = new ArrayList();

	public ZipStream() {
		super();
	}
	public void addFile(InputStream in, String entryName) {
		this.zipFileList.add(in);
		this.zipFileName.add(entryName);
	}
	public void zip(OutputStream out) throws Exception {
		System.out.println("\u0479\ufffd\ufffd\ufffd\ufffd...");
		ZipOutputStream zipOut = new ZipOutputStream(out);
		// Entry bytes pass through this buffer into zipOut.
		BufferedOutputStream bos = new BufferedOutputStream(zipOut);
		for(int i = 0; i < this.zipFileList.size(); i ++) {
			zip(zipOut, (InputStream) this.zipFileList.get(i), (String) this.zipFileName.get(i), bos);
		}
		// Closing bos also closes zipOut, which finishes the archive and closes out.
		bos.close();
		zipOut.close();
		System.out.println("\u0479\ufffd\ufffd\ufffd\ufffd\ufffd");
	}
	/**
	 * Starts a new entry, then copies the source one byte at a time through bos.
	 */
	private void zip(ZipOutputStream zos, InputStream in, String entryName, BufferedOutputStream bos)
		throws Exception {
		zos.putNextEntry(new ZipEntry(entryName));
		int len = 0;
		BufferedInputStream bis = new BufferedInputStream(in);
		while((len = bis.read()) != -1) {
			bos.write(len);
		}
		bis.close();
		in.close();
		// The flush pushes this entry's tail out of bos before the next putNextEntry; without it
		// those bytes would land in the following entry.
		bos.flush();
	}
	/**
	 * Makes five images in memory with ImageUtils, queues them, and zips them to a file, printing
	 * any failure.
	 */
	public static void main(String[] args) {
		try {
			ZipStream zs = new ZipStream();
			for(int i = 0; i < 5; i ++) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ImageUtils.createQRCode("http://www.baidu.com", i + "", 300, 300, baos);
				System.out.println(baos.toByteArray().length);
				ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
				zs.addFile(bais, i + "\ufffd\ufffd\ufffd\ufffd.gif");
			}
			zs.zip(new FileOutputStream(new File("/Users/someuser/Downloads/input.zip")));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
