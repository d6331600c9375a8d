/*
 * Follows a pay from the game's pay() call. The SDK refuses it until the player is logged in and a
 * role is reported; after that it creates a union order and asks the pay server for its list,
 * whose signature check fails, as the first test asserts. To reach the pay pages, behindTheCheck
 * replaces that step: it filters the server's configured list, sets the manager's private coin
 * balance and calls its private selectPayView by reflection. Results are read from three places:
 * the game's messages, the listener's log under "ContentValues" and the JSON the pay callback logs
 * under the channel tag. Static paid flags on the server and the pay libraries decide whether a
 * pay completes, and unpaid resets them after each test.
 */
package com.norridex.sysdk;

import static com.norridex.sysdk.Launch.open;
import static com.norridex.sysdk.Launch.received;
import static com.norridex.sysdk.Launch.startGame;
import static com.norridex.sysdk.Launch.tap;
import static com.norridex.sysdk.Launch.type;
import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.ck.sdk.Interface.CKUnionSDK;
import com.evneno.norridex.coco.R;
import com.alipay.sdk.app.PayTask;
import com.unionpay.uppay.PayActivity;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.pay.core.CCPayListManager;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdk.pay.util.CCPayUtils;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdkmodel.util.CCCacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.PayServer;
import stubs.StubServers;
import stubs.UnionBackend;

