package com.ck.sdk;

/** The union login result: the CK user id and token with the game and channel they belong to. */
public class CKEntity {
	/**
	 * All four fields start null, and each setter stores its value as given with no check.
	 */
	private String User_id;
	private String Account_token;
	private String Channelid;
	private String Gameid;

	/**
	 * SuperSYSDK reads the user id and token from here after a successful login.
	 */
	public String getUser_id() { return User_id; }
	public void setUser_id(String user_id) { User_id = user_id; }
	public String getAccount_token() { return Account_token; }
	public void setAccount_token(String account_token) { Account_token = account_token; }
	public String getChannelid() { return Channelid; }
	public void setChannelid(String channelid) { Channelid = channelid; }
	public String getGameid() { return Gameid; }
	public void setGameid(String gameid) { Gameid = gameid; }
}
