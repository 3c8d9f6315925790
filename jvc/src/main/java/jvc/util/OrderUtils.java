/*
 * Static helpers over the order, payment, refund, column and employee tables, run through DBUtils,
 * Query, Insert, Update and MyDB. The sales-report methods collect distinct group rows, merge
 * them, page them with CustomPage, and then fill each row with counts and sums from
 * getSaleReportInt, which counts an amount shared by two order users as half for each. Saving and
 * deleting a payment runs in one MyDB transaction: deleteOtherPayment first gives back the balance
 * a coupon, card or union bill payment used, and savePayment then charges the new amount.
 * updateRefund writes offsetting payment rows, and for the reason '退单' it resets the order status
 * and reruns setBigHouse.
 */
package jvc.util;

import jvc.module.JList;
import jvc.module.JObject;
import jvc.util.db.Insert;
import jvc.util.db.MyDB;
import jvc.util.db.Query;
import jvc.util.db.Update;
import jvc.util.db.page.CustomPage;

public class OrderUtils {
	
	/**
	 * A null id returns null without touching the database. Otherwise the result is the FI_Order
	 * row for the id, as returned by DBUtils.getJObject.
	 */
	public static JObject getOrder(String orderId){
		if(orderId==null) return null;
		return DBUtils.getJObject("select * from FI_Order where orderId=?",new String[]{orderId}); 
	}
	
	/**
	 * Builds the filter shared by every sales-report query: order store, the caller's stores,
	 * designer, either order user, and a lower and upper date bound taken from f.orderdate and
	 * f2.orderdate. whereCol names the date column and can list several columns, as in
	 * "orderdate,UnsubscribeTime,balancedate". Every metric query in the report methods starts
	 * from a fresh copy of this filter.
	 */
	private static Query getSaleReportQuery(String userId,JList storeList,JObject field,String whereCol){
		// The list starts with '-1' so the in-list is never empty. For stores 5 and 7 the loop
		// yields "'-1',5,7".
		String storeIds="'-1'";
		// The same storeList is passed to every call, and it is walked with a cursor, so the
		// cursor must go back to the start each time or the loop would see no rows.
		storeList.reset();
		while(storeList.next()){
			// A store with id "1" clears the whole list and stops the loop, so the stores already
			// appended are dropped as well.
			if(storeList.getString("storeId").equals("1")){
				storeIds="";
				break;
			}
			storeIds=storeIds+","+storeList.getString("storeId");
		}
		String orderStoreId=field.getString("f.orderStoreId");
		String orderUserId=field.getString("f.orderUserId");
		
		Query query=new Query();
		query.setValue0("storeId", orderStoreId, "in");
		query.setValue0("storeId", storeIds, "in");
		query.setValue0("designer", field.getString("f.designer"),"in");
		query.setValue0("orderUserId1,orderUserId2", orderUserId,"in");
		query.setValue0(whereCol, field.getString("f.orderdate"),"or>=");
		query.setValue0(whereCol, field.getString("f2.orderdate"),"or<=");
		return query;
	}
	
