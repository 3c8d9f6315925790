/*
 * Sends one plain-text message by talking SMTP directly to a recipient's mail exchanger over port
 * 25. The caller sets the sender, subject, body and recipients through the setters and addTo, then
 * calls Send. Send resolves the recipient domain with lookupMailHosts, then drives the dialogue
 * line by line: send writes each command and response reads one reply chunk after it. The session
 * ends with QUIT, and the 221 reply code decides the result.
 */
package jvc.util.net.mail;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.MimeUtility;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.InitialDirContext;

import jvc.util.log.Logger;

public class Smtp {
	
	private static String END_FLAG="\r\n";
	
	private static Logger logger = Logger.getLogger(Smtp.class.getName());
	
	private String Title;
	private String Body;
	private String From;
	private List ToList=new ArrayList();
	
	/**
	 * Returns false when there are no recipients or no sender. Each pass of the loop takes one
	 * recipient's domain, but it sends RCPT for every recipient in the list over that one
	 * connection. Whether the dialogue completes or the lookup yields nothing, the method returns
	 * inside the loop. Only an exception moves it on to the next recipient's domain.
	 */
	public boolean Send(){
		int i;
		if (ToList.size()==0) return false;
		if (From==null) return false;
		for (i=0;i<ToList.size();i++){
			String to_addr=ToList.get(i)+"";
			String hello=to_addr.substring(to_addr.indexOf("@")+1,to_addr.length());
			String[] dnss = null;
			String dns = null;
			Socket sock = null;
			try {
				dnss = lookupMailHosts(hello);
				
				if (dnss == null) return false;
				
				if (dnss.length == 0) return false;
				
				// Only the first host returned is tried, in the order the DNS answer lists them,
				// without sorting by preference.
				dns = dnss[0];
				System.out.println(dns);
				InetAddress addr = InetAddress.getByName(dns);
				System.out.println(addr.getHostAddress());
				sock = new Socket(addr, 25);
				
				InputStream is = sock.getInputStream();
				OutputStream os = sock.getOutputStream();
				
				String rsp = response(is);
				// A greeting such as "220 mx.example ESMTP" splits into tokens, so "mx.example"
				// replaces the domain as the HELO argument.
				if (rsp.length() > 0) {
					String[] pp = rsp.split("\\s+");
					if (pp.length > 1) {
						hello = pp[1];
					}
				}
				
				String msg = "HELO "+hello +END_FLAG;
				send(msg, os);
				response(is);
				
				msg = "MAIL FROM: <"+this.From+">"+END_FLAG;
				send(msg, os);
				response(is);
				
				for(int j=0;j<ToList.size();j++){
					msg = "RCPT TO: <"+ToList.get(j)+">"+END_FLAG;
					send(msg, os);
					response(is);
				}
				
				
				msg = "DATA"+END_FLAG;
				send(msg, os);
				response(is);
				
				
				
				
				msg = "From: <"+this.From + ">"+END_FLAG;
				send(msg, os);
				
				msg = "To: <"+ to_addr +">"+END_FLAG;
				send(msg, os);
				
				msg = "Subject: "+MimeUtility.encodeText(this.Title)+END_FLAG;
				send(msg, os);
				
				
				// The two line endings end the header block with an empty line, so the body that
				// follows is not read as headers.
				send(END_FLAG+END_FLAG, os);
				send(this.Body + END_FLAG,os);
				// A line holding only "." ends the DATA section. The reply read next is the
				// server's verdict on the message.
				msg = END_FLAG+"."+END_FLAG;
				send(msg, os);
				
				response(is);
				
				msg = "QUIT"+END_FLAG;
			    send(msg, os);
			    
			    
			    String rc = response(is);
			    // Only the first three characters of the QUIT reply are kept, and 221 means the
			    // server closed the session normally. A shorter reply throws here, and the catch
			    // below lets the loop continue.
			    rc = rc.substring(0,3);
			    
			    boolean sts = rc.equals("221");
			    
			    is.close();
			    os.close();
			    sock.close();
			    
			    return sts;
			    
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}
		return false;
		
	}

   /**
    * Queries DNS through JNDI for the domain's MX records. If there are none, the domain itself is
    * returned as the only host. Each record reads like "10 mx1.example.org.": it is split on
    * whitespace, the host name is taken from the second token, and its trailing dot is stripped,
    * giving "mx1.example.org".
    */
   static String[] lookupMailHosts(String domainName) throws NamingException {
    
      Attributes attrs =
        new InitialDirContext().getAttributes("dns:/"+domainName,
					      new String[] { "MX" });
      Attribute attr = attrs.get("MX");
    
      if (attr == null) return new String[] { domainName };
    
      String[][] pvhn = new String[attr.size()][2];
      for (int i = 0 ; i < attr.size(); i++)
      pvhn[i] = (("" + attr.get(i)).split("\\s+"));

      String[] mxhn = new String[pvhn.length];
      for (int i = 0; i < pvhn.length; i++)
      mxhn[i] = pvhn[i][1].endsWith(".") ? pvhn[i][1].substring(0,pvhn[i][1].length() - 1) : pvhn[i][1];

      return mxhn;
    
  }

  /**
   * Makes a single read of at most 1024 bytes, so a longer or multi-line reply may be cut short.
   * It returns "" when the stream has ended, so callers never get null.
   */
  public static String response(InputStream in) throws Exception {
    
      String msg = null;
      byte buf[] = new byte[1024];
      int len = in.read(buf);
      if (len > 0) {
		  msg = new String(buf,0,len);
		  logger.info(msg);
      }
      return msg == null ? "" : msg;
    
  }
  
  public static void send(String reqlines, OutputStream out) throws Exception {
    
  	  // Encodes with the platform default charset, so non-ASCII body text depends on the JVM's
  	  // setting.
  	  byte[] buf = reqlines.getBytes();
  	  logger.info(reqlines);
      out.write(buf);
      out.flush();
    
  }

public String getBody() {
	return Body;
}

public void setBody(String body) {
	Body = body;
}

public String getFrom() {
	return From;
}

public void setFrom(String from) {
	From = from;
}

public String getTitle() {
	return Title;
}

public void setTitle(String title) {
	Title = title;
}

public void addTo(String t){
	ToList.add(t);
}

public static void main(String args[]) throws Exception{
	Smtp smtp=new Smtp();
	smtp.setFrom("sender@mail.example");
	smtp.addTo("recipient@mail.example");
	smtp.setTitle("smtp发送测试");
	smtp.setBody("不错，很好！<a href='http://www.site.example'></a>\n不错，很好！");
	System.out.println(smtp.Send());
}
}
