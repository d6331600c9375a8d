/*
 * Tests the union SDK's test-channel dialogs, which appear when IsBeta is set before the game
 * starts. Each test first clears UnionSDKUserInterface's static instance and sets the flag, and
 * resetBeta clears the flag afterwards because the interface object is shared across tests. start
 * waits for the init dialog to appear and then close. Tests then drive login, role report, pay and
 * exit through game calls and press dialog buttons found by their text. Buttons and texts are
 * found by walking each dialog's view tree.
 */
package com.norridex.sysdk;

import static com.norridex.sysdk.Launch.received;
import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.CKUnionSDKListener;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.components.UnionSDKUserInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import stubs.BetaLogin;
import stubs.StubServers;
import stubs.UnionBackend;

/** The union SDK's own test-channel views, shown when the game sets IsBeta. */
@RunWith(RobolectricTestRunner.class)
public class BetaViewTest {

    /**
     * Held so later waits can tell a newly shown dialog from the init dialog.
     */
    private AlertDialog initView;

    @Before
    public void beta() throws Exception {
        setBeta();
    }

    /** Sets IsBeta for a game about to start. */
    public static void setBeta() throws Exception {
        // A test-channel game builds no channel components: forget those an earlier start built.
        Field instance = UnionSDKUserInterface.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set(null, null) clears it for the next start.
        instance.set(null, null);
        CKUnionSDKInterface.getInstance().IsBeta = true;
    }

    @After
    public void resetBeta() {
        // The flag sits on a shared singleton. Without this reset, later test classes would also
        // start in test-channel mode.
        CKUnionSDKInterface.getInstance().IsBeta = false;
    }

