/*
 * Holds one table column's name, type and remark. getRemark falls back to the name when the remark
 * is null or empty, so templates still get a label.
 */
package jvc.web.action.template;

/**
 * 字段类型
 *
 */
public class DBField {
	private String Name;
	private String Type;
	private String Remark;
	public DBField(String Name,String Type,String Remark){
		this.Name = Name;
		this.Type = Type;
		this.Remark = Remark;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getRemark() {
		if (this.Remark ==null) return Name;
		if (this.Remark.equals(""))return Name;
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
}
