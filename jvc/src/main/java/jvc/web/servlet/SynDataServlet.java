/*
 * Syncs table rows between clients and the server through one endpoint. A request without a "data"
 * parameter fetches the next row after the client's lastRowId, leaving out rows that client sent.
 * A request with "data" writes one row, given as a JSON object. Rows are ordered by
 * incrementsRowId, a serial from DBUtils.getSerialNo, and fromClientId records which client wrote
 * each row. Before each fetch, rows that still have isUploadedToServer set get fresh serials.
 * Every reply is JSON from JsonUtils.toJson(code, payload), encrypted with des64 using the key and
 * IV on Request; code "1" means success and "0" means failure.
 */
package jvc.web.servlet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.AppUtils;
import jvc.util.ArrayUtils;
import jvc.util.DBUtils;
import jvc.util.JsonUtils;
import jvc.util.LogUtils;
import jvc.util.RequestUtils;
import jvc.util.StringUtils;
import jvc.util.db.Update;

import org.json.JSONException;
import org.json.JSONObject;

public class SynDataServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

	/**
	 * The servlet request is wrapped in Request, and that wrapper is what the rest of the class
	 * reads parameters from.
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException {

        Request requesta = new Request(request);
        
        if (AppUtils.AppPath == null) {
            AppUtils.AppPath = requesta.getSession().getServletContext().getRealPath("WEB-INF").replaceAll("\\\\", "/");
            AppUtils.reset();
        }
        
        // 編碼參數
        if (AppUtils.getProperty("RequestCharacterEncoding_" + requesta.getMethod().toUpperCase()) != null) {
            try {
                requesta.setCharacterEncoding(AppUtils.getProperty("RequestCharacterEncoding_"
                        + requesta.getMethod().toUpperCase()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        
        // 頁面返回的編碼
        if (AppUtils.ResponseContentType != null)
            response.setContentType(AppUtils.ResponseContentType);
        
        // Replies always go out as UTF-8 HTML; this replaces any configured content type set just
        // above.
        response.setContentType("TEXT/HTML;charset=utf-8");


        // The presence of a non-blank "data" parameter alone decides between writing and fetching.
        if(StringUtils.isBlank(RequestUtils.getUTF(requesta, "data"))){
			queryData(requesta, response);
        }else{
        	writeData(requesta, response);
        }

    }

    /**
     * On success the reply carries the new incrementsRowId as its message.
     */
    private void writeData(Request request, HttpServletResponse response) {
        // 表名，要查询的表明，
        String tableName = RequestUtils.getUTF(request, "tableName");
        if(StringUtils.isBlank(tableName)){
        	output(response, "0", "tableName 不能为空");
        	return;
        }
        // 表名直接拼入SQL，只允许字母、数字、下划线和点
        if(!tableName.matches("[A-Za-z0-9_.]+")){
        	output(response, "0", "tableName 不合法");
        	return;
        }
        
        // 客户端id
        int clientId = RequestUtils.getInt(request, "clientId");
        
        // Client fields that match tableKey, compared without case through
        // ArrayUtils.isInIgnoreCase, become key fields of the Update; all other fields become
        // values.
        String tableKey = RequestUtils.getString(request, "tableKey");
        if(StringUtils.isBlank(tableKey)){
        	output(response, "0", "tableKey 不能为空");
        	return;
        }
        
        String data = RequestUtils.getUTF(request, "data");
        if(StringUtils.isBlank(tableKey)){
        	output(response, "0", "data 不能为空");
        	return;
        }

        try {
        	JSONObject rs = new JSONObject(data);
        	Update up = new Update(tableName);
        	
        	Iterator<String> ite = rs.keys();
        	while(ite.hasNext()){
        		String fieldname = ite.next();
        		// The four bookkeeping columns are dropped from the client's JSON because the
        		// server sets them itself below.
        		if(fieldname.equalsIgnoreCase("incrementsRowId")) continue;
        		if(fieldname.equalsIgnoreCase("isUploadedToServer")) continue;
        		if(fieldname.equalsIgnoreCase("fromClientId")) continue;
        		if(fieldname.equalsIgnoreCase("row")) continue;
        		// 字段名直接拼入SQL，只允许字母、数字、下划线和点
        		if(!fieldname.matches("[A-Za-z0-9_.]+")){
        			// A bad field name stops the method before anything is executed, even if
        			// earlier fields were already added to the Update.
        			output(response, "0", "data 字段名不合法");
        			return;
        		}
        		String value = rs.getString(fieldname);
        		
        		//组件修改标识
        		if(ArrayUtils.isInIgnoreCase(fieldname, tableKey))
        			up.setKey(fieldname, value);
        		else
        			up.setValue(fieldname, value);
        	}
        	
        	//组件其它字段
        	up.setValue("fromClientId", clientId);
        	// The row gets the sender's client id, a new serial and a null isUploadedToServer, so
        	// it can then be fetched by every other client.
        	long incrementsRowId = DBUtils.getSerialNo(tableName);
        	up.setValue("incrementsRowId", incrementsRowId);
        	up.setValue("isUploadedToServer", (Timestamp)null);
        	
            if (up.execute(true))
            	output(response, "1", incrementsRowId + "");
            else
            {
            	LogUtils.error("data 解析失败:" + data);
            	output(response, "0", "data解析失败");
            }
		} catch (JSONException e) {
			e.printStackTrace();
        	output(response, "0", "data解析失败");
		}

	}

	/**
	 * Each loop pass updates at most one row still flagged ("limit 1") and takes its own serial
	 * number. Three flagged rows therefore need three passes, each with its own getSerialNo call,
	 * and end with fromClientId 99 and the flag cleared.
	 */
	private void updateServerData(String tableName) {
		//为仍标记了isUploadedToServer的记录重新分配incrementsRowId
		JList rs = DBUtils.getJList("select * from " + tableName + " where isUploadedToServer is not null");
		while(rs.next()){
			DBUtils.execute("update " + tableName + " set incrementsRowId=" + DBUtils.getSerialNo(tableName) + ",isUploadedToServer=null,fromClientId=99 where isUploadedToServer is not null limit 1");
		}
	}



    /**
     * Returns one row per call, which the client pages through by sending back the last
     * incrementsRowId it received.
     */
    private void queryData(Request request, HttpServletResponse response) {
        // 最后一条数据的rowId
        long lastRowId = RequestUtils.getLong(request, "lastRowId");
        // 客户端id
        int clientId = RequestUtils.getInt(request, "clientId");
        // 表名，要查询的表明，
        String tableName = RequestUtils.getUTF(request, "tableName");
        if(StringUtils.isBlank(tableName)){
        	output(response, "0", "tableName 不能为空");
        	return;
        }
        // 表名直接拼入SQL，只允许字母、数字、下划线和点
        if(!tableName.matches("[A-Za-z0-9_.]+")){
        	output(response, "0", "tableName 不合法");
        	return;
        }
        
        // Flagged rows get fresh serials before the lookup, so they can appear after the client's
        // lastRowId.
        updateServerData(tableName);
        
        // With lastRowId 10 and clientId 3, rows 11 (client 3) and 12 (client 5) give row 12; the
        // client then asks again with lastRowId 12.
        JObject data = DBUtils.getJObject("select * from " + tableName + " where incrementsRowId>" + lastRowId + " and fromClientId<>" + clientId + " order by incrementsRowId limit 1");
        if(data == null){
        	output(response,"0", "无数据");
        	return;
        }else{
        	output(response, JsonUtils.toJson("1", data));
        }
	}


	/**
	 * Every reply body goes through des64 with Request's key and IV before it is written. A write
	 * failure is only printed and no error reaches the client.
	 */
	private void output(HttpServletResponse response, String json) {
        try {
        	json = StringUtils.des64(json, Request.DES_KEY, Request.DES_IV);
            // 加密后输出
        	response.getWriter().print(json);
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Error and status replies use the same JSON shape, with the code and a message text.
	 */
	private void output(HttpServletResponse response, String ret, String messages) {
		this.output(response, JsonUtils.toJson(ret, messages));
	}

	// 加上post 方法的處理，
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException {
        doGet(request, response);
    }
    /**
     * Prints the first Synchroscope row as JSON, then fifty shell "mv" lines whose numbers are
     * formatted by StringUtils.formatLen to length 3 with "0".
     */
    static public void main(String[] args){

    	JObject ja = DBUtils.getJObject("select * from Synchroscope limit 1");
    	
    	System.out.println(JsonUtils.toJson("1", ja));
    	
    	
    	for(int i = 0; i < 50; i++){
    		System.out.println("mv " + StringUtils.formatLen(i + "", 3, "0") + ".* " + StringUtils.formatLen(i + "", 3, "0") + ".mp4");
    	}
    }
}
