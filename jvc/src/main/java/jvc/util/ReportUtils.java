/*
 * Builds Layui form controls as HTML, with the JavaScript that reloads dependent selects, and
 * assembles paged report data from the configuration tables Jvc_DataSource, Jvc_Report,
 * Jvc_ReportColumn and Jvc_ReportCondition. toFormField picks a builder by the field's component.
 * getSelect also appends loader scripts to the form's "jsScript" entry, so the form JObject is
 * shared state that grows as each field is rendered. getReportData loads the main rows either
 * through getSqlData, which runs a paged Query, or through a class method called by reflection. It
 * then enriches every row from the secondary data sources and the column lookups, and for screen
 * output appends a total row. getReportDataAsyn runs getReportData page by page on its own thread,
 * writes the rows to an .xls file and records progress in JVC_ReportExport.
 */
package jvc.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.db.Query;
import jvc.util.report.ExcelPoi;
import jvc.web.module.Field;

public class ReportUtils {

	/**
	 * Attribute fragment placed inside an opening tag by every control builder when the field's
	 * isReadonly is 1; it makes the control readonly and disabled and gives it a light background.
	 */
	final public static String ReadonlyString=" readonly='readonly'  disabled style='background-color:#fbfbfb'";
	
	
	
	/**
	 * Returns the script of loadSelectData_<param>(value), with commas in param turned into
	 * underscores so the name is a valid identifier. The function clears the formSelects widget
	 * 'example8_<param>'; on an empty value it only re-renders. Otherwise it asks form_data.jsp
	 * for rows with the "in" operator and loads the widget from the rows. Example: param "a,b"
	 * gives loadSelectData_a_b and widget example8_a_b, while $$('a,b') keeps the raw name.
	 */
	public static String getRelativeConditionSelectJs(String param,String dataSourceId,String opValue) {
		String s="";
		s+="function loadSelectData_"+param.replaceAll(",","_")+"(value){\n";
		s+="   var obj=$$('"+param+"');";
		s+="        layui.formSelects.data('example8_"+param.replaceAll(",","_")+"', 'local', {arr: []});\n";
		s+="\t\tif(value==''){layui.form.render('select');return;}";
		s+="        jvc.data.query('./action/form_data.jsp?datasourceId="+dataSourceId+"&conditionOperate=in&dataSourceParam='+value,function(j){\n"; 
		s+="\t\tif(j.res.length==0){ layui.formSelects.data('example8_"+param.replaceAll(",","_")+"', 'local', {arr: []});return;}";
		s+="\t\tvar fields=[];var arr=[]\n"; 
		s+="     \tfor(var tmp_fld in j.res[0]) fields[fields.length]=tmp_fld ; ";
		// The first key of the first row is skipped; the second key supplies option values and the
		// third supplies labels, so result rows need at least three keys in that order.
		s+="\t\tvar id=fields[1];var name=fields[2];\n"; 
		s+="            for(var i=0;i<j.res.length;i++){\n";
		s+="                arr[i]={name:j.res[i][name],value:j.res[i][id]}\n";
		s+="            }\n";
		s+="           layui.formSelects.data('example8_"+param.replaceAll(",","_")+"', 'local', {arr: arr});\n";
		s+="        });\n";
		s+="    }\n";
		return s;
	}
	
	
	
	/**
	 * Unfiltered load: an empty parameter with the "=" operator.
	 */
	public static JList getJListFromDataSource(String dataSourceId) {
		return getJListFromDataSource(dataSourceId,"");
	}
	/**
	 * Same as the three-argument form with the "=" operator.
	 */
	public static JList getJListFromDataSource(String dataSourceId,String dataSourceParam) {
		return getJListFromDataSource(dataSourceId,dataSourceParam,"=");
	}
	
	/**
	 * Loads the rows described by one Jvc_DataSource entry and returns an empty JList when the id
	 * has no entry. Types 0 and 11 build a Query from the sql, where, group and order columns.
	 * Type 9 runs the joined SQL directly, and type 1 parses a literal list. Any other type yields
	 * the empty list.
	 */
	public static JList getJListFromDataSource(String dataSourceId,String dataSourceParam,String conditionOperate) {
		JList jl=new JList();
		JObject ds=DBUtils.getJObject("select * from Jvc_DataSource where datasourceId=?",new String[] {dataSourceId});
		if(ds==null)return jl;
		// A null or blank operator falls back to "=", so callers may pass either.
		if( StringUtils.isBlank(conditionOperate)) {
			conditionOperate="=";
		}
		// The parameter is bound only when dataSourceParams names the columns to filter on;
		// otherwise the query runs unfiltered and dataSourceParam is ignored.
		if(ds.getInt("datasourceType")==0) {
			Query query=new Query();
			query.setSql(ds.getString("datasourceSql"));
			query.setWhere(ds.getString("datasourceWhere"));
			query.setGroup(ds.getString("datasourceGroup"));
			query.setOrder(ds.getString("datasourceOrder"));
			if (StringUtils.isNotBlank(ds.getString("dataSourceParams")))
				query.setValue(ds.getString("dataSourceParams"),dataSourceParam,conditionOperate);
			jl=query.execute();
		}
		else if (ds.getInt("datasourceType")==9) {
			// The four parts are joined with spaces, so empty where, group or order parts leave
			// only harmless blanks.
			String sql = ds.getString("datasourceSql")+" "+ds.getString("datasourceWhere")+" "+
					ds.getString("datasourceGroup")+" "+ds.getString("datasourceOrder");
			// Counts '?' as the length lost when all of them are removed, then binds the same
			// value to each; "a=? or b=?" gives two copies of dataSourceParam.
			String[] sArr=new String[sql.length()-sql.replaceAll("[?]","").length()];
			for(int i=0;i<sArr.length;i++) sArr[i]=dataSourceParam;
			jl=DBUtils.getJList(sql,sArr);
		} else if(ds.getInt("datasourceType")==1) {
			// For type 1, dataSourceSql holds "value,name|value,name". Example: "1,Yes|0,No" gives
			// {row:1,value:"1",name:"Yes"} and {row:2,value:"0",name:"No"}. An entry without a
			// comma uses its text as both value and name.
			String[] tmp=ds.getString("dataSourceSql").split("[|]");
			for(int i=0;i<tmp.length;i++) {
				String[] tmp2=tmp[i].split(",");
				if(tmp2.length<1)continue;
				String fId=tmp2[0];
				String fName=tmp2[0];
				if(tmp2.length>1)fName=tmp2[1];
				JObject j=new JObject();
				j.put("row",(i+1));
				j.put("value",fId);
				j.put("name",fName);
				jl.addJObject(j);
			}
		}
		// A separate if, not else-if, but the types exclude each other; type 11 matches type 0
		// except that it binds with the "orlike" operator.
		if(ds.getInt("datasourceType")==11) {
			Query query=new Query();
			query.setSql(ds.getString("datasourceSql"));
			query.setWhere(ds.getString("datasourceWhere"));
			query.setGroup(ds.getString("datasourceGroup"));
			query.setOrder(ds.getString("datasourceOrder"));
			if (StringUtils.isNotBlank(ds.getString("dataSourceParams")))
				query.setValue(ds.getString("dataSourceParams"),dataSourceParam,"orlike");
			jl=query.execute();
		}	
		
		return jl;
		
	}
	
