/*
 * Robolectric tests drive the account SDK's pages end to end. Each test opens pages by name with
 * open, fills fields with type and presses buttons with tap, then uses until to wait for callbacks
 * before checking the logged-in user, the cached accounts and which passwords AccountServer
 * accepts. Helpers make phone numbers that no account has yet, call CCLoginModel directly to set
 * up accounts, and reproduce an SMS sent while offline by clearing the active network before
 * firing the SMS's sent intent. Time-driven behavior, such as SMS polling, the resend countdown
 * and the once-a-day bind prompt, is reached by idling the main looper, setting a private field or
 * editing the stored date.
 */
package com.norridex.sysdk;

import static com.norridex.sysdk.Launch.error;
import static com.norridex.sysdk.Launch.open;
import static com.norridex.sysdk.Launch.received;
import static com.norridex.sysdk.Launch.tap;
import static com.norridex.sysdk.Launch.type;
import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evneno.norridex.coco.R;
import com.valnetec.sdk.CCCacheUser;
import com.valnetec.sdk.CCSdk;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.page.CCPageRegistCaptcha;
import com.valnetec.sdk.ui.page.CCPageVerifyPhone;
import com.valnetec.sdk.util.CCLicense;
import com.valnetec.sdkmodel.CCLoginModel;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;
import com.valnetec.sdkmodel.util.CCCacheManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.time.Duration;

import stubs.AccountServer;