	/**
	 * Appends each row of list2 to srcList unless srcList already holds a row with the same
	 * storeId, orderUserId, Designer and columnId. This is how getSaleReportData2 joins its four
	 * distinct queries into one list of report rows.
	 */
	private static void mergeUserList(JList srcList,JList list2){
		
		// Matching runs against a snapshot taken at entry, so only the rows srcList held before
		// the call are compared. srcList itself can then grow inside the loop without disturbing
		// the comparison cursor.
		JList cloneList=srcList.clone();
		while(list2.next()){
			boolean bExist=false;
			cloneList.reset();
			while(cloneList.next()){
				if(list2.getString("storeId").equals(cloneList.getString("storeId"))
				&&list2.getString("orderUserId").equals(cloneList.getString("orderUserId"))
				&&list2.getString("Designer").equals(cloneList.getString("Designer"))
				&& list2.getString("columnId").equals(cloneList.getString("columnId"))	){
					bExist=true;
					break;
				}
			}
			// The row number is written to every list2 row, even one that is then skipped as a
			// duplicate. With 3 rows already in srcList, the next row gets row 4.
			list2.getJObject().put("row",srcList.size()+1);
			if(!bExist) srcList.addJObject(list2.getJObject());
		}
		// Leaves srcList at its start, so the caller can walk it with next() straight away.
		srcList.reset();
	}
	
	
	/**
	 * Works like mergeUserList, but it matches on storeId and orderuser only, and it numbers only
	 * the rows it actually adds.
	 */
	private static void mergeStoreList(JList srcList,JList list2){
		
		JList cloneList=srcList.clone();
		while(list2.next()){
			boolean bExist=false;
			cloneList.reset();
			while(cloneList.next()){
				if(list2.getString("storeId").equals(cloneList.getString("storeId"))
				&&list2.getString("orderuser").equals(cloneList.getString("orderuser"))){
					bExist=true;
					break;
				}
			}
			if(!bExist) {
				list2.getJObject().put("row",srcList.size()+1);
				srcList.addJObject(list2.getJObject());
			}
		}
		srcList.reset();
	}
	/**
	 * Report with one row per store, order user, designer and column. The rows come from orders
	 * where the user is the first or the second order user, and from payments joined to orders
	 * through oldOrderId. The rows are paged, and then each row on the page gets names and
	 * metrics. Paging totals are written back into field as page.total and page.pagecount.
	 */
	public static void getSaleReportData2(String userId,JList storeList,JObject field,JList resultList){
		int pageSize=field.getInt("limit");
		int pageIndex=field.getInt("page");
		// A page of zero or less is read as the first page.
		if(pageIndex<=0) pageIndex=1;
		
		JList userList=new JList();
		// Orders whose Receivables fall below this configured integer are counted in badcount. The
		// integer is put straight into the SQL text.
		int confirmAmount=ConfigUtils.getInt("InconformityOrderAmount");
		Query orderQuery=getSaleReportQuery(userId,storeList,field,"orderdate,UnsubscribeTime,balancedate");
		orderQuery.setSql("select distinct storeId, orderUserId1 as orderUserId,Designer,column1 as columnId,Column1Name as columnName from FI_Order ");
		// SQL SUBSTRING is 1-based, so this tests the fourth character of OrderId, which is the
		// same character that orderId.substring(3,4) tests elsewhere in this class.
		orderQuery.setWhere("where SUBSTRING( OrderId, 4, 1 ) ='C' and isOpenOrder=1 and orderUserId1<>'' ");
		mergeUserList(userList,orderQuery.execute());
		orderQuery.setSql("select distinct storeId, orderUserId2  as orderUserId,Designer,column2 as columnId,Column2Name as columnName from FI_Order ");
		orderQuery.setWhere("where SUBSTRING( OrderId, 4, 1 ) ='C' and isOpenOrder=1 and orderUserId2<>''  ");
		mergeUserList(userList,orderQuery.execute());
		
		// The payment queries filter on PayDate, while the order queries filter on the order,
		// unsubscribe and balance dates.
		Query payQuery=getSaleReportQuery(userId,storeList,field,"PayDate");
		payQuery.setSql("select distinct storeId, orderUserId1 as orderUserId,Designer,column1 as columnId,Column1Name as columnName from FI_Order,FI_Payment ");
		payQuery.setWhere("where FI_Order.orderId=FI_Payment.oldOrderId and orderUserId1<>'' ");
		mergeUserList(userList,payQuery.execute());
		
		payQuery.setSql("select distinct storeId, orderUserId2 as orderUserId,Designer,column2 as columnId,Column2Name as columnName from FI_Order,FI_Payment ");
		payQuery.setWhere("where FI_Order.orderId=FI_Payment.oldOrderId  and orderUserId2<>'' ");
		mergeUserList(userList,payQuery.execute());
		CustomPage cP = new CustomPage();
		// CustomPage gets the merged row count. Its start and end indexes then pick which rows are
		// kept.
		cP.init(userList.size(), pageSize, pageIndex);
		long index=0;
		userList.reset();
		// index is a 1-based count of rows. The loop keeps the rows whose index lies between the
		// start and end index, both ends included.
		while (userList.next()) {
			index++;
			if (index < cP.getStartIndex())
				continue;
			if (index > cP.getEndIndex())
				break;
			resultList.addJObject(userList.getJObject());
		}
		resultList.reset();
		// Each page row is passed to getSaleReportInt as its field. That row's storeId and single
		// orderUserId therefore decide the store filter and the half-share split for every metric
		// below.
		while(resultList.next()){
			resultList.getJObject().put("orderman",DBUtils.getString("select EmployeeName from FI_Employee where EmployeeId=?",new String[]{resultList.getJObject().getString("orderUserId")}));
			resultList.getJObject().put("designername",DBUtils.getString("select EmployeeName from FI_Employee where EmployeeId=?",new String[]{resultList.getJObject().getString("Designer")}));
			resultList.getJObject().put("storename",DBUtils.getString("select storeName from SE_Store where storeId=?",new String[]{resultList.getJObject().getString("storeId")}));
			// Every metric builds a new query, because getSaleReportInt replaces the where clause,
			// and the date column differs from one metric to the next.
			Query query=getSaleReportQuery(userId,storeList,field,"orderdate");
			query.setSql("select count(*) from FI_Order");
			double dOpenCount=getSaleReportInt(query,"SUBSTRING( OrderId, 4, 1 ) ='C' and isOpenOrder=1",resultList.getJObject());
			resultList.getJObject().put("opencount",dOpenCount);
			
			query=getSaleReportQuery(userId,storeList,field,"UnsubscribeTime");
			query.setSql("select count(*) from FI_Order");
			double dBackCount=getSaleReportInt(query,"SUBSTRING( OrderId, 4, 1 ) ='C' and IsUnsubscribe=1",resultList.getJObject());
			resultList.getJObject().put("backcount",dBackCount);
			
			query=getSaleReportQuery(userId,storeList,field,"balancedate");
			query.setSql("select count(*) from FI_Order");
			
			
			double dBadCount=getSaleReportInt(query,"SUBSTRING( OrderId, 4, 1 ) ='C' and IsUnsubscribe=0 and Receivables<"+confirmAmount,resultList.getJObject());
			resultList.getJObject().put("badcount",dBadCount);
			// Net orders: opened minus returned minus below the threshold. For example 10 opened,
			// 2 returned and 1 bad gives 7.
			resultList.getJObject().put("endcount",dOpenCount-dBackCount-dBadCount);
			query=getSaleReportQuery(userId,storeList,field,"PayDate");
			query.setSql("select sum(amount) from FI_Order,FI_Payment ");
			double dPayAmount=getSaleReportInt(query,"FI_Order.orderId=FI_Payment.oldOrderId and amount>0",resultList.getJObject());
			resultList.getJObject().put("payment",dPayAmount);
			
			// The same payment query is reused, and only the amount sign in the where clause
			// changes. Refunds are stored as negative amounts and shown here as positive. For
			// example +7000 and -1000 give payment 7000, paymentBack 1000 and paymentEnd 6000.
			double dPayAmount2=Math.abs(getSaleReportInt(query,"FI_Order.orderId=FI_Payment.oldOrderId and amount<0",resultList.getJObject()));
			resultList.getJObject().put("paymentBack",dPayAmount2);
			resultList.getJObject().put("paymentEnd",dPayAmount-dPayAmount2);
			
			query=getSaleReportQuery(userId,storeList,field,"saledate");
			query.setSql("select count(*) from FI_Order");
			// Sales are matched by the fourth character of SaleId being 'X', and they are not
			// limited to orders marked 'C'.
			double dSaleCount=getSaleReportInt(query,"SUBSTRING( SaleId, 4, 1 ) ='X' and IsUnsubscribe=0 and isOpenSale=1",resultList.getJObject());
			resultList.getJObject().put("saleCount",dSaleCount);
			
			query=getSaleReportQuery(userId,storeList,field,"saledate");
			query.setSql("select sum(Receivables) from FI_Order");
			double dSaleAmount=getSaleReportInt(query,"SUBSTRING( SaleId, 4, 1 ) ='X' and IsUnsubscribe=0 and isOpenSale=1",resultList.getJObject());
			resultList.getJObject().put("saleAmount",dSaleAmount);
			
			query=getSaleReportQuery(userId,storeList,field,"balancedate");
			// The balance amount adds three price columns on balanced orders that have not been
			// unsubscribed, filtered by balancedate.
			query.setSql("select sum(BargainPrice+RegularPrice+HighEndAmount) from FI_Order");
			double dBalanceAmount=getSaleReportInt(query," IsUnsubscribe=0 and isBalance=1",resultList.getJObject());
			resultList.getJObject().put("balanceAmount",dBalanceAmount);
			
			
		}
		resultList.reset();
		field.put("page.total", cP.getRecordsCount());
		field.put("page.pagecount", cP.getTotalPageCount());
	}
	/**
	 * Report with one row per store, and optionally per order user or designer. whereuser is
	 * either a column expression or the literal '', and it serves both as the grouping column in
	 * the distinct queries and as the per-row equality filter on each metric.
	 */
	public static void getSaleReportData(String userId,JList storeList,JObject field,JList resultList){
		int pageSize=field.getInt("limit");
		int pageIndex=field.getInt("page");
		if(pageIndex<=0) pageIndex=1;
		
		JList userList=new JList();
		int confirmAmount=ConfigUtils.getInt("InconformityOrderAmount");
		Query orderQuery=getSaleReportQuery(userId,storeList,field,"orderdate,UnsubscribeTime,balancedate");
		String ordermanID=field.getString("f.orderUserId");
		// By default the SQL selects a constant empty string as orderuser, so each store yields
		// one row with a blank user.
		String whereuser="''";
		// An order-user filter takes precedence over a designer filter. Grouping is then by
		// orderUserId1 only, not by the second order user.
		if(StringUtils.isNotBlank(ordermanID)){
			whereuser=" orderUserId1 ";
		}else if(StringUtils.isNotBlank(field.getString("f.designer"))){
			whereuser=" designer ";
		}
		orderQuery.setSql("select distinct storeId , "+whereuser+" as orderuser from FI_Order ");
		orderQuery.setWhere("where SUBSTRING( OrderId, 4, 1 ) ='C' and isOpenOrder=1  ");
		JList list=orderQuery.execute();
		Query payQuery=getSaleReportQuery(userId,storeList,field,"PayDate");
		payQuery.setSql("select distinct storeId, "+whereuser+" as orderuser  from FI_Order,FI_Payment ");
		payQuery.setWhere("where FI_Order.orderId=FI_Payment.oldOrderId  ");
		// Stores that have only payments in range are added to the order rows, keyed by storeId
		// and orderuser.
		mergeStoreList(list, payQuery.execute());
		CustomPage cP = new CustomPage();
		cP.init(list.size(), pageSize, pageIndex);
		long index=0;
		list.reset();
		while (list.next()) {
			index++;
			if (index < cP.getStartIndex())
				continue;
			if (index > cP.getEndIndex())
				break;
			resultList.addJObject(list.getJObject());
		}
		resultList.reset();
		while(resultList.next()){
			// A blank orderuser means that the row covers every user of the store, so the row is
			// labelled "全部".
			if(StringUtils.isBlank(resultList.getString("orderuser")))
				resultList.getJObject().put("people","全部");
			else{
				resultList.getJObject().put("people",DBUtils.getString("select EmployeeName from FI_Employee where employeeId=? ",new String[]{resultList.getString("orderuser")}));
				payQuery.setValue(whereuser, resultList.getString("orderuser"),"=");
			}
			
			
			// These rows keep the user under orderuser rather than orderUserId, so
			// getSaleReportInt takes its store-only branch. The per-user restriction comes instead
			// from the setValue calls that follow.
			resultList.getJObject().put("storename",DBUtils.getString("select storeName from SE_Store where storeId=?",new String[]{resultList.getJObject().getString("storeId")}));
			Query query=getSaleReportQuery(userId,storeList,field,"orderdate");
			query.setSql("select count(*) from FI_Order");
			// The user filter is added only when whereuser names a column. Comparing against the
			// literal '' would make no sense.
			if(!whereuser.equals("''")) query.setValue(whereuser, resultList.getString("orderuser"),"=");
			double dOpenCount=getSaleReportInt(query,"SUBSTRING( OrderId, 4, 1 ) ='C' and isOpenOrder=1",resultList.getJObject());
			resultList.getJObject().put("opencount",dOpenCount);
			query=getSaleReportQuery(userId,storeList,field,"UnsubscribeTime");
			query.setSql("select count(*) from FI_Order");
			if(!whereuser.equals("''")) query.setValue(whereuser, resultList.getString("orderuser"),"=");
			double dBackCount=getSaleReportInt(query,"SUBSTRING( OrderId, 4, 1 ) ='C' and IsUnsubscribe=1",resultList.getJObject());
			resultList.getJObject().put("backcount",dBackCount);
			
			query=getSaleReportQuery(userId,storeList,field,"balancedate");
			query.setSql("select count(*) from FI_Order");
			if(!whereuser.equals("''")) query.setValue(whereuser, resultList.getString("orderuser"),"=");
			double dBadCount=getSaleReportInt(query,"SUBSTRING( OrderId, 4, 1 ) ='C' and IsUnsubscribe=0 and Receivables<"+confirmAmount,resultList.getJObject());
			resultList.getJObject().put("badcount",dBadCount);
			// Same net-order arithmetic as in getSaleReportData2: opened minus returned minus
			// below the threshold.
			resultList.getJObject().put("endcount",dOpenCount-dBackCount-dBadCount);
			query=getSaleReportQuery(userId,storeList,field,"PayDate");
			query.setSql("select sum(amount) from FI_Order,FI_Payment ");
			if(!whereuser.equals("''")) query.setValue(whereuser, resultList.getString("orderuser"),"=");
			double dPayAmount=getSaleReportInt(query,"FI_Order.orderId=FI_Payment.oldOrderId and amount>0",resultList.getJObject());
			resultList.getJObject().put("payment",dPayAmount);
			// The same query is run again with a negative-amount condition. Its absolute value is
			// reported as paymentBack.
			double dPayAmount2=Math.abs(getSaleReportInt(query,"FI_Order.orderId=FI_Payment.oldOrderId and amount<0",resultList.getJObject()));
			resultList.getJObject().put("paymentBack",dPayAmount2);
			resultList.getJObject().put("paymentEnd",dPayAmount-dPayAmount2);
			
			query=getSaleReportQuery(userId,storeList,field,"saledate");
			query.setSql("select count(*) from FI_Order");
			if(!whereuser.equals("''")) query.setValue(whereuser, resultList.getString("orderuser"),"=");
			double dSaleCount=getSaleReportInt(query,"SUBSTRING( SaleId, 4, 1 ) ='X' and IsUnsubscribe=0 and isOpenSale=1",resultList.getJObject());
			resultList.getJObject().put("saleCount",dSaleCount);
			
			query=getSaleReportQuery(userId,storeList,field,"saledate");
			query.setSql("select sum(Receivables) from FI_Order");
			if(!whereuser.equals("''")) query.setValue(whereuser, resultList.getString("orderuser"),"=");
			double dSaleAmount=getSaleReportInt(query,"SUBSTRING( SaleId, 4, 1 ) ='X' and IsUnsubscribe=0 and isOpenSale=1",resultList.getJObject());
			resultList.getJObject().put("saleAmount",dSaleAmount);
			
			
			// payQuery is rebuilt here for the balance sum. The balance sum uses the balancedate
			// range.
			payQuery=getSaleReportQuery(userId,storeList,field,"balancedate");
			payQuery.setSql("select sum(BargainPrice+RegularPrice+HighEndAmount) from FI_Order");
			if(!whereuser.equals("''")) payQuery.setValue(whereuser, resultList.getString("orderuser"),"=");
			double dBalanceAmount=getSaleReportInt(payQuery," IsUnsubscribe=0 and isBalance=1",resultList.getJObject());
			resultList.getJObject().put("balanceAmount",dBalanceAmount);
			
			
		}
		resultList.reset();
		field.put("page.total", cP.getRecordsCount());
		field.put("page.pagecount", cP.getTotalPageCount());
	}
	
