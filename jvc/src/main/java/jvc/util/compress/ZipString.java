/*
 * Compresses strings to a text form and back. gzip and zip take the platform-default bytes of a
 * string, compress them with GZIP or as a one-entry ZIP archive, and pass the result through
 * SimpleCrypt.encodeByte. gunzip and unzip reverse this with SimpleCrypt.decodeString, an
 * ISO-8859-1 byte conversion and the matching input stream. Each pair must be used together,
 * because gunzip cannot read zip output and unzip cannot read gzip output. I/O failures are
 * swallowed: the methods return null, or for gzip whatever was written, instead of throwing.
 */
package jvc.util.compress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import jvc.util.LogUtils;
import jvc.util.security.SimpleCrypt;

/**
 * 功　能: 压缩和解压缩字符串 
 */
public class ZipString{
	public static String gzip(String data){
		// Null and "" come back unchanged rather than compressed, so gunzip may later receive
		// them; gunzip turns null into null.
		if (data == null || data.length() == 0) return data;
		ByteArrayOutputStream out= new ByteArrayOutputStream();
		GZIPOutputStream gzip= null;
		try{
			gzip= new GZIPOutputStream(out);
			gzip.write(data.getBytes());
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				// Closing the GZIP stream writes its trailer into out. It must happen before
				// out.toByteArray below, and the finally block guarantees that order.
				if( gzip !=null)	gzip.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return new String(SimpleCrypt.encodeByte(out.toByteArray()));
	}
	public static String gunzip(String zipStr){
		if (zipStr == null) {
			return null;
		}
		String decoded= null;
		ByteArrayOutputStream out= new ByteArrayOutputStream();
		ByteArrayInputStream in= null;
		GZIPInputStream ginzip= null;
		try{
			String dat = SimpleCrypt.decodeString(zipStr);
			// ISO-8859-1 turns each char of the decoded string back into the one byte it stands for.
			byte[] compressed= dat.getBytes("ISO-8859-1");
			in= new ByteArrayInputStream(compressed);
			ginzip= new GZIPInputStream(in);
			byte[] buffer= new byte[1024];
			int offset= -1;
			while ((offset= ginzip.read(buffer)) != -1) {
				out.write(buffer, 0, offset);
			}
			// out.toString decodes with the platform default charset, the same one gzip used in
			// getBytes, so text round-trips only when both run under the same default. On
			// IOException decoded stays null and null is returned.
			decoded= out.toString();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			try{
				if( ginzip !=null)	ginzip.close();
			}catch(IOException e){}
			try{
				if( in !=null)	in.close();
			}catch(IOException e){}
			try{
				if( out !=null)	out.close();
			}catch(IOException e){}
		}
		return decoded;
	}
	public final static String zip(String str){
		if (str == null) return null;

		ByteArrayOutputStream byteArrayOutputStream=null;
		ZipOutputStream zipOutputStream = null;
		String result=null;
		try{
			byteArrayOutputStream = new ByteArrayOutputStream();
			zipOutputStream=  new ZipOutputStream(byteArrayOutputStream);
			// The archive holds exactly one entry, named "0"; unzip reads just the first entry and
			// ignores its name.
			ZipEntry zipEntry = new ZipEntry("0");
			zipOutputStream.putNextEntry(zipEntry);
			zipOutputStream.write(str.getBytes());
			zipOutputStream.closeEntry();

			// The bytes are taken after closeEntry but before close, so they hold the entry's
			// header and data without the central directory that close appends. The ZipInputStream
			// in unzip reads entries sequentially and does not need that directory.
			byte[] compressed =byteArrayOutputStream.toByteArray();
			result= new String(SimpleCrypt.encodeByte(compressed));
		}catch(IOException e){
			
		}finally{
			try{
				if( zipOutputStream !=null) zipOutputStream.close();
			}catch(IOException e){}
			try{
				if( byteArrayOutputStream !=null) byteArrayOutputStream.close();
			}catch(IOException e){}
		}
		return result;
	}
	public final static String unzip(String zipStr){
		if (zipStr == null) {
			return null;
		}
		String result= null;
		ByteArrayInputStream byteArrayInputStream = null;
		ZipInputStream zipInputStream = null;
		ByteArrayOutputStream out= null;
		try{
			String dat = SimpleCrypt.decodeString(zipStr);
			byte[] compressed= dat.getBytes("ISO-8859-1");
			out= new ByteArrayOutputStream();
			byteArrayInputStream = new ByteArrayInputStream(compressed);
			zipInputStream = new ZipInputStream(byteArrayInputStream);
			// Positions the stream at the first entry; any further entries are never read.
			zipInputStream.getNextEntry();
			byte[] buffer= new byte[1024];
			int offset= -1;
			while ((offset= zipInputStream.read(buffer)) != -1) {
				out.write(buffer, 0, offset);
			}
			// Like gunzip, this decodes with the platform default charset, and any IOException
			// leaves result null.
			result= out.toString();
		}catch(IOException e){}finally{
			try{
				if( zipInputStream !=null)	zipInputStream.close();
			}catch(IOException e){}
			try{
				if( byteArrayInputStream !=null)	byteArrayInputStream.close();
			}catch(IOException e){}
			try{
				if( out !=null)	out.close();
			}catch(IOException e){}
		}
		return result;
	}
	
	/**
	 * Round-trips a long repetitive digit string through zip and unzip and logs the result through
	 * LogUtils.error.
	 */
	public static void main(String[] args){
		String str = "123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890123456789012345678901234567890";
		str = zip(str);
		str = unzip(str);
		LogUtils.error(str);
	}
}
