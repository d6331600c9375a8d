/*
 * Drives the account SDK's pages under Robolectric from the game activity's login, logout and exit
 * calls, and checks which messages (OnLoginSuc, OnLoginFail, OnLogout, OnExit) reach the game.
 * Most tests start the game through Launch.startGame, which waits for the SDK's init reports. The
 * helpers below then walk the page chain (guest entry, account login, register, real-name) by
 * opening each started CCActivity and typing into or tapping its views. Accounts are registered
 * directly through the model under nanoTime-based names, so tests never share a name. All waiting
 * goes through until, which idles the main looper and polls a condition.
 */
package com.norridex.sysdk;

import static com.norridex.sysdk.Launch.error;
import static com.norridex.sysdk.Launch.open;
import static com.norridex.sysdk.Launch.received;
import static com.norridex.sysdk.Launch.registered;
import static com.norridex.sysdk.Launch.tap;
import static com.norridex.sysdk.Launch.type;
import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.Interface.CKUnionSDK;
import com.evneno.norridex.coco.R;
import com.platform.sdk.PlatformSDK;
import com.unity3d.player.UnityPlayer;
import com.valnetec.sdk.CCCacheUser;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.page.CCPageUserLogin;
import com.valnetec.sdk.ui.widget.CCSpinner;
import com.valnetec.sdk.util.CCUtil;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.util.CCCacheManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import stubs.StubServers;
import stubs.UnionBackend;