	/**
	 * Returns three order-id lists for one report row, filtered by the row's storeId, Designer,
	 * orderUserId and columnId. Slot 0 holds orders where the user is the sole first order user,
	 * slot 1 orders where the user is first and a second user exists, and slot 2 orders where the
	 * user is the second order user. Each slot is left null when execute returns null.
	 */
	private static String[] getSaleReportOrderArr(Query query,JObject field){
		
		query.setSql("select orderId from FI_Order ");
		String[] stringArr=new String[3];
		String whereStr="where SUBSTRING( OrderId, 4, 1 ) ='C' and isOpenOrder=1  "  
				+ "  and storeId='" + field.getString("storeId") + "' and Designer='"
				+ field.getString("Designer") + "' ";
		
		query.setWhere(whereStr+" and orderUserId1='" + field.getString("orderUserId") + "' and orderUserId2=''  and column1='" + field.getString("columnId")+ "' ");
		JList list=query.execute();
		if(list!=null){
			stringArr[0]=list.toAString("orderId");
		}
		
		query.setWhere(whereStr+" and orderUserId1='" + field.getString("orderUserId") + "' and orderUserId2<>''  and column1='" + field.getString("columnId")+ "' ");
		list=query.execute();
		if(list!=null){
			stringArr[1]=list.toAString("orderId");
		}
		
		query.setWhere(whereStr+" and orderUserId2='" + field.getString("orderUserId") + "'  and column2='" + field.getString("columnId")+ "'");
		list=query.execute();
		if(list!=null){
			stringArr[2]=list.toAString("orderId");
		}
		return stringArr;
		
	}
    
	/**
	 * Sums payments for the order-id groups from getSaleReportOrderArr. Slot 0 counts in full and
	 * the other slots count half. For example, group sums of 100, 60 and 40 give 100 + 30 + 20 =
	 * 150. Blank groups are skipped.
	 */
	private static double getSaleReportPaymentAmount(String[] orderIds,String paywhere){
		double dAmount=0;
		for(int i=0;i<orderIds.length;i++){
			if(StringUtils.isBlank(orderIds[i])) continue;
			Query query=new Query();
			query.setSql("select sum(amount)  from FI_Payment ");
			query.setWhere(paywhere);
			query.setValue("orderId",orderIds[i],"in");
			
			dAmount+=query.getInt()*(i==0?1:0.5);
		}
		return dAmount;
	}
	
	/**
	 * With a blank orderUserId in field, one query filtered by storeId gives the result. Otherwise
	 * the value is split on commas, and for each user four queries run: sole first user, sole
	 * second user, and then the two shared cases, each counted at half.
	 */
	private static double getSaleReportInt(Query query,String where,JObject field){
		double dAmount=0;
		String[] strArr;
		if(StringUtils.isBlank(field.getString("orderUserId"))){
			query.setWhere("where "+where+" and  storeId='"+field.getString("storeId")+"'  ");
			dAmount=query.getInt();
		}else{
			// Example for user U with counts of 4 as sole first user, 1 as sole second user, 2
			// shared as first user and 2 shared as second user: 4 + 1 + 1 + 1 = 7.
			strArr=field.getString("orderUserId").split(",");
			for(int i=0;i<strArr.length;i++){
				query.setWhere("where "+where+" and  orderUserId1='"+strArr[i]+"' and orderUserId2=''   and storeId='"+field.getString("storeId")+"'  ");
				dAmount+=query.getInt();
				
				query.setWhere("where "+where+" and  orderUserId2='"+strArr[i]+"' and orderUserId1=''   and storeId='"+field.getString("storeId")+"'  ");
				dAmount+=query.getInt();
				
				//两人共同接单时各计一半
				query.setWhere("where "+where+"  and  orderUserId1='"+strArr[i]+"' and orderUserId2<>'' and storeId='"+field.getString("storeId")+"'  ");
				dAmount+=query.getInt()*0.5;
				
				query.setWhere("where "+where+"  and  orderUserId2='"+strArr[i]+"' and orderUserId1<>'' and storeId='"+field.getString("storeId")+"'  ");
				dAmount+=query.getInt()*0.5;
			}
		}
		return dAmount;
	}
    
	
	/**
	 * Adds display and derived money fields to an order row in place. It reads the customer
	 * address, payment sums by payment way, refund write-downs, gift text and, when
	 * BigHouseOrderId is set, fields of the linked order. Most amounts are stored as strings built
	 * from a double.
	 */
	public static void setOrderData(JObject object ,JObject data){
		
		String orderId=object.getString("orderId");
		String bSerialNo=object.getString("BigHouseOrderId");
		// The customer's city, area and address are joined with commas and merged into the row as
		// address, but only when the customer row exists.
		JObject diJObject=DBUtils.getJObject("select concat(cityname,',',areaname,',',CustomerAddress)as address from FI_Customer where customerId=?",new String[]{object.getString("customerId")});
		if(diJObject!=null) object.merge(diJObject);
		object.put("orderRemark", object.getString("remark")+" "+object.getString("saleremark")+" "+object.getString("appraisalpriceremark")+" "+object.getString("balanceRemark"));
		// Only write-downs of refunds with status 5 and a positive amount count, and the total is
		// subtracted in OrderBalanceAmount.
		double dRefundWriteDown=DBUtils.getDouble("select sum(WriteDownAmount) from FI_Refund  where WriteDownAmount>0 and RefundStatus=5 and orderId=?",new String[]{orderId});
		// sumamount leaves out voucher, card and rebate payment ways. Those ways are summed on
		// their own below.
		double dSumAmount=DBUtils.getDouble("select sum(amount) from FI_Payment  where OrderId=? and paymentWayName not in('增值卡','代金券','大家居返款','合作伙伴返款')",new String[]{orderId});
		object.put("sumamount", ""+dSumAmount);
		// savePayment stores '返现' payments as negative amounts, so the sum is made positive before
		// it is used as a discount.
		double dSumAmount_backcash=Math.abs(DBUtils.getDouble("select sum(amount) from FI_Payment  where OrderId=? and paymentWayName  in('返现')",new String[]{orderId}));
		object.put("sumamount_backcash", ""+dSumAmount_backcash);
		double dSumAmount_spend=Math.abs(DBUtils.getDouble("select sum(amount) from FI_Payment  where OrderId=? and paymentWayName  in('退特殊费用')",new String[]{orderId}));
		object.put("sumamount_backspecial", ""+dSumAmount_spend);
		//初审
		object.put("hasPaymentChecked", ""+(DBUtils.exists("select * from FI_Payment  where isPaymentChecked=1 and OrderId=?",new String[]{orderId})?1:0));
		//代金券
		double dPaymentAmount=DBUtils.getDouble("select sum(amount) from FI_Payment  where OrderId=? and paymentWayName in('代金券') ",new String[]{orderId});
		object.put("sumamount_cashCoupon", ""+dPaymentAmount);
		double dPaymentAmount2=DBUtils.getDouble("select sum(amount) from FI_Payment  where OrderId=? and paymentWayName in('增值卡') ",new String[]{orderId});
		object.put("sumamount_valueadd", ""+dPaymentAmount2);
		// Example: DiscountAmount 500, cash back 200, coupon 300 and card 1000 give a discount
		// total of 2000. With an OriginalPrice of 10000, Receivables is 8000.
		double damount2=object.getDouble("DiscountAmount")+dSumAmount_backcash+dPaymentAmount+dPaymentAmount2;
		object.put("sumamount_discounttotal", ""+damount2);
		//应收
		double dReAmount=object.getDouble("OriginalPrice")-damount2;
		object.put("Receivables", ""+dReAmount);
		// Continuing the example: SpecialCost 400 minus a special-cost refund of 100 gives
		// ReceivablesAmount 8300. A write-down of 300 then gives an OrderBalanceAmount of 8000,
		// and sumamount 6000 gives a Difference of 2300.
		dReAmount=dReAmount+object.getDouble("SpecialCost")-dSumAmount_spend;
		object.put("ReceivablesAmount", ""+dReAmount);
		object.put("OrderBalanceAmount", ""+(dReAmount-dRefundWriteDown));
		object.put("Difference", ""+(dReAmount-dSumAmount));
		// sumAddAmount is the coupon total plus the card total. trueSumAmount is sumamount minus
		// this figure.
		double sumAddAmount=dPaymentAmount+dPaymentAmount2;
		object.put("sumAddAmount", ""+sumAddAmount);
		
		String giftName=DBUtils.getString("select concat(giftHanderOutWay,giftQuantity,giftName,giftSpec)as giftName from FI_OrderGift where orderId=?",new String[]{orderId});
		if(giftName!=null){
			object.put("giftName", ""+giftName);
		}
		
		double sumBighouseBackAmount=0;
		String star="";
		// A linked order marks the row with a full-width star. It adds refunds given for the
		// '大家居返款' reason, the linked order's fields under renamed aliases, and the linked order's
		// payment total.
		if(StringUtils.isNotBlank(bSerialNo)) {
			star="＊";
			sumBighouseBackAmount=DBUtils.getDouble("select sum(RefundAmount) as sumBighouseBackAmount from FI_Refund where OrderId=? and RefundReasonName='大家居返款' and RefundStatus=5 ",new String[]{orderId});
			object.put("sumBighouseBackAmount", ""+sumBighouseBackAmount);
			diJObject=DBUtils.getJObject("select OrderDate as BigHouseOpenDate,saleId as BigHouseSaleId,saleDate as BigHouseSaleDate,ReferralPersonName as bighouseReferralPersonName, orderusername1 as bigHouseOrderUserId1Name,OrderUserName2 as bigHouseOrderUserIdName2,StoreId as bigHouseStoreId , isopenorder as isopenorder_bighouse,isopensale as isopensale_bighouse,isbalance as isbalance_bighouse,issubmitfactory as issubmitfactory_bighouse,isappraisalprice as isappraisalprice_big,isunsubscribe as isunsubscribe_bighouse,orderstatus as bighouseorderstatus from  FI_Order where orderId=?",new String[]{bSerialNo});
			if(diJObject!=null) object.merge(diJObject);
			object.put("bigSumAmount", ""+DBUtils.getDouble("select sum(amount) from FI_Payment  where orderId=?  ",new String[]{bSerialNo}));
			
		}
		// realAmount is stored as a number, unlike the string amounts above. It is sumamount minus
		// the big-house refunds, which are 0 when there is no linked order, minus PartnerReturns.
		object.put("realAmount",dSumAmount-sumBighouseBackAmount-object.getDouble("PartnerReturns"));
		object.put("showStar",star);
		object.put("trueSumAmount",""+(dSumAmount-sumAddAmount));
	}
	