	/**
	 * Turns a stored value into display text for "label" fields. Without a data source the value
	 * is returned as is. Otherwise the source's SQL and where clause run with the value as their
	 * only parameter, and field 1 of the first row is returned, or "" when there is no row.
	 */
	private static String getDataSourceValue(String value,JObject field)
	{
		String dataSourceId=field.getString("dataSource");
		if(StringUtils.isBlank(dataSourceId))
		{
			return value;
		}
		JObject dataSource =DBUtils.getJObject("select * from Jvc_DataSource where  dataSourceId =? " , new String[] {dataSourceId});
		JList jl=DBUtils.getJList(dataSource.getString("datasourceSql")+" "+dataSource.getString("datasourceWhere"),new String[] {value});
		if(jl!=null&&jl.next())
		{
			return jl.getField(1);
		}
		return "";
		
	}
	
	/**
	 * Renders one Jvc_FormField row as HTML and returns "" for a null field or an unknown
	 * component. Most components return a layui-inline div holding the label from
	 * getFormFieldLable followed by the control. isNotFld decides whether getInput adds the fld
	 * attribute. userStoreList is passed on only to the store-based selects.
	 */
	public static String toFormField(JObject form,JObject dataRow,JObject field,String value,JList userStoreList)
	{
		if(field==null)return "";
		String component=field.getString("component");
		String fieldName=field.getString("fieldName");
		boolean required=false;
		if(field.getInt("isRequired")==1)
			required=true;
		boolean readonly=false;
		if(field.getInt("isReadonly")==1)readonly=true;
		int fieldWidth=field.getInt("fieldWidth");
		String fieldLable=field.getString("fieldLable");
		boolean isNotFld=false;
		if(field.getInt("isNotFld")==1)isNotFld=true;
		// Hidden fields get no label or wrapper; the value is still escaped because it sits inside
		// a quoted attribute.
		if("hidden".equals(component))
		{
			return "<input type='hidden' name='"+fieldName+"' value='"+escapeHtml(value)+"'>";
		}
		else if("label".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getInput(form,fieldLable,fieldName,fieldWidth,true,required,getDataSourceValue(value,field),"",isNotFld);
			s+="</div>";
			return s;
		}else if("input".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getInput(form,fieldLable,fieldName,fieldWidth,readonly,required,value,"",isNotFld);
			s+="</div>";
			return s;
		}
		else if("input_upcase".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getInput(form,fieldLable,fieldName,fieldWidth,readonly,required,value,"upcase",isNotFld);
			s+="</div>";
			return s;
		}
		else if("input_upcase13".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getInput(form,fieldLable,fieldName,fieldWidth,readonly,required,value,"upcase13",isNotFld);
			s+="</div>";
			return s;
		}
		else if("textarea".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getTextarea(fieldName,fieldWidth,readonly,required,value,"");
			s+="</div>";
			return s;
		}
		else if("minput".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			{
				s+=getFormFieldLable(required,fieldLable);
				s+=" <div class='layui-input-inline' style='width:"+fieldWidth+"px'><div class='layui-form-item' style='margin-bottom:0'>";
				s+=getInput(form,fieldLable,fieldName,fieldWidth-40,readonly,required,value,"",isNotFld);
				s+=getAddButton(field, value);
				s+="</div>";
				s+="</div>";
			}
				s+="</div>";
			return s;	
		}
		
		else if("int".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getInput(form,fieldLable,fieldName,fieldWidth,readonly,required,value,"int",isNotFld);
			s+="</div>";
			return s;
		}
		else if("money".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getInput(form,fieldLable,fieldName,fieldWidth,readonly,required,value,"money",isNotFld);
			s+="</div>";
			return s;
		}
		else if("date".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getInput(form,fieldLable,fieldName,fieldWidth,readonly,required,value,"date",isNotFld);
			s+="</div>";
			return s;
		}
		else if("switch".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getSwitch(field,value);
			s+="</div>";
			return s;
		}
		else if("select".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getSelect(form,dataRow,field,value,"",userStoreList);
			s+="</div>";
			return s;
		}
		else if("select2".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getSelect(form,dataRow,field,value,"><option value=''></option",userStoreList);
			s+="</div>";
			return s;
		}
		else if("multiselect".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getSelect(form,dataRow,field,value," xm-select='example8_"+fieldName+"' xm-select-show-count='1' ",userStoreList);
			s+="</div>";
			return s;
		}        
		else if("select_store_user".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getSelect_store_user(field,value,userStoreList);
			s+="</div>";
			return s;
		}
		else if("select_store_user2".equals(component))
		{
			String s="";
			s+="<div class='layui-inline'>";
			s+=getFormFieldLable(required,fieldLable);
			s+=getSelect_store_user(field,value,userStoreList,true);
			s+="</div>";
			return s;
		}
		else if("subform".equals(component))
		{
			String formName=field.getString("datasource");
			JList jl=DBUtils.getJList("select * from Jvc_FormField where formName =? order by orderId",new String[] {formName});
			String subForm="";
			while(jl.next())
			{
				subForm+=toFormField(form,dataRow,jl.getJObject(),"",userStoreList);
			}
			subForm+=getAddButton(subForm.replaceAll("\"","'"));
			return subForm;
		}
		else
		{
			return "";
		}
	}
	/**
	 * Builds a + button whose onclick passes the template, followed by a - button calling
	 * removeMInput, to addMInput. The template sits between &quot; entities because the onclick
	 * attribute is double-quoted, which is why toFormField first replaces double quotes in it.
	 */
	private static String getAddButton(String subForm) {
		String addButtonHtml="";
		
		addButtonHtml+="<div class='layui-inline'><button class='layui-btn layui-btn-sm' ";
		addButtonHtml+="onclick=\"addMInput(this,&quot;  "+subForm+"<div class='layui-inline'><button class='layui-btn layui-btn-sm' style='margin-left:5px;width:28px' onclick='removeMInput(this)' >-</button></div>&quot;)\"";
		addButtonHtml+=">";
		addButtonHtml+="+";
		addButtonHtml+="</button></div>";
		return addButtonHtml;
	}
	
