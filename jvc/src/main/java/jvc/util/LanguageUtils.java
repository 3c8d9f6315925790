/*
 * Looks up UI text per language from properties files under config/language, caching one
 * Properties object per language in TranslateCachePool. The request form picks the language from
 * the session and then from the request. The language form loads and caches the file and appends
 * defaults for keys it lacks.
 */
package jvc.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import jvc.util.cache.TranslateCachePool;

public class LanguageUtils {
	public static void setLanguage(HttpServletRequest request, String lang) {
		request.getSession().setAttribute("jvc_language", lang);
	}
	public static String get(HttpServletRequest request,String key,String name){
		if (request==null){
			return name;
		}
		String language=null;
		if (request.getSession()!=null){
			language = (String) request.getSession().getAttribute("jvc_language");
		}
		if (language == null) {
			language = RequestUtils.getLanguage(request);
		}
		if (language == null) {
			return name;
		}
		// For English the key itself is the text, so an untranslated key like 'Current Page' comes
		// back as is.
		if (language.equals("en")) {
			name = key;
		}
		return get(language,key,name);
	}
	public static String get(String language,String key,String defaultValue){
		Properties pro=(Properties) TranslateCachePool.getObject(language);
		if(pro==null){
			try{
				File f = languageFile(language);
				if(f==null){
					return defaultValue;
				}
				if(!f.exists()){
					pro = new Properties();
					// An empty table is cached so later lookups skip the disk; the first missing
					// key then creates the file through store below.
					TranslateCachePool.putObject(language,pro);
					return defaultValue;
				}
				LogUtils.error("file:"+AppUtils.AppPath +"/config/language/"+language + ".properties");
				pro = new Properties();
				pro.load(new FileInputStream(f));
				TranslateCachePool.putObject(language,pro);
			}catch(Exception err){
				System.out.println("翻译文件读取错误！");
				err.printStackTrace();
				// A failed load is not cached, so the next call tries the file again.
				pro = null;
			}
		}
		if(pro==null){
			return defaultValue;
		}
		// Spaces become underscores, so 'Current Page' is looked up and stored as Current_Page.
		key = key.replaceAll(" ", "_");
		if(pro.containsKey(key)){
			return (String) pro.get(key);
		}
		try{
			// 未翻译的词条以默认值写回语言文件
			File f = languageFile(language);
			if(f!=null){
				pro.put(key,defaultValue);
				pro.store(new FileOutputStream(f),"");
			}
		}catch(Exception err){
			err.printStackTrace();
		}
		return defaultValue;
	}
	private static File languageFile(String language) throws IOException {
		File base = new File(AppUtils.AppPath +"/config/language/").getCanonicalFile();
		File f = new File(base, language + ".properties").getCanonicalFile();
		// The canonical path must sit directly in the language folder. A language such as '../x'
		// resolves elsewhere and yields null, which every caller treats as no translation.
		if(!base.equals(f.getParentFile())){
			return null;
		}
		return f;
	}
	public static void main(String[] agrs){
		System.out.println(get("page","CurrentPage111","页次"));
	}
}
