/*
 * User-facing SDK operations: login and logout, exiting the game, role reporting, age
 * verification, the account center and the floating window.
 */
package com.ck.sdk;

public interface IUser {
	
	public void login();
	public void logout();
	public boolean IsShowMoreGames();
	public void exitgame();
	public boolean isltexitgame();
	public int IsMusic();
	public String Extension();
	public void MoreGames();
	//显示或隐藏悬浮窗
	public void showwindowmanager(boolean show);
	//角色信息
	public void sendRoleInfo(RoleInfo roleInfo,CKEntity user);
	
	//防沉迷接口
	public void UserAge();
	
	//个人中心接口
	public void accountcenter();
	
}
