/*
 * Walks an incoming MimeMessage in two separate passes. getmailcontent appends text parts to a
 * buffer, and saveattachment writes file parts under the directory given to setattachpath and
 * counts them. Both passes go into multipart and nested message/rfc822 parts. Because isAttachment
 * decides which parts are files, the body pass skips exactly the parts the attachment pass saves.
 */
package jvc.util.net.mail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

/**
 * 解析收到的邮件：发件人、主题、正文，并把附件存到附件目录
 */
public class Prasemimemessage {

	private MimeMessage mimeMessage;

	/**
	 * Text accumulates across calls, so walking the same part twice appends its text twice.
	 */
	private StringBuffer bodytext = new StringBuffer();

	private String attachpath = "";

	private int attachFilesCount = 0;

	public Prasemimemessage(MimeMessage mimeMessage) {
		this.mimeMessage = mimeMessage;
	}

	/**
	 * 发件人，有姓名时为 "姓名<地址>"
	 */
	public String getfrom() throws Exception {
		InternetAddress[] address = (InternetAddress[]) mimeMessage.getFrom();
		if (address == null || address.length == 0)
			return "";
		String personal = address[0].getPersonal();
		// Only the first From address is used. A personal name P with address A gives "P<A>", with
		// no space before the bracket.
		return personal == null ? address[0].getAddress() : personal + "<" + address[0].getAddress() + ">";
	}

	public String getsubject() throws Exception {
		String subject = mimeMessage.getSubject();
		// decodeText turns RFC 2047 encoded words into readable text.
		return subject == null ? "" : MimeUtility.decodeText(subject);
	}

	/**
	 * getmailcontent 取到的正文
	 */
	public String getbodytext() {
		return bodytext.toString();
	}

	/**
	 * 取正文(非附件的text部分)追加到bodytext；multipart/alternative 只取第一种
	 */
	public void getmailcontent(Part part) throws Exception {
		if (part.isMimeType("text/*") && !isAttachment(part)) {
			bodytext.append((String) part.getContent());
		} else if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			// An alternative multipart repeats one content in several forms, so only the first
			// form is read. The min keeps an empty multipart at zero iterations.
			int count = part.isMimeType("multipart/alternative") ? Math.min(1, multipart.getCount()) : multipart.getCount();
			for (int i = 0; i < count; i++)
				getmailcontent(multipart.getBodyPart(i));
		} else if (part.isMimeType("message/rfc822")) {
			getmailcontent((Part) part.getContent());
		}
	}

	public void setattachpath(String attachpath) {
		this.attachpath = attachpath;
	}

	/**
	 * 把附件存到attachpath下(只取文件名部分)，并计数
	 */
	public void saveattachment(Part part) throws Exception {
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++)
				saveattachment(multipart.getBodyPart(i));
		} else if (part.isMimeType("message/rfc822")) {
			saveattachment((Part) part.getContent());
		} else if (isAttachment(part)) {
			File dir = new File(attachpath);
			dir.mkdirs();
			// isAttachment has already made sure a filename exists. getName keeps only its last
			// path segment, so the file lands directly in attachpath, and a later attachment with
			// the same name replaces it.
			String name = new File(MimeUtility.decodeText(part.getFileName())).getName();
			InputStream in = part.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, name));
			byte[] b = new byte[8192];
			for (int n; (n = in.read(b)) > 0;)
				out.write(b, 0, n);
			out.close();
			in.close();
			attachFilesCount++;
		}
	}

	public int getAttachFilesCount() {
		return attachFilesCount;
	}

	private static boolean isAttachment(Part part) throws Exception {
		String disposition = part.getDisposition();
		// A part counts as a file only if it has a filename and a disposition of attachment or
		// inline. A named part without a disposition is never saved.
		return part.getFileName() != null
				&& (Part.ATTACHMENT.equalsIgnoreCase(disposition) || Part.INLINE.equalsIgnoreCase(disposition));
	}
}
