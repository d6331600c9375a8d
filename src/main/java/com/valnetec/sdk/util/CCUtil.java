/*
 * Static helpers for the SDK's UI and login flow. They look up resources and generated R fields by
 * name through reflection, turn server JSON replies into result codes, and check user names,
 * passwords and phone numbers. Small I/O and random-string helpers and a per-user counter that
 * decides when to ask a guest to bind a phone complete the set. The check methods return 0 for
 * valid input or a CCResultUtil error code. The reflection lookups return an empty string, null or
 * 0 instead of throwing. No state is shared apart from the SharedPreferences file used by
 * isLoginNeedBindPhone.
 */
package com.valnetec.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valnetec.sdk.entity.CCUser;
import com.valnetec.sdkmodel.util.CCResultUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CCUtil {

    /**
     * 根据名称从string.xml里取string
     */
    public static String getResString(Context context, String resId) {
        // Returns an empty string when context is null. A name with no matching string resource
        // resolves to id 0, for which getString throws Resources.NotFoundException.
        String resString = "";
        if (context != null) {
            resString = context.getResources().getString(context.getResources().getIdentifier(resId, "string", context.getPackageName()));
        }
        return resString;
    }

    /**
     * 根据视图id取视图名
     */
    public static String getWidgetName(Context context, int widgetId) {
        String widgetName = "";
        try {
            CCLog.e("context.getPackageName() = " + context.getPackageName());
            // Loads the host app's generated R$id class and scans its public fields for the first
            // whose int value equals widgetId. It returns that field's name, or "" when nothing
            // matches or the class cannot be loaded.
            Class<?> idClass = Class.forName(context.getPackageName() + ".R$id");
            Field[] idField = idClass.getFields();
            for (Field f : idField) {
                if (getFieldIntValue(f) == widgetId) {
                    widgetName = f.getName();
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return widgetName;
    }

    private static int getFieldIntValue(Field f) {
        // -1 stands for a field that cannot be read as a static int; the exception is swallowed.
        int result = -1;
        try {
            result = f.getInt(null);
        } catch (Throwable e) {
        }
        return result;
    }

    public static final int[] getStyleableArray(Context context, String styleableName) {
        int[] styleableArray = null;
        try {
            // Returns the int[] stored under the exact styleable name, or null when no field has
            // that name or reflection fails.
            Class<?> styleableClass = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] styleableField = styleableClass.getFields();
            for (Field f : styleableField) {
                if (f.getName().equals(styleableName)) {
                    styleableArray = (int[]) f.get(null);
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return styleableArray;
    }

    public static final int getStyleableAttrIndex(Context context, String styleableName, String attrName) {
        int index = 0;
        try {
            Class<?> styleableClass = Class.forName(context.getPackageName() + ".R$styleable");
            Field[] styleableField = styleableClass.getFields();
            // Index fields are named styleable_attr, e.g. styleable "CCButton" with attr "text"
            // looks up CCButton_text. The method returns 0 when no such field exists.
            String attrFullName = styleableName + "_" + attrName;
            for (Field f : styleableField) {
                if (f.getName().equals(attrFullName)) {
                    index = f.getInt(null);
                    break;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return index;
    }

    public static JSONObject parseModelReturn(String serverReturnJson) {
        // Starts as an empty object, so a malformed reply yields {} rather than null and callers
        // can chain opt calls on it.
        JSONObject result = new JSONObject();
        try {
            result = new JSONObject(serverReturnJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int parseModelRes(String result, int defaultvalue) {
        // Reads result.error with defaultvalue as fallback. Zero returns result.res (0 if absent),
        // and any other error is returned as is. For example, {"result":{"error":0,"res":7}} gives
        // 7, {"result":{"error":3}} gives 3, and a reply with no "result" object gives
        // defaultvalue. With defaultvalue 0, a missing error reads as success and res is returned.
        JSONObject resultobj = parseModelReturn(result).optJSONObject("result");
        if (resultobj != null) {
            int error = resultobj.optInt("error", defaultvalue);
            if (error == 0) {
                defaultvalue = resultobj.optInt("res", 0);
            } else {
                defaultvalue = error;
            }
        }
        return defaultvalue;
    }

    public static void onClickShowPwd(View showPwdClick, CheckBox showPwdCb, TextView showPwdTv, EditText pwd) {
        // Acts only when the click came from the checkbox or its label; clicks on other views are
        // ignored.
        if (showPwdClick == showPwdCb || showPwdClick == showPwdTv) {
            boolean isChecked = showPwdCb.isChecked();
            // A click on the checkbox has already toggled it, so its state is read as is; a click
            // on the label toggles it here so both stay in step.
            if (showPwdClick == showPwdTv) {
                isChecked = !isChecked;
                showPwdCb.setChecked(isChecked);
            }
            // The selection is saved before setInputType and restored after it so the cursor stays
            // where the user left it.
            int selStart = pwd.getSelectionStart();
            int selEnd = pwd.getSelectionEnd();
            int inputType = 0;
            if (isChecked) {
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                pwd.setInputType(inputType);
            } else {
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                pwd.setInputType(inputType);
            }
            pwd.setSelection(selStart, selEnd);
        }
    }

    public static boolean CheckValidChar(String src, String filter) {
        // True when every character of src occurs in filter; an empty src gives true.
        for (char c : src.toCharArray()) {
            if (filter.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsNumberAndLetter(String userName) {
        boolean result = false;
        boolean hasNumber = false;
        boolean hasLetter = false;
        // Stops once both an ASCII digit and an ASCII letter have been seen; other characters such
        // as '_' count as neither, e.g. "ab_1" gives true and "abc_" gives false.
        for (char c : userName.toCharArray()) {
            String charText = String.valueOf(c);
            if (CheckValidChar(charText, "0123456789")) {
                hasNumber = true;
            } else if (CheckValidChar(charText, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")) {
                hasLetter = true;
            }
            if (hasNumber && hasLetter) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static int CheckPassWordChar(String passWord) {
        // Any character outside this set, such as a space or a non-ASCII letter, makes the
        // password invalid; an empty password returns 0.
        if (CheckValidChar(passWord, "!\"#$%&`()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_'abcdefghijklmnopqrstuvwxyz{|}~")) {
            return 0;
        }
        return CCResultUtil.PASSWORD_INVALID;
    }

    public static int CheckUserNameChar(String userName) {
        // Valid names use only letters, digits and '_' and contain at least one digit and one
        // letter, e.g. "user_1" gives 0 and "user" gives USERNAME_INVALID.
        if (CheckValidChar(userName, "_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ") && containsNumberAndLetter(userName)) {
            return 0;
        }
        return CCResultUtil.USERNAME_INVALID;
    }

    public static int CheckPhone(String phone) {
        // Checks length and first character. An 11-character string starting with '1', such as
        // "10000000000", returns 0, while null, empty or "20000000000" returns PHONE_INVALID.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || phone.charAt(0) != '1') {
            return CCResultUtil.PHONE_INVALID;
        }
        return 0;
    }

    public static String getFromAssets(Context context, String fileName) {
        String content = "";
        // Both readers are closed by try-with-resources. Lines are joined with their line breaks
        // dropped, and any failure, including a missing asset, returns "".
        try (InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName));
                BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null) {
                content += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            content = "";
        }

        return content;
    }

    public static boolean getSendSms(Context context) {
        PackageManager pm = context.getPackageManager();
        // Asks PackageManager whether this app's own package holds SEND_SMS.
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.SEND_SMS", context.getPackageName());
    }

    public static String streamToString(InputStream input) {
        // The input stream is not closed here, so the caller keeps ownership of it; on IOException
        // the bytes read so far are still returned.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count = 0;
        try {
            while ((count = input.read(buffer)) != -1) {
                // The bytes are gathered and decoded once, with the default charset, so a
                // multi-byte character split across two reads stays whole.
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output.toString();
    }

    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        // Each character is drawn independently from 26 lowercase letters and 10 digits; a length
        // of 0 or less yields "".
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    public static boolean getCocosPlay() {
        boolean cocoplay = false;
        Class<?> play = null;
        try {
            // Detection rests only on whether this class can be loaded at runtime; its absence is
            // not treated as an error.
            play = Class.forName("com.chukong.cocosplay.CocosPlay");
        } catch (ClassNotFoundException e) {
        }
        if (play != null) {
           cocoplay = true;
        }
		return cocoplay;
    }
    
    /**
	 * 判断是否弹出绑定手机号页面
	 * @param context 上下文
	 * @param loginedUser 登录的用户信息
	 */
	public static boolean isLoginNeedBindPhone(Context context, CCUser loginedUser) {
		boolean needBind = false;
		// A user with a phone number gets false without any preferences being read; loginedUser
		// must be non-null.
		if (!TextUtils.isEmpty(loginedUser.getPh())) {
			needBind = false;
		}else {
			// State lives in a preferences file per user, named with the coco value, so each
			// account is counted separately.
			SharedPreferences mySharedPreferences = context.getSharedPreferences(
					"guestBindPhone" + loginedUser.getCoco(),
	                Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = mySharedPreferences.edit();
			long bindDate = mySharedPreferences.getLong("guestBindPhone_date", 0);
	    	long current = System.currentTimeMillis();
	    	// Long division truncates before the cast, so dayCount is a whole number of days, e.g.
	    	// 36 hours since the stored date gives 1 and 23 hours gives 0.
	    	double dayCount = (current - bindDate) / DateUtils.DAY_IN_MILLIS;
	    	
	    	int state = mySharedPreferences.getInt("guestBindPhone_state", 0);
	    	// For each account, the first check stores state 1 and returns false, and the second
	    	// stores state 2 and returns true. After that it returns true only when at least one
	    	// full day has passed since the stored date, which is refreshed on each prompt. commit
	    	// writes synchronously before the result is returned.
	    	if (state == 0) {
				editor.putInt("guestBindPhone_state", 1);
				editor.putLong("guestBindPhone_date", current);
				editor.commit();
				needBind = false;
			}else if (1 == state) {
				editor.putInt("guestBindPhone_state", 2);
				editor.putLong("guestBindPhone_date", current);
				editor.commit();
				needBind = true;
			}else if (2 == state && dayCount >= 1) {
				editor.putLong("guestBindPhone_date", current);
				editor.commit();
				needBind = true;
			}
		}
		return needBind;
	}
}
