/*
 * Static logging front end: the level methods all funnel into log, which formats a line with time,
 * project name, level and call site. It passes that line to one shared DefaultLogWriter built once
 * from the system configuration. Separately, l appends a timestamped line straight to a named
 * file.
 */
package jvc.util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Properties;

import jvc.util.log.DefaultLogWriter;
import jvc.util.log.Priority;

public class LogUtils {
	private static DefaultLogWriter logWriter = null;
	static {
		// If building from AppUtils.Psys fails, the writer falls back to an empty configuration so
		// the class still loads with a writer.
		try {
			logWriter = new DefaultLogWriter(new ConfigUtils(AppUtils.Psys));
		} catch (Exception err) {
			logWriter = new DefaultLogWriter(new ConfigUtils(new Properties()));
		}
	}

	public static void warn(String msg) {
		log(Priority.WARN, msg, null);
	}

	public static void fatal(String msg) {
		log(Priority.FATAL, msg, null);
	}

	public static void fatal(Throwable msg) {
		log(Priority.FATAL, msg.getMessage(), msg);
	}

	public static void error(String msg) {
		log(Priority.ERROR, msg, null);
	}

	public static void error(Throwable msg) {
		log(Priority.ERROR, msg.getMessage(), msg);
	}

	public static void error(String msg, Throwable e) {
		log(Priority.ERROR, msg, e);
	}

	public static void fatal(String msg, Throwable e) {
		log(Priority.FATAL, msg, e);
	}

	public static void debug(String msg) {
		log(Priority.DEBUG, msg, null);
	}

	public static void info(String msg) {
		log(Priority.INFO, msg, null);
	}

	public static void log(String msg) {
		log(Priority.INFO, msg, null);
	}

	/**
	 * A null message is dropped silently unless a throwable is given.
	 */
	public static void log(Priority p, String msg, Throwable t) {
		if (msg == null && t == null) {
			return;
		}
		try {
			StringBuffer str = new StringBuffer();
			String dt = "[" + DateUtils.now() + "]";
			// Index 0 of this trace is this method and 1 its wrapper such as error(String), so 2
			// is the wrapper's caller. A direct call to this method reports its caller's caller
			// instead.
			StackTraceElement[] tss = new Throwable().getStackTrace();
			str.append(dt + " ");

			String id = AppUtils.ProjectName;
			if (id != null)
				str.append(id + " ");
			str.append(p.getLevelString() + " ");
			// tss[2] 为调用日志方法的位置
			if (tss.length > 2) {
				str.append(tss[2].getClassName() + "." + tss[2].getMethodName() + "(Line:" + tss[2].getLineNumber() + ") => ");
			}
			// With a null message and a throwable, the text 'null' is appended.
			str.append(msg);
			logWriter.write(p, str.toString(), t);
		} catch (Exception err) {
			err.printStackTrace();
		}
	}
	// 追加一行带时间的内容到指定文件
	public static void l(String fileName,String content){
		appendMethodB(fileName,"["+DateUtils.now()+"]"+content+"\r\n");
	}
	static void appendMethodA(String fileName, String content) {
		try {
			// 打开一个随机访问文件流，按读写方式
			RandomAccessFile randomFile = new RandomAccessFile(fileName, "rw");
			// 文件长度，字节数
			long fileLength = randomFile.length();
			// 将写文件指针移到文件尾。
			randomFile.seek(fileLength);
			// writeBytes keeps only the low eight bits of each char, unlike appendMethodB, which
			// encodes through FileWriter's charset.
			randomFile.writeBytes(content);
			randomFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	 private static void appendMethodB(String fileName, String content) {
   		try {
   			//打开一个写文件器，构造函数中的第二个参数true表示以追加形式写文件
   		     FileWriter writer = new FileWriter(fileName, true);
   		    writer.write(content);
   			writer.close();
   		 } catch (IOException e) {
   		   e.printStackTrace();
   		}
   	 }
     public static void test(){
    	 StringBuffer str = new StringBuffer("");
    	 StackTraceElement[] tss = new Throwable().getStackTrace();
  		for(int i=0;i<tss.length;i++){
  			str.append(tss[i].getClassName()+"."+tss[i].getMethodName()+"("+tss[i].getLineNumber()+")\r\n");
  		}
  		System.out.println(str);
     }
	public static void main(String[] args) {

		for(int i=0;i<100;i++){
			final int idx = i;
			// Starts 100 threads that log endlessly, so the shared writer is exercised
			// concurrently until the process is stopped.
			new Thread(){
				public void run(){
					while(true){
						info("123:"+idx);
					}
				}
			}.start();
			
		}
	}
}