	/**
	 * Sets the timesheet counts for the month and the name of the employee's column head. The
	 * month comes from the f.HireDate,LeaveDate,isLeaved filter value, or from DateUtils year and
	 * month when that value is blank.
	 */
	public static void setEmploeeData(JObject object,JObject field){
		String employeeId=object.getString("employeeId");
		String checkMonth=field.getString("f.HireDate,LeaveDate,isLeaved");
		String month=checkMonth;
		if(StringUtils.isBlank(checkMonth)) month=DateUtils.year()+"-"+DateUtils.month();
		// The range runs from the first of the month to the same day one month later, and the
		// column and membership checks below use it.
		String startDate=month+"-01";
		String endDate=DateUtils.addMonth(startDate, 1);
		int monthDays=DateUtils.getDaysOfMonth(startDate);
		
		JObject timesheetObjet=DBUtils.getJObject("select * from   FI_TimeSheet where  EmployeeId=?  and CheckMonth=?",new String[]{employeeId,month});
		int dutyCount,leaveCount;
		// Without a timesheet row, the employee is taken as on duty every day of the month with no
		// leave.
		if(timesheetObjet!=null){
			dutyCount=timesheetObjet.getInt("DutyCount");
			leaveCount=timesheetObjet.getInt("LeaveCount");
		}else{
			dutyCount=monthDays;
			leaveCount=0;
		}
		object.put("DutyCount", dutyCount);
		object.put("LeaveCount", leaveCount);
		object.put("MonthDays", monthDays);
		object.put("CheckMonth", month);
		
		// A membership counts only when it started by the first of the month and has not ended, or
		// ends on or after the month's end date.
		JList items=DBUtils.getJList("select *\tfrom FI_ColumnMember where memberId=? and joinDate<=? and (isMemberLeave=0 or leaveDate>=?)",new String[]{employeeId,startDate,endDate});
		while(items.next()){
			// The first membership whose column is also active across the month decides the
			// result. columnName receives the employee name of that column's head, and the method
			// returns.
			JObject columnObject=DBUtils.getJObject("select *\tfrom FI_Column where columnId=? and columnBeginDate<=? and (isColumnFire=0 or columnEndDate>=?)",new String[]{items.getString("columnId"),startDate,endDate});
			if(columnObject!=null){
				object.put("columnName", DBUtils.getString("select employeeName from FI_Employee where employeeId=?", new String[]{columnObject.getString("columnHeader")}));
				return;
			}
	}
		
		// Used only when no membership matched: if the employee heads an active column, columnName
		// receives the employee's own name.
		JObject headObject=DBUtils.getJObject("select  *\tfrom FI_Column where columnHeader=? and columnBeginDate<=? and (isColumnFire=0 or columnEndDate>=?)",new String[]{employeeId,startDate,endDate});
		if(headObject!=null){
			object.put("columnName", DBUtils.getString("select employeeName from FI_Employee where employeeId=?", new String[]{headObject.getString("columnHeader")}));
			return;
		}
	}
	
	/**
	 * Returns a JObject with code 0 and a message on any refusal or failure, or code 1 on success.
	 * Checked payments and locked change-ups stop the call before any write. Payments, the order
	 * and its change-ups are then deleted in one transaction.
	 */
	public static JObject deleteOrder(String orderId){
		JObject result=new JObject();
		result.put("code", 0);
		if(StringUtils.isBlank(orderId)){
			result.put("message","订单号错误!");
			return result;
		}
		
		// This check looks at payments by OrderId. The loop below reads payments by oldOrderId and
		// checks them again, so a checked payment found only there throws inside the transaction
		// and rolls everything back.
		if(DBUtils.exists("select * from FI_Payment  where isPaymentChecked=1 and OrderId=?",new String[]{orderId})){
			result.put("message","存在已审核收款!");
			return result;
		}
		
		if(DBUtils.exists("select * from FI_ChangeUp where isChangeUpLock=1 and orderId=?",new String[]{orderId})){
			result.put("message","关联改补单已锁定!");
			return result;
		}
		
		// The payment list is read before the transaction starts, through DBUtils rather than db.
		JList payList=DBUtils.getJList("select * from FI_Payment where oldOrderId=?",new String[]{orderId});
		
		MyDB db=new MyDB();
		try{
			db.beginTrans();
			while(payList.next()){
				
				if(payList.getInt("isPaymentChecked") == 1){
					throw new Exception("收款记录已锁定！");
				}
				// Balances that a coupon, card or union bill payment used are restored before the
				// payment row is removed, in the same transaction.
				deleteOtherPayment(payList.getString("payId"), payList.getJObject(), db);
				db.execute("delete from FI_Payment where payId=?",new String[]{payList.getString("payId")});
			}
			db.execute("delete from FI_Order where orderId=?",new String[]{orderId});
			db.execute("delete from FI_ChangeUp where orderId=?",new String[]{orderId});
			db.commit();
		}catch(Exception ex){
			// On any failure the transaction is rolled back, the connection is closed on this path
			// too, and the exception text is returned in the message.
			ex.printStackTrace();
			db.rollback();
			result.put("message","操作失败:"+ex.getMessage());
			db.close();
			return result;
		}
		
		db.close();
		
		
		result.put("code", 1);
		result.put("message","订单删除成功!");
		return result;
	}
	