	/**
	 * Emits one button for each comma-separated part of value. The first is a + button whose
	 * template is an input fieldWidth-40 px wide named after the field; the rest are - buttons.
	 * "a,b,c" gives +, -, -, and "" still splits into one part and so gives a single + button.
	 */
	private static String getAddButton(JObject field,String value) {
		String addButtonHtml="";
		String[] sArr=value.split(",");
		for(int i=0;i<sArr.length;i++) {
			addButtonHtml+="<div class='layui-inline'><button class='layui-btn layui-btn-sm' style='margin-top:4px;margin-left:4px;' ";
			if(i==0)
				addButtonHtml+="onclick=\"addMInput(this,&quot;  <div class='layui-inline'><input type='text'  style='width:"+
			(field.getInt("fieldWidth")-40)+"px'  name='"+field.getString("fieldName")+"'  class='layui-input'    ></div>";
			else addButtonHtml+="onclick='removeMInput(this)'";
			
			// Completes the addMInput call begun for the first button: it adds a - button to the
			// template, then closes the &quot; string and the onclick attribute.
			if(i==0)addButtonHtml+="<div class='layui-inline'><button class='layui-btn layui-btn-sm' style='margin-left:5px;width:28px' onclick='removeMInput(this)' >-</button></div>&quot;)\"";
			addButtonHtml+=">";
			if(i==0)addButtonHtml+="+";
			else addButtonHtml+="-";
			addButtonHtml+="</button></div>";
		}
		return addButtonHtml;
	}
	
	/**
	 * The list is reset first because it is a cursor that other calls may have advanced. The IN
	 * list starts with '-1' so it is never empty; stores 5 and 7 give in('-1','5','7'). Only
	 * enabled stores of storeType 1 are returned.
	 */
	private static JList getUserStoreList(JList userStoreList) {
		userStoreList.reset();
		String storeIds="'-1'";
		while(userStoreList.next()) {
			storeIds+=",'"+userStoreList.getString("storeId")+"'";
		}
		JList jl=DBUtils.getJList("select * from SE_Store where storeType=1  and isEnabled=1 and storeId in("+storeIds+")");
		return jl;
	}
	/**
	 * Renders a select. When params names another field of the same form, options are filtered by
	 * that field's value and scripts are added to the form's jsScript so the options reload when
	 * the other field changes. Without params all rows of the data source become options.
	 */
	private static String getSelect(JObject form,JObject dataRow,JObject field,String value,String subHtml,JList userStoreList)
	{
		String html="<div class='layui-input-inline' style='width:"+field.getInt("fieldWidth")+"px'>";
		JList jl=new JList();
		String params=field.getString("params");
		String fieldName=field.getString("fieldName");
		
		
		if(StringUtils.isNotBlank(params)) {
			// The component of the field named by params decides where the filter value comes from
			// and whether a layui select listener is registered.
			JObject paramField=DBUtils.getJObject("select * from Jvc_FormField where formName=? and fieldName=?", new String[] { form.getString("formName") , params});
			String paramFieldComponent="";
			if(paramField!=null) paramFieldComponent=paramField.getString("component");
			String jsScript=form.getString("jsScript");
			// When editing an existing row, options are filtered by the value the row holds in the
			// column named by params.
			if(dataRow!=null) {
				String paramValue= dataRow.getString(params);
				// select_store_user 参数取用户所属店铺（storeType=1）中的第一个
				if("select_store_user".equals(paramFieldComponent)) {
					// When the user has no enabled type-1 store, the row's value is kept.
					JList storeIdList=getUserStoreList(userStoreList);
					
					if(storeIdList.next()) paramValue=storeIdList.getString("storeId");
				}
				jl=getJListFromDataSource(field.getString("datasource"),paramValue);
				
				
			}
			else {	
				//无数据行时，页面初始化后按参数控件的值加载选项
				jsScript+=" jvc.init('main_"+fieldName+"()');function main_"+fieldName+"(){ if($$('"+params+"').type!=\'select-one\' || $$('"+params+"').options.length>0)  loadSelectData_"+fieldName.replaceAll(",","_")+"($$('"+params+"').value);};\n";
			}
			
			// layui's form.on('select()') fires for every select on the form, so the handler
			// compares the changed element's name with params before reloading this field.
			if("select".equals(paramFieldComponent)||"select_store_user".equals(paramFieldComponent)) {
				jsScript+="layui.use('form', function () {\n"
						+ "                var form = layui.form;\n"
						+ "                form.on('select()', function(data){\n"
						+ "\t\t\t\t\tif(data.elem.name=='"+params+"'){;\n"
						+ "                    loadSelectData_"+field.getString("fieldName").replaceAll(",", "_") +"(data.value);}\n"
						+ "                });\n"
						+ "            });";
			}
			// Only the "select" component gets this loader. It empties the native select, refills
			// it from form_data.jsp with the default operator and re-renders it, picking the value
			// and label keys the same way as getRelativeConditionSelectJs.
			if("select".equals(field.getString("component"))) {
				jsScript+="function loadSelectData_"+field.getString("fieldName").replaceAll(",", "_")+"(value){\n"
						+ " var obj=$$('"+field.getString("fieldName")+"');"
						+ "        jvc.data.query('./action/form_data.jsp?datasourceId="+field.getString("datasource")+"&dataSourceParam='+value,function(j){\n"; 
				jsScript+="        obj.options.length =  0;\n";
				jsScript+="\t\tif(j.res.length==0){layui.form.render('select');return;}";
				jsScript+="\t\tvar fields=[];\n"; 
				jsScript+="     \tfor(var tmp_fld in j.res[0]) fields[fields.length]=tmp_fld ; ";
				jsScript+="\t\tvar id=fields[1];var name=fields[2];\n"; 
				jsScript+="            for(var i=0;i<j.res.length;i++){\n";
				jsScript+="                var opt = new Option( j.res[i][name] ,j.res[i][id]);\n";
				jsScript+="                obj.options.add(opt);\n";
				jsScript+="            }\n";
				jsScript+="            layui.form.render('select');\n";
				jsScript+="        });\n";
				jsScript+="\n";
				jsScript+="    }";
			}
			// The appended script is written back to the form, so the jsScript read at the top of
			// the next call includes it. Callers must render every field before emitting jsScript.
			if(!"multiselect".equals(field.getString("component")))
				form.put("jsScript",jsScript);
			else
			{
				String multiselect_fun="function loadSelectData_"+field.getString("fieldName").replaceAll(",", "_")+"(value){\n"
						+ " var obj=$$('"+field.getString("fieldName")+"');"
						+ "        jvc.data.query('./action/form_data.jsp?datasourceId="+field.getString("datasource")+"&dataSourceParam='+value,function(j){\n"; 
			
				multiselect_fun+="        var arr=[];\n";
				multiselect_fun+="\t\tif(j.res.length==0)return;";
				multiselect_fun+="\t\tvar fields=[];\n"; 
				multiselect_fun+="     \tfor(var tmp_fld in j.res[0]) fields[fields.length]=tmp_fld ; ";
				// The label key falls back to the value key when the result rows have only two
				// keys.
				multiselect_fun+="\t\tvar id=fields[1];var name=fields[1];if(fields.length>2)name=fields[2];  \n"; 
				multiselect_fun+="            for(var i=0;i<j.res.length;i++){\n";
				multiselect_fun+="                var opt = new Object();";
				multiselect_fun+="             opt.name=j.res[i][name] ;opt.value=j.res[i][id];\n";
				multiselect_fun+="                arr[arr.length]=opt;\n";
				// This call sits inside the row loop, so the widget is reloaded with a growing
				// array on each row and holds all rows after the last one.
				multiselect_fun+=" layui.formSelects.data('example8_"+field.getString("fieldName")+"', 'local', {\n"
						+ "            arr: arr\n"
						+ "        });";
				multiselect_fun+="            }\n";
				multiselect_fun+="        });\n";
				multiselect_fun+="\n";
				multiselect_fun+="    }";
				jsScript+=multiselect_fun;
				form.put("jsScript",jsScript);
			}
			
		}
		else {
			// Without params the data source is loaded with an empty parameter and the "="
			// operator.
			jl=getJListFromDataSource(field.getString("datasource"));
		}
		
		boolean readonly=false;
		if(field.getInt("isReadonly")==1)readonly=true;
		String sql=html+"<select ";
		if(readonly)sql+=ReadonlyString;
		if(field.getInt("isRequired")==1)
		{
			sql+=" required ";
			sql+=" title='"+field.getString("fieldLable")+"' ";
		}
		sql+=" name='"+field.getString("fieldName")+"'";
		sql+=subHtml;
		sql+=">";
		// next() only tests whether there is a row, so reset is needed before toSelectOptions
		// walks the whole list. Option values come from field 1, and labels from field 2 when the
		// list has more than two fields, otherwise from field 1.
		if(jl!=null&&jl.next()) {
			String valueField=jl.getFieldName(1);
			String nameField=jl.getFieldName(1);
			if(jl.getFieldSize()>2)nameField=jl.getFieldName(2);
			jl.reset();
			sql+=jl.toSelectOptions(valueField,nameField,value);
		}
		sql+="</select>";
		sql+="</div>";
		return sql;
	}
	private static String getSelect_store_user(JObject field,String value,JList userStoreList)
	{
		return getSelect_store_user(field,value,userStoreList,false);
	}
	/**
	 * Options are the user's enabled type-1 stores, with storeId as value and storeName as label,
	 * chosen by the same '-1'-prefixed IN list as getUserStoreList. isAddBlank puts an
	 * empty-valued placeholder option first.
	 */
	private static String getSelect_store_user(JObject field,String value,JList userStoreList,boolean isAddBlank)
	{
		String html="<div class='layui-input-inline' style='width:"+field.getInt("fieldWidth")+"px'>";
		userStoreList.reset();
		String storeIds="'-1'";
		while(userStoreList.next()) {
			storeIds+=",'"+userStoreList.getString("storeId")+"'";
		}
		JList jl=DBUtils.getJList("select * from SE_Store where storeType=1  and isEnabled=1 and storeId in("+storeIds+")");
		boolean readonly=false;
		if(field.getInt("isReadonly")==1)readonly=true;
		boolean required=false;
		if(field.getInt("isRequired")==1)required=true;
		String sql="<select ";
		
		if(readonly)sql+=ReadonlyString;
		sql+=" name='"+field.getString("fieldName")+"'";
		if(required)
		{
			sql+=" required title='"+field.getString("fieldLable")+"' ";
		}
		
		sql+=">";
		if(isAddBlank) sql+="<option value=''>请选择</option>";
		sql+=jl.toSelectOptions("storeId","storeName",value);
		sql+="</select>";
		html+=sql;
		html+="</div>";
		return html;
	}
	
	
	/**
	 * Renders a checkbox styled as a layui switch. The values default to "1" for on and "0" for
	 * off, with default labels. When the field's data source has dataSourceSql, its first
	 * "value,label" pair gives the on value and label and its second pair gives the off ones.
	 * "1,Open|0,Closed" gives value='1' value0='0' lay-text='Open|Closed'.
	 */
	private static String getSwitch(JObject field,String value) {
		String html="<div class='layui-input-inline' style='width:"+field.getInt("fieldWidth")+"px'>";
		String datasource=field.getString("datasource");
		boolean readonly=false;
		String dataSourceSql=DBUtils.getString("select dataSourceSql from Jvc_DataSource where dataSourceId=?",new String[] { datasource });
		String value1="1";
		String value0="0";
		String lable0="是";
		String lable1="否";
		
		{
			if (dataSourceSql!=null)
			{
				String[] tmp=dataSourceSql.split("[|]");
				// Fewer than two pairs makes the whole control empty; a missing data source keeps
				// the defaults.
				if (tmp.length<2) return "";
				 value0= tmp[1].split(",")[0];
				 lable1= tmp[1].split(",")[1];
				 value1= tmp[0].split(",")[0];
				 lable0= tmp[0].split(",")[1];
			}
		}
		
		if(field.getInt("isReadonly")==1)readonly=true;
		String sql=" <input  type='checkbox' ";
		sql+=" value='"+value1+"'";
		sql+=" value0='"+value0+"'";
		sql+=" name='"+field.getString("fieldName")+"'";
		sql+=" lay-skin='switch' lay-filter='switchTest' lay-text='"+lable0+"|"+lable1+"' ";
		// Both sides go through StringUtils.toInt, so the check compares integers rather than
		// text.
		sql+=(StringUtils.toInt(value)==StringUtils.toInt(value1))?" checked " :" ";
		
		if(readonly)sql+=ReadonlyString;
		sql+=">";
		html+=sql;
		html+="</div>";
		return html;
	}
	
