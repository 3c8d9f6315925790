/*
 * Runs a multithreaded SMTP listener on port 25. Constructing it binds the ServerSocket and starts
 * the thread. run then accepts connections in a loop and gives each one its own SmtpConnection
 * thread. An IOException from accept ends the loop.
 */
package jvc.util.net.mail;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import jvc.util.log.Logger;

/**
 * jvc多线程邮件服务器
 * 
 */
final public class SmtpServer extends Thread {
	private static Logger logger = Logger.getLogger(SmtpServer.class.getName());

	/**
	 * 邮件服务
	 */
	private SmtpConnection ivSmtpConnection;

	/**
	 * 邮件套接字
	 */
	private ServerSocket ivSmtpSocket;

	/**
	 * 构造方法
	 */
	public SmtpServer() {
		try {
			logger.info("JVC邮件服务器启动........ 端口：25");
			//初始化邮件套接字
			setSmtpSocket(new ServerSocket(getDefaultSmtpPort()));
		} catch (IOException e) {
			// If the port cannot be bound, the constructor returns before start, so the object
			// exists but never accepts connections.
			logger.fatal("JVC邮件服务器启动失败........ 端口：25", e);
			return;
		}
		start();
	}

	/**
	 * 获得邮件套接字
	 */
	ServerSocket getSmtpSocket() {
		return ivSmtpSocket;
	}

	public static void main(String[] pvArgs) {
		try {
			//启动服务
			startServer();
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * Any incoming connections are accepted and handled in
	 * separate Connection Objects.
	 *   
	 */
	public final void run() {
		Socket lvClient = null;
		while (true) {
			try {
				//接收连接
				lvClient = getSmtpSocket().accept();
			} catch (IOException e) {
				return;
			}
			
			// The field holds only the latest connection; earlier connection threads keep running
			// on their own.
			ivSmtpConnection = new SmtpConnection(lvClient);
			ivSmtpConnection.start();
		}
	}

	private final void setSmtpSocket(ServerSocket pvSmtpSocket) {
		ivSmtpSocket = pvSmtpSocket;
	}

	public static final SmtpServer startServer() {
		return new SmtpServer();
	}

	public final static int getDefaultSmtpPort() {
		return 25;
	}

}
