/*
 * Implements IUser by delegating to the PlatformSDK singleton with the Activity given at
 * construction. Building the object starts SDK init with the parameters from CKUnionSDKInterface.
 * It therefore triggers the permission request and, once that succeeds, CCSdk.init. Members with
 * no CCSdk counterpart return fixed values or do nothing.
 */
package com.platform.sdk;

import android.app.Activity;

import com.ck.sdk.CKEntity;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.IUser;
import com.ck.sdk.RoleInfo;

public class PlatformUser implements IUser {
    private Activity context;

    /**
     * Init runs from the constructor, so the framework starts the SDK simply by creating this
     * module.
     */
    public PlatformUser(Activity context) {
        this.context = context;
        initSDK();
    }

    public void initSDK() {
        PlatformSDK.getInstance().initSDK(context, CKUnionSDKInterface.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        PlatformSDK.getInstance().login(context);
    }

    @Override
    public void logout() {
        PlatformSDK.getInstance().logout(context);
    }

    @Override
    public boolean isltexitgame() {
        return PlatformSDK.getInstance().isltexitgame();
    }

    @Override
    public void exitgame() {
        PlatformSDK.getInstance().exitgame(context);
    }

    @Override
    public void accountcenter() {
        PlatformSDK.getInstance().accountcenter(context);
    }

    @Override
    public void showwindowmanager(boolean isshow) {
        PlatformSDK.getInstance().showwindowmanager(context, isshow);
    }

    @Override
    public void sendRoleInfo(RoleInfo roleInfo, CKEntity entity) {
        PlatformSDK.getInstance().sendRoleInfo(roleInfo, entity);
    }

    @Override
    public int IsMusic() {
        return 2;
    }

    @Override
    public boolean IsShowMoreGames() {
        return false;
    }

    @Override
    public void MoreGames() {
    }

    @Override
    public String Extension() {
        return "";
    }

    /**
     * The result comes back through the CKUnionSDK age callback as 1001 or 1002, or not at all if
     * certification leaves the flag empty.
     */
    @Override
    public void UserAge() {
        PlatformSDK.getInstance().setUserAgel();
    }


}
