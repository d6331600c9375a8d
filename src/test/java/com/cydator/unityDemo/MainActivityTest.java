/*
 * Robolectric tests drive the game activity's entry points (init, login, logout, role report, pay,
 * exit, tip and log) and check what comes back: the callbacks collected by received, the union
 * SDK's static entity and roleinfo, and UnionBackend's order list. Most tests start the activity
 * with startGame and wait with until for the named callback before acting. logIn walks from the
 * entry page to the account login page with a registered name and returns the first OnLoginSuc
 * payload. The exit tests go through endsTheGame, which swaps in a SecurityManager so that
 * System.exit surfaces as an exception instead of stopping the test JVM.
 */
package com.cydator.unityDemo;

import static com.norridex.sysdk.Launch.received;
import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;
import com.evneno.norridex.coco.R;
import com.norridex.sysdk.BetaViewTest;
import com.norridex.sysdk.Launch;
import com.valnetec.sdk.ui.CCActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import stubs.UnionBackend;

/** The second game shell: its calls reach the union SDK through com.cydator.sdk and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity under test, set by startGame or by a test's own Launch call, and read by
     * endsTheGame to check that it is finishing.
     */
    private MainActivity game;

    private void startGame() throws Exception {
        game = Launch.start(MainActivity.class);
        // Exactly one OnInitSuc is waited for, because calls made before it arrives are refused,
        // as the second test shows for login.
        until("OnInitSuc", () -> received("OnInitSuc").size() == 1);
    }

    /** login() up to the game's OnLoginSuc, through the account login page. */
    private JSONObject logIn() throws Exception {
        // The returned name is typed on the login page below, with this same password.
        String name = Launch.registered("secret12");
        game.login();
        CCActivity entry = Launch.open("cc_page_guest_login");
        // performClick returns true only when a click listener ran, so the assert also proves the
        // button is wired.
        assertTrue(entry.findViewById(R.id.user_login_regist).performClick());
        CCActivity page = Launch.open("cc_page_user_login");
        ((EditText) page.findViewById(R.id.ed_name)).setText(name);
        ((EditText) page.findViewById(R.id.ed_pwd)).setText("secret12");
        assertTrue(page.findViewById(R.id.ed_loginbutn).performClick());
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        // Only the first OnLoginSuc is parsed, so a caller must not have logged in earlier in the
        // same test.
        return new JSONObject(received("OnLoginSuc").get(0));
    }

    @Test
    public void startReachesTheGameAsOnInitSuc() throws Exception {
        startGame();
        // OnInitSuc carries an empty payload.
        assertEquals("", received("OnInitSuc").get(0));
    }

    @Test
    public void loginIsRefusedBeforeInitThenLogsTheAccountIn() throws Exception {
        // login() is called straight after launch, before any OnInitSuc has arrived.
        game = Launch.launch(MainActivity.class);
        game.login();
        // Drains every activity started so far: none of them may carry a name extra.
        for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null; ) {
            assertFalse(started.hasExtra("name"));
        }
        // The refusal is checked through the first log entry under the SuperSYSDK tag.
        assertEquals("未初始化", ShadowLog.getLogsForTag("SuperSYSDK").get(0).msg);
        until("OnInitSuc", () -> received("OnInitSuc").size() == 1);

        // Once init has arrived, the same activity logs in normally.
        JSONObject login = logIn();
        assertTrue(login.getBoolean("isSuc"));
        assertFalse(login.getBoolean("isSwitchAccount"));
        // The userID and token the game gets must equal those held in the union SDK's entity.
        assertEquals(CKUnionSDK.entity.getUser_id(), login.getString("userID"));
        assertEquals(CKUnionSDK.entity.getAccount_token(), login.getString("token"));
    }

    @Test
    public void logoutReachesTheGame() throws Exception {
        startGame();
        logIn();
        game.logout();
        until("OnLogout", () -> received("OnLogout").size() == 1);
    }

    @Test
    public void roleReportReachesTheUnionSdkOnlyWhenComplete() throws Exception {
        startGame();
        // dataType 1 with only an id and a name must not reach the union SDK; the always-true
        // until gives queued work a chance to run before roleinfo is checked as still null.
        game.submitExtraData("{\"dataType\":1,\"roleID\":\"r9\",\"roleName\":\"hero\"}");
        until("the looper", () -> true);
        assertNull(CKUnionSDK.roleinfo);
        // dataType 2 with the full role fields is forwarded: serverID goes in as the number 7 and
        // comes out as the string "7", and roleLevel "5" is kept as text.
        game.submitExtraData("{\"dataType\":2,\"roleID\":\"r9\",\"roleName\":\"hero\",\"roleLevel\":\"5\","
                + "\"serverID\":7,\"serverName\":\"s7\",\"moneyNum\":30,\"roleCreateTime\":1,"
                + "\"roleLevelUpTime\":2,\"vip\":\"1\"}");
        until("the role", () -> CKUnionSDK.roleinfo != null);
        assertEquals("r9", CKUnionSDK.roleinfo.getRoleid());
        assertEquals("7", CKUnionSDK.roleinfo.getServerid());
        assertEquals("5", CKUnionSDK.roleinfo.getRolelevel());
    }

    @Test
    public void payIsRefusedBeforeLoginThenReachesTheUnionPay() throws Exception {
        startGame();
        String pay = "{\"buyNum\":1,\"coinNum\":60,\"price\":6,\"productId\":\"gold_60\",\"productName\":\"60 gold\","
                + "\"productDesc\":\"gold\",\"roleId\":\"r9\",\"roleName\":\"hero\",\"roleLevel\":5,"
                + "\"serverId\":\"7\",\"serverName\":\"s7\",\"vip\":\"1\",\"extension\":\"x\"}";
        // The order count is taken as a baseline because the list is static and may already hold
        // orders from earlier tests.
        int orders = UnionBackend.orders.size();
        game.pay(pay);
        until("the looper", () -> true);
        // Before login, pay places no order.
        assertEquals(orders, UnionBackend.orders.size());

        logIn();
        game.pay(pay);
        until("OnPaySuc", () -> received("OnPaySuc").size() == 1);
        // After login exactly one more order is placed, and the result still comes back through
        // OnPaySuc.
        assertEquals(orders + 1, UnionBackend.orders.size());
        // the pay list's signature check fails against the stand-in: a failed payment
        assertEquals(2, new JSONObject(received("OnPaySuc").get(0)).getInt("payCode"));
    }

    @Test
    public void exitShowsTheGamesDialogWhoseButtonEndsTheGame() throws Exception {
        startGame();
        game.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出确认", shadowOf(dialog).getTitle().toString());
        // The neutral button is the one expected to quit.
        endsTheGame(() -> dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
    }

    @Test
    public void testChannelExitViewEndsTheGame() throws Exception {
        // Beta mode is driven through BetaViewTest by button text; IsBeta is reset in finally so
        // that later tests run without it, even when this one fails.
        BetaViewTest.setBeta();
        try {
            game = Launch.start(MainActivity.class);
            until("OnInitSuc", () -> received("OnInitSuc").size() == 1);
            game.login();
            BetaViewTest.click("快速登陆");
            until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
            game.exit();
            endsTheGame(() -> BetaViewTest.click("退出游戏"));
        } finally {
            CKUnionSDKInterface.getInstance().IsBeta = false;
        }
    }

    /**
     * Lets the ending action throw checked exceptions, which Runnable would not allow.
     */
    private interface Step {
        void run() throws Exception;
    }

    /** Runs the step that ends the game, and checks that it finishes the activity and exits. */
    private void endsTheGame(Step step) throws Exception {
        // The previous manager is kept so that finally can restore it, whatever the step does.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that carries its status, so the JVM keeps
                // running and the status can be checked.
                throw new SecurityException("exit " + status);
            }

            // Every other permission check passes, so exit is the only thing this manager blocks.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            step.run();
            // The exit may be posted rather than called at once, so the main looper is drained
            // before concluding that the game did not end.
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only when neither the step nor the queued work called exit.
            throw new AssertionError("the game did not end");
        } catch (SecurityException ended) {
            // Only status 0 is accepted.
            assertEquals("exit 0", ended.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Besides exiting, the activity must have been asked to finish.
        assertTrue(game.isFinishing());
    }

    @Test
    public void tipShowsAToastAndNativeLogLogs() throws Exception {
        game = Launch.start(MainActivity.class);
        game.tip("hello");
        game.nativeLog("from unity");
        // The toast and the log line are checked only after a looper pass, in case either is
        // posted rather than done at once.
        until("the looper", () -> true);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("from unity", ShadowLog.getLogsForTag("SuperSYSDK_LOG_UNITY").get(0).msg);
    }
}
