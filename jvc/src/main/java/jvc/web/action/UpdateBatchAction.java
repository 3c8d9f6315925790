/*
 * Runs ExUpdateAction once per row of a batch, where each set and key parameter carries an array
 * with one element per row. Parameter names are sorted by prefix, and one ActionContent is reused
 * for every row, so each row overwrites the previous row's values. The first update that leaves a
 * negative code stops the loop and returns the fault forward.
 */
package jvc.web.action;

import java.util.ArrayList;
import java.util.List;

import jvc.util.db.MyDB;

public class UpdateBatchAction implements BaseAction{
	/**
	 * param: mainkey
	 * tablename
	 * prekey.id=1
	 * prekey.id=2
	 * module1.aa=1
	 * module1.aa=2
	 * module2.bb=1
	 * module2.bb=2
	 * */
	public String execute(ActionContent input, ActionContent output, MyDB db) {

		Object[] params=input.getParamNames();

		String tt=input.getParam("prestr");
		tt=tt.equals("")?"module":tt;
		String ss0=tt+".";
		tt=input.getParam("prekey");
		tt=tt.equals("")?"key":tt;
		String ss1=tt+".";
		tt=input.getParam("mainkey");
		tt=tt.equals("")?"mainkey":tt;
		String ss2=tt+".";
		List<String> fields=new ArrayList<String>();
		List<String> keys=new ArrayList<String>();
		List<String> mainkeys=new ArrayList<String>();
		for(int i=0;i<params.length;i++){
			String s=params[i].toString();
			if(s.startsWith(ss1)){
				keys.add(s);
			}
			if(s.startsWith(ss2)){
				mainkeys.add(s);
			}
			if(s.startsWith(ss0)){
				fields.add(s);
			}
		}
		ActionContent actcontent=new ActionContent();
		actcontent.setParam("prekey",input.getParam("prekey"));
		actcontent.setParam("prestr",input.getParam("prestr"));
		actcontent.setParam("tablename",input.getParam("tablename"));
		actcontent.setParam("debug",input.getParam("debug"));
		for(int i=0;i<mainkeys.size();i++){
			String ss=mainkeys.get(i).toString();
			// Main key values are copied once under the key prefix, e.g. mainkey.id becomes
			// key.id, so they apply to every row.
			actcontent.setParam(ss.replaceFirst(ss2, ss1), input.getParam(ss));
		}
		String ss=fields.get(0).toString();
		// The row count comes from the first set parameter's array length, so every collected
		// array needs at least that many elements.
		int size=input.getParamArray(ss).length;
		for(int k=0;k<size;k++){
			for(int i=0;i<fields.size();i++){
				ss=fields.get(i).toString();
				actcontent.setParam(ss, input.getParamArray(ss)[k]);
			}
			for(int i=0;i<keys.size();i++){
				ss=keys.get(i).toString();
				actcontent.setParam(ss, input.getParamArray(ss)[k]);
			}
			ExUpdateAction updateaction=new ExUpdateAction();
			updateaction.execute(actcontent, output, db);
			if(output.getInt("code")<0) return UpdateAction.faultForward(input, db);
		}
		return input.getParam("success");
	}

}
