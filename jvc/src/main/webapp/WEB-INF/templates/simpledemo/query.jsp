#foreach($f in $list.values())#if($velocityCount == 1)#set($key = $f.Name)#end#end
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="jvc.web.action.ActionContent,jvc.module.JList" %>
<%
	ActionContent input = (ActionContent) request.getAttribute("input");
	JList res = new JList(input.getParamObj("res"));
	String url = request.getContextPath() + "/$pagepath";
%>
<html>
<head><title>$title</title></head>
<body>
<h3>$title</h3>
<form action="<%=url%>" method="post">
<input type="hidden" name="cmd" value="query"/>
#foreach($c in $conditions)
$list.get($c).Remark <input name="query.${c}.like" value="<%=input.getParam("query.${c}.like")%>"/>
#end
<input type="submit" value="Query"/> <a href="<%=url%>?cmd=add">Add</a>
</form>
<table border="1">
<tr>#foreach($s in $showfields)<th>$list.get($s).Remark</th>#end<th></th></tr>
<% while (res.next()) { %>
<tr>#foreach($s in $showfields)<td><%=res.getString("$s")%></td>#end<td><a href="<%=url%>?cmd=edit&query.${key}.equ=<%=res.getString("$key")%>">Edit</a></td></tr>
<% } %>
</table>
<%=input.getParam("count")%> rows
</body>
</html>
