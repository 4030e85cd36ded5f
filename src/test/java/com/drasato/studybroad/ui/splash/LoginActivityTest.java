/*
 * Tests sign-in through LoginActivity against the test server. The static signIn helper builds a
 * fresh LoginActivity, fills both fields and taps the button, and other test classes use it to
 * reach the signed-in main screen. Success is checked through the values AppConfig keeps
 * afterwards. Failure is checked through the toast, with no activity started and no token issued.
 * A user name without an @ is refused before any request is sent.
 */
package com.drasato.studybroad.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.ui.MainActivity;
import com.drasato.studybroad.ui.splash.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppRun {

    /** Types the account and password and taps 登录, as a teacher does. */
    public static LoginActivity signIn(String account, String password) throws InterruptedException {
        // A new activity is built on every call, so one test can sign in more than once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editText_username)).setText(account);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        Thread.sleep(600); // the app ignores a tap within 500 ms of the last one
        click(login.getWindow().getDecorView(), "登录");
        return login;
    }

    @Test
    public void aTeacherSignsInAndTheAppKeepsWhatTheServerReturned() throws Exception {
        // next follows the activity the login screen started after the server answered.
        Activity main = next(signIn("zhanghui@school.example", "teach123"));
        assertTrue(main instanceof MainActivity);
        AppConfig config = AppConfig.getConfig(main);
        // The token kept must be the one the server issued for this account.
        assertEquals(server.tokenOf("zhanghui@school.example"), config.getToken());
        assertEquals("10001", config.getUID());
        assertEquals("张慧", config.getNickName());
        assertEquals("1", config.getRoleID());
        assertEquals("教师", config.getTeacherId());
    }

    @Test
    public void theNoPasswordVariantSignsIn() throws Exception {
        // The password in this special form takes the no-password path; the server still issues a
        // token, and the role it returns for this account is stored in the TeacherId field.
        Activity main = next(signIn("liqiang@school.example", "<NO_PWD_LOGIN_PREFIX>*1.0.0*<NO_PWD_LOGIN_SUFFIX>"));
        assertTrue(main instanceof MainActivity);
        assertNotNull(server.tokenOf("liqiang@school.example"));
        assertEquals("学管", AppConfig.getConfig(main).getTeacherId());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        final LoginActivity login = signIn("zhanghui@school.example", "wrong");
        // The toast carries the server's own message, so it appears only after the reply and is
        // waited for.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        // No token was issued, so the failed attempt left nothing on the server.
        assertNull(server.tokenOf("zhanghui@school.example"));
    }

    @Test
    public void aUserNameWithoutAtIsRefusedBeforeAnythingIsSent() throws Exception {
        LoginActivity login = signIn("zhanghui", "teach123");
        // This toast is read at once with no waiting, because the check runs before any request.
        assertEquals("请输入正确的邮箱\n例如:userName@school.example", ShadowToast.getTextOfLatestToast());
        // Waiting and then idling the main looper gives any late reply time to post a second
        // toast; exactly one toast proves nothing was sent.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