	/**
	 * Renders a text input whose value is escaped inside a double-quoted attribute. Date inputs
	 * are 12px narrower and get the date attributes. The query finds selects and multiselects on
	 * the same form whose params names this field; the onchange built from them calls each one's
	 * loader, and it is attached only in the date branch.
	 */
	private static String getInput(JObject form,String fieldLable,String fieldName,int fieldWidth,boolean readonly,boolean required,String value,String dataType,boolean isNotFld) {
		String html="<div class='layui-input-inline' style='width:"+(("date".equals(dataType))?(fieldWidth-12):fieldWidth)+"px'>";
		String sql="<input type='text'  name='"+fieldName+"' value=\""+escapeHtml(value)+"\" class='layui-input' ";
		if(readonly)sql+=ReadonlyString;
		if (!isNotFld)
		sql+="  fld='"+fieldName+"' ";
		if(required)
		{
			sql+=" required title='"+fieldLable+"' ";
		}
		JList jl=DBUtils.getJList("select * from Jvc_FormField where formName=? and params=? and component in('multiselect','select')", new String[] { form.getString("formName") , fieldName});
		String subSql="";
		if(jl.size()>0)
		{
			subSql+= " onchange=\"";
			while(jl.next())
			{
				subSql+="loadSelectData_"+jl.getString("fieldName").replaceAll(",","_")+"(this.value);";
			}
			subSql+="\"";	
		}
		
		if("date".equals(dataType))
		{
			sql+="  fmt='yyyy-MM-dd' autocomplete='off'  jvc.ui.type='datetime' style='width:100%' "+subSql;
		}
		// The upcase types rewrite dataType before it is emitted: "upcase" becomes "" so no
		// dataType attribute appears, and "upcase13" becomes "length13"; int, money and date pass
		// through unchanged.
		if("upcase".equals(dataType))
		{
			dataType="";
			sql+="  onkeyup='this.value=this.value.toUpperCase();' ";
		}
		if("upcase13".equals(dataType))
		{
			dataType="length13";
			sql+="  onkeyup='this.value=this.value.toUpperCase();' ";
		}
		
		if(!StringUtils.isBlank(dataType))
		sql+=" dataType='"+dataType+"'";
		sql+=" >";
		html+=sql;
		html+="</div>";
		return html;
	}
	/**
	 * The value is escaped as element content, and the textarea always carries the fld attribute,
	 * unlike getInput.
	 */
	private static String getTextarea(String fieldName,int fieldWidth,boolean readonly, boolean isRequired, String value,String subHtml) {
		String html="<div class='layui-input-inline' style='width:"+fieldWidth+"px'>";
		String sql="<textarea type='text'  fld='"+fieldName+"' name='"+fieldName+"'  class='layui-textarea' ";
		if(readonly)sql+=ReadonlyString;
		if(isRequired)sql+="  ";
		sql+=" >";
		sql+=escapeHtml(value)+"</textarea>";
		html+=sql;
		html+="</div>";
		return html;
		
		
	}
	/**
	 * & is replaced first so the entities made by the later replacements are not escaped again;
	 * `a<"b"` becomes `a&lt;&quot;b&quot;`, and null is returned as null.
	 */
	private static String escapeHtml(String s) {
		if(s==null)return s;
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}
	/**
	 * Labels longer than five characters are widened to 100px; required fields get a red asterisk
	 * before the text.
	 */
	private static String getFormFieldLable(boolean required, String fieldlable) {
		String lable="<label class='layui-form-label' "+((fieldlable.length()>5)?" style='width:100px'":"")+">";
		if(required)
			lable+="<font color='red'>*</font>";
		lable+=fieldlable;
		lable+="</label>";
		return lable;
	}


