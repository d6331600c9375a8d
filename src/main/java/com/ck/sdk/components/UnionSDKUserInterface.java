/*
 * Lazily created singleton that forwards user actions from the game to an IUser component. init
 * loads that component from ComponentFactory with TYPE_LOGIN. When getCKExtention returns "1",
 * init also loads a TYPE_LOGIN component first and keeps it, cast to CKUnionExtension. Every other
 * method first checks that userComponent is set. Before init runs, or if the factory returned
 * null, void calls do nothing. Query calls then return fixed values: true for the exit-game and
 * more-games checks, 2 for IsMusic and "" for Extension.
 */
package com.ck.sdk.components;

import com.ck.sdk.CKEntity;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.ComponentFactory;
import com.ck.sdk.IUser;
import com.ck.sdk.Interface.CKUnionExtension;
import com.ck.sdk.RoleInfo;
import com.ck.sdk.utils.SDKTools;

public class UnionSDKUserInterface {
    private static UnionSDKUserInterface instance;
    private IUser userComponent;
    private CKUnionExtension ltUnionExtension;

    private UnionSDKUserInterface() {

    }
    public void init(){
        // Calling equals on the literal keeps this false rather than throwing when getCKExtention
        // returns null.
        if ("1".equals(CKUnionSDKInterface.getInstance().getCKExtention())){
            SDKTools.logd("CKUnionExtension is init");
            // The cast throws ClassCastException if the object returned for TYPE_LOGIN is not a
            // CKUnionExtension.
            ltUnionExtension = (CKUnionExtension) ComponentFactory.getInstance().initComponent(CKUnionSDKInterface.TYPE_LOGIN);
        }
        userComponent = (IUser) ComponentFactory.getInstance().initComponent(CKUnionSDKInterface.TYPE_LOGIN);
    }

    public static UnionSDKUserInterface getInstance() {
        if (instance == null) {
            instance = new UnionSDKUserInterface();
        }
        return instance;
    }

    public void UnionSDKUserAgel(){
        if (userComponent != null){
            userComponent.UserAge();
        }
    }

    public void UnionSDKShowLoginView() {
        if (userComponent != null){
            userComponent.login();
        }
    }



    public void UnionSDKLogout() {
        if (userComponent != null){
            userComponent.logout();
        }
    }
    public void UnionSDKShowUserCenter() {
        if (userComponent != null){
            userComponent.accountcenter();
        }
    }
    public void UnionSDKShowExitgame() {
        if (userComponent != null){
            userComponent.exitgame();
        }
    }
    public void UnionSDKShowWindowManager(boolean isshow) {
        if (userComponent != null){
            userComponent.showwindowmanager(isshow);
        }
    }
    public boolean UnionSDKIsCKExitGame() {
        if (userComponent != null){
            return userComponent.isltexitgame();
        }
        // Without a component, this answers true.
        return true;
    }
    public void UnionSDKRoleInfo(RoleInfo roleinfo, final CKEntity entity) {
        if (userComponent != null){
            userComponent.sendRoleInfo(roleinfo,entity);
        }
    }

    public int UnionSDKIsMusic() {
        if (userComponent != null){
            return userComponent.IsMusic();
        }
        // Without a component, 2 is returned as the fixed value.
        return 2;
    }

    public boolean UnionSDKIsShowMoreGames() {
        if (userComponent != null){
            return userComponent.IsShowMoreGames();
        }
        return true;
    }

    public void UnionSDKMoreGames() {
        if (userComponent != null){
            userComponent.MoreGames();
        }
    }

    public String UnionSDKExtension() {
        if (userComponent != null){
            return userComponent.Extension();
        }
        // Without a component, an empty string is returned rather than null.
        return "";
    }
}