/** Pay: from the game's pay() through the union order to the account SDK's pay pages. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * The price is the whole number "6". The decimal test swaps in "6.00" by replacing this exact
     * text.
     */
    private static final String GOODS = "{\"goodsid\":\"gold_60\",\"goodsName\":\"60元宝\",\"goodsDesc\":\"60 gold\","
            + "\"price\":\"6\",\"coinNum\":\"60\",\"buyNum\":\"1\",\"extension\":\"x1\"}";
    /**
     * A role report with sendtype 1. pay() is refused with a toast until one has been submitted.
     */
    private static final String ROLE = "{\"sendtype\":\"1\",\"roleid\":\"r1\",\"rolename\":\"hero\",\"rolelevel\":\"3\",\"serverid\":\"7\",\"servername\":\"s7\"}";

    /**
     * Set by startGame in each test. started reads its started activities.
     */
    private UnityPlayerActivity game;
    /** The first pay page opened last. */
    private ActivityController<CCActivity> first;

    @After
    public void unpaid() {
        // These flags and the order map are static, so without this reset a paid setting would
        // carry into the next test.
        PayServer.paid = false;
        PayTask.paid = false;
        PayActivity.paid = false;
        PayServer.orders.clear();
    }

    /** Registers a new name on the account pages, which logs it into the game; then the adult's real-name check. */
    private void logIn() throws Exception {
        game.login();
        // The entry page's and the login page's user_login_regist controls both lead forward:
        // entry to login, then login to register.
        tap(open("cc_page_guest_login"), R.id.user_login_regist);
        tap(open("cc_page_user_login"), R.id.user_login_regist);
        CCActivity page = open("cc_page_regist_user");
        // Registering a fresh name logs it straight into the game.
        type(page, R.id.et_un, "pay" + System.nanoTime());
        type(page, R.id.ed_pwd, "secret12");
        tap(page, R.id.bt_regist);
        // Waiting for exactly one success works because launching cleared the game's messages.
        until("OnLoginSuc", () -> received("OnLoginSuc").size() == 1);
        // A new account is sent to the real-name page. The wait on getAdult ensures the SDK has
        // stored the adult result before any pay begins.
        CCActivity cert = open("cc_page_cert");
        type(cert, R.id.et_Name, "张三");
        type(cert, R.id.et_iCard, "110105199001011234");
        tap(cert, R.id.ed_reg);
        until("the age", () -> "1".equals(CCSystem.getInstance().getLoginedUser().getAdult()));
    }

    /** The activity the program started last, passing over the permission requests (Launch answers those). */
    private Intent started(String what) throws Exception {
        final Intent[] next = new Intent[1];
        until(what, () -> {
            // The empty loop body skips permission-request intents. Each call consumes the intents
            // it reads, so it returns only activities started since the last call.
            while ((next[0] = shadowOf(game).getNextStartedActivity()) != null
                    && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next[0].getAction())) {
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Pays with the card of the page open, on the denomination and input pages, up to the failed page. */
    private CCActivity payByCard(String deno, String textOfInput) throws Exception {
        // The denomination page shows the 6 of GOODS. The first denomination is picked, and the
        // input page names that card together with the price.
        CCActivity denos = open("cc_pay_page_deno");
        assertEquals("支付金额：6元", text(denos, R.id.pay_money));
        assertEquals(deno, text(denos, R.id.cc_pay_deno_0));
        tap(denos, R.id.cc_pay_deno_0);
        CCActivity input = open("cc_pay_page_payinput_num_pw");
        assertEquals(textOfInput, text(input, R.id.cc_pay_card_text));
        // After a fixed number and password are submitted, the card order stays unpaid and the
        // failed page opens.
        type(input, R.id.cc_input_edit_num, "1234567890");
        type(input, R.id.cc_input_edit_pwd, "2468");
        tap(input, R.id.cc_card_submit);
        return open("cc_pay_page_payfailed");
    }

    /** The pay server's orders of one type. */
    private static List<JSONObject> orders(String type) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : PayServer.orders.values()) {
            // optString yields an empty string for an order without a type, so such orders never
            // match.
            if (order.optString("type").equals(type)) {
                found.add(order);
            }
        }
        return found;
    }

    /** Closes the failed page and waits for the game's listener to hear of it. */
    private void closeFailed(CCActivity failed) throws Exception {
        // The new report must land at index before and read as the failure text.
        int before = paysTold().size();
        tap(failed, R.id.close_payfailed);
        until("the failure's report", () -> paysTold().size() == before + 1);
        assertEquals("支付失败", paysTold().get(before));
    }

    private static String text(CCActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Logged in with a role, a pay from the game that ended in the failed list check. */
    private void payFailedOnTheList() throws Exception {
        // Leaves one failure logged and the manager's pay info (order id, money) set.
        // behindTheCheck relies on that info.
        game = startGame();
        logIn();
        game.submitExtraData(ROLE);
        game.pay(GOODS);
        until("the pay's result", () -> paysTold().size() == 1);
    }

    /**
     * Hands the stand-in's pay list, of these types, and a coin balance on as CCPayManager does
     * once the list's signature check passed, and opens the page the manager picks.
     */
    private CCActivity behindTheCheck(String coins, String... types) throws Exception {
        // The pay list configured for app "10001" on the pay server.
        JSONArray all = PayServer.apps.getJSONObject("10001").getJSONArray("pay_list");
        JSONArray list = new JSONArray();
        // The result follows the order of the types given, not the order in the config. A type
        // missing from the config is simply left out.
        for (String type : types) {
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("type_ename").equals(type)) {
                    list.put(all.getJSONObject(i));
                }
            }
        }
        // The balance is a string, as the coin page shows it.
        Field coco = CCPayManager.class.getDeclaredField("_cococoin");
        coco.setAccessible(true);
        coco.set(CCPayManager.getInstance(), coins);
        // Cleaning first keeps lists from an earlier call in the same test from adding up.
        CCPayListManager.getInstance().clean();
        CCPayListManager.getInstance().makeAllList(list.toString());
        // selectPayView starts the first pay page for this list, which started then picks up.
        Method select = CCPayManager.class.getDeclaredMethod("selectPayView");
        select.setAccessible(true);
        select.invoke(CCPayManager.getInstance());
        // The controller is kept in first so a test can pause and resume the page it just opened.
        return (first = Robolectric.buildActivity(CCActivity.class, started("the first pay page")).setup()).get();
    }

    private static String name(CCActivity page) {
        return page.getIntent().getStringExtra("name");
    }

    /** The slots of a selection page that show, by their text. */
    private static List<String> slots(CCActivity page) {
        List<String> shown = new ArrayList<String>();
        // Looks up slots cc_pay_select_0 to cc_pay_select_5 by name. A missing id finds no view
        // and is skipped, as is a hidden slot.
        for (int i = 0; i < 6; i++) {
            View slot = page.findViewById(page.getResources().getIdentifier("cc_pay_select_" + i, "id", page.getPackageName()));
            if (slot != null && slot.getVisibility() == View.VISIBLE) {
                shown.add(((TextView) slot.findViewById(R.id.cc_pay_select_text)).getText().toString());
            }
        }
        return shown;
    }

    /** The result the pay callback gave the channel last, from its log. */
    private static JSONObject lastResult() throws Exception {
        JSONObject result = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CKSDKLog.coco")) {
            // Only messages starting with "{" are parsed, and the last one wins.
            if (item.msg.startsWith("{")) {
                result = new JSONObject(item.msg);
            }
        }
        return result;
    }

    /** What the game's listener was told of each pay, from its log. */
    private static List<String> paysTold() {
        List<String> told = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ContentValues")) {
            if (item.msg.startsWith("支付")) {
                // Keeps the first four characters, so reports with extra detail after them compare
                // equal.
                told.add(item.msg.substring(0, 4));
            }
        }
        return told;
    }

    @Test
    public void payFromTheGameEndsInTheFailedListCheck() throws Exception {
        game = startGame();
        // Without a login, pay() shows only a toast.
        game.pay(GOODS);
        until("the login toast", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        logIn();
        // Logged in but with no role reported, pay() is refused with another toast.
        game.pay(GOODS);
        until("the role toast", () -> "角色信息异常,请上报角色信息".equals(ShadowToast.getTextOfLatestToast()));

        game.submitExtraData(ROLE);
        game.pay(GOODS);
        until("the pay's result", () -> !paysTold().isEmpty());
        assertEquals("[支付失败]", paysTold().toString());
        // The order id is read from the JSON in the pay info's _ext. The union backend stored the
        // goods id under cp_goods_id.
        String order = new JSONObject(CCPayManager.getInstance().getPayInfo()._ext).getString("orderid");
        assertEquals("gold_60", UnionBackend.orders.get(order).getString("cp_goods_id"));
        assertEquals("6", CCPayManager.getInstance().getPayInfo()._money);
        // The channel log must mention the failed signature check.
        assertTrue(ShadowLog.getLogsForTag("CKSDKLog.coco").stream().anyMatch(l -> l.msg.contains("验签失败")));
    }

    @Test
    public void payOfADecimalAmountOrWithAPayListLackingItsSignFails() throws Exception {
        game = startGame();
        logIn();
        game.submitExtraData(ROLE);
        // "6.00" is refused, and the callback's cc_msg names a parameter error.
        game.pay(GOODS.replace("\"price\":\"6\"", "\"price\":\"6.00\""));
        until("the pay's result", () -> paysTold().size() == 1);
        assertEquals("参数错误", lastResult().getString("cc_msg"));

        // The reply is encoded as the pay list is: Base64 of the JSON, then ckEncode. It is valid
        // but has no sign field.
        String noSign = "{\"code\":\"0000\",\"coins\":0,\"pay_list\":[]}";
        String reply = CCPayModel.ckEncode(Base64.getEncoder().encodeToString(noSign.getBytes("UTF-8")));
        StubServers.Site gateway = StubServers.register("gateway.example", ex -> StubServers.reply(ex, 200, reply));
        try {
            game.pay(GOODS);
            until("the second pay's result", () -> paysTold().size() == 2);
        } finally {
            // Puts back the earlier handler for that host, even if the wait fails.
            StubServers.register("gateway.example", gateway);
        }
        assertEquals("[支付失败, 支付失败]", paysTold().toString());
        assertEquals("支付列表错误", lastResult().getString("cc_msg"));
    }

    @Test
    public void managerPicksTheFirstPayPage() throws Exception {
        payFailedOnTheList();
        // With six types and a zero balance, the six-slot page opens. It shows five names, the
        // five types other than coin.
        CCActivity six = behindTheCheck("0", "coco_coin", "alipay_mobile", "wx_wap_new", "union_pay_mobile", "tele_card", "qq_card");
        assertEquals("cc_pay_page_selectpayment6", name(six));
        assertEquals("[支付宝, 微信, 银行卡, 话费卡, 游戏点卡]", slots(six).toString());

        // Three types open the smaller selection page, and the slots close up with no gaps.
        CCActivity four = behindTheCheck("0", "alipay_mobile", "wx_wap_new", "tele_card");
        assertEquals("cc_pay_page_selectpayment", name(four));
        assertEquals("[支付宝, 微信, 话费卡]", slots(four).toString());

        // A positive balance with the coin type opens the coin page, which shows the balance of 12
        // and the price of 6.
        CCActivity coins = behindTheCheck("12", "coco_coin", "alipay_mobile");
        assertEquals("cc_pay_page_coco", name(coins));
        assertEquals("coco币余额：12", text(coins, R.id.pay_coco_balance));
        assertEquals("本次支付：6元", text(coins, R.id.pay_coco_money));

        // A cached last type that is in the list opens the priority page offering it. A cached
        // type that is not in the list falls back to selection.
        CCPayUtils.savePayCache(game, "alipay_mobile", "支付宝");
        CCActivity last = behindTheCheck("0", "alipay_mobile", "wx_wap_new");
        assertEquals("cc_pay_page_priority", name(last));
        assertEquals("支付宝支付", text(last, R.id.pay_priority_btn));
        assertEquals("cc_pay_page_selectpayment", name(behindTheCheck("0", "wx_wap_new", "union_pay_mobile")));
    }

    @Test
    public void coinPayEndsUnpaidUntilTheServerIsSetToPaid() throws Exception {
        payFailedOnTheList();
        // With the server unpaid, the coin pay opens the failed page and its order is recorded as
        // unpaid.
        tap(behindTheCheck("12", "coco_coin", "alipay_mobile"), R.id.pay_coco_btn);
        CCActivity failed = open("cc_pay_page_payfailed");
        assertEquals("支付失败", text(failed, R.id.cc_pay_fail_text));
        closeFailed(failed);
        assertEquals("unpaid", orders("coco_coin").get(0).getString("state"));

        PayServer.paid = true;
        // Only coin is offered now, and the server pays. The reports read: list check failed,
        // first coin pay failed, then success.
        tap(behindTheCheck("12", "coco_coin"), R.id.pay_coco_btn);
        until("OnPaySuc", () -> received("OnPaySuc").size() == 1);
        assertEquals("[支付失败, 支付失败, 支付成功]", paysTold().toString());
    }

    @Test
    public void gameCardPaySendsTheCardAndEndsUnpaid() throws Exception {
        payFailedOnTheList();
        // The third slot opens the game-card page, as the next open asserts. Its first card is the
        // one placed as qq_card.
        tap(behindTheCheck("0", "alipay_mobile", "tele_card", "qq_card", "zhengtu_card"), R.id.cc_pay_select_2);
        CCActivity cards = open("cc_pay_page_game_card");
        assertEquals("征途卡>>", text(cards, R.id.cc_game_card_1));
        tap(cards, R.id.cc_game_card_0);
        closeFailed(payByCard("10元面额卡", "10元面额卡，支付6元"));
        JSONObject order = orders("qq_card").get(0);
        assertEquals("6", order.getString("money"));
        assertEquals("unpaid", order.getString("state"));
        // The card order stays unpaid, keeps the price of 6 and was sent with its https flag set.
        assertTrue(order.getBoolean("https"));
    }

    @Test
    public void channelPaysEndUnpaidOrCancelledUntilTheAppIsSetToPaid() throws Exception {
        payFailedOnTheList();
        String[] channels = {"alipay_mobile", "wx_wap_new", "union_pay_mobile"};
        // The first channel with PayTask unpaid goes straight to the failed page, the second
        // report.
        tap(behindTheCheck("0", channels), R.id.cc_pay_select_0);
        closeFailed(open("cc_pay_page_payfailed"));

        CCActivity select = behindTheCheck("0", channels);
        // The second channel opens a browser view whose URL ends with this order's id.
        tap(select, R.id.cc_pay_select_1);
        Intent browser = started("the WeChat pay page");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("order_id=" + CCPayManager.getInstance().getPayInfo()._orderid));
        // first is the selection page just opened. Pausing and resuming it makes it check the
        // order, which reports "order not paid" as the third report.
        first.pause().resume();
        CCActivity failed = open("cc_pay_page_payfailed");
        assertEquals("订单未支付", text(failed, R.id.cc_pay_fail_text));
        closeFailed(failed);

        select = behindTheCheck("0", channels);
        tap(select, R.id.cc_pay_select_2);
        Intent plugin = started("the UnionPay plug-in");
        // The plug-in activity is built from the started intent, and its result is handed back to
        // the selection page. Unpaid, this gives a cancel as the fourth report.
        PayActivity union = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        shadowOf(select).receiveResult(plugin, shadowOf(union).getResultCode(), shadowOf(union).getResultIntent());
        until("the cancel's report", () -> paysTold().size() == 4);
        assertEquals("支付取消", paysTold().get(3));

        // With PayTask paid, the first channel succeeds and the server marks the paid order as
        // pushed.
        PayTask.paid = true;
        tap(behindTheCheck("0", channels), R.id.cc_pay_select_0);
        until("OnPaySuc", () -> received("OnPaySuc").size() == 1);
        String paid = CCPayManager.getInstance().getPayInfo()._orderid;
        until("the paid order's push", () -> PayServer.orders.get(paid).optBoolean("pushed"));

        // UnionPay, last used, from the priority page: paid, pushed, and kept as the last type
        PayActivity.paid = true;
        CCPayUtils.savePayCache(game, "union_pay_mobile", "银行卡");
        CCActivity last = behindTheCheck("0", channels);
        tap(last, R.id.pay_priority_btn);
        Intent again = started("the UnionPay plug-in");
        PayActivity paidUnion = Robolectric.buildActivity(PayActivity.class, again).setup().get();
        shadowOf(last).receiveResult(again, shadowOf(paidUnion).getResultCode(), shadowOf(paidUnion).getResultIntent());
        until("the second OnPaySuc", () -> received("OnPaySuc").size() == 2);
        String unionOrder = CCPayManager.getInstance().getPayInfo()._orderid;
        until("the UnionPay order's push", () -> PayServer.orders.get(unionOrder).optBoolean("pushed"));
        // The last pay type in the cache now records the plug-in's type.
        assertEquals("union_pay_mobile", CCCacheManager.getInstance(game).readPayCache().getString("pay_type"));
    }

    @Test
    public void cardInputShowsItsErrorsAndTheFailedPageClosesWithTheFailure() throws Exception {
        payFailedOnTheList();
        // With tele_card alone, slot 0 opens the denomination page, and its SMS note shows.
        tap(behindTheCheck("0", "tele_card"), R.id.cc_pay_select_0);
        CCActivity denos = open("cc_pay_page_deno");
        assertEquals(View.VISIBLE, denos.findViewById(R.id.pay_deno_sms_text).getVisibility());
        // The second denomination changes the input page's text to the 20 card.
        tap(denos, R.id.cc_pay_deno_1);
        CCActivity input = open("cc_pay_page_payinput_num_pw");
        assertEquals("20元面额卡，支付6元", text(input, R.id.cc_pay_card_text));
        // An empty card number is refused with an error on the page.
        type(input, R.id.cc_input_edit_pwd, "2468");
        tap(input, R.id.cc_card_submit);
        assertEquals("卡号不能为空", text(input, R.id.errorinfo_text));
        type(input, R.id.cc_input_edit_num, "1234567890");
        // A single space counts as an empty password, and the error view is shown.
        type(input, R.id.cc_input_edit_pwd, " ");
        tap(input, R.id.cc_card_submit);
        assertEquals("密码不能为空", text(input, R.id.errorinfo_text));
        assertEquals(View.VISIBLE, input.findViewById(R.id.errorinfo_text).getVisibility());
        // While the input is refused, no smscard order is sent.
        assertTrue(orders("smscard").isEmpty());

        type(input, R.id.cc_input_edit_pwd, "2468");
        tap(input, R.id.cc_card_submit);
        CCActivity failed = open("cc_pay_page_payfailed");
        assertEquals("支付失败", text(failed, R.id.cc_pay_fail_text));
        assertEquals("有问题请联系客服010-55501234", text(failed, R.id.support_num_tv));
        // Clearing the log makes lastResult see only the result this close produces.
        ShadowLog.clear();
        closeFailed(failed);
        // Closing the failed page finishes it. The callback's JSON then carries code 1, the
        // failure message and the order type smscard.
        assertTrue(failed.isFinishing());
        JSONObject result = lastResult();
        assertEquals("1", result.getString("cc_code"));
        assertEquals("支付失败", result.getString("cc_msg"));
        assertEquals("smscard", result.getJSONObject("cc_info").getString("type"));
    }
}