	/**
	 * Returns a double-quoted JavaScript string for a layui table template. Each option splices in
	 * a test on d.<fieldName in lower case>. Example: for fieldName "Status" and value "1" the
	 * result contains `<option " + ((d.status=='1')?'selected':'')  +  " value='1'>1</option>`.
	 * Field 1 supplies both the value and the label.
	 */
	public static String getLayuiTableSelect(String dataSource,String fieldName) {
		String sql="\"<select name='"+fieldName+"'>";
		sql+="<option value=''></option>";
		JList jl=getJListFromDataSource(dataSource);
		
		if(jl==null)return sql+"</select>\"";
		
		while(jl.next())
		{
			String value=jl.getString(jl.getFieldName(1));
			sql+="<option " +"\" + " +"((d."+fieldName.toLowerCase()+"=='"+value+"')?'selected':'')  +  \"" ;
			sql+=" value='"+value+"'>";
			sql+=jl.getString(jl.getFieldName(1));
			sql+="</option>";
		}
		return sql+"</select>\"";
	}
	
	
	
	
	/**
	 * Same template with the multiple attribute; the selected test is still a single equality with
	 * the row value.
	 */
	public static String getLayuiTableMultiSelect(String dataSource,String fieldName) {
		String sql="\"<select multiple='multiple' name='"+fieldName+"'>";
		sql+="<option value=''></option>";
		JList jl=getJListFromDataSource(dataSource);
		if(jl==null)return sql+"</select>\"";
		
		while(jl.next())
		{
			String value=jl.getString(jl.getFieldName(1));
			sql+="<option " +"\" + " +"((d."+fieldName.toLowerCase()+"=='"+value+"')?'selected':'')  +  \"" ;
			sql+=" value='"+value+"'>";
			sql+=jl.getString(jl.getFieldName(1));
			sql+="</option>";
		}
		
		return sql+"</select>\"";
	}
	
