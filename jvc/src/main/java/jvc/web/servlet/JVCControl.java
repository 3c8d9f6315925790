/*
 * Acts as the central front controller: it turns each request URI into a dotted page name, loads
 * request and upload parameters into an input ActionContent, and runs an optional session check
 * and an optional configured check action before the page's action. A second ActionContent
 * collects output and is linked to the input. The action's result string picks the reply: XML,
 * JSON or raw data written straight out, a message, or a forward to a JSP with the output content
 * stored as request attribute "input". The two database handles opened on the way are closed
 * before the reply is sent.
 */
package jvc.web.servlet;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jvc.util.AppUtils;
import jvc.util.LogUtils;
import jvc.util.StringUtils;
import jvc.util.cache.ObjectPool;
import jvc.util.db.MyDB;
import jvc.util.log.Logger;
import jvc.web.action.ActionContent;
import jvc.web.action.ActionFactory;
import jvc.web.action.PageAction;
import jvc.web.module.Page;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * jvc 中心控制
 * 
 */
public class JVCControl extends HttpServlet {
    private static final long serialVersionUID = 1978L;

    private static Logger logger = Logger.getLogger(JVCControl.class.getName());

    /**
     * POST requests share this method through doPost, so GET and POST follow the same path.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {

        // Sends a compact privacy policy header, which browsers may use to decide whether to
        // accept cookies in third-party frames.
        response.addHeader("P3P", "CP=CAO PSA OUR");

        long fromTime = System.currentTimeMillis();

        // The first request to arrive fixes the shared AppPath as the real WEB-INF path with
        // forward slashes, then reloads AppUtils settings from it.
        if (AppUtils.AppPath == null) {
            AppUtils.AppPath = request.getSession().getServletContext().getRealPath("WEB-INF").replaceAll("\\\\", "/");
            AppUtils.reset();
        }

        String ip = request.getRemoteAddr();

        // The encoding is looked up per HTTP method, for example property
        // "RequestCharacterEncoding_POST" for a POST.
        if (AppUtils.getProperty("RequestCharacterEncoding_" + request.getMethod().toUpperCase()) != null) {
            request.setCharacterEncoding(AppUtils.getProperty("RequestCharacterEncoding_"
                    + request.getMethod().toUpperCase()));
        }

        if (AppUtils.ResponseContentType != null)
            response.setContentType(AppUtils.ResponseContentType);

        ServletContext context = this.getServletConfig().getServletContext();

        response.setHeader("Location", request.getRequestURI());

        // For "/app/admin/user.html" with context "/app", the name is "admin/user.html"; dropping
        // the last five characters gives "admin/user", so shortPagename is "user" and pagename is
        // "admin.user". A name shorter than five characters becomes "home".
        String pagename = request.getRequestURI().replaceFirst(request.getContextPath() + "/", "");
        String shortPagename = null;
        if (pagename.length() < 5) {
            shortPagename = "home";
            pagename = "home";
        }
        else {
            String path = pagename.substring(0, pagename.length() - 5);
            int xPos = path.lastIndexOf("/");
            shortPagename = xPos > 0 ? path.substring(xPos + 1) : path;
            pagename = path.replaceAll("/", ".");
        }

        // action holds what the client sent, and out holds what the action produces for the reply
        // or JSP; setFormContent links out back to action.
        ActionContent action = new ActionContent();
        ActionContent out = new ActionContent();

        // 動作參數
        action.setRequest(request);
        action.setServletContext(context);

        // A "jvc.encoding" request parameter overrides the configured parameter encoding for this
        // request only.
        if (request.getParameter("jvc.encoding") != null)
            action.setParamCharacterEncoding(request.getParameter("jvc.encoding"));
        else
            action.setParamCharacterEncoding(AppUtils.ParamCharacterEncoding);

        out.setRequest(request);
        out.setResponse(response);
        out.setServletContext(context);
        out.setFormContent(action);

        // 載入參數或object
        loadFromRequest(action, out, request);

        // Both contents get the page names after the request parameters are loaded, so these
        // values replace any client parameter with the same name.
        action.setParam("jvcpagename", pagename, true);
        out.setParam("jvcpagename", pagename, true);
        action.setParam("jvcoldpageName", shortPagename, true);
        out.setParam("jvcoldpageName", shortPagename, true);
        // Only a version of "cmd" passed through tripScript is copied to the output.
        out.setParam("cmd", StringUtils.tripScript(action.getParam("cmd")), true);
        
        action.setVariable("$ip", ip);
        
        String result = null;

        //如果启动了session 检测，默认在出现具体逻辑处理前，检查session
        if (AppUtils.getPropertyBoolean("session.timeout")) {
            // "session.timeout.name" is a comma-separated list; the session counts as live if any
            // one of those attributes is set.
            String[] keys = AppUtils.getProperty("session.timeout.name").split(",");
            boolean existSessionAttribute = false;
            for (int i = 0; i < keys.length; i++) {
                if (existSessionAttribute)
                    break;
                existSessionAttribute = request.getSession().getAttribute(keys[i]) != null;
            }
            // When none are set, the page's timeout page becomes the result, so PageAction is
            // skipped. Page objects are cached in ObjectPool under "Page:" plus the page name, and
            // rebuilt on every request in Debug mode.
            if (!existSessionAttribute) {
                Page page = (Page) ObjectPool.get("Page:" + pagename);
                if (page == null || AppUtils.Debug) {
                    page = new Page(pagename);
                    ObjectPool.put("Page:" + pagename, page);
                }
                result = page.getTimeOutPage();
            }
        }
        // 如果在配置文件中指定了预检查事件，在此处执行检查代码
        if (AppUtils.getProperty("check.action") != null) {
            // The check action runs even when the session check has already set a result.
            MyDB db = new MyDB(false);
            String checkResult = ActionFactory.getInstance(AppUtils
                    .getProperty("check.action"), false).execute(action, out, db);
            if (checkResult == null || checkResult.equals("0")) {
                // A null or "0" check result ends a plain request with the message plus a script
                // that sends the top window to the login page. If "jvcram_temp" or "jvc.encoding"
                // is present, the request is instead answered as JSON, so the client receives the
                // result code.
                if (!action.existParam("jvcram_temp") && !action.existParam("jvc.encoding")) {
                    if (db != null)
                        db.close();
                    
                    response.setContentType("TEXT/HTML;charset=utf-8");
                    response.getWriter().println(
                            out.getParam("message") + "<script> window.top.location='"
                                    + request.getContextPath() + AppUtils.LoginPage + "';</script>");
                    return;
                }
                //如果是ajax访问，如果处理结果为0，并不总是跳到登录页，有些时候会需要返回 结果代码到客户端 
                result = "@json";
            }
            if (db != null)
                db.close();
        }
        
        // 在配置文件中没有指定检查 事件或者检查事件处理成功时，执行具体的action 处理方法
        if (result == null) {
            // The page's own action runs only when neither check produced a result. Its database
            // handle is closed in finally, even if execute throws.
            PageAction pageaction = new PageAction();
            MyDB db = new MyDB(false);
            try {
                result = pageaction.execute(action, out, db);
            } finally {
                if (db != null)
                    db.close();
            }
        }
        // A null result means the action has already written the response itself.
        if (result == null)
            return;
        
        // 返回xml
        if (result.equals("@xml")) {
            // "@xml" lets the output content write itself to the response.
            response.setContentType("TEXT/HTML;charset=GBK");
            out.write(response);
            return;
        }
        //子节点为@json
        if (result.equals("@json")) {
            // The JSON is named by "json_name", and a "callback" parameter, after tripScript, is
            // passed as the wrapper name.
            response.setContentType("TEXT/HTML;charset=GBK");
            
            response.getWriter().print(out.toJson(action.getParam("json_name"), StringUtils.tripScript(action.getParam("callback"))));
            return;
        }
        //子节点为@data
        if (result.equals("@data")) {
            // "@data" prints the output parameter "data" as is, in UTF-8.
            response.setContentType("TEXT/HTML;charset=UTF-8");
            response.getWriter().print(out.getParam("data"));
            return;
        }
        
        
        // Any other result is a path under the web root. jsppath is the context path plus the
        // result's directory, for example "/app" plus "/pages/admin/" for "/pages/admin/user.jsp";
        // an empty result gives just "/app".
        try {

            // 请返回网页路径地址 相对于webroot
            out.setParam("jsppath", request.getContextPath() +  result.substring(0, result.lastIndexOf("/")+1));
            saveToRequest(action, out, request);
            
            //如果返回路径为空，直接输出message
            if(result.equals("")){
                // An empty result forwards nowhere and prints the output's "message" instead.
                response.setContentType("TEXT/HTML;charset=GBK");
                response.getWriter().print(out.getParam("message"));
                return;
            }
            // saveToRequest has already run, so the target JSP can read the output as request
            // attribute "input".
            context.getRequestDispatcher(result).forward(request, response);

        }
        catch (Exception e) {
            // A failed forward is reported inline with the result path and the requested URL, and
            // the exception is logged.
            response.setContentType("TEXT/HTML;charset=GBK");
            response.getWriter().println("Page:[" + result + "]Error" + "<br>");
            response.getWriter().println("Page Source:[" + request.getRequestURL() + "]<br>");
            LogUtils.error(e);
        }
        
        // Early returns skip this, so only the forward path logs its elapsed time.
        logger.debug("excutetime=" + (System.currentTimeMillis() - fromTime));
    }

    /**
     * 从 request 接收所有的参数, 同名属性数组形式
     */
    private void loadFromRequest(ActionContent re, ActionContent form, HttpServletRequest request) {
        // 文件类型
        String ContentType = request.getContentType();

        // Two passes over the parameter names: plain names first, then names starting with "@", so
        // "@" parameters are always set after the others. Each value is re-encoded with the
        // input's parameter encoding. Names with the "jvctransparam." prefix go to the output
        // content without the prefix, for example "jvctransparam.id" becomes "id".
        for (int u = 0; u < 2; u++) {
            Enumeration<String> params = request.getParameterNames();
            while (params.hasMoreElements()) {
                String param = params.nextElement();

                //第一轮处理普通参数，第二轮处理以@开头的参数
                if (u == 0 && param.startsWith("@"))
                    continue;
                if (u == 1 && !param.startsWith("@"))
                    continue;

                String[] values = request.getParameterValues(param);
                for (int i = 0; i < values.length; i++)
                    values[i] = StringUtils.getEncoding(values[i], re.getParamCharacterEncoding());
                //处理透传参数
                if(param.startsWith("jvctransparam."))
                	form.setParamArray(param.replaceFirst("jvctransparam.", ""), values, true);
                else
                	re.setParamArray(param, values, true);
                
            }
        }

        // Requests without a content type, or that are not multipart, end here with only the
        // ordinary parameters loaded.
        if(ContentType == null) return;
        // 不是附件
        if (!ContentType.startsWith("multipart/form-data"))
            return;

        // Items up to 1 MB stay in memory, and larger ones spill into WEB-INF/uploadtemp, which is
        // created if it is missing.
        try {
            // Create a factory for disk-based file items
            DiskFileItemFactory factory = new DiskFileItemFactory();

            // 1m
            factory.setSizeThreshold(1024 * 1024);
            String filePath = AppUtils.AppPath + "/uploadtemp/";
            File tempFile = new File(filePath);
            if (!tempFile.exists())
                tempFile.mkdir();
            factory.setRepository(tempFile);

            // parse the request
            ServletFileUpload upload = new ServletFileUpload(factory);
            // A total upload limit is applied only when "UploadTotalMaxFileSize" is above zero.
            long SizeMax = AppUtils.getPropertyLong("UploadTotalMaxFileSize", 0);
            if (SizeMax > 0)
                upload.setSizeMax(SizeMax);

            @SuppressWarnings("rawtypes")
			List items = upload.parseRequest(request);
            FileItem item;

            // 将所有的内容生成参数
            for (Iterator it = items.iterator(); it.hasNext();) {
                // Form fields become parameters converted through toGBK. File fields become
                // parameters holding the client's file name, and the file data is reached through
                // "apacheupload".
                item = (FileItem) it.next();
                if (item.isFormField()) {
                    re.setParam(item.getFieldName(), StringUtils.toGBK(item.getString(), re
                            .getParamCharacterEncoding()), true);
                }
                else
                    re.setParam(item.getFieldName(), item.getName(), true);
            }

            // The whole item list is kept so actions can read the uploaded contents. A parse
            // failure is logged and leaves only the parameters loaded above.
            re.setParam("apacheupload", items, true);

        }
        catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 數據保存到 request attribute 中,建议保存名称为input
     */
    public void saveToRequest(ActionContent re, ActionContent out, HttpServletRequest request) {

        // 輸入
        out.setSessionMap(re.getSessionMap());
        // The session and application maps are copied from the input so the JSP reaches them
        // through the single "input" attribute.
        out.setApplicationMap(re.getApplicationMap());
        request.setAttribute("input", out);
    }

    // 加上post 方法的處理，
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {

        // POST uses exactly the same handling as GET.
        doGet(request, response);
    }
    
    /**
     * Parses a fixed XML string with JDOM and prints the text of the root element's first child.
     */
    @SuppressWarnings({ "unchecked"})
	public static void main(String[] args) throws JDOMException, IOException {
        
        StringReader xmlSource = new StringReader("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<SubmitResult xmlns=\"http://106.ihuyi.cn/\">"
                + "<code>2</code><msg>提交成功</msg><smsid>39309670</smsid>"
                + "</SubmitResult>");
        
        InputSource source = new InputSource(xmlSource);
        SAXBuilder builder = new SAXBuilder();
        Document doc = builder.build(source);
        
        Element root = doc.getRootElement();
        
        List<Element> list = root.getChildren();
        Element child  = list.get(0);
        System.out.println(child.getText());
        
     
    }

}