	/**
	 * Deletes one unchecked payment and restores the balance it used, in a single transaction. The
	 * result uses the same code and message convention as deleteOrder.
	 */
	public static JObject deletePayment(String payId){
		JObject result=new JObject();
		result.put("code", 0);
		if(StringUtils.isBlank(payId)){
			result.put("message","订单号错误!");
			return result;
		}
		JObject payment = DBUtils.getJObject("select * from FI_Payment where payId=?",new String[]{payId});
		if(payment==null){
			result.put("message","订单不存在!");
			return result;
		}
		
		if(payment.getInt("isPaymentChecked") == 1){
			result.put("message","订单已锁定!");
			return result;
		}
		
		MyDB db=new MyDB();
		try{
			db.beginTrans();
			deleteOtherPayment(payId, payment, db);
			db.execute("delete from FI_Payment where payId=?",new String[]{payId});
			db.commit();
		}catch(Exception ex){
			ex.printStackTrace();
			db.rollback();
			result.put("message","操作失败:"+ex.getMessage());
			db.close();
			return result;
		}
		db.close();
		result.put("code", 1);
		result.put("message","收款删除成功!");
		return result;
	}
	
	/**
	 * One payment can draw on several coupons, because savePayment_CashCoupon writes one log row
	 * per coupon. Each log row's amount is therefore subtracted from its coupon before all the
	 * payment's log rows are removed.
	 */
	private static void deletePayment_CashCoupon(String payId,MyDB db) throws Exception{
		//代金券
		JList logList=DBUtils.getJList("select * from FI_CashCouponLog where payId=? ",new String[]{payId});
		if(logList == null) return;
		while(logList.next()){
			db.execute("update FI_CashCoupon set CouponAmountUsed=CouponAmountUsed-"+
					logList.getDouble("CouponAmountUsed")+" where CouponId=?",new String[]{logList.getString("CouponId")});
		}
		db.execute("delete from FI_CashCouponLog where payId=?",new String[]{payId});
	}
	
	/**
	 * One log row per payment is read, matching the single row that savePayment_ValueAddedCard
	 * writes. Both the wardrobe and the kitchen-cabinet usage are subtracted.
	 */
	private static void deletePayment_ValueAddedCard(String payId,MyDB db) throws Exception{
		//增值卡
		JObject logObject=DBUtils.getJObject("select * from FI_ValueAddedCardLog where payId=? ",new String[]{payId});
		if(logObject == null) return;
		db.execute("update FI_ValueAddedCard set WardrobeAmountUsed=WardrobeAmountUsed-"+
				logObject.getDouble("WardrobeAmountUsed")+
				",KitchenCabinetAmountUsed=KitchenCabinetAmountUsed-"+logObject.getDouble("KitchenCabinetAmountUsed")+" where cardId=?"
						,new String[]{logObject.getString("cardId")});
		db.execute("delete from FI_ValueAddedCardLog where payId=?",new String[]{payId});
	}
	
	/**
	 * The union bill usage recorded in the payment's log row is subtracted, and the log row is
	 * deleted. Nothing happens when no log row exists.
	 */
	private static void deletePayment_UnionBill(String payId,MyDB db) throws Exception{
		JObject logObject=DBUtils.getJObject("select * from FI_UnionBillLog where payId=?",new String[]{payId});
		if(logObject == null) return;
		db.execute("update FI_UnionBill set unionBillAmountUsed=unionBillAmountUsed-"+
				logObject.getDouble("unionBillAmountUsed")+" where unionBillId=?",new String[]{logObject.getString("unionBillId")});
		db.execute("delete from FI_UnionBillLog where payId=?",new String[]{payId});
	}
	
	/**
	 * Charges a payment to a union bill. A missing bill id or a balance below the amount throws,
	 * which rolls back the whole savePayment transaction, including the payment row. Example: bill
	 * amount 1000 with 300 used leaves 700, so a request for 800 fails.
	 */
	private static void savePayment_UnionBill(String payId,String oldOrderId,JObject object,MyDB db) throws Exception{
		//联盟单
		double amount=object.getDouble("module.Amount");
		String unionBillId=object.getString("unionBillId");
		if(StringUtils.isBlank(unionBillId)){
			throw new Exception("联盟单未选择");
		}
		String orderId=object.getString("module.OrderId");
		String createUserId=object.getString("module.CreateUserId");
		// The customer and store stored in the log row come from the parent order, oldOrderId, not
		// from module.OrderId.
		String customerId=DBUtils.getString("select customerId\tfrom FI_Order where orderId=?",new String[]{oldOrderId});
		String storeId=DBUtils.getString("select storeId\tfrom FI_Order where orderId=?",new String[]{oldOrderId});
		
		double dUsed=DBUtils.getDouble("select unionBillAmount-unionBillAmountUsed from  FI_UnionBill  where unionBillId=?",new String[]{unionBillId},db);
		if(dUsed<amount) throw new Exception("联盟单余额不足");
		db.execute("update FI_UnionBill set unionBillAmountUsed=unionBillAmountUsed+"+amount+" where unionBillId=?",new String[]{unionBillId});
		Insert insert=new Insert("FI_UnionBillLog");
		insert.setValue("orderId", orderId);
		insert.setValue("unionBillAmountUsed", amount);
		insert.setValue("CreateUserId", createUserId);
		insert.setValue("CreateTime", DateUtils.now());
		insert.setValue("CustomerId", customerId);
		insert.setValue("unionBillId", unionBillId);
		insert.setValue("StoreId", storeId);
		insert.setValue("payId", payId);
		insert.executeEx(db);
	}
	
	/**
	 * Spreads the amount over the order's unexpired coupons that still have a balance, one after
	 * another, and writes a log row for each coupon it updates. Example: a request of 500 against
	 * coupons with 300 and 400 left uses 300 from the first and 200 from the second.
	 */
	private static void savePayment_CashCoupon(String payId,String oldOrderId,JObject object,MyDB db) throws Exception{
		//代金券
		String payDate=object.getString("module.PayDate.date");
		double amount=object.getDouble("module.Amount");
		String orderId=object.getString("module.OrderId");
		String createUserId=object.getString("module.CreateUserId");
		
		// The total across all qualifying coupons is read inside the transaction and must cover
		// the whole amount before any coupon is changed.
		double amount2=DBUtils.getDouble("select sum(CouponAmount-CouponAmountUsed) as amount from FI_CashCoupon where ExpiryDate>? and CouponAmount-CouponAmountUsed>0 and orderId=? ", new String[]{payDate,oldOrderId},db);
		if(amount>amount2) throw new Exception("可用金额不足");
		String sql="select * from FI_CashCoupon where orderId=? and ExpiryDate>?";
		JList logList=DBUtils.getJList(sql+" and CouponAmount-CouponAmountUsed>0 ",new String[]{oldOrderId,payDate});
		while(logList.next()){
			String couponId=logList.getString("CouponId");
			double dUsed=0;
			// A coupon is used up completely when the remaining amount equals or exceeds its
			// balance. Once amount reaches 0, any later coupons get dUsed 0 and still receive an
			// update and a log row.
			if(amount<(logList.getDouble("CouponAmount")-logList.getDouble("CouponAmount"+"Used"))){
				dUsed=amount;
				amount=0;
			}else{
				dUsed=logList.getDouble("CouponAmount")-logList.getDouble("CouponAmount"+"Used");
				amount-=dUsed;
			}
			db.execute("update FI_CashCoupon set CouponAmountUsed=CouponAmountUsed+"+dUsed+" where CouponId=?",new String[]{couponId});
			String customerId=DBUtils.getString("select customerId\tfrom FI_Order where orderId=?",new String[]{oldOrderId});
			String storeId=DBUtils.getString("select storeId\tfrom FI_Order where orderId=?",new String[]{oldOrderId});
			Insert insert=new Insert("FI_CashCouponLog");
			insert.setValue("orderId", orderId);
			insert.setValue("CouponAmount"+"Used", dUsed);
			insert.setValue("CreateUserId", createUserId);
			insert.setValue("CreateTime", DateUtils.now());
			insert.setValue("CustomerId", customerId);
			insert.setValue("CouponId", couponId);
			insert.setValue("StoreId", storeId);
			insert.setValue("payId", payId);
			insert.executeEx(db);
		}
	}
	
