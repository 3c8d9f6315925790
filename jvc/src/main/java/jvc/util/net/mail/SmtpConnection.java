/*
 * Serves one SMTP client on its own thread as the receiving side of a small mail server. run reads
 * command lines and answers each one, and RCPT addresses are collected in a shared Vector. HELO,
 * RSET and the end of DATA clear that Vector. cmdDATA gathers the message text until a lone "."
 * and hands it to writeMsg. writeMsg parses it as MIME and stores one row per local recipient in
 * the jvc_email table. Recipients are kept only when their domain matches the configured property
 * and the user ID exists in jvc_user.
 */
package jvc.util.net.mail;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.ResultSet;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeUtility;

import jvc.util.AppUtils;
import jvc.util.db.MyDB;
import jvc.util.db.sequence.UUIDGenerator;
import jvc.util.log.Logger;

final public class SmtpConnection extends Thread {

	private static Logger logger = Logger.getLogger(SmtpConnection.class.getName());
	
	private Socket ivClient;

	private BufferedReader ivInStream;

	private PrintWriter ivOutStream;

	//用于存放收件人地址
	private Vector ivVector;

	/**
	 * If the streams cannot be opened, the socket is closed at once. The object is still returned.
	 */
	public SmtpConnection(Socket pvClient) {

		try {
			//初始化Vector对像和套接字
			setVector(new Vector());
			setSocket(pvClient);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			//设置输入流和输出流
			setInputStream(new BufferedReader(new InputStreamReader(
					getSocket().getInputStream())));
			setOutputStream(new PrintWriter(new OutputStreamWriter(
					getSocket().getOutputStream())));
		} catch (Exception e) {
			handleException(e);
			try {
				getSocket().close();
			} catch (Exception _e) {
			}
		}
	}

	/**
	 * Answers 354, then buffers lines, each ending in "\n", until a line holds exactly ".". If the
	 * client disconnects first, readLine returns null and the equals call throws. That error, or
	 * one thrown by writeMsg, is answered with 451 instead of 250.
	 */
	public final void cmdDATA() {
		println("354 send the mail data, end with .");
		StringBuffer lvStringBuffer = new StringBuffer();
		try {
			while (true) {
				String lvString = getInputStream().readLine();
				
				if (lvString.equals("."))break; //数据传送完毕退出循环
				lvStringBuffer.append(lvString + "\n");
			}
			writeMsg(lvStringBuffer.toString()); //写入消息
		} catch (Exception e) {
			handleException(e);
			println("451 Requested action aborted: local error in processing");
			return;
		}
		println("250 OK");
	}

	private final String getDomain() {
		return AppUtils.getProperty("jvc.mailserver.stmp.domain");
	}

	private final BufferedReader getInputStream() {
		return ivInStream;
	}

	private final PrintWriter getOutputStream() {
		return ivOutStream;
	}

	private final Socket getSocket() {
		return ivClient;
	}

	private final Vector getVector() {
		return ivVector;
	}

	private final void handleException(Throwable pvThrowable) {
		writeErrorMsg(pvThrowable.toString());
	}

	private final void println(String pvString) {
		PrintWriter lvOutStream = getOutputStream();
		lvOutStream.println(pvString);
		lvOutStream.flush();
	}

	/**
	 * This Method is called by Java when starting this Thread.
	 *  
	 */
	public final void run() {

		println("220 Java SMTP Server MailSrv ready.");
		while (true) {

			String lvString = null;
			String lvCommand = null;

			try {
				//接收消息
				lvString = getInputStream().readLine();
				logger.debug("Mail服务收到消息:" + lvString);
				if (lvString == null) break; //消息为空跳出循环
			} catch (Exception e) {
				System.out.println(getSocket() + ": " + e.toString());
				break;
			}
			
			// Splitting on spaces and semicolons means "MAIL FROM:<a@b>" yields the command
			// "MAIL". A blank line has no token, so nextToken throws and the line is skipped
			// silently.
			StringTokenizer lvStringTokenizer = new StringTokenizer(lvString, " ;");
			
			//接收命令
			try {
				lvCommand = lvStringTokenizer.nextToken().toUpperCase();
			} catch (Exception e) {
				continue;
			}
			
			//执行命令
			if (lvCommand.compareTo("DATA") == 0) {
				cmdDATA();
				getVector().removeAllElements();
				continue;
			}

			if (lvCommand.compareTo("RCPT") == 0) {
				int lvPos = lvString.lastIndexOf('<');
				//将用户地址添加到收件人地址
				getVector().addElement(lvString.substring(lvPos));
				println("250 ok"); //输出结果
				continue;
			}

			if (lvCommand.compareTo("MAIL") == 0) {
				//不做处理
				println("250 ok");
				continue;
			}

			if (lvCommand.compareTo("VRFY") == 0) {
				println("502  VRFY is not supported");
				continue;
			}

			// HELO starts a fresh session, so recipients from an earlier transaction are dropped.
			if (lvCommand.compareTo("HELO") == 0) {
				getVector().removeAllElements();
				//不做处理并输出结果
				println("250 MailSrv"); 
				continue;
			}

			if (lvCommand.compareTo("EHLO") == 0) {
				println("250 jvc ESMTP Sendmail ");
				continue;
			}

			if (lvCommand.compareTo("RSET") == 0) {
				getVector().removeAllElements();
				println("250 MailSrv");
				continue;
			}

			if (lvCommand.compareTo("NOOP") == 0) {
				println("OK");
				continue;
			}

			// QUIT leaves the loop, and the socket is closed after it.
			if (lvCommand.compareTo("QUIT") == 0) {
				println("221 Service closing transmission channel");
				break;
			}

			println("-Err unknown command.");
			System.out.println("Unknown command: " + lvCommand);
		}
		
		try {
			//关闭套接字
			getSocket().close();
		} catch (Exception e) {
			handleException(e);
		}
	}