    /** Starts the game and waits out the init view, as the player does. */
    private UnityPlayerActivity start() throws Exception {
        UnityPlayerActivity game = Launch.start(UnityPlayerActivity.class);
        // The init dialog must first appear and then close on its own before the game is handed
        // back.
        until("the init view", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        initView = ShadowAlertDialog.getLatestAlertDialog();
        until("the init view to close", () -> !initView.isShowing());
        return game;
    }

    @Test
    public void initViewShowsThenInitSucceeds() throws Exception {
        start();
        assertTrue(texts(initView).contains("渠道初始化页面游戏必须第一帧显示"));
        // Init events from other runs are also recorded, so only an event carrying this run's
        // BreakpointSession counts.
        until("init 1", () -> UnionBackend.events("SDK_INIT_CHANNE_OK").stream().anyMatch(
                e -> e.optString("BreakpointSession").equals(CKUnionSDK.BreakpointSession)));
    }

    @Test
    public void loginViewSignsInThroughTheChannelOrCancels() throws Exception {
        UnityPlayerActivity game = start();
        game.login();
        // Cancelling sends one OnLoginFail and leaves no entity set.
        click("取消登陆");
        until("the cancelled login", () -> received("OnLoginFail").size() == 1);
        assertNull(CKUnionSDK.entity);

        // the sign-in service's gateway answers with its error page
        StubServers.Site site = Launch.gatewayDown(BetaLogin.HOST);
        try {
            game.login();
            click("快速登陆");
            until("the failed login", () -> received("OnLoginFail").size() == 2);
        } finally {
            StubServers.register(BetaLogin.HOST, site);
        }
        assertNull(CKUnionSDK.entity);

        // A working quick login, so get(0) is this test's only success.
        login(game);
        JSONObject login = new JSONObject(received("OnLoginSuc").get(0));
        assertEquals(CKUnionSDK.entity.getUser_id(), login.getString("userID"));
        assertEquals(CKUnionSDK.entity.getAccount_token(), login.getString("token"));
        assertFalse(login.getString("token").isEmpty());
        // The payload carries the game and channel ids as numbers, here 1001 and 2001.
        assertEquals(1001, login.getInt("gameid"));
        assertEquals(2001, login.getInt("Channelid"));
    }

    @Test
    public void roleViewShowsTheRole() throws Exception {
        UnityPlayerActivity game = start();
        // A role report with sendtype 1 makes the SDK show the role dialog.
        game.submitExtraData("{\"sendtype\":\"1\",\"roleid\":\"r1\",\"rolename\":\"hero\",\"rolelevel\":\"3\",\"serverid\":\"7\"}");
        // The wait is for any dialog other than the init one.
        until("the role view", () -> ShadowAlertDialog.getLatestAlertDialog() != initView);
        String role = texts(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog lists each field as a key=value line, so the lines join with newlines in
        // texts.
        assertTrue(role, role.contains("roleid=r1\nrolename=hero\nrolelevel=3"));
        click("确定");
        // click has already waited one round, so the toast is read directly.
        assertEquals("角色上报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payViewShowsTheGoodsAndEndsThere() throws Exception {
        UnityPlayerActivity game = start();
        login(game);
        game.submitExtraData("{\"sendtype\":\"1\",\"roleid\":\"r1\",\"rolename\":\"hero\",\"serverid\":\"7\"}");
        until("the role view", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click("确定");
        // The order count is taken before the pay, so the check after it can show that no order
        // was added.
        int orders = UnionBackend.orders.size();
        game.pay("{\"goodsid\":\"gold_60\",\"goodsName\":\"60 gold\",\"price\":\"6\",\"buyNum\":\"1\"}");
        until("the pay view", () -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog payView = ShadowAlertDialog.getLatestAlertDialog();
        String goods = texts(payView);
        assertTrue(goods, goods.contains("Goodsid=gold_60\nGoodsName=60 gold"));
        assertTrue(goods, goods.contains("price=6\nbuyNum=1"));
        click("模拟支付");
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The same dialog is still the latest: the simulated pay ends with a toast, opening no
        // further dialog, sending no union order and sending no OnPaySuc.
        assertSame(payView, ShadowDialog.getLatestDialog());
        assertEquals(orders, UnionBackend.orders.size());
        assertTrue(received("OnPaySuc").isEmpty());
    }

    @Test
    public void exitViewEndsTheGameOrGoesOn() throws Exception {
        UnityPlayerActivity game = start();
        // The game's listener ends the process on 14: listen in its place.
        List<Integer> codes = new ArrayList<Integer>();
        // The proxy records the exit callback's code and returns null for every call, which suits
        // void listener methods. Continuing gives 15 and quitting gives 14.
        CKUnionSDK.getInstance().CKUnionSDKListener((CKUnionSDKListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {CKUnionSDKListener.class}, (p, m, args) -> {
                    if (m.getName().equals("CKUnionSDKExitgameCallBack")) {
                        codes.add((Integer) args[0]);
                    }
                    return null;
                }));
        game.exit();
        click("继续游戏");
        game.exit();
        click("退出游戏");
        assertEquals("[15, 14]", codes.toString());
    }

    /** Signs in through the login view's quick login. */
    private static void login(UnityPlayerActivity game) throws Exception {
        game.login();
        click("快速登陆");
        until("the login", () -> !received("OnLoginSuc").isEmpty());
    }

    /** Clicks the button with this text in the latest dialog, once it shows. */
    public static void click(String text) throws Exception {
        // The closing until with a condition that is always true runs one round of idling and
        // permission answering, so work the click posted has run before click returns.
        until("the button " + text, () -> button(text) != null);
        button(text).performClick();
        until("the click", () -> true);
    }

    private static TextView button(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no dialog yet, the list is empty and button returns null, so the wait in click
        // keeps polling.
        for (TextView view : dialog == null ? new ArrayList<TextView>() : textViews(dialog)) {
            if (text.equals(String.valueOf(view.getText()))) {
                return view;
            }
        }
        return null;
    }

    /** The texts a dialog shows, in layout order, one a line. */
    private static String texts(AlertDialog dialog) {
        StringBuilder texts = new StringBuilder();
        for (TextView view : textViews(dialog)) {
            // Every text is followed by a newline, so neighbouring views read as "a\nb", the form
            // the tests search for.
            texts.append(view.getText()).append('\n');
        }
        return texts.toString();
    }

    private static List<TextView> textViews(AlertDialog dialog) {
        List<TextView> found = new ArrayList<TextView>();
        // Starts at the decor view so the title, the message and the buttons are all included.
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    /**
     * Depth-first, parents before children. Button extends TextView, so buttons are collected too.
     */
    private static void collect(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), found);
        }
    }
}