	/**
	 * Charges separate wardrobe and kitchen-cabinet amounts to one value-added card, reading both
	 * balances inside the transaction. Either balance falling short throws. The amounts are read
	 * from the unprefixed keys WardrobeAmount and KitchenCabinetAmount, not from module.Amount.
	 */
	private static void savePayment_ValueAddedCard(String payId,String oldOrderId,JObject object,MyDB db) throws Exception{
		String cardId = object.getString("cardId");
		
		JObject obj=DBUtils.getJObject("select cardid,(WardrobeAmount-WardrobeAmountUsed) as wamount,(KitchenCabinetAmount-KitchenCabinetAmountUsed)as kamount from FI_ValueAddedCard "
				+ " where cardId =?",new String[]{cardId},db);
		if(obj == null) throw new Exception("增值卡不存在");
		double wAmount = object.getDouble("WardrobeAmount");//衣柜
		double kAmount = object.getDouble("KitchenCabinetAmount");//橱柜
		if(obj.getDouble("wamount") < wAmount || obj.getDouble("kamount") < kAmount)
			throw new Exception("可用金额不足");
		String orderId=object.getString("module.OrderId");
		String createUserId=object.getString("module.CreateUserId");
		String customerId=DBUtils.getString("select customerId\tfrom FI_Order where orderId=?",new String[]{oldOrderId});
		String storeId=DBUtils.getString("select storeId\tfrom FI_Order where orderId=?",new String[]{oldOrderId});
		db.execute("update FI_ValueAddedCard set WardrobeAmountUsed=WardrobeAmountUsed+"+wAmount
				+",KitchenCabinetAmountUsed=KitchenCabinetAmountUsed+"+kAmount+" where cardId=?",new String[]{cardId});
		Insert insert=new Insert("FI_ValueAddedCardLog");
		insert.setValue("orderId", orderId);
		insert.setValue("WardrobeAmountUsed", wAmount);
		insert.setValue("KitchenCabinetAmountUsed", kAmount);
		insert.setValue("CreateUserId", createUserId);
		insert.setValue("CreateTime", DateUtils.now());
		insert.setValue("CustomerId", customerId);
		insert.setValue("CardId", cardId);
		insert.setValue("StoreId", storeId);
		insert.setValue("payId", payId);
		insert.setDebug(true);
		insert.executeEx(db);
	}
	
	/**
	 * Chooses the reversal by the PaymentWayName stored on the existing payment row. Since the
	 * three names differ, at most one branch runs, and other payment ways restore nothing.
	 */
	private static void deleteOtherPayment(String payId,JObject object,MyDB db) throws Exception{
		
		//更新联盟单记录
		if("联盟换单".equals(object.getString("PaymentWayName"))){
			deletePayment_UnionBill(payId,db);
		}
		
		//增值卡
		if("增值卡".equals(object.getString("PaymentWayName"))){
			deletePayment_ValueAddedCard(payId,db);
		}
		
		//代金券
		if("代金券".equals(object.getString("PaymentWayName"))){
			deletePayment_CashCoupon(payId,db);
		}
		
		
	}
	/**
	 * Creates or edits a payment row and charges the coupon, card or union bill balances it uses.
	 * force skips the lock check on checked payments. It returns code 0 with a message on refusal
	 * or failure, and code 1 on success.
	 */
	public static JObject savePayment(JObject object,boolean force){
		
		JObject result=new JObject();
		result.put("code", 0);
		
		
		// key.payId identifies an edit and module.payId a new payment. The row lookup decides
		// isNew, not which key was present.
		String payId=object.getString("key.payId");
		if(StringUtils.isBlank(payId)){
			//新增操作
			payId=object.getString("module.payId");
		}
		if(StringUtils.isBlank(payId)){
			result.put("message","订单号错误!");
			return result;
		}
		boolean isNew=false;
		JObject payment = DBUtils.getJObject("select * from FI_Payment where payId=?",new String[]{payId});
		if(payment==null){
			payment=new JObject();
			isNew=true;
		}
		
		if(!force){
			if(payment.getInt("isPaymentChecked") == 1){
				result.put("message","订单已锁定!");
				return result;
			}
		}
		
		String bSerialNo=object.getString("module.OrderId");
		String orderStoreId=null;
		
		boolean isChangeUp=false;
		if(object.getInt("module.isChangeUp") == 1)
			isChangeUp=true;
		
		
		// An existing payment keeps its stored oldOrderId and change-up flag. For a new payment,
		// the submitted order number is taken as the parent order.
		String oldOrderId;
		if(!isNew){
			oldOrderId=payment.getString("oldOrderId");
			isChangeUp=payment.getInt("isChangeUp")==1?true:false;
		}else{
			oldOrderId=bSerialNo;
		}
		
		if(isChangeUp){
			orderStoreId=DBUtils.getString("select storeId from FI_ChangeUp where ChangeUpNo=?",new String[]{bSerialNo});
		}
		
		JObject objOrder=DBUtils.getJObject("select * from FI_Order where orderId=?",new String[]{oldOrderId});
		// When the parent is not an order, the number is resolved as a change-up number. Its
		// parent order and store are then used, and the payment is marked as a change-up.
		if(objOrder==null){
			oldOrderId=DBUtils.getString("select orderId from FI_ChangeUp where ChangeUpNo=?",new String[]{bSerialNo});
			if(StringUtils.isBlank(oldOrderId)) {
				result.put("message","订单不存在!");
				return result;
			}
			orderStoreId=DBUtils.getString("select storeId from FI_ChangeUp where ChangeUpNo=?",new String[]{bSerialNo});
			isChangeUp=true;
		}else{
			if(!isChangeUp)
				orderStoreId=objOrder.getString("storeId");
		}
		
		if(StringUtils.isBlank(object.getString("module.PaymentWayName"))){
			result.put("message","请选择收款方式!");
			return result;
		}
		
		// A zero amount is refused. Negative amounts pass.
		if(object.getDouble("module.Amount") == 0){
			result.put("message","收款金额错误!");
			return result;
		}
		
		MyDB db=new MyDB();
		try{
			db.beginTrans();
			
			Update update=new Update("FI_Payment");
			update.setKey("payId", payId);
			
			update.setValue("PayDate", DateUtils.toDate(object.getString("module.PayDate.date")));
			update.setValue("UpdateTime", DateUtils.now());
			update.setValue("UpdateUserId", object.getString("module.UpdateUserId"));
			update.setValue("orderStoreId", orderStoreId);
			update.setValue("payDesignerStoreId", object.getString("payDesignerStoreId"));
			update.setValue("payDesigner", object.getString("payDesigner"));
			
			if(isNew){
				update.setValue("CreateUserId", object.getString("module.CreateUserId"));
				update.setValue("CreateTime", DateUtils.now());
			}else{
				// For an edit, the balances the old payment used are restored first, so the charge
				// below is not counted on top of the previous one.
				deleteOtherPayment(payId, payment, db);
			}
			
			String paymentWayName=object.getString("module.paymentWayName");
			double dAmount=object.getDouble("module.Amount");
			// '返现' is always stored as a negative amount: entering 200 or -200 both store -200.
			if(paymentWayName.equals("返现")){
				dAmount=Math.abs(dAmount)*-1;
			}
			
			update.setValue("orderId", bSerialNo);
			update.setValue("oldOrderId", oldOrderId);
			update.setValue("PaymentWayId", object.getString("module.PaymentWayId"));
			update.setValue("PaymentRemark", object.getString("module.PaymentRemark"));
			update.setValue("Amount", dAmount);
			update.setValue("paymentWayName", paymentWayName);
			update.setValue("payStoreId", object.getString("module.payStoreId"));
			update.setValue("PayCardId", object.getString("module.PayCardId"));
			update.setValue("ReceiptNo", object.getString("module.ReceiptNo"));
			update.setValue("isChangeUp", isChangeUp?1:0);
			update.setValue("isPaymentChecked", object.getInt("module.isPaymentChecked"));
			update.setValue("IsClosed", object.getInt("module.IsClosed"));
			update.setValue("IsFinancialBalance", object.getInt("module.IsFinancialBalance"));
			update.setValue("payUserId", object.getString("module.payUserId"));
	        
			// The payment row is written before the balance helpers run. An exception thrown by a
			// helper, such as an insufficient balance, rolls back this write as well.
			update.executeEx(db,true);
			
			
			
			//联盟单
			if("联盟换单".equals(paymentWayName)){
				savePayment_UnionBill(payId, oldOrderId, object, db);
			}
			
			//增值卡
			if("增值卡".equals(paymentWayName)){
				savePayment_ValueAddedCard(payId, oldOrderId, object, db);
			}
			
			//代金券
			if("代金券".equals(paymentWayName)){
				savePayment_CashCoupon(payId, oldOrderId, object, db);
			}
			
			db.commit();
		}catch(Exception ex){
			ex.printStackTrace();
			db.rollback();
			result.put("message","操作失败:"+ex.getMessage());
			db.close();
			return result;
		}
		db.close();
		
		
		result.put("code", 1);
		result.put("message","操作成功!");
		return result;
		
		
	}
	