	/**
	 * Calls a public static method(JObject row, JObject params) of the named class by reflection,
	 * passing null as the target. Any failure, such as a missing class or method, is printed and
	 * swallowed, leaving the row as it was.
	 */
	private static void setClassMethodData(String classPathName,String methodName,JObject jRow,JObject jParams) {
		try {
			Method method = Class.forName(classPathName).getMethod(methodName,  JObject.class,JObject.class);
			method.invoke(null,  jRow,jParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts a worker thread and returns at once. The thread writes the report as .xls under
	 * AppPath/temp and stores progress and the finished state in the JVC_ReportExport row with
	 * exportId. That row must already hold exportTime, because the time consumed is measured from
	 * it. The thread also changes jParams by setting limit, isToExcel, page and jvc_total_count.
	 */
	public static void  getReportDataAsyn(String powerItem,JList userstorelist,JObject jParams) {
		new Thread() {
			@Override
			public void run() {
				String reportId=jParams.getString("reportId");
				String exportId=jParams.getString("exportId");
				JObject objReport= DBUtils.getJObject("select * from Jvc_Report where reportId=?",new String[] {reportId});
				ExcelPoi excel=new ExcelPoi();
				try {
					// Creates the temp directory when needed and compares canonical paths,
					// rejecting an exportId whose file would fall outside that directory or be the
					// directory itself, such as "../x". The resulting IOException, like any other
					// here, is printed and the export carries on.
					if(!new File(AppUtils.AppPath+"/temp/").exists())
						new File(AppUtils.AppPath+"/temp/").mkdirs();
					File tempDir=new File(AppUtils.AppPath+"/temp/").getCanonicalFile();
					File exportFile=new File(AppUtils.AppPath+"/temp/"+exportId+".xls").getCanonicalFile();
					if(!exportFile.toPath().startsWith(tempDir.toPath())||exportFile.equals(tempDir))
						throw new IOException("Invalid export file name: "+exportId);
					excel.setOutputStream(new FileOutputStream(exportFile));
				} catch (Exception e) {
					e.printStackTrace();
				}
				excel.createSheet(objReport.getString("reportName")); 
				excel.setHeader(objReport.getString("reportName"));
				JList jl=DBUtils.getJList("select * from Jvc_ReportColumn where  reportId =? " , new String[] {reportId}); 
				// j is incremented before use, so the first visible column gets title index 1 and
				// width index 0. Columns with a blank field or the hidden type are skipped. A
				// width of 0 becomes 100, and widths are scaled by 30, so 80 gives 2400.
				int j=1;
				while(jl.next()) {
					if("".equals(jl.getString("field").trim()))continue;
					if("hidden".equals(jl.getString("columnType").trim()))continue;
					j++;
					excel.setTitle(j-1,jl.getString("title")+"");
					int itmp=jl.getInt("width");
					if(itmp==0)itmp=100;
					excel.setWidth(j-2,itmp*30);
				}
				// Pages of 500 rows are used. isToExcel=1 makes getReportData skip dataFormat,
				// defaultValue and the total row; the format is instead passed to excel.setText
				// for each cell.
				jParams.put("limit",500);
				jParams.put("isToExcel",1);
				
				JObject res=getReportData(powerItem, userstorelist, jParams);
				int j2=0;
				// Before each page the progress becomes i*100/pagecount in integer percent, so
				// three pages give 33%, 66% and 100%. The first page reuses the result already
				// fetched. Later pages pass the known total as jvc_total_count, which getSqlData
				// hands to query.setTotal.
				for(int i=1;i<res.getInt("pagecount")+1;i++) {
					
					DBUtils.execute("update JVC_ReportExport set message=? where exportId=? " , new String[] {i*100/res.getInt("pagecount")+"%",exportId});
					
					if(i>1) {
			     		jParams.put("page",i);
						jParams.put("jvc_total_count",res.getLong("count"));  
						res=getReportData(powerItem, userstorelist, jParams);
					}
					
					JList dataList=(JList)res.get("res");
					
					dataList.reset();
					while(dataList.next()) {
						// j2 keeps counting across pages, so each page's rows follow the previous
						// ones instead of overwriting them.
						j2++;
						jl.reset();
						j=1;
						while(jl.next()) {
							if("".equals(jl.getString("field").trim()))continue;
							if("hidden".equals(jl.getString("columnType").trim()))continue;
							// Cells are read under field+datasource, the key getReportData uses
							// for looked-up values; when a column's datasource is empty the key is
							// just the field name.
							excel.setText(j2,j,dataList.getString(jl.getString("field")+jl.getString("datasource")),jl.getString("dataFormat"));
							j++;
						}
					}
				}
				excel.write();
				excel.close();
				// timeconsume is the number of milliseconds between the row's exportTime and the
				// end of writing.
				Timestamp beginTime= DBUtils.getTimestamp("select exportTime from JVC_ReportExport where exportId=?",new String[] {exportId});
				DBUtils.execute("update JVC_ReportExport set status=1 ,timeconsume="+(System.currentTimeMillis()-beginTime.getTime())+" where exportId=? " , new String[] {exportId});
			
				
			}
		}.start();
	}
	/**
	 * Fills query from the main data source entry and the report's conditions, then runs it. Types
	 * 2 and 5 limit rows to the user's stores, and type 5 with a powerItem also filters on the
	 * third character of the order id. Condition values come from jParams as "f.<conditionField>",
	 * and range ends as "f2.<conditionField>".
	 */
	private static JList getSqlData(String reportId,  JObject objReport,String powerItem,JList userStoreList,JObject jParams,Query query) { 
		query.setSql(objReport.getString("datasourceSql"));
		query.setWhere(objReport.getString("datasourceWhere"));
		query.setGroup(objReport.getString("datasourceGroup"));
		query.setOrder(objReport.getString("datasourceOrder"));

		if(objReport.getInt("datasourceType")==5&&StringUtils.isNotBlank(powerItem))
		{
			// When the SQL mentions FI_Order the qualified column is used; indexOf>0 means the
			// name appears after the first character.
			if(query.getSql().indexOf("FI_Order")>0)
			query.setValue("SUBSTRING(FI_Order.OrderId,3,1)",powerItem,"=");
			else query.setValue("SUBSTRING(OrderId,3,1)",powerItem,"=");
		}
		if(objReport.getInt("datasourceType")==2||objReport.getInt("datasourceType")==5)
		{
			String paramName=objReport.getString("dataSourceParams");
			// The IN value starts with -1, so stores 5 and 7 give "-1,5,7" and a user with no
			// stores still gets a valid list. A blank dataSourceParams filters on storeId.
			String storeIds="-1";
			userStoreList.reset();
			while(userStoreList.next())
				storeIds+=","+userStoreList.getString("storeId");
			if(StringUtils.isBlank(paramName))
			query.setValue("storeId",storeIds,"in");
			else query.setValue(paramName,storeIds,"in");
		}
		
		
		int limit=jParams.getInt("limit");
		int page=jParams.getInt("page");
		// A limit of 0 or less leaves Query's own page size, and a missing or non-positive page
		// becomes page 1.
		if(limit>0) query.setPageSize(limit);
		query.setPage(page<=0?1:page);
		{
			
			JList jl=DBUtils.getJList("select * from Jvc_ReportCondition where reportId =? order by conditionId" , new String[] {reportId});
			
			while(jl.next()) {
				String dataSource=jl.getString("dataSource");
				// The end value gets " 23:59:59" appended, so a date-only end covers that whole
				// day.
				if(jl.getString("conditionType").equals("date_in_time")) {
					String f=jParams.getString("f."+jl.getString("conditionField"));
					String f2=jParams.getString("f2."+jl.getString("conditionField"));
					if(StringUtils.isNotBlank(f2))
						f2+=" 23:59:59";
					    query.setValue0(jl.getString("conditionField"),f,">=");
					    query.setValue0(jl.getString("conditionField"),f2,"<=");
				  
				}
				else if(jl.getString("conditionType").equals("orderLetter") ) {
					String f=jParams.getString("f."+jl.getString("conditionField"));
					if (StringUtils.isBlank(f)) continue;
					if(query.getSql().indexOf("FI_Order")>0)
						query.setValue("SUBSTRING(FI_Order.orderId,3,1)",f,"=");
					else  query.setValue("SUBSTRING(orderId,3,1)",f,"=");
				  
				}
				else if(jl.getString("conditionType").equals("employee_month") ) {
				String f=jParams.getString("f."+jl.getString("conditionField"));
					if (StringUtils.isBlank(f)) continue;
					String f1=f+"-01";
					String f2=DateUtils.addMonth(f1,1);
					String sArr[]=jl.getString("conditionField").split(",");
					query.setValue0(sArr[0],f2,"<=");
					query.setWhere("where ("+sArr[2]+"=0 or "+sArr[1]+">='"+f1.replace("'","''")+"' )");
				  
				}
				else {
				
					// When DataReport_Encode is configured, each submitted condition value is
					// converted with StringUtils.toGBK using that encoding.
					String encode=ConfigUtils.getString("DataReport_Encode");
					String conditionOperate=jl.getString("conditionOperate");
					if(StringUtils.isBlank(conditionOperate))conditionOperate="=";
					
					String s="";
					s=jParams.getString("f."+jl.getString("conditionField"));
					
					if(StringUtils.isNotBlank(encode))
						s=StringUtils.toGBK(s,encode);
					// For input conditions with data sources, each comma-separated data source id
					// is searched for the typed value with the condition's operator. Each
					// non-empty result adds a "first column in (matches)" clause, and these are
					// ORed with the direct condition on conditionField. With no matches only the
					// direct condition applies, and a blank input adds no condition at all.
					if(jl.getString("conditionType").equals("input")&&StringUtils.isNotBlank(dataSource))
					{
						if(StringUtils.isBlank(s))continue;
						// 多重OR：按各数据源的匹配结果增加 in 子条件
						ArrayList<Field> subQuerys=new ArrayList<Field>();
						String[] tmp=dataSource.split(",");
						for(int i=0;i<tmp.length;i++)
						{
							JList subJList=getJListFromDataSource(tmp[i],s,conditionOperate);
							String fieldName=subJList.getFieldName(1);
							if(subJList!=null&&subJList.size()>0)
							{
								subQuerys.add(new Field(Field.FT_STRING,fieldName, subJList.toAString(fieldName),"in"));
							}
						}
						
					    if(subQuerys.size()==0) query.setValue0(jl.getString("conditionField"),s,conditionOperate);
					    else {
					    	subQuerys.add(new Field(Field.FT_STRING,jl.getString("conditionField"), s,conditionOperate));
					    	query.setOrValue(subQuerys);
					    }
					}
					else query.setValue0(jl.getString("conditionField"),s,conditionOperate);
				}
					
			 
				
				
			}
			// A known total lets later pages skip recounting; getReportDataAsyn supplies it from
			// the first page.
			if(jParams.getLong("jvc_total_count")>0) query.setTotal(jParams.getLong("jvc_total_count"));  
		} 
		JList jlRes =query.execute();
		return jlRes;
	}
	/**
	 * Calls a public static method(String powerItem, JList stores, JObject params, JList result)
	 * that fills result in place. It must also store page.total and page.pagecount in params,
	 * since getReportData reads them after the call. Failures are printed and swallowed.
	 */
	public static void setClassMethodMainData(String classPathName,String methodName,String powerItem,JList userStoreList,JObject jParams,JList jlRes) {
		try {
			Method method = Class.forName(classPathName).getMethod(methodName, String.class,JList.class,JObject.class, JList.class);
			method.invoke(null, powerItem,userStoreList,jParams,jlRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * jParams 取值：reportId、page、limit、isToExcel，
	 * 查询条件为 f.字段名，区间结束值为 f2.字段名
	 * @param powerItem
	 * @param userStoreList
	 * @param jParams
	 * @return
	 */
	public static JObject getReportData (String powerItem,JList userStoreList,JObject jParams) {  
		// Returns null and prints a message when the report or its main data source is missing;
		// otherwise returns the page of rows with its totals.
		String reportId=jParams.getString("reportId");
		int page=jParams.getInt("page");
		int isToExcel=jParams.getInt("isToExcel");
		JObject objReport= DBUtils.getJObject("select * from Jvc_Report where reportId=?",new String[] {reportId});
		if(objReport==null) {
			System.out.println("objReport:"+reportId+" Not Exsit ");
			return null;
		}
		String mainDataSource=objReport.getString("mainDataSource");
		JObject objdata=DBUtils.getJObject("select * from Jvc_DataSource where datasourceId=?",new String[] { mainDataSource });
		if(objdata==null)
		{
			System.out.println("mainDataSource:"+mainDataSource+" is null reportId="+reportId );
			return null;
		}
		String sql="";
		
		
       
		Query query=new Query();;
		JList mainRes=new JList();
		long total;
		long pageCount;
		// For type 10, datasourceSql holds the class name and datasourceWhere the method name.
		if(objdata.getInt("datasourceType")==10)
		{
			setClassMethodMainData(objdata.getString("datasourceSql"),objdata.getString("datasourceWhere"),powerItem,userStoreList,jParams,mainRes);
			total= jParams.getLong("page.total");
			pageCount = jParams.getLong("page.pagecount");
	   }
		else
		{
			 mainRes=getSqlData(reportId, objdata, powerItem, userStoreList,jParams,query);
			 total= query.getTotal();
			 pageCount = query.getPageCount();
		 }
		
		JList jl=DBUtils.getJList("select * from Jvc_ReportColumn where  reportId =? " , new String[] {reportId}); 
		// Secondary data sources of this report, other than the main one, are applied to every
		// main row in orderId order. Type 10 calls a class method per row. The others run their
		// SQL with values from the row and only take effect when at least one row comes back.
		JList jlds=DBUtils.getJList("select * from Jvc_DataSource where  reportId =?  and dataSourcetype in(3,4,8,7,10,11) and datasourceId<>? order by orderId" , new String[] {reportId,mainDataSource}); 
		while(jlds.next()) {
			mainRes.reset();
			while(mainRes.next()) {
				
				if(jlds.getInt("datasourceType")==10)
				{
					setClassMethodData(jlds.getString("datasourceSql"),jlds.getString("datasourceWhere"),mainRes.getJObject(),jParams);
					continue;
				}
				
				
				// The column names listed in dataSourceParams are replaced in place by this row's
				// values, which are then bound to the SQL in that order.
				String[] p=ArrayUtils.toArrayString(jlds.getString("dataSourceParams")); 
				for(int i=0;i<p.length;i++)
					p[i]=mainRes.getString(p[i]);
				 
				JList subJList =DBUtils.getJList(jlds.getString("datasourceSql")+" "+jlds.getString("datasourceWhere"),p );
				if(subJList!=null&&subJList.next())
				{
					JObject subObj=subJList.getJObject();
					// Type 3 merges the first result row into the main row.
					if(jlds.getInt("datasourceType")==3)
					mainRes.getJObject().merge(subObj);
					// Type 4 stores each first-row value as a double under both its own key and
					// key+dataSourceId; "amount" from source "d2" sets "amount" and "amountd2".
					if(jlds.getInt("datasourceType")==4)
					{
						for(String s:subObj.getkeySet())
						{
							mainRes.getJObject().put(s+jlds.getString("dataSourceId"),""+subObj.getDouble(s));
							mainRes.getJObject().put(s,""+subObj.getDouble(s));
						}
					}
					// Type 7 joins the first column of all result rows with commas under that
					// column's name.
					if(jlds.getInt("datasourceType")==7)
					{
						String fieldNmae=subJList.getFieldName(1);
						String s="";
						subJList.reset();
						while(subJList.next()) {
							if(!s.equals(""))s+=",";
							s+=subJList.getString(fieldNmae);
						}
						mainRes.getJObject().put(fieldNmae,s);
					}
					if(jlds.getInt("datasourceType")==11)
					{
						String fieldNmae;
						String s;
						// Type 11 joins fields 1 through fieldSize-1 of every result row with
						// <br>, putting &nbsp; for blanks; with three fields, i runs 0 and 1 and
						// the names come from indexes 1 and 2.
						for(int i=0;i<subJList.getFieldSize()-1;i++)
						{
							fieldNmae=subJList.getFieldName(i+1);
							s="";
							subJList.reset();
							while(subJList.next()) {
								if(!s.equals(""))s+="<br>";
								String t=subJList.getString(fieldNmae);
								if(StringUtils.isBlank(t))t="&nbsp;";
								s+=t;
							}
							mainRes.getJObject().put(fieldNmae,s);
						}
					}
				}
				
			}
		}
			
		// Column settings are applied next. Fields marked isSum are collected for the total row,
		// and columns without a data source, format or default are skipped. Formats and defaults
		// are not applied for Excel export.
		List<String> sumList=new ArrayList<String>();
		while(jl.next()) {
			JObject subDataSource = null;
			if(StringUtils.isNotBlank(jl.getString("datasource")))
			  subDataSource =DBUtils.getJObject("select * from Jvc_DataSource where datasourceId=?",new String[] { jl.getString("datasource") });
			String sDataField=jl.getString("field");
			if (jl.getInt("isSum")==1)
				sumList.add(sDataField);
			if((subDataSource ==null)&&(StringUtils.isBlank(jl.getString("dataFormat")))&&(StringUtils.isBlank(jl.getString("defaultValue"))))continue;
			mainRes.reset();
			
			while(mainRes.next()) {
				if(StringUtils.isNotBlank(jl.getString("dataFormat"))&&isToExcel!=1)
					mainRes.getJObject().put(sDataField,StringUtils.format(mainRes.getString(jl.getString("field")),jl.getString("dataFormat")));
				
				if(StringUtils.isNotBlank(jl.getString("defaultValue"))&&isToExcel!=1)
					if(StringUtils.isBlank(mainRes.getString(jl.getString("field"))))
					mainRes.getJObject().put(sDataField,jl.getString("defaultValue"));
				if(subDataSource==null)continue;
				
				if(subDataSource.getInt("datasourceType")==0)
				{ 
					sql=subDataSource.getString("datasourceSql");
					sql+=" "+subDataSource.getString("datasourceWhere");
					// A type 0 column source without '?' leaves the row loop, so no row gets a
					// lookup for this column.
					if(sql.indexOf("?")==-1) {
						
						break;
					}
					
					// The column's field text can name several fields; each is replaced by this
					// row's value and bound in order.
					String[] ss=ArrayUtils.toArrayString(sDataField);
					for(int i=0;i<ss.length;i++)
						ss[i]=mainRes.getString(ss[i]);
					
					String dValue= DBUtils.getString(sql,ss );
					if(dValue==null)dValue="";
					// The lookup result goes under field+datasource, so the raw value stays under
					// the field name.
					mainRes.getJObject().put(jl.getString("field")+jl.getString("datasource"),dValue );
					
				}
				if(subDataSource.getInt("datasourceType")==1)
				{
					// For a literal-list source the stored value and the list text from
					// datasourceSql are passed to ArrayUtils.getName, and the result is kept under
					// field+datasource.
					String dValue=ArrayUtils.getName(mainRes.getString(jl.getString("field")),subDataSource.getString("datasourceSql"));
					
					mainRes.getJObject().put(jl.getString("field")+jl.getString("datasource"),dValue );
					
					
				}
				
				
			}
		}
		// The total row is added only for screen output. Class-method reports sum the loaded rows
		// in memory; SQL reports run an aggregate over the query.
		if (!(isToExcel==1)) { 
			if(objdata.getInt("datasourceType")==10) {
				setSumClass(sumList,query,mainRes);
			}
			else setSum(sumList,query,mainRes);
		}
		 
		// The result carries rows, code 0, the total count, the requested page (0 when none was
		// given) and the page count.
		JObject  jParams2 =new JObject();
		jParams2.put("res", mainRes);
		jParams2.put("code", 0);
		jParams2.put("count",total);  
		jParams2.put("page",page);
		jParams2.put("pagecount",pageCount );
		
		return jParams2;	
	}
	/**
	 * Sums each listed field over the rows in jl only, which is the current page, and appends a
	 * row whose "row" entry is a red total label and whose sums are thousands-formatted. With
	 * amounts 1200.5 and 300 the sum is 1500.5 before formatting.
	 */
	private static void setSumClass(List<String> sumList,Query query,JList jl) {
		if(sumList.size()<=0)return ;
		JObject jo=new JObject();
		double [] db=new double[sumList.size()];
		jo.put("row","<font color='red'>合计</font>");
		jl.reset();
		while(jl.next())
		{
			for(int i=0;i<sumList.size();i++)
			{
				db[i]+=jl.getDouble(sumList.get(i));
			}
		}	 
		jl.reset();
		for(int i=0;i<sumList.size();i++)
		{
			jo.put(sumList.get(i),"<font color='red'>"+StringUtils.format(db[i] ,"thousands") );
		}
		jl.addJObject(jo);
	}
	
	/**
	 * Builds "select sum(a) as a, ..." and appends the query's SQL from its last " from " up to
	 * its last "order by". It then reruns the query object that produced the page with ordering
	 * cleared and page 1, and appends the result rows to jl. Example: "select x,a from T where y=1
	 * order by x" gives "select sum(a) as a  from T where y=1 ".
	 */
	private static void setSum(List<String> sumList,Query query,JList jl) {
		if(sumList.size()<=0)return ;
		String sql="select ";
		for(int i=0;i<sumList.size();i++)
		{
			if(i!=0)sql+=",";
			sql+="sum("+sumList.get(i)+") as "+sumList.get(i)+" ";
		}
		String sql1=query.getSql();
		int istart=sql1.toLowerCase().lastIndexOf(" from ");
		if(istart==-1)istart=sql1.toLowerCase().lastIndexOf("from");
		// A missing "order by", or one at index 0, means the tail is taken to the end of the SQL.
		int iend=sql1.toLowerCase().lastIndexOf("order by");
		if(iend<=0)iend=sql1.length();
		sql=sql+sql1.substring(istart,iend);
		query.setSql(sql);query.setOrder("");
		query.setPage(1);
		
		JList jl2=query.execute();
		while(jl2.next())
			for(String s:jl2.getJObject().getkeySet())
			{
				// The "row" column gets the red total label; every other value is
				// thousands-formatted and wrapped in red.
				if(s.equals("row")) {
					
					jl2.getJObject().put("row","<font color='red'>合计</font>");
					
				}
					else
				jl2.getJObject().put(s,"<font color='red'>"+StringUtils.format(jl2.getJObject().getString(s) ,"thousands")+"</font>");
			}
		jl2.reset();
		jl.addJList(jl2);
		 
		
	}
	

	 
	
	/**
	 * Prints the result of turning a comma into an underscore, the same conversion used to build
	 * the loadSelectData_ function names.
	 */
	public static void main(String [] args) throws Exception
	{
       System.out.println(",".replaceAll(",","_"));
	}
}