/** The account SDK joined to the game: init, its pages from login(), the real-name check, logout, exit. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    /**
     * Set by startGame. streamIsReadWholeAcrossReads never sets it, because that test calls only a
     * static utility.
     */
    private UnityPlayerActivity game;

    private void startGame() throws Exception {
        game = Launch.startGame();
    }

    /** The game's login() up to the account login page. */
    private CCActivity loginPage() throws Exception {
        // The entry page always opens first. Its user_login_regist control leads on to the account
        // login page. open fails the test if the started intent names a different page.
        game.login();
        CCActivity entry = open("cc_page_guest_login");
        tap(entry, R.id.user_login_regist);
        return open("cc_page_user_login");
    }

    /** Logs the name in on the account login page and waits for the game's OnLoginSuc. */
    private void logIn(CCActivity page, String name, String pwd) throws Exception {
        // Counting first lets logIn run more than once in a test. For example, the second logIn in
        // loggedInAccountsAreListedPickedAndDeleted sees before = 1 and waits for a second
        // OnLoginSuc.
        int before = received("OnLoginSuc").size();
        type(page, R.id.ed_name, name);
        type(page, R.id.ed_pwd, pwd);
        tap(page, R.id.ed_loginbutn);
        until("OnLoginSuc", () -> received("OnLoginSuc").size() > before);
    }

    /** The game's login() while an account is kept: the user switches account instead of going on with it. */
    private CCActivity switchAccount() throws Exception {
        // cancelKeptLogin opens the entry page and dismisses the kept account's automatic login
        // dialog. Tapping user_login_regist on that entry page then opens the login page, just as
        // it does without a kept account.
        tap(Launch.cancelKeptLogin(game), R.id.user_login_regist);
        return open("cc_page_user_login");
    }

    /** The age the game's listener was told, from its log. */
    private static String ageTold() {
        // Returns the first matching message under the listener's log tag, or null while there is
        // none. Callers reset ShadowLog first, so an earlier account's age is never returned.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContentValues")) {
            if (item.msg.startsWith("防沉迷")) {
                return item.msg;
            }
        }
        return null;
    }

    @Test
    public void initReachesTheGameWithCode1() throws Exception {
        // Standard output is captured in UTF-8 so the Chinese init message can be searched. It is
        // put back in finally, even if startup throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        // SMS was allowed before, the phone state not yet: the SDK asks for it too
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        try {
            startGame();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("初始化成功接口"));
        // Passes only if the SDK asked for the phone-state permission during startup and
        // Launch.allowAsked granted it.
        assertEquals(PackageManager.PERMISSION_GRANTED,
                RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }

    @Test
    public void loginChecksThePasswordAndTheUnionBackendTheToken() throws Exception {
        startGame();
        String name = registered("secret12");

        CCActivity page = loginPage();
        // A wrong password is answered by the server on another thread, so the error text is
        // awaited rather than read at once.
        type(page, R.id.ed_name, name);
        type(page, R.id.ed_pwd, "secret13");
        tap(page, R.id.ed_loginbutn);
        until("the wrong password's error", () -> error(page, R.id.errorinfo_page) != null);
        assertEquals("用户名或密码错误", error(page, R.id.errorinfo_page));
        // While the login page is still open, nothing at all has been sent to the game.
        assertTrue(UnityPlayer.messages.isEmpty());
        // Only closing the page reports the failed login to the game.
        tap(page, R.id.btn_close);
        until("OnLoginFail", () -> received("OnLoginFail").size() == 1);
        assertTrue(received("OnLoginSuc").isEmpty());

        // The retry walks the whole chain again from login(), because closing the page ended the
        // first attempt.
        CCActivity again = loginPage();
        type(again, R.id.ed_name, name);
        type(again, R.id.ed_pwd, "secret12");
        tap(again, R.id.ed_loginbutn);
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        // The OnLoginSuc payload is JSON. Its userID and token must match the entity the union
        // backend's token check stored.
        JSONObject login = new JSONObject(received("OnLoginSuc").get(0));
        assertEquals(CKUnionSDK.entity.getUser_id(), login.getString("userID"));
        assertEquals(CKUnionSDK.entity.getAccount_token(), login.getString("token"));
        assertEquals(name, CCSystem.getInstance().getLoginedUser().getUn());
    }

    @Test
    public void registeredNameEntersTheGame() throws Exception {
        startGame();
        // A fresh nanoTime suffix keeps the name unused on the account server.
        String name = "new" + System.nanoTime();
        CCActivity login = loginPage();
        tap(login, R.id.user_login_regist);
        CCActivity page = open("cc_page_regist_user");
        type(page, R.id.et_un, name);
        type(page, R.id.ed_pwd, "secret12");
        tap(page, R.id.bt_regist);
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        assertEquals(name, CCSystem.getInstance().getLoginedUser().getUn());
        assertEquals(CKUnionSDK.entity.getUser_id(), new JSONObject(received("OnLoginSuc").get(0)).getString("userID"));
    }

    @Test
    public void registerPageRefusesAMalformedOrTakenName() throws Exception {
        startGame();
        String taken = registered("secret12");
        CCActivity login = loginPage();
        tap(login, R.id.user_login_regist);
        CCActivity page = open("cc_page_regist_user");
        // "abcd" has no digit. The page refuses it itself, and the error text is asserted right
        // after the tap, with no wait.
        type(page, R.id.et_un, "abcd");
        type(page, R.id.ed_pwd, "secret12");
        tap(page, R.id.bt_regist);
        assertEquals("用户名须为4位以上，含字母和数字", error(page, R.id.errorinfo_text));
        // The taken name passes the format check, so this time the server answers. Its error lands
        // in errorinfo_page, not errorinfo_text.
        type(page, R.id.et_un, taken);
        tap(page, R.id.bt_regist);
        until("the taken name's error", () -> error(page, R.id.errorinfo_page) != null);
        assertEquals("用户名已存在", error(page, R.id.errorinfo_page));
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void realNamePageTellsTheGameAdultOrMinor() throws Exception {
        startGame();
        // Each pair holds an ID number and the start of the message the game's listener must log
        // for it.
        String[][] people = { { "110105199001011234", "防沉迷：已成年" }, { "110105201501011234", "防沉迷：未成年" } };
        for (String[] person : people) {
            ShadowLog.reset();
            // The first person comes through a fresh login page. By the second round an account is
            // kept, so the login page is reached by switching accounts. Each round registers a new
            // account, so the real-name page follows the login.
            logIn(person == people[0] ? loginPage() : switchAccount(), registered("secret12"), "secret12");
            CCActivity cert = open("cc_page_cert");
            type(cert, R.id.et_Name, "张三");
            // A shortened number is refused on the page before the real one is typed.
            type(cert, R.id.et_iCard, "11010519900101");
            tap(cert, R.id.ed_reg);
            assertEquals("身份证号格式错误", error(cert, R.id.errorinfo_text));
            type(cert, R.id.et_iCard, person[0]);
            tap(cert, R.id.ed_reg);
            // ageTold sees only this round's log, because ShadowLog was reset at the top of the
            // loop.
            until("the age", () -> ageTold() != null);
            assertTrue(ageTold().startsWith(person[1]));
        }
    }

    @Test
    public void logoutReachesTheGame() throws Exception {
        startGame();
        // One OnLogout is expected from the game's own logout.
        game.logout();
        until("OnLogout", () -> received("OnLogout").size() == 1);
        // the channel's logout that takes the config data logs out as well
        PlatformSDK.getInstance().logout(game, CKUnionSDKInterface.getInstance().getSDKParams());
        until("the second OnLogout", () -> received("OnLogout").size() == 2);
    }

    @Test
    public void exitReachesTheGame() throws Exception {
        startGame();
        // exit must produce exactly one OnExit message.
        game.exit();
        until("OnExit", () -> received("OnExit").size() == 1);
    }

    @Test
    public void keptAccountLogsBackIn() throws Exception {
        startGame();
        String name = registered("secret12");
        // Logging in through the pages keeps this account in the cache that the next login()
        // finds.
        logIn(loginPage(), name, "secret12");
        CCUser user = CCSystem.getInstance().getLoginedUser();
        // The log is reset here, so the scan at the end covers every message from the kept logins
        // onward.
        ShadowLog.reset();
        // With an account kept, login() logs back in from the entry page without any typing.
        // idleFor moves the looper's clock past the session check's delay.
        game.login();
        open("cc_page_guest_login");
        // the session check answers after 3 s at the earliest
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until("the second OnLoginSuc", () -> received("OnLoginSuc").size() == 2);
        assertEquals(name, CCSystem.getInstance().getLoginedUser().getUn());
        // the login page's own login of the kept account
        CCUser before = CCSystem.getInstance().getLoginedUser();
        CCPageUserLogin.getInstance().loginCache(CCCacheManager.getInstance(game).readLatestCacheUser());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        until("the login page's login", () -> CCSystem.getInstance().getLoginedUser() != before);
        // the session's id and token stay out of the log
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains(user.getSid()) || item.msg.contains(user.getTkn()));
        }

        // the union backend's gateway answers the token check with its error page
        StubServers.Site site = Launch.gatewayDown(UnionBackend.HOST);
        // The finally block re-registers the site that gatewayDown returned, so later tests reach
        // the normal backend again.
        try {
            game.login();
            open("cc_page_guest_login");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // A count of 1 is enough here, because nothing earlier in this test failed a login.
            until("OnLoginFail", () -> received("OnLoginFail").size() == 1);
        } finally {
            StubServers.register(UnionBackend.HOST, site);
        }
    }

    @Test
    public void streamIsReadWholeAcrossReads() throws Exception {
        StringBuilder text = new StringBuilder();
        // The text is 4095 one-byte characters plus two three-byte characters, 4101 bytes in all.
        // A 4096-byte first read therefore holds only one byte of the first character, and the
        // assertion passes only if the bytes are joined before decoding.
        for (int i = 0; i < 4095; i++) {
            text.append('a');
        }
        // the first read of 4096 bytes ends inside the first character's 3 bytes
        text.append("登录");
        assertEquals(text.toString(), CCUtil.streamToString(new ByteArrayInputStream(text.toString().getBytes("UTF-8"))));
    }

    @Test
    public void keptAccountWhoseSessionEndedIsForgotten() throws Exception {
        startGame();
        String name = registered("secret12");
        logIn(loginPage(), name, "secret12");
        final String[] elsewhere = new String[1];
        // The same account logs in again with its password outside the pages. The later session
        // check must then refuse the kept session.
        CCLoginModel.LoginPassword(name, "secret12", CCLoginModel.LTP_UN, CCSystem.getInstance().getAppId(), r -> elsewhere[0] = r);
        until("the login elsewhere", () -> elsewhere[0] != null);

        game.login();
        CCActivity entry = open("cc_page_guest_login");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After the check's delay, the entry page shows the session error instead of logging in.
        until("the session's error", () -> error(entry, R.id.errorinfo_page) != null);
        assertEquals("登录已失效，请重新登录", error(entry, R.id.errorinfo_page));
        // The refused account is removed from the cache, and OnLoginSuc stays at the single
        // earlier login.
        assertNull(CCCacheManager.getInstance(entry).readLatestCacheUser());
        assertEquals(1, received("OnLoginSuc").size());
    }

    @Test
    public void loggedInAccountsAreListedPickedAndDeleted() throws Exception {
        startGame();
        String first = registered("secret12");
        String second = registered("secret34");
        logIn(loginPage(), first, "secret12");
        logIn(switchAccount(), second, "secret34");

        CCActivity page = switchAccount();
        // This spinner lists the cached accounts on the login page.
        CCSpinner list = (CCSpinner) page.findViewById(R.id.cache_user_list);
        // The newest account logged in is prefilled in the name field.
        until("the newest account in the name field",
                () -> second.equals(((EditText) page.findViewById(R.id.ed_name)).getText().toString()));
        assertEquals(2, list.getAdapter().getCount());

        // Tapping user_list_able drops the list down. dropDown asserts that its popup is showing.
        tap(page, R.id.user_list_able);
        ListView shown = dropDown(list);
        // Position 0 holds the newest account (second), so position 1 picks the older one (first).
        shown.performItemClick(null, 1, 1);
        until("the picked account in the name field",
                () -> first.equals(((EditText) page.findViewById(R.id.ed_name)).getText().toString()));

        tap(page, R.id.user_list_able);
        // Row 0's view is built through the adapter and its delete control is clicked. That
        // removes the newest account from both the adapter and the cache, leaving only first.
        View row = list.getAdapter().getView(0, null, dropDown(list));
        assertTrue(row.findViewById(R.id.v_user_delete).performClick());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(first, ((CCCacheUser) list.getAdapter().getItem(0)).getUn());
        ArrayList<CCCacheUser> kept = CCCacheManager.getInstance(page).readAllCacheUser();
        assertEquals(1, kept.size());
        assertEquals(first, kept.get(0).getUn());
    }

    /** The list the spinner drops down when tapped. */
    private static ListView dropDown(CCSpinner spinner) throws Exception {
        // Reads Spinner's private mPopup field by reflection. The cast holds only while the
        // spinner is in drop-down mode.
        Field popup = Spinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListPopupWindow window = (ListPopupWindow) popup.get(spinner);
        assertTrue(window.isShowing());
        return window.getListView();
    }
}
