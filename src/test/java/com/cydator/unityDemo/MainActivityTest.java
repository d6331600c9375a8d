package com.cydator.unityDemo;

import static com.norridex.sysdk.Launch.received;
import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ck.sdk.Interface.CKUnionSDK;
import com.norridex.sysdk.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void roleReportReachesTheUnionSdkOnlyWhenComplete() throws Exception {
        MainActivity game = Launch.start(MainActivity.class);
        game.submitExtraData("{\"dataType\":1,\"roleID\":\"r9\",\"roleName\":\"hero\"}");
        Launch.until("the looper", () -> true);
        assertNull(CKUnionSDK.roleinfo);
        game.submitExtraData("{\"dataType\":2,\"roleID\":\"r9\",\"roleName\":\"hero\",\"roleLevel\":\"5\","
                + "\"serverID\":7,\"serverName\":\"s7\",\"moneyNum\":30,\"roleCreateTime\":1,"
                + "\"roleLevelUpTime\":2,\"vip\":\"1\"}");
        until("the role", () -> CKUnionSDK.roleinfo != null);
        assertEquals("r9", CKUnionSDK.roleinfo.getRoleid());
        assertEquals("7", CKUnionSDK.roleinfo.getServerid());
        assertEquals("5", CKUnionSDK.roleinfo.getRolelevel());
    }

    @Test
    public void tipShowsAToastAndNativeLogLogs() throws Exception {
        MainActivity game = Launch.start(MainActivity.class);
        game.tip("hello");
        game.nativeLog("from unity");
        Launch.until("the looper", () -> true);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("SuperSYSDK_LOG_UNITY").get(0).msg.equals("from unity"));
    }
}