	/**
	 * Sets orderStatus from the payment total. A total of 0, for example +1000 and -1000, sets
	 * status 0. A non-zero total sets status 1 only for an opened order, and otherwise leaves the
	 * status unchanged.
	 */
	public static void setOrderStatus(String orderId) {
		double dAmount=DBUtils.getDouble("select sum(amount) from FI_Payment  where OrderId=? ",new String[]{orderId});
		if(dAmount==0){
			DBUtils.execute("update FI_Order set orderStatus=0 where orderId=?",new String[]{orderId});
			return;
		}
		
		JObject objOrder=OrderUtils.getOrder(orderId);
		if(objOrder==null) return;
		
		if(objOrder.getInt("isOpenOrder") == 1){
			DBUtils.execute("update FI_Order set orderStatus=1 where orderId=?",new String[]{orderId});
		}
	}
	
	//设置大家居
	public static void setBigHouse(String orderId){
		//一旦重新添加或删除单就要重新判断
		
		JObject orderObject=DBUtils.getJObject("select * from FI_Order where orderId=?",new String[]{orderId});
		// orderId must have at least four characters: the third character is read as the brand,
		// and only ids whose fourth character is 'C' are processed.
		if(orderObject==null) return;
		//客户号
		String customerId = orderObject.getString("customerId");

		
		String brand=orderId.substring(2, 3);
		//排除非销售单
		if(!orderId.substring(3, 4).equals("C")){
			return;
		}
		// Brand 'M' pairs with 'Y', and every other brand pairs with 'M'. For an order with brand
		// 'Y' the search therefore looks for 'MC' orders.
		String otherBrand="";
		if(brand.equals("M")){
			otherBrand="Y";
		}else{
			otherBrand="M";
		}
		//获得同客户另一品牌的订单
		JObject otherOrderObject=DBUtils.getJObject("select * from FI_Order where  "
				+ "customerId=? and SUBSTRING( OrderId, 3, 2 ) ='"+otherBrand+"C' and orderId<>? ",new String[]{customerId,orderId});
		
		// With no order of the other brand, every MC and YC order of the customer loses its
		// big-house link.
		if(otherOrderObject==null){
			
			DBUtils.execute("update FI_Order set IsBigHouseSameOrderUser=0,BigHouseOrderId='',BigHouseSaleId='' where " +
					" customerId=? and SUBSTRING( OrderId, 3, 2 ) in('MC','YC')",new String[]{customerId});
		}else{
			// The two brands are cross-linked: every C order of this brand gets the other order's
			// id and sale id, and every C order of the other brand gets this order's id and sale
			// id.
			DBUtils.execute("update FI_Order set IsBigHouseSameOrderUser=1,BigHouseOrderId=?,BigHouseSaleId=? where SUBSTRING( OrderId, 3, 2 ) ='"+brand+"C' and customerId=? ",new String[]{otherOrderObject.getString("orderId"),otherOrderObject.getString("saleId"),customerId});
			DBUtils.execute("update FI_Order set IsBigHouseSameOrderUser=1,BigHouseOrderId=?,BigHouseSaleId=? where SUBSTRING( OrderId, 3, 2 ) ='"+otherBrand+"C' and customerId=? ",new String[]{orderObject.getString("orderId"),orderObject.getString("saleId"),customerId});
		}
	}
	
	/**
	 * Writes an order log row with a serial logId and the current time through executeAsync. The
	 * result of the insert is not checked here.
	 */
	public static void log(String userId,String orderId,String moduleName,String remark){
		Insert insert=new Insert("FI_OrderLog");
		insert.setValue("logId", DBUtils.getSerialNo("FI_OrderLog"));
		insert.setValue("CreateTime", DateUtils.now());
		insert.setValue("userId", userId);
		insert.setValue("orderId", orderId);
		insert.setValue("moduleName", moduleName);
		insert.setValue("remark", remark);
		insert.executeAsync();
	}
	
	//查找出设计的员工
	public static JList getDesigner(String storeId,String date){
		// Blank store or date inputs, and no matching posts, all give an empty list rather than
		// null.
		if(StringUtils.isBlank(storeId)) return new JList();
		if(StringUtils.isBlank(date)) return new JList();
		JList postList=DBUtils.getJList("select postId from FI_Post where postname in('设计师','设计主管')");
		if(postList==null||postList.size()==0) return new JList();
		// Returns the store's employees in the designer posts who were hired by the date and had
		// not left, or left on or after it.
		return DBUtils.getJList("select * from  FI_Employee where "
				+ "postId in("+postList.toAString("PostId")+")"
				+ " and  HireDate<=? and (isLeaved=0 or LeaveDate>=?) and storeId=?",new String[]{date,date,storeId});
	}
	/**
	 * Ids that are null or shorter than 10 characters return false without a query. A fourth
	 * character 'G' marks a change-up number and is looked up in FI_ChangeUp, while other ids are
	 * looked up in FI_Order.
	 */
	public static boolean exsitsOrder(String OrderId){
		if(OrderId==null) return false;
		if(OrderId.length() < 10) return false;
		if(OrderId.substring(3, 4).equals("G")) 
			return DBUtils.exists("select * from FI_ChangeUp where ChangeUpNo=?",new String[]{OrderId});
		return DBUtils.exists("select * from FI_Order where orderId=?",new String[]{OrderId});
	}
	
