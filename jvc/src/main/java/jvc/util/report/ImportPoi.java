/*
 * Reads the first sheet of an .xls workbook and turns its rows into either database inserts or a
 * new report workbook. importFromFile and the four-argument importFromStream both feed the
 * five-argument importFromStream, which puts each non-blank row's cells under column letters into
 * the ActionContent engine, optionally runs an ImportCheck, then evaluates mapping expressions
 * into an Insert. The report methods find columns by header text in row 0 with getCellIndex, read
 * values through getCellValue or getDateCellValue, and write through ExcelPoi, setting sheet,
 * header and titles before any setText and calling write last. isBlankRow lets every row loop skip
 * rows that hold no content.
 */
package jvc.util.report;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jvc.util.CheckUtils;
import jvc.util.DateUtils;
import jvc.util.LogUtils;
import jvc.util.NetUtils;
import jvc.util.StringUtils;
import jvc.util.db.Insert;
import jvc.web.action.ActionContent;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ImportPoi {

	/**
	 * A missing file is printed and returns 0, the same result as a workbook where no row was
	 * inserted.
	 */
	public static int importFromFile(String f,String tableName,String mapping,int startRow,ActionContent v) {
		try {
			InputStream is=new FileInputStream(f);
			return importFromStream(is,tableName,mapping,startRow,v);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		return 0;
	}
	 
	/**
	 * Delegates with a new ActionContent, so mapping expressions see only the column letters this
	 * import puts into its engine.
	 */
	public static int importFromStream(InputStream is,String tableName,String mapping,int startRow) {
		return importFromStream(is, tableName, mapping, startRow,new ActionContent());
	}
	
	/**
	 * Returns false at the first cell that exists and is not of blank type, so a cell holding an
	 * empty string still makes the row non-blank.
	 */
	private static boolean isBlankRow(HSSFRow row){
		for (int j = row.getFirstCellNum(); j < row.getLastCellNum()+1; j++) {
			HSSFCell cell=row.getCell(j);
			if(cell!=null){
				int cellType=cell.getCellType();
				//判断单元格内容是否为空
				if(cellType!=HSSFCell.CELL_TYPE_BLANK) return false;
			}
		}	
		return true;
	}
	
	/**
	 * Returns the number of rows whose insert executed; an exception inside a row is logged and
	 * only that row is lost, while a failure reading the workbook ends the import with the count
	 * so far.
	 */
	public static int importFromStream(InputStream is,String tableName,String mapping,int startRow,ActionContent v) {
		int total=0,i,j;
		try {
			LogUtils.info("start Import");
			HSSFWorkbook wb = new HSSFWorkbook(is);
			HSSFSheet sheet=wb.getSheetAt(0);
			HSSFRow row;
			HSSFCell cell;
			// mapping is a list of column=expression entries joined by ';', for example
			// NAME=A;AGE=B; entries without '=' are ignored, and for x=a=b only x and a are used.
			String s[]=mapping.split(";");
			String label,checkClass;
			
			// The logged count is an upper bound, since null and blank rows in the range are
			// skipped later.
			LogUtils.info("Import Records:"+(sheet.getLastRowNum()+1-startRow));
			// getLastRowNum is the zero-based index of the last row, hence the +1; startRow is
			// zero-based, so 1 skips a single header row.
			for(total=0,i=startRow;i<sheet.getLastRowNum()+1;i++){
				row=sheet.getRow(i);
				if(row!=null){
					try{
					Insert ins=null;
					// data keeps each cell's string form for the check class, while the engine
					// keeps typed values for the mapping expressions.
					Map data=new HashMap();
					
					//验证行是否为空
					if(isBlankRow(row)) continue;
					for(j=row.getFirstCellNum();j<row.getLastCellNum()+1;j++){
						cell=row.getCell(j);
						// Each letter is reset to "" first so a blank cell does not keep the value
						// from the previous row; the letter is 'A'+j, so j=0 gives A and j=2 gives
						// C.
						v.engine.put(Character.toString((char)(65+j)),"");
						if(cell!=null){
							int cellType=cell.getCellType();

							if(cellType!=HSSFCell.CELL_TYPE_BLANK){
								label=Character.toString((char)(65+j));
								if(cellType==HSSFCell.CELL_TYPE_NUMERIC){
									// Dates are stored as numbers, so a date-formatted numeric
									// cell goes into the engine as a Date and into data as a
									// formatted string.
									if(HSSFDateUtil.isCellDateFormatted(cell)) {
										v.engine.put(label,cell.getDateCellValue());
										data.put(label, DateUtils.toString(cell.getDateCellValue()));
									}else {
										try{
											v.engine.put(label,cell.getNumericCellValue());
											data.put(label, String.valueOf(cell.getNumericCellValue()));
										}catch(Exception e){
											LogUtils.error("label="+label+" cell="+cell);
											e.printStackTrace();
										}
									}
								}else{
									// Every other non-blank type is read as a string; a type with
									// no string value throws, which the row-level catch logs, and
									// the row is skipped.
									data.put(label, cell.getStringCellValue());
									v.engine.put(label,cell.getStringCellValue());
									LogUtils.info(label+" "+cell.getStringCellValue());
								}
							}
						}
					}
					
					// The check class named by the checkClass parameter is loaded and instantiated
					// again for each row; a false result skips the insert without counting the
					// row.
					checkClass=v.getParam("checkClass");
					if(!checkClass.equals("")){
						ImportCheck check=Class.forName(checkClass, false, ImportPoi.class.getClassLoader()).asSubclass(ImportCheck.class).newInstance(); 
						if(!check.check(v, data)) continue;
						
					}
					
					// Each mapped column gets the value of its expression evaluated against the
					// engine filled above.
					ins=new Insert(tableName);
					for(j=0;j<s.length;j++){
						if(v!=null && s[j].contains("=")){
							String s2[]=s[j].split("=");
							if(s2.length>=2){
								String name=s2[0];
								Object value  =v.eval(s2[1]);
								// Conversion order: a Date is kept, a Double with a fraction stays
								// double (3.5), a whole Double becomes an int (42.0 to 42), then
								// the string form is tried as a timestamp, then as a date, and
								// anything else is stored as text.
								if(value instanceof Date){
									ins.setValue(s2[0], (Date)value);
								}else if(value instanceof Double && ((Double)value).doubleValue()!=Math.floor((Double)value)){
									ins.setValue(s2[0], ((Double)value).doubleValue());
								}else if(value instanceof Double){
									ins.setValue(s2[0], StringUtils.toInt(value));								
								}else if(CheckUtils.isTimestamp(String.valueOf(value))){
									ins.setValue(s2[0], StringUtils.toTimestamp(value));
								}else if(CheckUtils.isDate(String.valueOf(value))){
									ins.setValue(s2[0], StringUtils.toDate(value));									
								}else{
									ins.setValue(s2[0], value.toString());									
								}
							}
						}
					}
					if(ins!=null){
						if(ins.execute()) total++;
						else LogUtils.error("insert error");
					}
					} catch (Exception e) {
						LogUtils.error("import row "+i+" error: "+e);
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.info("End Import sussesful="+total);
		return total;
	}
	/**
	 * The date read is tried first, so any numeric cell comes back as a formatted date; string and
	 * then numeric reads follow, and "" is returned for a null cell or when all reads fail.
	 */
	public static String getDateCellValue(HSSFCell cell){
		String s="";
		if(cell==null) return s;
		try{
			s=DateUtils.toString(cell.getDateCellValue());
		}catch(Exception e){
			try{
				s=cell.getStringCellValue();
			}catch(Exception e2){
				try{
					s=cell.getNumericCellValue()+"";
				}catch(Exception e3){
				}
			}	
		}
		return s;
	}
	/**
	 * A numeric cell is rendered with Java's double formatting, so 12 becomes "12.0"; a null cell
	 * or failed reads give "".
	 */
	public static String getCellValue(HSSFCell cell){
		String s="";
		if(cell==null) return s;
		try{
			s=cell.getStringCellValue();
		}catch(Exception e){
			try{
				s=cell.getNumericCellValue()+"";
			}catch(Exception e2){
			}	
		}
		return s;
	}
	/**
	 * Scans header row 0 for the first string cell whose trimmed text equals the trimmed name and
	 * returns its index, or -1 when none matches.
	 */
	public static int getCellIndex(String s,HSSFSheet r){
		HSSFRow row0=r.getRow(0);
		for(int i=0;i<row0.getLastCellNum();i++){
			HSSFCell c=row0.getCell(i);
			if(c!=null && c.getCellType()==HSSFCell.CELL_TYPE_STRING && c.getStringCellValue().trim().equals(s.trim())) return i;
		}
		return -1;
	}
	/**
	 * Spreads each renewal row's amount across its service months, writing one output row per
	 * month to fenqi.xls in rootDir.
	 */
	public static void changeFenQi(String rootDir,String filename) throws FileNotFoundException, IOException, Exception{
		LogUtils.info("start Import");
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(rootDir+"/"+filename)));
		HSSFSheet sheet=wb.getSheetAt(0);
		
		ExcelPoi poi=new ExcelPoi();
		poi.setOutputStream(new FileOutputStream(new File(rootDir+"/fenqi.xls")));	
		poi.createSheet("财务收入－手动续费");		
		poi.setHeader("财务收入－手动续费");
		
		poi.setTitle(1, "会计区间");
		poi.setTitle(2, "中心");
		poi.setTitle(3, "渠道商");
		poi.setTitle(4, "门店名称");
		poi.setTitle(5, "续费方式");
		poi.setTitle(6, "续费详情");
		poi.setTitle(7, "续费到期日");
		poi.setTitle(8, "续费金额",true);
		poi.setTitle(9, "净收入",true);
		poi.setTitle(10, "本期应确认收入",true);
		poi.setTitle(11, "本期已确认收入（含本期）",false);
		poi.setTitle(12, "未确认收入",false);
		

		
		// Where two header names are tried, the second is used only when the first is not found.
		int idxzhongxin=getCellIndex("中心",sheet);
		
		int subfee=getCellIndex("续费金额",sheet);
		LogUtils.error("tranAmountIndex:"+subfee);
		if(subfee==-1) subfee=getCellIndex("代理应结款",sheet);
		
		int daodate=getCellIndex("续费到期日",sheet);
		
		int qudao=getCellIndex("所属渠道商",sheet);
		if(qudao==-1) qudao=getCellIndex("渠道商名称",sheet);


		int menpai=getCellIndex("门店名称",sheet);
		if(menpai==-1) menpai=getCellIndex("续费门店",sheet);

		int xufei=getCellIndex("续费方式",sheet);
		
		int xufeidetail=getCellIndex("续费详情",sheet);
		
		
		HSSFRow row;
		for(int i2=1,i=1;i<sheet.getLastRowNum()+1;i++){ 
			row=sheet.getRow(i);
			if(row!=null){
				//验证行是否为空
				if(isBlankRow(row)) continue;	
				
				String detail=getCellValue(row.getCell(xufeidetail));
				
				// Months default to 12; the checks run in order and each match overwrites month,
				// so text matching several markers keeps the last one.
				int month=12;
				if(detail!=null && detail.indexOf("1个月")>-1) month=1;
				if(detail!=null && detail.indexOf("一个月")>-1) month=1; 
				if(detail!=null && detail.indexOf("3个月")>-1) month=3; 
				if(detail!=null && detail.indexOf("三个月")>-1) month=3; 
				if(detail!=null && detail.indexOf("半年")>-1) month=6; 
				if(detail!=null && detail.indexOf("6个月")>-1) month=6; 
				if(detail!=null && detail.indexOf("六个月")>-1) month=6; 
				
				// The amount is held in cents, so 199.99 becomes 19999; monthAmount uses integer
				// division and the remainder is left for the last month.
				int tranAmount = (int) Math.round(StringUtils.toDouble(getCellValue(row.getCell(subfee)))*100);
				LogUtils.error("tranAmount="+tranAmount);
				int monthAmount=tranAmount/month;
				
				String daodateValue=getDateCellValue(row.getCell(daodate));
				// Rows without a due date produce no output rows.
				if(StringUtils.isBlank(daodateValue)) continue;
				
				int tranAmountTemp=0;
				// Example with 1000 cents over 3 months: monthAmount is 333, recognised income is
				// 333, 333 and 1000-666=334, cumulative is 333, 666, 1000 and remaining is 667,
				// 334, 0.
				for(int k2=0;k2<month;k2++){
					// Periods count back from the due date, from month months before it on the
					// first pass to one month before it on the last; the label is the year
					// followed by the month padded to two digits, so month 5 becomes 05.
					String t=DateUtils.addMonth(daodateValue, -1*(month-k2));
					int periodYear=DateUtils.year(t);
					int periodMonth=DateUtils.month(t);
					poi.setText(i2, 1 , (periodYear)+StringUtils.formatLen(periodMonth+"",2,"0"), "String");
					poi.setText(i2, 2 , getCellValue(row.getCell(idxzhongxin)), "String");
					poi.setText(i2, 3 , getCellValue(row.getCell(qudao)), "String");
					poi.setText(i2, 4 , getCellValue(row.getCell(menpai)), "String");
					poi.setText(i2, 5 , getCellValue(row.getCell(xufei)), "String");
					poi.setText(i2, 6 , getCellValue(row.getCell(xufeidetail)), "String");
					poi.setText(i2, 7 , daodateValue, "String");
					poi.setText(i2, 8 , getCellValue(row.getCell(subfee)), "String");
					// Net income carries the full amount on the first period row only, so the
					// column totals to the renewal amount once.
					if(k2==0) poi.setText(i2, 9 , tranAmount+"", "money2");
					else{
						poi.setText(i2, 9 , "0", "money2");
					}
					if(k2==month-1){
						poi.setText(i2, 10 , (tranAmount-tranAmountTemp)+"", "money2");
						poi.setText(i2, 11 , tranAmount+"", "money2");
						poi.setText(i2, 12 , "0", "money2");
						
					}else{
						poi.setText(i2, 10 , monthAmount+"", "money2");
						poi.setText(i2, 11 , (monthAmount*(1+k2))+"", "money2");
						poi.setText(i2, 12 , (tranAmount-(monthAmount*(1+k2)))+"", "money2");
					}
					
					tranAmountTemp+=monthAmount;
					i2++;
					LogUtils.log("row="+(i2));
				}		
				
			}
		}		
		
		
		
		// setTotal and write come after every data row has been set.
		poi.setTotal();
		poi.write();		
	}
	
	/**
	 * Sums the income column per transaction-info text for rows whose text contains the marker,
	 * then writes one row per distinct text with the marker and backticks removed.
	 */
	private static void caiwuDuizhang() throws FileNotFoundException, IOException, Exception{
		LogUtils.info("start Import");
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File("/Users/demo/Downloads/8月微信自助续费.xls")));
		HSSFSheet sheet=wb.getSheetAt(0);
		
		ExcelPoi poi=new ExcelPoi();
		poi.setOutputStream(new FileOutputStream(new File("/Users/demo/Downloads/8月微信自助续费_z.xls")));	
		poi.createSheet("对账");		
		poi.setHeader("对账");
		
		poi.setTitle(1, "门店");
		poi.setTitle(2, "金额",true);

		
		int idx=getCellIndex("交易信息",sheet);
		int idx2=getCellIndex("收入(元)",sheet);
		
		HSSFRow row;
		Map map=new HashMap();
		for(int i=1;i<sheet.getLastRowNum()+1;i++){ 
			row=sheet.getRow(i);
			if(row!=null){
				//验证行是否为空
				if(isBlankRow(row)) continue;	
				
				String s=getCellValue(row.getCell(idx));		
				if(s.indexOf("结账")==-1) continue;
				
				// Keys are the full cell text, so two rows for the same store with different text
				// are summed separately.
				Double v=(Double)map.get(s);
				if(v==null) v=0D;
				if(StringUtils.toDouble(getCellValue(row.getCell(idx2)))==1500){
					System.out.println(s);
				}
				map.put(s, v+StringUtils.toDouble(getCellValue(row.getCell(idx2))));				
			}
		}
		
		int j2=1;
		// The totals come from a HashMap, so output rows follow no particular order.
		Set set = map.entrySet();  
	    for (Iterator it = set.iterator(); it.hasNext();) {  
	            Map.Entry entry = (Map.Entry) it.next();  
	            poi.setText(j2, 1 , ((String)entry.getKey()).replaceAll("`","").replaceAll("结账",""), "String");

	            poi.setText(j2, 2 , entry.getValue()+"", "money");
	            j2++;
	    }  
	
		poi.setTotal();
		poi.write();	
	}
	
	/**
	 * Copies the first three columns and the system name column, then fills two more columns per
	 * row with text fetched over HTTP using the URL-encoded system name.
	 */
	public static void netbarCaiwu(String rootDir,String filename) throws FileNotFoundException, IOException, Exception{
		LogUtils.info("start Import");
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(rootDir+"/"+filename)));
		HSSFSheet sheet=wb.getSheetAt(0);
		
		ExcelPoi poi=new ExcelPoi();
		poi.setOutputStream(new FileOutputStream(new File(rootDir+"/"+"netbarCaiwu.xls")));	
		poi.createSheet("sheet1");		
		poi.setHeader("门店最后交易支付数据");
		
		poi.setTitle(1, "店铺号");
		poi.setTitle(2, "店铺名称");
		poi.setTitle(3, "产品ID");
		poi.setTitle(4, "业务系统名字");
		poi.setTitle(5, "业务软件最后一次使用时间");
		poi.setTitle(6, "支付最后一笔交易时间");

		
		int idx=getCellIndex("业务系统名字",sheet);
		
		HSSFRow row;
		for(int i2=1,i=1;i<sheet.getLastRowNum()+1;i++){ 
			row=sheet.getRow(i);
			if(row!=null){
				//验证行是否为空
				if(isBlankRow(row)) continue;	
				
				String systemname=getCellValue(row.getCell(idx));
				// Column 1 is reduced to an integer; the other copied values are prefixed with a
				// space.
				poi.setText(i2, 1 , StringUtils.toInt(getCellValue(row.getCell(0)))+"");
				poi.setText(i2, 2 , " "+getCellValue(row.getCell(1)));
				poi.setText(i2, 3 , " "+StringUtils.toInt(getCellValue(row.getCell(2))));
				poi.setText(i2, 4 , " "+systemname);
				poi.setText(i2, 5 , NetUtils.getHtmlSource2("http://stats.example:8181/app/g.jsp?name="+StringUtils.urlEncode(systemname)));
				poi.setText(i2, 6 , NetUtils.getHtmlSource2("http://stats.example:8181/app/g2.jsp?name="+StringUtils.urlEncode(systemname)));
				
				i2++;
				LogUtils.log("row="+(i2));
				
			}
		}		
		
		
		
		poi.write();		
	}	

	/**
	 * Like netbarCaiwu but keyed by the ID column, adding a domainId derived from the center name
	 * to each HTTP request.
	 */
	public static void netbarCaiwuOld(String rootDir,String filename) throws FileNotFoundException, IOException, Exception{
		LogUtils.info("start Import");
		HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(new File(rootDir+"/"+filename)));
		HSSFSheet sheet=wb.getSheetAt(0);
		
		ExcelPoi poi=new ExcelPoi();
		poi.setOutputStream(new FileOutputStream(new File(rootDir+"/"+"netbarCaiwu_old.xls")));	
		poi.createSheet("sheet1");		
		poi.setHeader("门店最后交易支付数据");
		
		poi.setTitle(1, "网吧名称");
		poi.setTitle(2, "网吧ID");
		poi.setTitle(3, "中心");
		poi.setTitle(4, "业务软件最后一次使用时间");
		poi.setTitle(5, "支付最后一笔交易时间");

		
		int idx=getCellIndex("网吧ID",sheet);
		int idxzhongxin=getCellIndex("中心",sheet);
		
		HSSFRow row;
		for(int i2=1,i=1;i<sheet.getLastRowNum()+1;i++){ 
			row=sheet.getRow(i);
			if(row!=null){
				//验证行是否为空
				if(isBlankRow(row)) continue;	
				
				String systemname=getCellValue(row.getCell(idx));
				String zhongxin=getCellValue(row.getCell(idxzhongxin));
				String domainId="";
				// The first matching center name wins; names that match none of the tests get the
				// same id as the last test.
				if(zhongxin.indexOf("深圳中心")>-1) domainId="1";
				else if(zhongxin.indexOf("东莞中心")>-1) domainId="3";
				else if(zhongxin.indexOf("华南中心")>-1) domainId="4";
				else if(zhongxin.indexOf("长沙中心")>-1) domainId="6";
				else if(zhongxin.indexOf("西安中心")>-1) domainId="7";
				else if(zhongxin.indexOf("华中中心")>-1) domainId="9";
				else if(zhongxin.indexOf("西南中心")>-1) domainId="10";
				else if(zhongxin.indexOf("河南中心")>-1) domainId="11";
				else if(zhongxin.indexOf("济南中心")>-1) domainId="60";
				else if(zhongxin.indexOf("云南中心")>-1) domainId="15";
				else domainId="15";

				poi.setText(i2, 1 , getCellValue(row.getCell(2)));
				poi.setText(i2, 2 , " "+systemname);
				poi.setText(i2, 3 , " "+getCellValue(row.getCell(idxzhongxin)));
				poi.setText(i2, 4 , NetUtils.getHtmlSource2("http://stats.example:8181/app/g.jsp?name="+StringUtils.urlEncode(systemname)+"&domainId="+domainId));
				poi.setText(i2, 5 , NetUtils.getHtmlSource2("http://stats.example:8181/app/g2.jsp?name="+StringUtils.urlEncode(systemname)+"&domainId="+domainId));
				
				i2++;
				LogUtils.log("row="+(i2));
				
			}
		}		
		
		
		
		poi.write();		
	}	
	
	/**
	 * Runs netbarCaiwu on a fixed directory and file name.
	 */
	public static void main(String[] args) throws Exception, IOException {
		ImportPoi.netbarCaiwu("/Users/sample/Downloads", "444.xls");
	         
	}		


}
