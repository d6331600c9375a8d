/*
 * Starts the game against the stubbed union backend and checks its start-up outcomes. These
 * include the goods table and storage permission, the storage re-request rules, the update and
 * init-failure dialogs, role reporting and event recording. Tests that edit UnionBackend.games
 * restore the entry in a finally block, so later tests see the original data.
 */
package com.norridex.sysdk;

import static com.norridex.sysdk.Launch.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import stubs.UnionBackend;

@RunWith(RobolectricTestRunner.class)
public class UnionStartTest {

    @Test
    public void startLoadsTheGoodsTableFromTheBackend() throws Exception {
        Launch.start(UnityPlayerActivity.class);
        // The goods table is filled asynchronously, so the test polls until the static list is
        // set.
        until("the goods table", () -> CKUnionSDK.mList != null);
        assertEquals(3, CKUnionSDK.mList.size());
        // The first entry maps the game's id gold_60 to the channel's ch_gold_60.
        assertEquals("gold_60", CKUnionSDK.mList.get(0).getCp_goods_id());
        assertEquals("ch_gold_60", CKUnionSDK.mList.get(0).getChannel_goods_id());
        assertEquals(PackageManager.PERMISSION_GRANTED, RuntimeEnvironment.getApplication()
                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void deniedStorageIsAskedForAgainUntilTheUserAsksNeverToBeAsked() throws Exception {
        // The permission result is then delivered by hand, so the test controls what the user
        // answered.
        UnityPlayerActivity game = Launch.launch(UnityPlayerActivity.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        ShadowActivity.PermissionsRequest asked = shadowOf(game).getLastRequestedPermission();
        // denied once: asked again
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], true);
        // Request code 1, one permission, denied.
        game.onRequestPermissionsResult(1, storage, denied);
        // A different request object means a new request was made.
        assertNotSame(asked, shadowOf(game).getLastRequestedPermission());

        asked = shadowOf(game).getLastRequestedPermission();
        // denied with never ask again: the request would be denied at once, so it is not made
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale(storage[0], false);
        game.onRequestPermissionsResult(1, storage, denied);
        // The same object means no new request was issued.
        assertSame(asked, shadowOf(game).getLastRequestedPermission());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        JSONObject game = UnionBackend.games.getJSONObject("1001");
        String version = game.getString("version");
        // Version "9.0" is set on the shared backend record so the server reports a newer version
        // than the game.
        game.put("version", "9.0");
        try {
            Launch.start(UnityPlayerActivity.class);
            until("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The update text is read from the first child of the dialog's custom view, not from
            // its message.
            assertTrue(texts(dialog).contains("发现新版本"));
        } finally {
            game.put("version", version);
        }
    }

    @Test
    public void refusedVersionCheckShowsTheInitFailure() throws Exception {
        // With game 1001 gone, the backend refuses the version check. The entry is put back in
        // finally, even if an assertion fails.
        JSONObject game = (JSONObject) UnionBackend.games.remove("1001");
        try {
            Launch.start(UnityPlayerActivity.class);
            until("the init failure dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("初始化获取数据失败,请重新进入游戏",
                    message(ShadowAlertDialog.getLatestAlertDialog()));
            // A failed init leaves the goods table unloaded.
            assertNull(CKUnionSDK.mList);
        } finally {
            UnionBackend.games.put("1001", game);
        }
    }

    @Test
    public void roleReportIsKeptOnlyWhenComplete() throws Exception {
        UnityPlayerActivity game = Launch.start(UnityPlayerActivity.class);
        // This report lacks sendtype, roleid and rolelevel, so it is not kept as roleinfo.
        game.submitExtraData("{\"rolename\":\"hero\",\"serverid\":\"7\"}");
        Launch.until("the looper", () -> true);
        assertNull(CKUnionSDK.roleinfo);
        game.submitExtraData("{\"sendtype\":\"1\",\"roleid\":\"r1\",\"rolename\":\"hero\",\"rolelevel\":3,\"serverid\":\"7\"}");
        until("the role", () -> CKUnionSDK.roleinfo != null);
        assertEquals("r1", CKUnionSDK.roleinfo.getRoleid());
        // rolelevel was sent as the number 3 and is read back as the string "3".
        assertEquals("3", CKUnionSDK.roleinfo.getRolelevel());
    }

    @Test
    public void breakpointReachesTheBackendAndSavesTheDeviceId() throws Exception {
        UnityPlayerActivity game = Launch.start(UnityPlayerActivity.class);
        // Records event "x"; the backend should receive it tagged with game id 1001.
        game.SDKrecord("x");
        until("the event x", () -> !UnionBackend.events("x").isEmpty());
        assertEquals("1001", UnionBackend.events("x").get(0).getString("gameid"));
        // The device id file lives in a hidden folder at the root of the public external storage
        // directory.
        String uuidFile = Environment.getExternalStoragePublicDirectory("") + "/.CKSDK/CKUUID";
        // The test polls because the id may be written after the event is sent.
        until("the saved device id", () -> !FileUtils.readFile(uuidFile).isEmpty());
    }

    private static String message(AlertDialog dialog) {
        // Reads the plain message of an AlertDialog.
        return org.robolectric.Shadows.shadowOf(dialog).getMessage().toString();
    }

    private static String texts(AlertDialog dialog) {
        // Reads the text of the first child of the dialog's custom view. It fails with
        // ClassCastException if that view is not a ViewGroup whose first child is a TextView.
        return String.valueOf(((TextView) ((android.view.ViewGroup) org.robolectric.Shadows.shadowOf(dialog)
                .getView()).getChildAt(0)).getText());
    }
}
