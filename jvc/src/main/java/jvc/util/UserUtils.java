/*
 * Looks up which menu modules a user may reach through their roles, builds localized module names
 * and a two-level menu JSON, and records and reads back per-user operation logs in SM_WebLog.
 * Privilege checks go from SM_UserRole roles to SM_Privilege module ids to SM_Module rows, so each
 * menu method queries the role table first. The recent-visit methods read the log rows written by
 * log() and resolve each module id back to SM_Module. The request-based methods take the user from
 * the session attribute "userId" and the language from the request.
 */
package jvc.util;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.db.Insert;

public class UserUtils {

	/**
	 * 获取用户可用功能
	 * @param userId
	 * @param parentModuleId
	 * @return
	 */
	 public static JList getModuleList(String userId,int parentModuleId) {
		 // A user with no role rows gets null rather than an empty list, which callers such as
		 // getModuleJson turn into an empty menu.
		 JList roleIdList=DBUtils.getJList("select * from SM_UserRole where userId=?",new String[]{userId});
		 if(roleIdList==null) return null;
		 if(roleIdList.size()==0) return null;
		 // The IN list is built from roleIdList.toAString("?") and bound to the roleId values of
		 // the same list, so distinct module ids are collected across all of the user's roles.
		 JList moduleList=DBUtils.getJList("select distinct moduleId from SM_Privilege where roleId in("+roleIdList.toAString("?")+")",roleIdList.toArrayInt("roleId")); 
		 if(moduleList==null)  return null;
		 // Only modules directly under parentModuleId are returned, sorted by moduleOrder, so one
		 // call yields a single menu level.
		 return DBUtils.getJList("select * from SM_Module where moduleId in("+moduleList.toAString("?")+") and parentModuleId="+parentModuleId+" order by moduleOrder",moduleList.toArray("moduleId")); 
	 }
	 /**
	  * 获取模块信息
	  * @param moduleId
	  * @return
	  */
	 public static JObject getModule(int moduleId) {
		   return DBUtils.getJObject("select * from SM_Module where moduleId="+moduleId);
	 }
	 
	 /**
	  * 判断用户是否有指定模块权限
	  * @return
	  */
	 public static boolean hasPrivilege(String userId,int moduleId) {
		 JList roleIdList=DBUtils.getJList("select * from SM_UserRole where userId=?",new String[]{userId});
		 if(roleIdList==null) return false;
		 if(roleIdList.size()==0) return false;
		 // True as soon as any one of the user's roles has a privilege row for moduleId.
		 return DBUtils.exists("select  moduleId from SM_Privilege where moduleId="+moduleId+" and roleId in("+roleIdList.toAString("?")+")",roleIdList.toArrayInt("roleId")); 
	 }
	 
	 /**
	  * 获取用户可用功能
	  * @param userId
	  * @param parentModuleId
	  * @return
	  */
	 public static JList getModuleList(HttpServletRequest request,String userId,int parentModuleId) {
		 JList moduleList =getModuleList(userId,parentModuleId);
		 // Unlike the two-argument overload, this one never returns null, so callers can iterate
		 // the result directly.
		 if(moduleList==null) return new JList();
		 while(moduleList.next()) {
			 // Overwrites the database moduleName with the name for the request's language, one
			 // extra module query per row.
			 moduleList.set("moduleName", getModuleName(request,moduleList.getInt("moduleId")));
		 }
		 // Rewinds the cursor the loop above advanced, so callers iterating with next() start
		 // again from the first row.
		 moduleList.reset();
		 return moduleList;
	 }
	 
	 /**
	  * 功能名称
	  * @param moduleId
	  * @return
	  */
	 public static String getModuleName(HttpServletRequest request,int  moduleId) {
		 JObject module=DBUtils.getJObject("select * from SM_Module where moduleId=?",new String[] {moduleId+""});
		 if(module==null) return "";
		 String key=module.getString("aliasName"); //别名
		 String name=module.getString("moduleName");
		 String lang=RequestUtils.getLanguage(request);
		 // A request without a language is treated as Chinese, so it returns moduleName unchanged.
		 if(lang==null) lang="zh";
		 if(lang.equals("zh")) return name;
		 //其他语言
		 if(!StringUtils.isBlank(key)) { 
			 // For English the aliasName itself is shown; for other languages
			 // "system_menu_"+aliasName is looked up, passing moduleName along. A blank aliasName
			 // falls through to moduleName for every language.
			 if(lang.equals("en")) 
				 return key;
			 else
				 name=LanguageUtils.get(request,"system_menu_"+key,name);
		 }
		 return name; 
	 }

