/*
 * Downloads one file over HTTP(S) with Apache HttpClient and saves it under the name the server
 * gives in its Content-Disposition header, returning that name.
 */
package jvc.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public class NetHttpsUtils {
    public static String downFileByHttps(String url,String destDir) throws Exception{
    	 	CloseableHttpClient httpClient = HttpClients.createDefault();
        
        HttpGet httpGet = new HttpGet(url);
        CloseableHttpResponse httpResponse = httpClient.execute(httpGet);
        //1:获得响应头信息Content-Disposition
        Header[] headers = httpResponse.getHeaders("Content-Disposition");
        
        //2:获得文件输入流
        HttpEntity entity = httpResponse.getEntity();
        InputStream inputStream = entity.getContent();
        // Only the first Content-Disposition header is read.
        String fileName=headers[0].getValue();
        if(fileName==null){
        	LogUtils.error("fileName="+fileName);
        	throw new Exception("fileName=null");
        }
        //3:截取字符串
        int nameIndex = fileName.indexOf("filename=");
        if(nameIndex < 0){
        	LogUtils.error("fileName="+fileName);
        	throw new Exception("filename parameter missing");
        }
        // Everything after 'filename=' is kept with quotes removed: 'attachment;
        // filename="a%20b.pdf"' becomes a%20b.pdf, then URL decoding gives 'a b.pdf'.
        fileName = fileName.substring(nameIndex + 9).trim().replace("\"", "");
        //4:转码
        fileName=URLDecoder.decode(fileName, "UTF-8");
        System.out.println("文件名为："+fileName);
        long contentLength = entity.getContentLength();
        // Integer division: 1500 bytes prints 1KB, and an unknown length reported as -1 prints
        // 0KB.
        System.out.println("文件大小："+contentLength/1024+"KB");
        //5:构建文件对象（输出文件路径），只取文件名部分
         File file = new File(destDir+"/"+new File(fileName).getName());
        //6:输入流和输出流对拷
        try {
            FileOutputStream fos=new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1. The input stream is closed in
            // finally even when writing fails, and the exception is rethrown to the caller.
            byte[] bytes=new byte[1024];
            int len;
            while((len = inputStream.read(bytes)) != -1){
                fos.write(bytes, 0, len);
                
            }
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        finally{
            inputStream.close();
        }
        httpClient.close();
        return fileName;
    }
    public static void main(String[] args) throws Exception{
    	downFileByHttps("https://files.example/policy/download?id=example","/Users/user/Downloads/");

    }
}
