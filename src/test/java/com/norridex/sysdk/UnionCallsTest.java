/*
 * Checks two things against a launched game. First, the union SDK's device id, merchant, goods and
 * channel queries return the expected literals. Second, the SDK's three dialog helpers attach new
 * dialogs to whichever activity is passed in, even after an earlier activity they were used with
 * has been destroyed. The device-id check runs before any launch, and the other queries run after
 * it.
 */
package com.norridex.sysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.provider.Settings;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.betaview.CKInitDialog;
import com.ck.sdk.betaview.CKMyDialog;
import com.ck.sdk.utils.CKProgressDialogUtil;
import com.ck.sdk.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** The union SDK's remaining calls answer from the config and the channel. */
@RunWith(RobolectricTestRunner.class)
public class UnionCallsTest {

    @Test
    public void callsAnswerFromTheConfigAndTheChannel() throws Exception {
        CKUnionSDKInterface ck = CKUnionSDKInterface.getInstance();
        // The device id: the stored one first, else the Android id.
        new File(CKUnionSDK.fileRootPath).delete();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        // With the stored file deleted, the device id comes from the Android id set just above.
        assertEquals("a1b2c3", ck.getDeviceId());
        FileUtils.writeFile(CKUnionSDK.fileRootPath, "stored-id");
        // Once the file exists, its content takes precedence over the Android id.
        assertEquals("stored-id", ck.getDeviceId());

        UnityPlayerActivity game = Launch.start(UnityPlayerActivity.class);
        CKUnionSDK sdk = CKUnionSDK.getInstance();
        // without a channel the union SDK would show more games; the channel answers no
        Launch.until("the channel", () -> !sdk.CKUnionSDKIsShowMoreGames());
        // These literals must match the game's configuration and channel, so changing either means
        // changing the expected values here.
        assertEquals("Norridex", ck.getMerchantName());
        assertEquals("010-55501234", ck.getMerchantPhone());
        assertEquals("Security", ck.getGameName());
        assertEquals("gold_60", ck.getChannelProductid("gold_60"));
        // gold_60 has no extended channel id, so the answer is the empty string rather than null.
        assertEquals("", ck.getChannelProductidExt("gold_60"));
        assertEquals("http://union.sdk.example/SDK1/payresult", ck.getNotifyUrl());
        assertEquals("0", sdk.CKUnionSDKGetCPSID());
        assertEquals("0", sdk.CKUnionSDKDGetSubChannelId(game));
        assertEquals(2, sdk.CKUnionSDKIsMusic());
        assertEquals("", sdk.CKUnionSDKExtension());
        sdk.CKUnionSDKShowUserCenter();
        // Waits until the exact text appears under this log tag, which shows the user-center call
        // reached the channel.
        Launch.until("the channel's user center", () -> ShadowLog.getLogsForTag("CKSDKLog.coco").stream()
                .anyMatch(l -> l.msg.equals("调起用户中心")));
    }

    @Test
    public void messagesShowOnTheActivityThatAsksAfterAnEarlierOneIsGone() throws Exception {
        // setup() drives the first activity to resumed, so the dialogs below are shown on a live
        // window.
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).setup();
        CKMyDialog.showMessage(gone.get(), "error--code:2002\nnot logged in");
        CKProgressDialogUtil.getInstance().startProgressDialog(gone.get());
        CKInitDialog.showMessage(gone.get(), "初始化获取数据失败,请重新进入游戏");
        // Idling runs the posted work, so all three dialogs really bind to the first activity
        // before it is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // After this the first activity is destroyed; each helper must use the activity it is
        // given now rather than the old one.
        gone.pause().stop().destroy();

        Activity now = Robolectric.buildActivity(Activity.class).setup().get();
        CKMyDialog.showMessage(now, "error--code:2003\nmissing money or role");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("error--code:2003\nmissing money or role",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The message dialog belongs to the new activity, not the destroyed one.
        assertSame(now, owner(ShadowDialog.getLatestDialog()));
        CKProgressDialogUtil.getInstance().startProgressDialog(now);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertSame(now, owner(ShadowDialog.getLatestDialog()));
        CKInitDialog.showMessage(now, "初始化获取数据失败,请重新进入游戏");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(now, owner(ShadowDialog.getLatestDialog()));
    }

    /** The activity whose window a dialog was built for. */
    private static Object owner(Dialog dialog) {
        // The dialog's context wraps the activity it was built with; unwrapping it once gives that
        // activity. The cast throws if the context is not a ContextWrapper.
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }
}
