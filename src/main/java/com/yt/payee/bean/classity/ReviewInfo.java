/*
 * Holds one comment entry: ids, user details, content and time. Every field is public and also has
 * a getter and setter, so code may set a value directly and read it back through the accessor, or
 * the other way round. No validation or conversion happens in between, so a null or empty string
 * is stored as given. ReplyID, like the other int fields, is 0 until set.
 */
package com.yt.payee.bean.classity;

public class ReviewInfo {

	
	public int RowID;//信息ID号
	public int VidID;//视频ID
	public int MsgType;//信息类型
	public String UserID;// 用户ID
	public String UserPic;// 评论人头像
	public String UserName;// 评论人名称
	public String MsgContent;//评论内容
	public String MsgTime;//评论时间
	
	public int ReplyID;// 回复楼主ID号,回复类的
	
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getMsgContent() {
		return MsgContent;
	}
	public void setMsgContent(String msgContent) {
		MsgContent = msgContent;
	}
	public String getMsgTime() {
		return MsgTime;
	}
	public void setMsgTime(String msgTime) {
		MsgTime = msgTime;
	}
	public int getRowID() {
		return RowID;
	}
	public void setRowID(int rowID) {
		RowID = rowID;
	}
	public int getVidID() {
		return VidID;
	}
	public void setVidID(int vidID) {
		VidID = vidID;
	}
	public int getMsgType() {
		return MsgType;
	}
	public void setMsgType(int msgType) {
		MsgType = msgType;
	}
	public int getReplyID() {
		return ReplyID;
	}
	public void setReplyID(int replyID) {
		ReplyID = replyID;
	}
	public String getUserPic() {
		return UserPic;
	}
	public void setUserPic(String userPic) {
		UserPic = userPic;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
}
