/*
 * Sends two mails to an SmtpConnection served on a free loopback port and checks what is stored in
 * jvc_email for the local user net. A thread accepts connections and starts one SmtpConnection per
 * socket until the server socket is closed, which ends its loop through the IOException. The
 * mail.smtp.port system property points both SendMail and JavaMail's Transport at that port and is
 * cleared afterwards. The first mail goes to three addresses, and the second carries a UTF-8
 * sender name and an attachment whose file name starts with ../.
 */
package jvc.util.net.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import jvc.web.JettyTestBase;

import org.junit.Test;

/**
 * Mail sent over loopback to SmtpConnection, served the way SmtpConnection.main does it but on a
 * free port (SmtpServer's port 25 is fixed), and stored into jvc_email for the users of jvc_user in
 * the domain jvc.mailserver.stmp.domain (localhost).
 */
public class MailTest extends JettyTestBase {

	@Test
	public void mailIsStoredForKnownLocalUsersWithItsAttachment() throws Exception {
		Connection c = db();
		Statement st = c.createStatement();
		st.execute("insert ignore into jvc_user (userid) values ('net')");
		st.execute("delete from jvc_email where UserID='net'");
		// Port 0 picks a free port, with a backlog of 5 queued connections.
		ServerSocket smtp = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				while (true)
					new SmtpConnection(smtp.accept()).start();
			} catch (IOException e) {
			}
		}).start();
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getLocalPort()));
		try {
			SendMail mail = new SendMail("127.0.0.1");
			mail.setFrom("sender@mail.example");
			// Only net@localhost is both in the local domain and in jvc_user, so this mail is
			// expected to give a single row.
			mail.setTo("net@localhost,nobody@localhost,net@elsewhere.example");
			mail.setSubject("问候");
			mail.setBody("你好");
			assertTrue(mail.getErrorMessage(), mail.send());

			// The system properties serve as defaults, so mail.smtp.port reaches this session as
			// well.
			Properties props = new Properties(System.getProperties());
			props.put("mail.smtp.host", "127.0.0.1");
			MimeMessage msg = new MimeMessage(Session.getInstance(props));
			msg.setFrom(new InternetAddress("sender@mail.example", "发信人", "UTF-8"));
			msg.setRecipients(Message.RecipientType.TO, "net@localhost");
			msg.setSubject("附件", "UTF-8");
			MimeBodyPart text = new MimeBodyPart();
			text.setText("见附件", "UTF-8");
			MimeBodyPart file = new MimeBodyPart();
			file.setText("attached text");
			// The ../ prefix is expected to be dropped, so the file lands inside the mail's own
			// folder.
			file.setFileName("../note.txt");
			file.setDisposition(MimeBodyPart.ATTACHMENT);
			MimeMultipart parts = new MimeMultipart();
			parts.addBodyPart(text);
			parts.addBodyPart(file);
			msg.setContent(parts);
			Transport.send(msg);
		} finally {
			System.clearProperty("mail.smtp.port");
			smtp.close();
		}

		// Ordering by AttachFiles puts the plain mail, with 0, before the mail with the
		// attachment.
		ResultSet rs = st.executeQuery("select EmailID, Sender, Title, Content, AttachFiles, Readed from jvc_email"
				+ " where UserID='net' order by AttachFiles");
		assertTrue(rs.next());
		assertEquals("sender@mail.example|问候|你好|0|0",
				rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getInt(5) + "|" + rs.getInt(6));
		assertTrue(rs.next());
		// Sender keeps the personal name, in the form name<address>.
		assertEquals("发信人<sender@mail.example>|附件|见附件|1",
				rs.getString(2) + "|" + rs.getString(3) + "|" + rs.getString(4) + "|" + rs.getInt(5));
		// The attachment is stored under WEB-INF/email_files, in a folder named by the EmailID.
		File saved = new File(webInf, "email_files/" + rs.getString(1) + "/note.txt");
		assertEquals("attached text", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
		assertTrue(!rs.next());
		st.execute("delete from jvc_email where UserID='net'");
		c.close();
	}
}
