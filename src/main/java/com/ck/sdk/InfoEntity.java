/*
 * Plain data holder for device and session details such as hardware, OS, identifiers, platform,
 * login time and game version. It has no behavior beyond getters, setters and a debug string. Each
 * field starts as an empty string, so a fresh instance never returns null from a getter; only a
 * setter called with null can cause that. All values are strings, so numbers such as memory size
 * or CPU core count are stored as text with no unit or format checks.
 */
package com.ck.sdk;

/**
 * Setters store values exactly as given, with no trimming or validation, so the caller decides
 * each field's format.
 */
public class InfoEntity {
	
	//手机IMEI	
	private String im = "";
	
	//客户端手机号
	private String phonenum = "";
	
	//手机生产商
	private String phoneManufacturer = "";
	
	//手机型号
	private String device = "";
	
	//操作系统
	private String OS = "";
	
	//终端显示分辨率
	private String terminal_resolution = "";
	
	//整机内存
	private String memory = "";
	
	//闲置内存
	private String idle_memory = "";
	
	//CPU核数
	private String cpu_number = "";
	
	//CPU主频
	private String cpu_main = "";
	
	//CPU型号
	private String cpu_type = "";
	
	//手机Mac地址
	private String MAC = "";
	
	//android设备号
	private String android_id = "";
	
	//手机序列号
	private String serial = "";
	
	//国家ID
	private String nationid = "";
	
	//平台号
	private String platform_id = "";
	
	//登录时间
	private String login_time = "";
	
	//联运游戏ID
	private String union_id = "";
	
	//游戏版本
	private String game_version = "";

	public String getIm() {
		return im;
	}

	public void setIm(String im) {
		this.im = im;
	}

	public String getPhonenum() {
		return phonenum;
	}

	public void setPhonenum(String phonenum) {
		this.phonenum = phonenum;
	}

	public String getPhoneManufacturer() {
		return phoneManufacturer;
	}

	public void setPhoneManufacturer(String phoneManufacturer) {
		this.phoneManufacturer = phoneManufacturer;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getOS() {
		return OS;
	}

	/**
	 * The parameter differs from the field OS only in case, so the assignment needs no this
	 * prefix.
	 */
	public void setOS(String oS) {
		OS = oS;
	}

	public String getTerminal_resolution() {
		return terminal_resolution;
	}

	public void setTerminal_resolution(String terminal_resolution) {
		this.terminal_resolution = terminal_resolution;
	}

	public String getMemory() {
		return memory;
	}

	public void setMemory(String memory) {
		this.memory = memory;
	}

	public String getIdle_memory() {
		return idle_memory;
	}

	public void setIdle_memory(String idle_memory) {
		this.idle_memory = idle_memory;
	}

	public String getCpu_number() {
		return cpu_number;
	}

	public void setCpu_number(String cpu_number) {
		this.cpu_number = cpu_number;
	}

	public String getCpu_main() {
		return cpu_main;
	}

	public void setCpu_main(String cpu_main) {
		this.cpu_main = cpu_main;
	}

	public String getCpu_type() {
		return cpu_type;
	}

	public void setCpu_type(String cpu_type) {
		this.cpu_type = cpu_type;
	}

	public String getMAC() {
		return MAC;
	}

	/**
	 * As with setOS, the lowercase-led parameter name keeps it distinct from the MAC field.
	 */
	public void setMAC(String mAC) {
		MAC = mAC;
	}

	public String getNationid() {
		return nationid;
	}

	public void setNationid(String nationid) {
		this.nationid = nationid;
	}

	public String getPlatform_id() {
		return platform_id;
	}

	public void setPlatform_id(String platform_id) {
		this.platform_id = platform_id;
	}

	public String getAndroid_id() {
		return android_id;
	}

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getLogin_time() {
		return login_time;
	}

	/**
	 * Login time is kept as free text, with no particular timestamp format.
	 */
	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}

	public String getUnion_id() {
		return union_id;
	}

	public void setUnion_id(String union_id) {
		this.union_id = union_id;
	}

	public String getGame_version() {
		return game_version;
	}

	public void setGame_version(String game_version) {
		this.game_version = game_version;
	}
	
	/**
	 * Writes name=value pairs inside "InfoEntity [ ... ]" for logging. Values are not escaped, so
	 * a value containing ", " makes the output ambiguous to split.
	 */
	@Override
	public String toString() {
		return "InfoEntity [im=" + im + ", phonenum=" + phonenum
				+ ", phoneManufacturer=" + phoneManufacturer + ", device="
				+ device + ", OS=" + OS + ", terminal_resolution="
				+ terminal_resolution + ", memory=" + memory + ", idle_memory="
				+ idle_memory + ", cpu_number=" + cpu_number + ", cpu_main="
				+ cpu_main + ", cpu_type=" + cpu_type + ", MAC=" + MAC
				+ ", android_id=" + android_id + ", serial=" + serial
				+ ", nationid=" + nationid + ", platform_id=" + platform_id
				+ ", login_time=" + login_time + "]";
	}

}
