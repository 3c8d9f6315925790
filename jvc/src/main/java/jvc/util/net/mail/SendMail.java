/*
 * Gathers message settings through setters and turns them into one plain-text UTF-8 message on
 * each send call. send builds a new Session every time, so settings changed between calls apply to
 * the next send. Any failure, from a bad address to the SMTP transport, is caught and kept as
 * text.
 */
package jvc.util.net.mail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * 经SMTP服务器发信(javax.mail)。端口取系统属性 mail.smtp.port，未设时为25。
 * 发送失败时send返回false，原因在getErrorMessage。
 */
public class SendMail {

	private String smtpHost;

	private boolean needAuth = false;

	private String username;

	private String password;

	private String from;

	private String to;

	private String subject;

	private String body;

	private String errorMessage;

	public SendMail(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	/**
	 * 设置认证用的用户名和密码
	 */
	public void setNamePass(String username, String password) {
		this.username = username;
		this.password = password;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * 收件人，多个用逗号分隔
	 */
	public void setTo(String to) {
		this.to = to;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * 发送邮件，成功返回true
	 */
	public boolean send() {
		// The message is cleared first so that a message from an earlier failure does not remain
		// after a later success.
		errorMessage = null;
		try {
			// Properties with defaults reads the system properties as fallbacks without changing
			// them, so mail.smtp.port and other mail settings still apply.
			Properties props = new Properties(System.getProperties());
			props.put("mail.smtp.host", smtpHost);
			props.put("mail.smtp.auth", String.valueOf(needAuth));
			// Without auth no authenticator is given. With auth, the username and password are
			// read when the transport asks for them during Transport.send, so they reflect
			// setNamePass at that moment.
			Session session = Session.getInstance(props, !needAuth ? null : new Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			});
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			msg.setSubject(subject, "UTF-8");
			// A null body is sent as empty text.
			msg.setText(body == null ? "" : body, "UTF-8");
			msg.setSentDate(new Date());
			Transport.send(msg);
			return true;
		} catch (Exception e) {
			errorMessage = e.toString();
			return false;
		}
	}
}
