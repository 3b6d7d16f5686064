/*
 * Plain bean holding a row ID, a picture string and a content string, read and written through
 * getters and setters with no checks.
 */
package com.yt.payee.bean.classity;

public class AboutUsInfo {

	private int RowID;
	private String UsPic;
	private String UsContent;

	public int getRowID() {
		return RowID;
	}

	public void setRowID(int rowID) {
		RowID = rowID;
	}

	public String getUsPic() {
		return UsPic;
	}

	public void setUsPic(String usPic) {
		UsPic = usPic;
	}

	public String getUsContent() {
		return UsContent;
	}

	public void setUsContent(String usContent) {
		this.UsContent = usContent;
	}
}
