/*
 * Wraps one TCP socket for request/reply exchanges: connect opens it, send writes and then polls
 * for a reply, receive only polls, and sendstr writes and takes just what is already buffered. The
 * polling waits share TIMEOUT and CONNECT_PAUSE, so setTimeOUt affects every later wait. connect
 * must succeed first, since every I/O method uses the socket it creates.
 */
package jvc.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class JSocket {
    Socket socket=null;
    String host = "127.0.0.1";
    int CONNECT_PAUSE = 10;
    int TIMEOUT  = 5000;
    int port = 80;
    public JSocket(String addr  , int portnum){
        host = addr;
        port = portnum;
    }
    public  boolean connect(String addr , int portnum){
        host = addr;
        port = portnum;
        return connect();
    }
    /**
     * Opens a new socket on every call; on failure the exception is printed and false is returned.
     */
    public  boolean connect(){
        try {
            socket = new Socket();
            socket.setSoTimeout(1);
            //连接指定的目标
            InetSocketAddress addr = new InetSocketAddress(host,port);
            socket.connect(addr);
            return true;
        }catch (Exception err){
            System.out.println(err.toString());
        }
        return false;
    }
    public void close(){
        try {
            socket.close();
        }catch (Exception err){
            err.printStackTrace();;
        }
    }
    /**
     * The value is used as milliseconds by the polling loops.
     */
    public void setTimeOUt(int millis){
        TIMEOUT = millis;
    }
    public String send(String msg){
        byte[] reply = send(msg.getBytes());
        return reply == null ? null : new String(reply);
    }
    /**
     * Sleeps CONNECT_PAUSE ms between checks until bytes are buffered or TIMEOUT ms pass (10 and
     * 5000 give about 500 checks), then reads just what available() reports. A timeout yields an
     * empty array; an exception before allocation yields null.
     */
    public byte[] receive(){
        byte[] datas = null;
        try {
            InputStream in = socket.getInputStream();
            socket.setSoTimeout(TIMEOUT);
            long start = System.currentTimeMillis();
            do {
                Thread.sleep(CONNECT_PAUSE);
            } while (in.available() == 0 && (System.currentTimeMillis() - start) <= TIMEOUT);
            long ts = in.available();
            datas = new byte[(int) ts];
            ts = in.read(datas);
        } catch (Exception err) {
            err.printStackTrace();
        }
        return datas;
    }
    public byte[] send(byte[] msg){
        byte[] datas = null;
        try {
            OutputStream out = socket.getOutputStream();
            // The bytes become a String and are written by a PrintWriter, so both steps use the
            // platform default charset.
            PrintWriter printer = new PrintWriter(out);
            printer.print(new String(msg));
            printer.flush();

            InputStream in = socket.getInputStream();
            socket.setSoTimeout(TIMEOUT);
            long start = System.currentTimeMillis();
            do {
                Thread.sleep(CONNECT_PAUSE);
            } while (in.available() == 0 && (System.currentTimeMillis() - start) <= TIMEOUT);
            long ts = in.available();
            datas = new byte[(int) ts];
            ts = in.read(datas);
        } catch (Exception err) {
            System.out.println(err.toString());
        }
        return datas;
    }
    /**
     * Nothing is awaited here: only bytes buffered at this moment are read and then dropped, so
     * replies are usually taken by a later receive.
     */
    public void sendstr(String msg){
        try {
            OutputStream out = socket.getOutputStream();
            out.write(msg.getBytes());

            socket.setSoTimeout(5000);
            InputStream in =  socket.getInputStream();
            long ts = in.available();
            byte[] datas = new byte[(int)ts];
            ts = in.read(datas);
        }catch (Exception err){
            System.out.println(err.toString());
        }
    }

    public static void main(String[] args) {
        JSocket s = new JSocket("203.0.113.10",1168);
        s.connect();
        s.sendstr("NICK testuser\r\n");
        byte[] buff = s.receive();
        //把服务器的 PING 改成 PONG 作为回应
        String req =new String(buff).replaceFirst("PING","PONG");
        s.sendstr("USER testuser localhost * :testuser\r\n");
        s.sendstr(req);
        byte[] buffx = s.receive();
        String resx = new String(buffx);
        // Without the MODE line for the nickname, one more receive drains the rest of the
        // greeting.
        if(resx.indexOf("MODE testuser")<0){
            s.receive();
        }
        s.sendstr("list #dodo178\r\n");
        byte[] buffxs = s.receive();

        String ccd = new String(buffxs);
        int ccds =0;
        if(ccd!=null&&ccd.indexOf("#dodo178")!=-1){
            // Parses the trimmed text between the last '#dodo178' (8 chars, hence +8) and ':[+G]'
            // through StringUtils.toInt.
            ccds = StringUtils.toInt(ccd.substring(ccd.lastIndexOf("#dodo178")+8,ccd.lastIndexOf(":[+G]")).trim());
        }
        System.out.print(ccds);

        s.close();
    }
}