/**
 * The account SDK's other ways in: phone captcha, one-click SMS, guest, forgot password, third
 * party; and its agreement and contact pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * Set by each test through Launch.startGame; the cache manager and the bind-prompt preferences
     * are read through it.
     */
    private UnityPlayerActivity game;

    /** A phone number no account has yet. */
    private static String newPhone() {
        // Appends to 139 the clock in microseconds modulo 10^8, zero-padded to eight digits:
        // 123456789012345 ns gives 123456789012 µs, whose last eight digits 56789012 make
        // 13956789012. Calls a microsecond or more apart get different numbers.
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void idle(Duration time) {
        // idleFor moves the main looper's clock forward by the duration and runs whatever falls
        // due, so timed polls fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private interface ModelCall {
        /**
         * Lets a lambda stand for one CCLoginModel request that answers through the given handler.
         */
        void send(CCISDKHttpCallBackHandler handler);
    }

    /** A model call's result, waited for. */
    private static JSONObject call(ModelCall call) throws Exception {
        // A one-slot array lets the lambda store the answer; it stays null until the callback
        // runs, which is what until waits on.
        final String[] result = new String[1];
        call.send(r -> result[0] = r);
        until("the model's answer", () -> result[0] != null);
        // The answer arrives as raw JSON text and is parsed here.
        return new JSONObject(result[0]);
    }

    /** A name account that bound the phone by captcha, as the model does it. */
    private static String nameOnPhone(String phone) throws Exception {
        // Registers a name account, logs it in by password to learn its uid, asks for a captcha
        // for the phone, and binds the phone with the last code AccountServer issued for it;
        // calling this twice puts two accounts on one phone.
        String aid = CCSystem.getInstance().getAppId();
        String name = Launch.registered("secret12");
        String uid = call(h -> CCLoginModel.LoginPassword(name, "secret12", CCLoginModel.LTP_UN, aid, h))
                .getJSONObject("data").getString("uid");
        call(h -> CCLoginModel.ProauthrCode(phone, aid, h));
        // error 0 means the bind succeeded; any other value fails the setup here rather than later
        // in the test.
        assertEquals(0, call(h -> CCLoginModel.BindPhone(phone, uid, AccountServer.lastCode(phone), false, aid, h))
                .getInt("error"));
        return name;
    }

    /** Whether the stand-in takes the phone and password for a login. */
    private static boolean logsIn(String phone, String pwd) throws Exception {
        // LTP_PH marks the login name as a phone number; only error 0 counts as a successful
        // login.
        return call(h -> CCLoginModel.LoginPassword(phone, pwd, CCLoginModel.LTP_PH, CCSystem.getInstance().getAppId(), h))
                .getInt("error") == 0;
    }

    /** The last SMS the SDK sent goes out while the phone is offline for a while: no server gets it. */
    private static ShadowSmsManager.TextSmsParams sentOffline(Duration offline) throws Exception {
        // Waits for the SDK to send, then clears the record so that the next wait sees only a new
        // SMS.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        until("the SMS", () -> sms.getLastSentTextMessageParams() != null);
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        sms.clearLastSentTextMessageParams();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The active network is removed before the sent intent reports success, so the polls that
        // follow find no connection; it is put back once the offline time has passed.
        shadowOf(manager).setActiveNetworkInfo(null);
        // RESULT_OK on the sent intent tells the SDK the SMS went out.
        sent.getSentIntent().send(Activity.RESULT_OK);
        // the polls come 2 s apart, the first 2 s after the SMS went out
        idle(offline);
        shadowOf(manager).setActiveNetworkInfo(online);
        // The SMS is not handed to AccountServer here; callers deliver it with AccountServer.sms
        // when they want the server to see it.
        return sent;
    }

    /**
     * A one-click login whose SMS went out offline, so that its polls ran out, tried again: this
     * SMS reaches the server only after the first poll failed, and a later poll logs the phone in.
     */
    private static void oneClickRetried(CCActivity page, int button, String phone) throws Exception {
        int before = received("OnLoginSuc").size();
        tap(page, button);
        // Twelve offline seconds let every poll of the first try fail, so the page shows its
        // network error.
        sentOffline(Duration.ofSeconds(12));
        assertEquals("网络连接失败，请检查网络", error(page, R.id.errorinfo_page));
        tap(page, button);
        // Only two seconds offline this time: the first poll fails, then the SMS is delivered to
        // the server, and the next two seconds bring a poll that finds it.
        ShadowSmsManager.TextSmsParams sent = sentOffline(Duration.ofSeconds(2));
        // The server must accept the SMS the SDK wrote, matched by its destination and text.
        assertTrue(AccountServer.sms(phone, sent.getDestinationAddress(), sent.getText()));
        idle(Duration.ofSeconds(2));
        // Compared with the count taken before, because the caller may already have logged in
        // earlier in the test.
        until("OnLoginSuc", () -> received("OnLoginSuc").size() > before);
    }

    @Test
    public void phoneCaptchaSignsUpAndLogsIn() throws Exception {
        game = Launch.startGame();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // with no SIM the entry page's one-click button leads to the captcha page
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        game.login();
        tap(open("cc_page_guest_login"), R.id.regist_loginbutn);
        CCActivity captcha = open("cc_page_regist_captcha");
        // the entry page's login button asks it for a captcha login
        assertEquals(CCPageRegistCaptcha.TYPE_PHONELOGIN, CCPageRegistCaptcha.getInstance().getType());
        // A malformed number is typed first.
        type(captcha, R.id.et_phone, "2391234567");
        tap(captcha, R.id.bt_get_captcha);
        // refused at once, with no request's round trip
        assertEquals("请输入正确的手机号", error(captcha, R.id.errorinfo_text));

        String phone = newPhone();
        type(captcha, R.id.et_phone, phone);
        tap(captcha, R.id.bt_get_captcha);
        CCActivity verify = open("cc_page_verify_phone");
        // The last code the server issued for this phone is the one the page has to accept.
        String code = AccountServer.lastCode(phone);
        assertNotNull(code);
        // Any code but the right one tests the error path; 111111 is used when the real code is
        // 000000, so the two always differ.
        type(verify, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
        tap(verify, R.id.bt_regist);
        // The wrong code's error comes back from the server, so it is waited for.
        until("the wrong captcha's error", () -> error(verify, R.id.errorinfo_page) != null);
        assertEquals("验证码错误", error(verify, R.id.errorinfo_page));

        type(verify, R.id.et_captcha, code);
        tap(verify, R.id.bt_regist);
        CCActivity success = open("cc_page_regist_success");
        assertEquals(phone, text(success, R.id.tv_un));
        // The initial password is kept to show below that the one the player sets replaces it.
        String initial = text(success, R.id.tv_pwd_init);
        type(success, R.id.et_pwd, "mine1234");
        tap(success, R.id.bt_enter_game);
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        // the game asks the new player for a real name, which the player leaves for later
        open("cc_page_cert");
        assertEquals(phone, CCSystem.getInstance().getLoginedUser().getPh());
        assertEquals(phone, CCCacheManager.getInstance(game).readLatestCacheUser().getPh());
        // The chosen password works and the initial one no longer does.
        assertTrue(logsIn(phone, "mine1234"));
        assertFalse(logsIn(phone, initial));

        // the phone comes back by captcha login through the register page, and gets a new initial password
        tap(Launch.cancelKeptLogin(game), R.id.user_login_regist);
        tap(open("cc_page_user_login"), R.id.user_login_regist);
        tap(open("cc_page_regist_user"), R.id.tv_login);
        CCActivity again = open("cc_page_regist_captcha");
        type(again, R.id.et_phone, phone);
        tap(again, R.id.bt_get_captcha);
        CCActivity verifyAgain = open("cc_page_verify_phone");
        type(verifyAgain, R.id.et_captcha, AccountServer.lastCode(phone));
        tap(verifyAgain, R.id.bt_regist);
        CCActivity back = open("cc_page_regist_success");
        // Coming back by captcha issues a new initial password, which the plain login page then
        // accepts.
        String renewed = text(back, R.id.tv_pwd_init);
        tap(back, R.id.bt_enter_game);
        until("the second OnLoginSuc", () -> received("OnLoginSuc").size() == 2);
        open("cc_page_cert");
        tap(Launch.cancelKeptLogin(game), R.id.user_login_regist);
        CCActivity login = open("cc_page_user_login");
        type(login, R.id.ed_name, phone);
        type(login, R.id.ed_pwd, renewed);
        tap(login, R.id.ed_loginbutn);
        // Three logins in all: the signup, the captcha return and the password login.
        until("the third OnLoginSuc", () -> received("OnLoginSuc").size() == 3);
    }

    @Test
    public void oneClickLoginBySms() throws Exception {
        game = Launch.startGame();
        String phone = newPhone();
        game.login();
        // The entry page's login button starts the one-click SMS path for a phone no account has
        // yet.
        oneClickRetried(open("cc_page_guest_login"), R.id.regist_loginbutn, phone);
        assertEquals(phone, CCSystem.getInstance().getLoginedUser().getPh());
        boolean listed = false;
        // The phone must be among all cached accounts, not only the latest one.
        for (CCCacheUser kept : CCCacheManager.getInstance(game).readAllCacheUser()) {
            listed |= phone.equals(kept.getPh());
        }
        assertTrue(listed);

        // the one-click login page that the register page's login link opens
        tap(Launch.cancelKeptLogin(game), R.id.user_login_regist);
        tap(open("cc_page_user_login"), R.id.user_login_regist);
        tap(open("cc_page_regist_user"), R.id.tv_login);
        // The second page follows the same offline-then-retry path through its own button.
        oneClickRetried(open("cc_page_user_login_akey"), R.id.key_regist, phone);
        assertEquals(phone, CCSystem.getInstance().getLoginedUser().getPh());
    }

    @Test
    public void oneClickRegisterBySms() throws Exception {
        game = Launch.startGame();
        String phone = newPhone();
        game.login();
        open("cc_page_guest_login");
        // nothing in the SDK links to the one-click register page: it is entered as a caller would
        CCActivity.to("cc_page_regist_akey", null);
        CCActivity page = open("cc_page_regist_akey");
        // its SMS goes out offline: the polls run out and the last one's error shows
        tap(page, R.id.key_regist);
        // Ten offline seconds are enough here for the register page's polls to run out.
        sentOffline(Duration.ofSeconds(10));
        assertEquals("网络连接失败，请检查网络", error(page, R.id.errorinfo_page));
        // The waiting dialog must be closed once the polls give up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // tried again, the SMS reaches the server after the first poll failed
        tap(page, R.id.key_regist);
        ShadowSmsManager.TextSmsParams sent = sentOffline(Duration.ofSeconds(2));
        assertTrue(AccountServer.sms(phone, sent.getDestinationAddress(), sent.getText()));
        idle(Duration.ofSeconds(2));
        CCActivity success = open("cc_page_regist_success");
        assertEquals(phone, text(success, R.id.tv_un));
        String initial = text(success, R.id.tv_pwd_init);
        tap(success, R.id.bt_enter_game);
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        assertEquals(phone, CCSystem.getInstance().getLoginedUser().getPh());
        // The initial password shown on the success page works for a phone login.
        assertTrue(logsIn(phone, initial));
    }

    @Test
    public void guestIsAskedToBindAPhoneFromItsSecondLogin() throws Exception {
        game = Launch.startGame();
        game.login();
        tap(open("cc_page_guest_login"), R.id.guest_loginbutn);
        until("the first OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        // The guest's uid is kept to show that the later binding keeps the same account.
        String uid = CCSystem.getInstance().getLoginedUser().getUid();
        // the game asks the new player for a real name, which the player leaves for later
        open("cc_page_cert");

        // The same guest's second login brings the bind prompt, and the login is already made when
        // the prompt shows; skipping it completes the login.
        tap(Launch.cancelKeptLogin(game), R.id.guest_loginbutn);
        CCActivity prompt = open("cc_page_guest_bind");
        assertEquals(uid, CCSystem.getInstance().getLoginedUser().getUid());
        tap(prompt, R.id.ed_skip);
        until("the second OnLoginSuc", () -> received("OnLoginSuc").size() == 2);
        open("cc_page_cert");

        // the kept guest logs back in by its session: not asked again the same day, asked a day later
        game.login();
        open("cc_page_guest_login");
        // Three seconds of looper time are given on the entry page before the kept session's login
        // is expected.
        idle(Duration.ofSeconds(3));
        until("the third OnLoginSuc", () -> received("OnLoginSuc").size() == 3);
        open("cc_page_cert");
        // The last prompt date is stored per user in a preferences file named with the user's coco
        // value.
        SharedPreferences asked = game.getSharedPreferences("guestBindPhone"
                + CCSystem.getInstance().getLoginedUser().getCoco(), Context.MODE_PRIVATE);
        // Moving the stored date back by one day (86400000 ms) makes the next login count as a new
        // day, so the prompt shows again.
        asked.edit().putLong("guestBindPhone_date", asked.getLong("guestBindPhone_date", 0) - 86400000L).commit();
        game.login();
        open("cc_page_guest_login");
        idle(Duration.ofSeconds(3));
        CCActivity bind = open("cc_page_guest_bind");
        String phone = newPhone();
        type(bind, R.id.et_phone, phone);
        tap(bind, R.id.ed_confirm);
        CCActivity verify = open("cc_page_verify_phone");
        type(verify, R.id.et_captcha, AccountServer.lastCode(phone));
        tap(verify, R.id.bt_regist);
        CCActivity success = open("cc_page_regist_success");
        assertEquals("绑定成功", text(success, R.id.tv_title));
        assertEquals(phone, text(success, R.id.tv_un));
        String initial = text(success, R.id.tv_pwd_init);
        tap(success, R.id.bt_enter_game);
        until("the fourth OnLoginSuc", () -> received("OnLoginSuc").size() == 4);
        // Binding keeps the guest's uid and adds the phone to it.
        assertEquals(uid, CCSystem.getInstance().getLoginedUser().getUid());
        assertEquals(phone, CCSystem.getInstance().getLoginedUser().getPh());
        assertTrue(logsIn(phone, initial));
    }

    @Test
    public void guestStaysAGuestAfterTheRealNameCheck() throws Exception {
        game = Launch.startGame();
        game.login();
        tap(open("cc_page_guest_login"), R.id.guest_loginbutn);
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        CCActivity cert = open("cc_page_cert");
        type(cert, R.id.et_Name, "张三");
        type(cert, R.id.et_iCard, "110105199001011234");
        tap(cert, R.id.ed_reg);
        // The user's cert becomes "1" once the real-name check passes; this is waited on directly,
        // since no callback marks it.
        until("the real-name check", () -> "1".equals(CCSystem.getInstance().getLoginedUser().getCert()));
        // the kept account logs back in as the guest it is, and is offered the phone binding
        game.login();
        open("cc_page_guest_login");
        idle(Duration.ofSeconds(3));
        // Even after the check, the account still logs in as a guest and is offered the bind page.
        open("cc_page_guest_bind");
    }

    @Test
    public void forgottenPasswordIsResetForOneOfThePhonesAccounts() throws Exception {
        game = Launch.startGame();
        String phone = newPhone();
        // Two name accounts on one phone, so the reset has to ask which one to change.
        String first = nameOnPhone(phone);
        String second = nameOnPhone(phone);
        game.login();
        tap(open("cc_page_guest_login"), R.id.user_login_regist);
        tap(open("cc_page_user_login"), R.id.login_question);
        // The login question link opens a dialog whose fowget_pwd entry starts the reset.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.fowget_pwd).performClick());
        CCActivity reset = open("cc_page_reset_pwd");
        type(reset, R.id.et_phone, phone);
        tap(reset, R.id.bt_get_captcha);
        CCActivity verify = open("cc_page_verify_phone");
        // the countdown runs out (as after its minute) and the resend link is tapped twice
        Field count = CCPageVerifyPhone.class.getDeclaredField("mCountTime");
        count.setAccessible(true);
        count.setInt(CCPageVerifyPhone.getInstance(), 0);
        until("the resend link", () -> verify.findViewById(R.id.tv_resend_captcha).getVisibility() == View.VISIBLE);
        tap(verify, R.id.tv_resend_captcha);
        // Two quick taps on resend must not start two countdowns.
        tap(verify, R.id.tv_resend_captcha);
        until("the new countdown", () -> verify.findViewById(R.id.tv_resend_captcha).getVisibility() != View.VISIBLE);
        // About 2.7 s of real time, with the looper drained every 50 ms, lets a one-second timer
        // tick twice; the count stays at 58 or above only when a single timer is counting it down.
        for (long end = System.currentTimeMillis() + 2700; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // one timer counts down, one a second
        assertTrue(count.getInt(CCPageVerifyPhone.getInstance()) >= 58);
        // The newest code is the one the server now expects.
        type(verify, R.id.et_captcha, AccountServer.lastCode(phone));
        tap(verify, R.id.bt_regist);

        CCActivity select = open("cc_page_user_select");
        ListView list = (ListView) select.findViewById(R.id.list_user);
        // the list's first row is its hidden header
        assertEquals(3, list.getCount());
        // Rows 1 and 2 are the two accounts, in the order they were bound.
        assertEquals(first, list.getItemAtPosition(1));
        assertEquals(second, list.getItemAtPosition(2));
        // Picks the second account; its position and id are both 2.
        list.performItemClick(null, 2, 2);
        CCActivity set = open("cc_page_set_new_password");
        assertEquals(second, text(set, R.id.tv_un));
        type(set, R.id.et_pwd, "fresh123");
        tap(set, R.id.bt_pwd);
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        // The login is made as the chosen account.
        assertEquals(second, CCSystem.getInstance().getLoginedUser().getUn());
        // The other account on the phone keeps its old password.
        assertEquals(0, call(h -> CCLoginModel.LoginPassword(first, "secret12", CCLoginModel.LTP_UN,
                CCSystem.getInstance().getAppId(), h)).getInt("error"));
    }

    @Test
    public void thirdPartyLoginAndItsRefusal() throws Exception {
        game = Launch.startGame();
        game.login();
        open("cc_page_guest_login");
        // An empty third-party uid is refused; the positive button retries and is refused again,
        // then the negative button gives up and the game gets OnLoginFail.
        CCActivity.loginThree(game, "", "qq");
        until("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("第三方验证失败,请稍后重试", shadowOf(refusal).getMessage().toString());
        assertTrue(refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // The retry's dialog is told apart from the first by identity.
        until("the retry's refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != refusal);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
        until("OnLoginFail", () -> received("OnLoginFail").size() == 1);

        game.login();
        open("cc_page_guest_login");
        // A uid unique to this run, so the server sees a third-party user it has not met.
        String tuid = "qq" + System.nanoTime();
        CCActivity.loginThree(game, tuid, "qq");
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        // getThirdUser returns 1 for a third-party login.
        assertEquals(1, CCSystem.getInstance().getLoginedUser().getThirdUser());
    }

    @Test
    public void agreementAndContactPages() throws Exception {
        game = Launch.startGame();
        game.login();
        tap(open("cc_page_guest_login"), R.id.bt_eula);
        CCActivity agreement = open("cc_page_registration_agreement");
        // The agreement page shows the license's HTML rendered as plain text.
        assertEquals(Html.fromHtml(CCLicense.license).toString(), text(agreement, R.id.license));
        tap(agreement, R.id.btn_back);
        tap(open("cc_page_guest_login"), R.id.user_login_regist);
        tap(open("cc_page_user_login"), R.id.login_question);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.contacts).performClick());
        // The contact page shows the SDK's version.
        assertEquals(CCSdk.getVersion(), text(open("cc_page_contact_customer"), R.id.tv_version));
    }
}
