package com.valnetec.sdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in account. toJson uses the keys of the server's login reply, so it can be kept in
 * the account cache like a reply.
 */
public class CCUser {
	/**
	 * Fields start empty; a null passed to set leaves that key out of toJson.
	 */
	private String uid = "";
	private String un = "";
	private String ph = "";
	private String coco = "";
	private String sid = "";
	private String tkn = "";
	private String cert = "";
	private String adult = "";
	// 1 when the account logged in through a third party (login type 6)
	private int thirdUser = 0;

	public void set(String uid, String un, String ph, String coco, String sid, String tkn, String cert, String adult) {
		this.uid = uid;
		this.un = un;
		this.ph = ph;
		this.coco = coco;
		this.sid = sid;
		this.tkn = tkn;
		this.cert = cert;
		this.adult = adult;
	}

	public String getUid() {
		return uid;
	}

	public String getUn() {
		return un;
	}

	public String getPh() {
		return ph;
	}

	public void setPh(String ph) {
		this.ph = ph;
	}

	public String getCoco() {
		return coco;
	}

	public String getSid() {
		return sid;
	}

	public String getTkn() {
		return tkn;
	}

	public String getCert() {
		return cert;
	}

	public void setCert(String cert) {
		this.cert = cert;
	}

	public String getAdult() {
		return adult;
	}

	public void setAdult(String adult) {
		this.adult = adult;
	}

	public int getThirdUser() {
		return thirdUser;
	}

	public void setThirdUser(int thirdUser) {
		this.thirdUser = thirdUser;
	}

	/**
	 * Neither thirdUser nor gt is written, so a user read back from this JSON has none of either.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("un", un);
			json.put("ph", ph);
			json.put("coco", coco);
			json.put("sid", sid);
			json.put("tkn", tkn);
			json.put("iscert", cert);
			json.put("isadult", adult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
