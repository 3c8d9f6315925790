/*
 * Reads the whole request body into memory once, at construction. Each later getInputStream or
 * getReader call returns a fresh stream over the same bytes, so the body can be read more than
 * once. The inner stream class adapts a byte-array stream to the servlet input stream type.
 */
package jvc.web.filter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class MyRequestWrapper extends HttpServletRequestWrapper {

    ByteArrayInputStream bais;  
    BufferedServletInputStream bsis;  
    ByteArrayOutputStream baos;
    byte[] buffer;
    
	public MyRequestWrapper(HttpServletRequest request) {
		super(request);
        try
        {
        // The body is copied in 1024-byte chunks until read returns 0 or -1. If an IOException
        // occurs, buffer stays null and only the stack trace is printed.
        InputStream is = request.getInputStream();
        baos = new ByteArrayOutputStream();  
        byte buff[] = new byte[1024];   
        int read;
        while ((read = is.read(buff)) > 0) 
        {
            baos.write(buff, 0, read);  
        }  
        buffer = baos.toByteArray();
        
        } catch (IOException e) {
            e.printStackTrace();
        }
		
	}

	@Override
	public ServletInputStream getInputStream() {
            try
            {
            // Starting a new stream at offset zero on every call is what makes re-reading
            // possible; each call replaces the streams held in the fields.
            bais = new ByteArrayInputStream(buffer);  
            bsis = new BufferedServletInputStream(bais);
            
            }catch(Exception _e){_e.printStackTrace();}
            return bsis;
	}
	
	@Override
	public BufferedReader getReader() throws IOException {
            // Falls back to ISO-8859-1 when the request names no character encoding.
            String enc = getCharacterEncoding();
            return new BufferedReader(new InputStreamReader(getInputStream(), enc != null ? enc : "ISO-8859-1"));
	}
	
	public static void main(String[] args)
	{
	    
	    
	}
        /**
         * Reads and available go straight to the wrapped byte-array stream, so they report what
         * remains of the buffered body.
         */
        public class BufferedServletInputStream extends ServletInputStream {  
            ByteArrayInputStream bais;  
            public BufferedServletInputStream(ByteArrayInputStream bais) {  
                this.bais = bais;  
            }  
          
            public int available() {  
                return bais.available();  
            }  
          
            public int read() {  
                return bais.read();  
            }  
          
            public int read(byte[] buf, int off, int len) {  
                return bais.read(buf, off, len);  
            }

			public boolean isFinished() {
				
				return false;
			}

			public boolean isReady() {
				
				return false;
			}

			public void setReadListener(ReadListener readlistener) {
				
			}
        } 

}