	 /**
	  * 获取当前模块名称
	  * @param request
	  * @return
	  */
	 public static String getModuleName(HttpServletRequest request) {
		 return getModuleName(request,RequestUtils.getInt(request, "moduleId"));
	 }
	 
	 /**
	  * 获取用户名称
	  * @param userId
	  * @return
	  */
	 public static String getUserName(String userId) {
		 return DBUtils.getString("select userName from SM_OpcUser where userId=?",new String[]{userId});
	 }
	 /**
	  * 获取用户信息
	  * @param userId
	  * @return
	  */
	 public static JObject getUser(String userId) {
		 return DBUtils.getJObject("select * from SM_OpcUser where userId=?",new String[]{userId});
	 }
	 
	 /**
	  * 记录日志
	  * @param request
	  * @param logInfo
	  */
	 public static void log(HttpServletRequest request,String logInfo) {
		 long l=StringUtils.toLong(request.getAttribute("startTime"));
		 // This overload writes nothing when the request has no startTime attribute, while the
		 // four-argument one substitutes the current time instead.
		 if(l==0) return;
		 log(request,logInfo,0);
	 }
	 
	 /**
	  * 记录日志
	  * @param request
	  * @param logInfo 日志信息
	  * @param operateResult 操作结果
	  */
	 public static void log(HttpServletRequest request,String logInfo,int operateResult) {
		 log(request, null, logInfo, operateResult);
	 }

	 /**
	  * 记录日志
	  * @param request
	  * @param moduleKey moduleId无时，通过moduleKey查找
	  * @param logInfo 日志信息
	  * @param operateResult 操作结果
	  */
	 public static void log(HttpServletRequest request,String moduleKey, String logInfo,int operateResult) {
		 if(request.getAttribute("noneLog")!=null) return;
		 // consumeTime counts from the request's startTime attribute where it is set
		 long startTime=StringUtils.toLong(request.getAttribute("startTime"));
		 // With no startTime, consumeTime comes out near 0 ms; with startTime 1000 and a finish at
		 // 1250 it is 250.
		 if(startTime==0) startTime=System.currentTimeMillis();
		 int moduleId=RequestUtils.getInt(request, "moduleId");
		 String userId=(String)request.getSession().getAttribute("userId");
		 // Requests without a logged-in session user are not logged.
		 if(userId==null) return; //未有登录日志不记
		 if(moduleKey!=null) {
			 // moduleKey is consulted only when the request carries no moduleId; it is matched
			 // against SM_Module.aliasName.
			 if(moduleId==0) moduleId=DBUtils.getInt("select moduleId from SM_Module where aliasName=?", new String[] {moduleKey});
		 }
		 // A log row is written only when a module id is known, from the request or the alias.
		 if(moduleId==0) return;
		 Insert insert =new Insert("SM_WebLog");
		 insert.setValue("operateTime", DateUtils.now());
	     insert.setValue("userId",userId);
	     insert.setValue("logInfo", logInfo);
	     insert.setValue("operateResult", operateResult);
	     insert.setValue("moduleId", moduleId);
	     insert.setValue("consumeTime", System.currentTimeMillis()-startTime);
	     insert.execute();
	 }
	 
	 
	 /**
	  * 获取用户最近访问模块（主要用于主页查询）
	  * @param userId
	  * @return
	  */
	 public static JList getNearVisitModule(String userId) {
		 if(userId==null) return null;
		 int moduleId=0;
		 // Takes at most ten distinct module ids from the user's log, most recent first.
		 JList jl= DBUtils.getJList("SELECT  distinct moduleId FROM SM_WebLog  WHERE userId=? ORDER BY operateTime DESC limit 10" ,new String[] {userId});
		 JList jl2=new JList();
		 while(jl.next()) {
			 moduleId=jl.getInt("moduleId");
			 JObject j=DBUtils.getJObject("select * from SM_Module where moduleId="+moduleId);
			 if(j==null) continue;
			 // Top-level modules (parentModuleId 0) are skipped, so only submenu entries are
			 // counted.
			 if(j.getInt("parentModuleId")==0) {// 主菜单不统计
				 continue;
			 }
			 j.put("parentName", DBUtils.getString("select moduleName from SM_Module where moduleId="+j.getInt("parentModuleId")) );
			 jl2.addJObject(j);
			 // Returns once five modules are collected, since the check is size greater than 4.
			 if(jl2.size()>4 ) {
				 return jl2;
			 }
		 }
		 return jl2;
	 }
	 /**
	  * 
	  * @param request
	  * @return
	  */
	 public static JList getNearVisitModule(HttpServletRequest request) {
		 return getNearVisitModule(request, 5);
	 }
	 /**
	  * 获取用户最近访问模块（主要用于菜单显示）
	  * @param request
	  * @param limit
	  * @return
	  */
	 public static JList getNearVisitModule(HttpServletRequest request, int limit) {
		 String userId=(String)request.getSession().getAttribute("userId");
		 if(userId==null) return null; 
		 int moduleId=0;
		 // Reads up to 100 raw log rows and removes repeats in code below, keeping the order of
		 // the latest visits.
		 JList jl= DBUtils.getJList("SELECT   moduleId,operateTime FROM SM_WebLog  WHERE userId=? ORDER BY operateTime DESC limit 100" ,new String[] {userId});
		 JList jl2=new JList();
		 Map<String,String> map=new HashMap<String,String>();
		 while(jl.next()) {
			 // Rows are ordered newest first, so the map keeps only a module's most recent visit
			 // and drops later repeats.
			 if(map.containsKey(jl.getString("moduleId"))) continue;
			 map.put(jl.getString("moduleId"),"1");
			 moduleId=jl.getInt("moduleId");
			 JObject j=DBUtils.getJObject("select * from SM_Module where moduleId="+moduleId);
			 if(j==null) continue;
			 if(j.getInt("parentModuleId")==0) {// 主菜单不统计
				 continue;
			 }
			 // Parent and module names are localized through getModuleName rather than taken raw
			 // from the table.
			 j.put("parentName", getModuleName(request,j.getInt("parentModuleId")));
			 j.put("moduleName", getModuleName(request,j.getInt("moduleId")));
			 jl2.addJObject(j);
			 // With limit 5 the loop stops after the fifth kept module; with limit 0 or less it
			 // still returns one, since the check follows the add.
			 if(jl2.size()>=limit ) return jl2;
		 }
		 return jl2;
	 }
	 
