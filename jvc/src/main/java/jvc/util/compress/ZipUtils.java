/*
 * Collects files and writes them as one ZIP archive to a stream or a file. Two parallel lists hold
 * each file and its entry name at the same index, and every addFile call appends to both. zip
 * reads each file twice, once to compute its CRC-32 and once to write its compressed data, and
 * closes the output stream when done.
 */
package jvc.util.compress;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils
{
	/**
	 * Index i of this list pairs with index i of zipFileName; the two lists are only ever appended
	 * together, so they stay the same length.
	 */
	private List zipFileList = new ArrayList();
	private List zipFileName = new ArrayList();
	/**
	 * 会自动去除路径，只将文件名写入压线包
	 * @param filePath
	 */
	public void addFile(String filePath)
	{
		File file = new File(filePath);
		this.zipFileList.add(file);
		this.zipFileName.add(new File(filePath).getName());
	}
	/**
	 * 自定义注入的文件名称
	 * @param filePath
	 * @param zipfileName
	 */
	public void addFile(String filePath, String zipfileName)
	{
		File file = new File(filePath);
		this.zipFileList.add(file);
		this.zipFileName.add(zipfileName);
	}
	/**
	 * 直接注入文件，文件名会自动去除路径
	 * @param file
	 */
	public void addFile(File file)
	{
		this.zipFileList.add(file);
		this.zipFileName.add(file.getName());
	}
	/**
	 * 将文件添加到压缩包中，压缩后则输出到指定的流。
	 * 注意，本对象在注入需要压缩的文件后，可多次调用本方法
	 * 每次调用都会将注入的文件压缩到输出流中。
	 * @param outputStream
	 * @throws IOException
	 */
	public void zip(OutputStream outputStream) throws IOException
	{
		ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream);
		zipOutputStream.setMethod(ZipEntry.DEFLATED);

		for (int fileIndex = 0; fileIndex < this.zipFileList.size(); fileIndex++)
		{
			File file = (File)this.zipFileList.get(fileIndex);

			byte[] bufs = new byte[1000];

			CRC32 crc32 = new CRC32();
			FileInputStream fileInputStream = new FileInputStream(file);
			int reads = 0;
			while ((reads = fileInputStream.read(bufs)) > -1) {
				crc32.update(bufs, 0, reads);
			}

			fileInputStream.close();

			ZipEntry zipEntry = null;

			// Entry names must be unique, since ZipOutputStream rejects a second entry with the
			// same name, for instance two files both called a.txt added from different folders via
			// addFile(String).
			zipEntry = new ZipEntry((String)this.zipFileName.get(fileIndex));
			{
				zipEntry.setMethod(ZipEntry.DEFLATED);
				// With DEFLATED, closeEntry compares this size and the CRC from the first pass
				// against the bytes actually written. A file that changes between the two reads
				// therefore makes closeEntry throw a ZipException.
				zipEntry.setSize(file.length());
				zipEntry.setTime(file.lastModified());
				zipEntry.setCrc(crc32.getValue());
			}

			zipOutputStream.putNextEntry(zipEntry);

			fileInputStream = new FileInputStream(file);

			while ((reads = fileInputStream.read(bufs)) > -1) {
				zipOutputStream.write(bufs, 0, reads);
			}

			fileInputStream.close();

			zipOutputStream.closeEntry();
		}

		// Closing the zip stream also closes the caller's outputStream, so each call to zip needs
		// a fresh stream.
		zipOutputStream.close();
	}
	/**
	 * 将文件添加到压缩包中，压缩后则输出到指定的文件。
	 * 注意，本对象在注入需要压缩的文件后，可多次调用本方法
	 * 将注入的文件多次压缩写入到指定的文件。
	 * @param zipFile
	 * @throws IOException
	 */
	public void zip(File zipFile) throws IOException
	{
		// The FileOutputStream creates or truncates zipFile and is closed by zip when it
		// completes.
		this.zip(new FileOutputStream(zipFile));
	}
	public static void main(String[] args)
	{
		try
		{
			ZipUtils zip = new ZipUtils();
			//增加一个文件，用于压缩
			zip.addFile(new File("D:/0.txt"));

			//将文件压缩到指定的文件
			zip.zip(new File("D:/test1.zip"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
