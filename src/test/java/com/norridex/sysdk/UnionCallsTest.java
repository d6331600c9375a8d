package com.norridex.sysdk;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        assertEquals("a1b2c3", ck.getDeviceId());
        FileUtils.writeFile(CKUnionSDK.fileRootPath, "stored-id");
        assertEquals("stored-id", ck.getDeviceId());

        UnityPlayerActivity game = Launch.start(UnityPlayerActivity.class);
        CKUnionSDK sdk = CKUnionSDK.getInstance();
        // without a channel the union SDK would show more games; the channel answers no
        Launch.until("the channel", () -> !sdk.CKUnionSDKIsShowMoreGames());
        assertEquals("Norridex", ck.getMerchantName());
        assertEquals("010-55501234", ck.getMerchantPhone());
        assertEquals("Security", ck.getGameName());
        assertEquals("gold_60", ck.getChannelProductid("gold_60"));
        assertEquals("", ck.getChannelProductidExt("gold_60"));
        assertEquals("http://union.sdk.example/SDK1/payresult", ck.getNotifyUrl());
        assertEquals("0", sdk.CKUnionSDKGetCPSID());
        assertEquals("0", sdk.CKUnionSDKDGetSubChannelId(game));
        assertEquals(2, sdk.CKUnionSDKIsMusic());
        assertEquals("", sdk.CKUnionSDKExtension());
        sdk.CKUnionSDKShowUserCenter();
        Launch.until("the channel's user center", () -> ShadowLog.getLogsForTag("CKSDKLog.coco").stream()
                .anyMatch(l -> l.msg.equals("调起用户中心")));
    }
}