	 /**
	  * 获取编码对应的moduleId
	  * @param aliasName
	  * @return
	  */
	 public static int getModuleId(String aliasName) {
		 return DBUtils.getInt("select moduleId from SM_Module where aliasName=?",new String[] {aliasName});
	 }
	 
	 /**
	  * 获取当前模块父模块Id
	  * @param moduleId
	  * @return
	  */
	 public static int getParentModule(int moduleId) {
		 return DBUtils.getInt("select parentModuleId from SM_Module where moduleId="+moduleId);
	 }
	 
	 /**
	  * 获取当前模块顶级模块Id
	  * @param moduleId
	  * @return
	  */
	 public static int getTopModule(int moduleId) {
		 int parentModuleId=DBUtils.getInt("select parentModuleId from SM_Module where moduleId="+moduleId);
		 if(parentModuleId==0) return moduleId;
		 // Climbs one parent per query until a module whose parentModuleId is 0, and returns that
		 // module's id.
		 return getTopModule(parentModuleId);
	 }
	 
	 /**
	  * 获取菜单json
	  * @param parentModuleId
	  * @return
	  */
	 public static String getModuleJson(int parentModuleId,String userId) {
		 JList moduleList  =getModuleList(userId, parentModuleId);
		 // A user without modules at this level gets {"data":[]} rather than an error.
		 if(moduleList==null) moduleList=new JList();
		 JList jlist=new JList();
		 JObject jsub=new JObject();
		 while(moduleList.next()) {
			 JObject jobject=new JObject();
			 jlist.addJObject(jobject);
			 jobject.put("text", moduleList.getString("moduleName"));
			 jobject.put("icon", moduleList.getString("fonticon"));
			 JList jlist2=new JList();
			 // Second level: each first-level module's children are fetched with the same
			 // privilege filter, giving one extra query per top entry.
			 JList moduleList2  =getModuleList(userId, moduleList.getInt("moduleId"));
			 if(moduleList2==null) moduleList2=new JList();
			 jobject.put("subset", jlist2);
			 while(moduleList2.next()) {
				 JObject jobject2=new JObject();
				 jobject2.put("text", moduleList2.getString("moduleName"));
				 String url=moduleList2.getString("moduleLink");
				 // Entries without a link point to 404.html.
				 if(url==null||url.equals("")) url="404.html";
				 // The separator depends on whether the link already has a query string:
				 // "404.html" becomes "404.html?moduleId=7", while "list.jsp?type=1" becomes
				 // "list.jsp?type=1&moduleId=7".
				 url+=url.indexOf("?")>0?"&":"?";
				 jobject2.put("href", url+"moduleId="+moduleList2.getString("moduleId"));
				 jobject2.put("icon", moduleList2.getString("fonticon"));
				 jlist2.addJObject(jobject2);
			 }
		 }
		 jsub.put("data", jlist);
		 return jsub.toJson();
	 }
	 
	 
	 /**
	  * Prints the parent id of module 4 by querying the database directly.
	  */
	 public static void main(String args[]) { 
		 System.out.println(getParentModule(4));
	 }
}
