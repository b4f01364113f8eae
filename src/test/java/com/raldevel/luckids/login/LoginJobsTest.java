/*
 * Covers the login paths: SMS login from the mine tab, WeChat login whose social answer is set on
 * LoginManager before the tap, phone binding on either bind screen, and a stored session the
 * server rejects. backendDown switches the server off and on around send attempts, which shows
 * that a failed send gives the button back. SMS codes are read back from SERVER by mobile, so each
 * test uses its own number.
 */
package com.raldevel.luckids.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.march.socialsdk.manager.LoginManager;
import com.march.socialsdk.model.LoginResult;
import com.march.socialsdk.model.token.AccessToken;
import com.march.socialsdk.model.user.SocialUser;
import com.raldevel.luckids.AppTestBase;
import com.raldevel.luckids.R;
import com.raldevel.luckids.bean.loginbean.LoginResopnse;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.ui.activity.MainActivity;
import com.raldevel.luckids.ui.activity.PhoneLoginActivity;
import com.raldevel.luckids.ui.activity.VerifyCodeActivity;

import org.junit.Before;
import org.junit.Test;

/** SMS login, WeChat login with phone binding, login expiry. */
public class LoginJobsTest extends AppTestBase {

    @Before
    public void noWeChatAnswer() {
        // Clears any social answer a previous test set, so each test starts with WeChat login
        // getting no answer until it sets one.
        LoginManager.setTestResult(null);
    }

    @Test
    public void smsLogin() {
        MainActivity main = launch();
        View mine = mine(main);
        assertEquals("您还未登录~", text(mine, R.id.tv_name));
        mine.findViewById(R.id.tv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        View send = login.findViewById(R.id.tv_send);

        // An empty or malformed mobile is refused before any call.
        tap(send);
        waitToast("请输入正确的手机号");
        // Ten digits is malformed: the button stays enabled and the server records no code for
        // that number.
        type(login, R.id.et_phone, "1380013800");
        tap(send);
        assertTrue(send.isEnabled());
        assertNull(SERVER.lastSmsCode("1380013800"));

        String mobile = "13800138001";
        type(login, R.id.et_phone, mobile);
        // A send that fails gives the button back.
        backendDown(true);
        tap(send);
        waitShownToast("网络异常，请检查网络");
        assertTrue(send.isEnabled());
        backendDown(false);
        tap(send);
        waitUntil("sms", () -> SERVER.lastSmsCode(mobile) != null);
        waitToast("验证码发送成功");
        assertFalse(send.isEnabled());
        // After a successful send the button is disabled and the countdown starts at 59 seconds.
        assertEquals("重发59s", text(login, R.id.tv_send));

        // A wrong code shows the server's message and keeps the screen.
        String code = SERVER.lastSmsCode(mobile);
        // Picks a code that surely differs from the real one: 111111 only when the real code is
        // 000000.
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.bt_login));
        waitToast("验证码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.et_code, code);
        tap(login.findViewById(R.id.bt_login));
        waitUntil("login", login::isFinishing);
        waitToast("登录成功");
        // The default nickname ends in the mobile's last four digits, 8001 here.
        assertEquals("用户8001", text(mine, R.id.tv_name));
        assertFalse(pref("TOKEN").isEmpty());
        assertFalse(pref("user_no").isEmpty());
    }

    @Test
    public void weChatLoginBindsPhone() {
        MainActivity main = launch();
        mine(main).findViewById(R.id.tv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);

        // No WeChat: the user is told, nothing is called.
        tap(login.findViewById(R.id.iv_wechat_login));
        waitToast("您还未安装微信，或当前微信版本不支持，请安装或升级到最新版本");
        assertTrue(pref("TOKEN").isEmpty());

        // From here the tap gets a login result with a social user and tokens, and the app hands
        // over to a bind screen instead of logging in.
        LoginManager.setTestResult(new LoginResult(34,
                new SocialUser("https://cdn.image-host.example/wx/a.png", "微信小明", "杭州", 1),
                new AccessToken("openid-bind", "unionid-bind")));
        tap(login.findViewById(R.id.iv_wechat_login));
        waitUntil("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent handed = nextIntent(login);
        // The handed intent is built directly, so the bind screen gets the same extras the app
        // passed.
        PhoneLoginActivity bind = build(handed);
        String mobile = "13800138002";
        type(bind, R.id.et_phone, mobile);
        backendDown(true);
        tap(bind.findViewById(R.id.tv_send));
        waitShownToast("网络异常，请检查网络");
        assertTrue(bind.findViewById(R.id.tv_send).isEnabled());
        backendDown(false);
        tap(bind.findViewById(R.id.tv_send));
        waitUntil("sms", () -> SERVER.lastSmsCode(mobile) != null);
        type(bind, R.id.et_code, SERVER.lastSmsCode(mobile));
        tap(bind.findViewById(R.id.tv_submit));
        waitUntil("bound", bind::isFinishing);
        // Binding finishes both the bind screen and the login screen beneath it.
        assertTrue(login.isFinishing());
        waitToast("登录成功");
        assertEquals(mobile, saved().getMobile());
    }

    @Test
    public void verifyCodeScreenBindsWithTheHandedExtras() {
        MainActivity main = launch();
        mine(main).findViewById(R.id.tv_login).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        LoginManager.setTestResult(new LoginResult(34, new SocialUser(null, "微信小红", null, 2),
                new AccessToken("openid-code", null)));
        tap(login.findViewById(R.id.iv_wechat_login));
        waitUntil("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        String mobile = "13800138003";
        Intent handed = nextIntent(login);
        // The backend goes down before the build because the screen sends a code as it opens; that
        // send fails and leaves the resend link enabled.
        backendDown(true);
        // The same extras are reused, redirected to VerifyCodeActivity with the phone added.
        VerifyCodeActivity verify = build(new Intent(handed).setClass(login, VerifyCodeActivity.class)
                .putExtra("phone", mobile));
        assertEquals("已发送短信验证码至 +86" + mobile, text(verify, R.id.tv_title));
        waitShownToast("网络异常，请检查网络");
        assertTrue(verify.findViewById(R.id.tv_time).isEnabled());
        backendDown(false);
        tap(verify.findViewById(R.id.tv_time));
        waitUntil("sms", () -> SERVER.lastSmsCode(mobile) != null);
        String code = SERVER.lastSmsCode(mobile);
        ViewGroup boxes = verify.findViewById(R.id.verification_code_input);
        // Each box takes one digit; no button is tapped, so filling the last box alone completes
        // the binding.
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        waitUntil("bound", verify::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(mobile, saved().getMobile());
    }

    @Test
    public void expiredLoginLogsOutAndOpensLogin() {
        // A session saved on an earlier run whose token the server no longer knows.
        LoginResopnse saved = new LoginResopnse();
        saved.setUserNo("U00000001");
        saved.setXtoken("expired-token");
        saved.setNick("旧用户");
        // Stored before launch so the app starts logged in with this token.
        UserSession.getInstance().saveLoginInfo(saved);
        MainActivity main = launch();
        mine(main);
        // Showing the mine tab makes an authenticated call; its rejection logs the user out and
        // opens login.
        waitToast("登录已过期，请您重新登录");
        assertEquals(LoginActivity.class.getName(), nextIntent(main).getComponent().getClassName());
        assertTrue(pref("user_no").isEmpty());
        assertNull(saved());
    }
}
