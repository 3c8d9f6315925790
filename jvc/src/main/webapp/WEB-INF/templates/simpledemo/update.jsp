#foreach($f in $list.values())#if($velocityCount == 1)#set($key = $f.Name)#end#end
<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" import="jvc.web.action.ActionContent" %>
<% ActionContent input = (ActionContent) request.getAttribute("input"); %>
<html>
<head><title>$title</title></head>
<body>
<h3>$title</h3>
<form action="<%=request.getContextPath()%>/$pagepath" method="post">
<input type="hidden" name="cmd" value="save"/>
<table>
#foreach($f in $list.values())
#if($f.Name == $key)#set($name = "key.${f.Name}")#else#set($name = "module.${f.Name}")#end
#if($f.Type.indexOf("INT") >= 0)#set($name = "${name}.int")#end
<tr><td>$f.Remark</td><td><input name="$name" value="<%=input.getParam("${f.Name}")%>"#if($f.Name == $key) readonly#end/></td></tr>
#end
</table>
<input type="submit" value="Save"/>
</form>
</body>
</html>