	//writeDownDate不为空时同时更新冲减金额
	public static JObject updateRefund(String OrderNo,String refundId,double RefundBargainPrice,double RefundRegularPrice,
			double RefundHighEndAmount,String sureDate,String writeDownDate,int refundStatus){
		JObject result=new JObject();
		result.put("code", 0);
		// The sum of the three parts is used only as WriteDownAmount, and only when writeDownDate
		// is given.
		double dRefundAmount=RefundBargainPrice+RefundRegularPrice+RefundHighEndAmount;
		
		String payDate;
		if(StringUtils.isBlank(sureDate)) payDate=null;
		else payDate=sureDate;
		
		// A fourth character 'G' makes OrderNo a change-up number. The transfer target is then
		// also looked up as a change-up.
		boolean isChangeUp = OrderNo.substring(3,4).equals("G");
		JObject orderObject;
		if(isChangeUp){
			orderObject=DBUtils.getJObject("select * from FI_ChangeUp where ChangeUpNo=?",new String[]{OrderNo});
		}else{
			orderObject=DBUtils.getJObject("select * from FI_Order where orderId=?",new String[]{OrderNo});
		}
		
		if(orderObject==null){
			result.put("message","订单不存在!");
			return result;
		}
		
		JObject refund=DBUtils.getJObject("select * from FI_Refund where RefundId=?",new String[]{refundId});
		String toOtherOrderId=refund.getString("toOtherOrderId");
		Insert insert;
		//转移
		if(refundStatus == 5 && refund.getInt("refundStatus")!=5 && StringUtils.isNotBlank(toOtherOrderId)){
			
			String orderId;
			String oldOrderId;
			String orderStoreId;
			if(!isChangeUp){
				// For a plain order, the target may be given by its order id or its sale id. The
				// row's OrderId is stored either way.
				JObject payObject=DBUtils.getJObject("select * from FI_Order where orderId=? or saleId=?",new String[]{toOtherOrderId,toOtherOrderId});
				if(payObject==null){
					result.put("message","接收款项订单号不存在!");
					return result;
				}
				orderId=payObject.getString("OrderId");
				oldOrderId=payObject.getString("OrderId");
				orderStoreId=payObject.getString("storeId");
			}else{
				JObject payObject=DBUtils.getJObject("select * from FI_ChangeUp where ChangeUpNo=?",new String[]{toOtherOrderId});
				if(payObject==null){
					result.put("message","接收款项订单号不存在!");
					return result;
				}
				orderId=toOtherOrderId;
				oldOrderId=payObject.getString("OrderId");
				orderStoreId=payObject.getString("storeId");
			}
			
			insert=new Insert("FI_Payment");
			// The 'T' prefix plus refundId and a serial number makes the transfer row's payment
			// id.
			insert.setValue("PayId", "T"+refundId+"_"+RecordSetUtils.getSerialNo("FI_Payment"));
			insert.setValue("PayDate", payDate);
			insert.setValue("CreateUserId", refund.getString("CreateUserId"));
			insert.setValue("CreateTime", DateUtils.now());
			insert.setValue("UpdateTime", DateUtils.now());
			insert.setValue("UpdateUserId", refund.getString("UpdateUserId"));
			insert.setValue("OrderId", orderId);
			insert.setValue("oldOrderId", oldOrderId);
			insert.setValue("PaymentWayId", "1");
			//正数
			insert.setValue("Amount", refund.getDouble("RefundAmount"));
			insert.setValue("IsFinancialBalance", 1);
			insert.setValue("payUserId", refund.getString("payUserId"));
			insert.setValue("paymentWayName", "订单转移");
			insert.setValue("payStoreId", orderStoreId);
			insert.setValue("orderStoreId", orderStoreId);
			if(!insert.execute()){
				result.put("message","付款数据写入错误!");
				return result;
			}
		}
		// Every call with status 5 writes the refund as a negative payment on the refund's own
		// order, labelled with the refund reason.
		if(refundStatus == 5){
			//负数
			insert=new Insert("FI_Payment");
			insert.setValue("PayId", "U"+refundId+"_"+RecordSetUtils.getSerialNo("FI_Payment"));
			insert.setValue("PayDate", payDate);
			insert.setValue("CreateUserId", refund.getString("CreateUserId"));
			insert.setValue("CreateTime", DateUtils.now());
			insert.setValue("UpdateTime", DateUtils.now());
			insert.setValue("UpdateUserId", refund.getString("UpdateUserId"));
			insert.setValue("OrderId", refund.getString("OrderId"));
			insert.setValue("oldOrderId", refund.getString("OrderId"));
			insert.setValue("PaymentWayId", "1");
			insert.setValue("Amount", refund.getDouble("RefundAmount")*-1);
			insert.setValue("IsFinancialBalance", 1);
			insert.setValue("payUserId", refund.getString("payUserId"));
			insert.setValue("paymentWayName", refund.getString("RefundReasonName"));
			insert.setValue("payStoreId", refund.getString("StoreId"));
			insert.setValue("orderStoreId", orderObject.getString("storeId"));
			if(!insert.execute()){
				result.put("message","付款数据写入错误!");
				return result;
			}
		}
		
		Update update=new Update("FI_Refund");
		update.setKey("RefundId",refundId);
		update.setValue("RefundStatus", refundStatus);
		if(StringUtils.isNotBlank(writeDownDate)){
			update.setValue("WriteDownAmount",dRefundAmount);
			update.setValue("RefundBargainPrice",RefundBargainPrice);
			update.setValue("RefundRegularPrice",RefundRegularPrice);
			update.setValue("RefundHighEndAmount",RefundHighEndAmount);
			update.setValue("WriteDownDate",writeDownDate);
		}
		// sureTime takes the same value as the payment date, so it is null when sureDate is blank.
		update.setValue("sureTime", payDate);
		update.execute(true);
		
		// The reason and refund date are read back after the update. The refund date becomes
		// UnsubscribeTime for a '退单' approval.
		String RefundReasonName=DBUtils.getString("select RefundReasonName from FI_Refund  where refundId=?",new String[]{refundId});
		String auditAdvisorDate=DBUtils.getString("select RefundDate from FI_Refund  where refundId=?",new String[]{refundId});
		
		
		if(refundStatus != 5 && refund.getInt("refundStatus") == 5){
			DBUtils.execute("delete from FI_Payment where PayId=?",new String[]{"-"+refundId});
			DBUtils.execute("delete from FI_Payment where PayId=?",new String[]{"T"+refundId});
		}
		//取消审核
		if(refund.getInt("refundStatus") == 5 && refundStatus != 5){
			insert=new Insert("FI_Payment");
			insert.setValue("PayId", "M"+refundId+"_"+RecordSetUtils.getSerialNo("FI_Payment"));
			insert.setValue("PayDate", refund.getString("sureTime"));
			insert.setValue("CreateUserId", refund.getString("CreateUserId"));
			insert.setValue("CreateTime", DateUtils.now());
			insert.setValue("UpdateTime", DateUtils.now());
			insert.setValue("UpdateUserId", refund.getString("UpdateUserId"));
			insert.setValue("OrderId", refund.getString("OrderId"));
			insert.setValue("oldOrderId", orderObject.getString("OrderId"));
			insert.setValue("PaymentWayId","1");
			//金额改为正数
			insert.setValue("Amount", refund.getDouble("RefundAmount"));
			insert.setValue("IsFinancialBalance",1);
			
			insert.setValue("payUserId", refund.getString("payUserId"));
			insert.setValue("paymentWayName","撤销"+refund.getString("RefundReasonName"));
			insert.setValue("payStoreId",refund.getString("StoreId"));
			String storeId = orderObject.getString("storeId");
			insert.setValue("orderStoreId",storeId);
			if(!insert.execute()){
				result.put("message","付款数据写入错误!");
				return result;
			}
			// A revoked transfer is reversed on the target order. The same Insert object is
			// reused, with every column set again, a 'CT' prefix and a negative amount.
			if(StringUtils.isNotBlank(toOtherOrderId)){
				
				String oldOrderId;
				if(!isChangeUp){
					JObject payObject=DBUtils.getJObject("select * from FI_Order where orderId=? or saleId=?",new String[]{toOtherOrderId,toOtherOrderId});
					if(payObject==null){
						result.put("message","接收款项订单号不存在!");
						return result;
					}
					toOtherOrderId=payObject.getString("OrderId");
					oldOrderId=payObject.getString("OrderId");
					storeId=payObject.getString("storeId");
				}else{
					JObject payObject=DBUtils.getJObject("select * from FI_ChangeUp where ChangeUpNo=?",new String[]{toOtherOrderId});
					if(payObject==null){
						result.put("message","接收款项订单号不存在!");
						return result;
					}
					oldOrderId=payObject.getString("OrderId");
					storeId=payObject.getString("storeId");
				}
				
				insert.setValue("PayId", "CT"+refundId+"_"+RecordSetUtils.getSerialNo("FI_Payment"));
				insert.setValue("PayDate", refund.getString("sureTime"));
				insert.setValue("CreateUserId", refund.getString("CreateUserId"));
				insert.setValue("CreateTime", DateUtils.now());
				insert.setValue("UpdateTime", DateUtils.now());
				insert.setValue("UpdateUserId", refund.getString("UpdateUserId"));
				insert.setValue("OrderId",toOtherOrderId);
				insert.setValue("oldOrderId", oldOrderId);
				insert.setValue("PaymentWayId","1");
				//金额改为负数
				insert.setValue("Amount", refund.getDouble("RefundAmount")*-1);
				insert.setValue("IsFinancialBalance",1);
				insert.setValue("payUserId", refund.getString("payUserId"));
				insert.setValue("paymentWayName","撤销订单转移");
				insert.setValue("payStoreId",storeId);
				insert.setValue("orderStoreId",storeId);
				insert.execute();
				
			}
			
		}
		
		// Only the '退单' reason changes the order. Approval marks the order unsubscribed with
		// status 6.
		if(RefundReasonName.equals("退单")){
			if(refundStatus == 5){
			    DBUtils.execute("update FI_Order set OrderStatus=6,IsUnsubscribe=1,IsBigHouseUnsubscribe=1,UnsubscribeTime=? where orderId=?",new String[]{auditAdvisorDate,OrderNo});
			}else{
				// Revoking a prior approval rebuilds the status from the order flags, and later
				// checks win. Example: isOpenOrder 1 and isOpenSale 1, with neither factory nor
				// appraisal set, gives 2. A refund that was never approved leaves the status
				// unchanged.
				int OrderStatus = 0;
				if(refund.getInt("refundStatus") == 5){
					OrderStatus = (orderObject.getInt("isOpenOrder") == 1 ? 1 : OrderStatus);
					OrderStatus = (orderObject.getInt("isOpenSale") == 1 ? 2 : OrderStatus);
					
					if(orderObject.getInt("IsSubmitFactory")==1) OrderStatus=3;
					if(orderObject.getInt("IsAppraisalPrice")==1) OrderStatus=4;
					
					System.out.println("OrderStatus="+OrderStatus);
					DBUtils.execute("update FI_Order set OrderStatus="+OrderStatus+" where orderId=?",new String[]{OrderNo});
				}
			}
			
			// The big-house links are rebuilt after the status change. A change-up number returns
			// early there, because its fourth character is not 'C'.
			setBigHouse(OrderNo);
		}
		
		
		result.put("code", 1);
		result.put("message","操作成功!");
		return result;
	}
	
	//获取收款方式
	public static void getPaymentWay(String userId,JList userList,JObject field,JList resultList)
	{
		// The user id comes from field's userId value, and each payment way found is appended to
		// resultList.
		JList list=getPaymentWay(field.getString("userId"));
		while(list.next()){
			resultList.addJObject(list.getJObject());
		}
	}
	
	/**
	 * The user's stores of StoreType 1 give the payment-way ids assigned to them, and those ids
	 * give the visible ways, with PaymentWayName as both name and value. An empty result at any
	 * step returns an empty list.
	 */
	public static JList getPaymentWay(String userId) {
		JList userStores=DBUtils.getJList("select SM_UserStore.storeId from SM_UserStore,SE_Store where "
				+ "SM_UserStore.storeId=SE_Store.storeId  and StoreType=1 and  userId=?",new String[]{userId});
		if(userStores==null || userStores.size()==0) return new JList();
		JList list=DBUtils.getJList("select paymentWayId from FI_PaymentWayStore where storeId in("+userStores.toAString("storeId", "'")+")");
		if(list==null || list.size()==0) return new JList();
		JList list2=DBUtils.getJList("select PaymentWayName as name,PaymentWayName as value from FI_PaymentWay where  isHide=0 and paymentWayId in("+list.toAString("paymentWayId", "'")+")");
		if(list2==null || list2.size()==0) return new JList();
		return list2;
	}
	
	public static void main(String[] args) throws Exception{
		String[] arr=new String[0];
		System.out.println(arr.length);
	}
	
}
