package com.branelio.module_user;

import static com.branelio.module_user.UserTestKit.smsCode;
import static com.branelio.module_user.UserTestKit.tap;
import static com.branelio.module_user.UserTestKit.toast;
import static com.branelio.module_user.UserTestKit.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.branelio.module_user.view.activity.FindPwdPhoneActivity;
import com.branelio.module_user.view.activity.LoginPhoneCodeActivity;
import com.branelio.module_user.view.activity.LoginPhonePwdActivity;
import com.branelio.module_user.view.activity.RegisterPhoneActivity;
import com.branelio.xincloud.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;

/** Register, log in by code and by password, reset a forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Every test uses this number, whether it registers through the screens or through
     * UserTestKit.register.
     */
    private static final String PHONE = "13800000001";
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        UserTestKit.setUp();
    }

    @After
    public void stop() {
        server.stop();
    }

    private LoginPhoneCodeActivity loginScreen() {
        // setup() runs the screen through create, start and resume, so its views are ready to use.
        return Robolectric.buildActivity(LoginPhoneCodeActivity.class).setup().get();
    }

    private LoginPhonePwdActivity passwordScreen() {
        // The link on the code login screen starts the password screen, and openNext builds it.
        tap(loginScreen(), R.id.txt_pwd_login_skip);
        return AppDriver.openNext();
    }

    @Test
    public void registerWithSmsCodeAndPassword() {
        tap(loginScreen(), R.id.line_register_pointer);
        RegisterPhoneActivity register = AppDriver.openNext();
        type(register, R.id.edit_user_register_phone, PHONE);
        // The number is typed first, so the send button has a phone to send the code to.
        tap(register, R.id.txt_user_register_send_code);
        // The success toast is awaited before reading the code, so the code has been sent.
        toast("短信发送成功");
        // smsCode waits for the logged code and removes it, so a later call needs a newly sent
        // code.
        type(register, R.id.edit_user_register_code, smsCode(PHONE));
        type(register, R.id.edit_user_register_pwd, "secret1");
        tap(register, R.id.txt_register_pwd_commit);
        toast("注册成功");
        // After registering, the app goes back to the code login screen.
        assertEquals(LoginPhoneCodeActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void logInWithSmsCode() throws Exception {
        // The account is registered over HTTP directly, so the test starts with an existing user.
        UserTestKit.register(server.url(), PHONE, "secret1");
        LoginPhoneCodeActivity login = loginScreen();
        type(login, R.id.edit_user_phone01, PHONE);
        tap(login, R.id.txt_user_send_code01);
        toast("短信发送成功");
        type(login, R.id.edit_user_code01, smsCode(PHONE));
        tap(login, R.id.txt_user_code_commit01);
        UserTestKit.assertWentToMain(login);
    }

    @Test
    public void logInWithPassword() throws Exception {
        UserTestKit.register(server.url(), PHONE, "secret1");
        LoginPhonePwdActivity login = passwordScreen();
        type(login, R.id.edit_user_phone01, PHONE);
        type(login, R.id.edit_user_pwd01, "secret1");
        tap(login, R.id.txt_user_pwd_commit01);
        UserTestKit.assertWentToMain(login);
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        UserTestKit.register(server.url(), PHONE, "secret1");
        LoginPhonePwdActivity login = passwordScreen();
        tap(login, R.id.txt_forget_pwd);
        FindPwdPhoneActivity find = AppDriver.openNext();
        type(find, R.id.edit_user_phone, PHONE);
        tap(find, R.id.txt_user_find_send_code);
        toast("短信发送成功");
        type(find, R.id.edit_user_register_code, smsCode(PHONE));
        type(find, R.id.edit_user_pwd, "newpass2");
        // Submits the phone, code and new password on the reset screen.
        tap(find, R.id.car_forget_pwd);
        toast("找回密码成功");
        // The password screen stays alive beneath the reset screen, so the same instance is used
        // again.
        type(login, R.id.edit_user_phone01, PHONE);
        type(login, R.id.edit_user_pwd01, "secret1");
        tap(login, R.id.txt_user_pwd_commit01);
        // After the reset, the old password is rejected.
        toast("密码错误");
        type(login, R.id.edit_user_pwd01, "newpass2");
        tap(login, R.id.txt_user_pwd_commit01);
        UserTestKit.assertWentToMain(login);
    }

    @Test
    public void wrongInputGivesItsMessageAndStays() throws Exception {
        LoginPhoneCodeActivity login = loginScreen();
        // With the phone field empty, the number counts as invalid.
        tap(login, R.id.txt_user_send_code01);
        toast("请正确输入手机号");
        type(login, R.id.edit_user_phone01, "13900000009");
        tap(login, R.id.txt_user_send_code01);
        // A well-formed number that was never registered.
        toast("该手机号未注册");
        UserTestKit.register(server.url(), PHONE, "secret1");
        type(login, R.id.edit_user_phone01, PHONE);
        tap(login, R.id.txt_user_send_code01);
        String code = smsCode(PHONE);
        // If the real code is "000000", "111111" is typed instead; otherwise "000000" is typed.
        // Either way the code differs from the real one.
        type(login, R.id.edit_user_code01, code.equals("000000") ? "111111" : "000000");
        tap(login, R.id.txt_user_code_commit01);
        toast("验证码错误");
        // A failed login leaves the screen open.
        assertFalse(login.isFinishing());
    }
}