	private final void setInputStream(BufferedReader pvInStream) {
		ivInStream = pvInStream;
	}

	private final void setOutputStream(PrintWriter pvOutStream) {
		ivOutStream = pvOutStream;
	}

	private final void setSocket(Socket pvClient) {
		ivClient = pvClient;
	}

	private final void setVector(Vector pvVector) {
		ivVector = pvVector;
	}

	/**
	 * Parses the whole message text again for each recipient in the Vector, then saves any
	 * attachments and inserts a row per recipient through one MyDB instance. On any exception the
	 * connection is closed and the error is rethrown as a RuntimeException, which cmdDATA turns
	 * into a 451 reply.
	 */
	private final void writeMsg(String pvMsg) {
		/**
		 * 保存信件
		 */
		String mResultmsgl = null; //记录不在服务器的邮箱
		MyDB db=new MyDB(false);
		
		try {
			for (int i = 0; i < getVector().size(); i++) {
				//提取收件人邮箱
				String address = (String) getVector().elementAt(i);
				StringTokenizer st = new StringTokenizer(address, "<@>");
				String userid=st.nextToken();
				String domain=st.nextToken();
				java.util.Properties pops = new java.util.Properties();  
			     Session sess = Session.getInstance(pops,null);
			     ByteArrayInputStream bais =new ByteArrayInputStream(pvMsg.getBytes());
			     MimeMessage msg=new MimeMessage(sess, bais);
			     Prasemimemessage parser=new Prasemimemessage(msg);
			     parser.getmailcontent(msg);
			     
			     System.out.println(this.getDomain()+"|"+domain.toLowerCase());
			     // The comparison lowercases only the recipient's domain, so the configured domain
			     // must already be lowercase to match.
			     if(!this.getDomain().equals(domain.toLowerCase())){
					//邮箱地址不匹配
					if (mResultmsgl != null)
						mResultmsgl = mResultmsgl + address + ";";
					else
						mResultmsgl = address + ";";
						continue;
				}
			     db.check();
			     db.prepareStatement("select * from jvc_user where userid=?");
					db.setString(1,userid);
					ResultSet rs=db.executeQuery();
					//邮箱地址不存在
					if (!rs.next()) {
						continue;
					} else {
						//保存信件为新邮件
						String emailid=String.valueOf(new UUIDGenerator().generate());
						parser.setattachpath(AppUtils.AppPath+"/email_files/"+emailid+"/");
						parser.saveattachment(msg);
						db.prepareStatement("insert into jvc_email (EmailID,UserID,Sender,Title,Content,ReceiveDateTime,Readed,AttachFiles)values(?,?,?,?,?,?,0,?)");
						db.setString(1,emailid);
						db.setString(2,userid);
						db.setString(3,parser.getfrom());
						db.setString(4,parser.getsubject());
						db.setString(5,MimeUtility.decodeText(parser.getbodytext()));
						db.setTimestamp(6,new java.sql.Timestamp(System.currentTimeMillis()));
						db.setInt(7,parser.getAttachFilesCount());
						db.executeUpdate();
						
					}
			     
			    
			}
		} catch (Exception e) {
			//发生异常
			e.printStackTrace();
			db.close();
			throw new RuntimeException(e);
		}
		db.close();
	}

	private final void writeErrorMsg(String pvErrorMsg) {
	}
	
	/**
	 * Accepts a single connection on port 25 and serves it, for running this class on its own.
	 */
	public static void main(String[] args) throws Exception {
		ServerSocket s = new ServerSocket(25);
		Socket so=s.accept();
		new SmtpConnection(so).start();
	}

}
