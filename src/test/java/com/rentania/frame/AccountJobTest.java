/*
 * Robolectric tests drive the account screens end to end against the server from
 * TestSupport.server(): login, SMS registration, password reset and change, profile editing, photo
 * picking, logout and the camera permission. Each test builds activities, types into fields,
 * clicks views and waits for the expected toast or started activity. It then checks the
 * application's user bean, the preferences, the local database and the server's own login answers.
 * @Before clears the user bean and grants the camera permission, so every test starts logged out
 * unless it logs in itself.
 */
package com.rentania.frame;

import static com.rentania.frame.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rentania.frame.Android.UdFarm_AndroidApplication;
import com.rentania.frame.Android.activity.ChangePwdActivity;
import com.rentania.frame.Android.activity.CompleteMineInfoActivity;
import com.rentania.frame.Android.activity.ForgetPwdActivity;
import com.rentania.frame.Android.activity.LoginActivity;
import com.rentania.frame.Android.activity.MainActivity;
import com.rentania.frame.Android.activity.RegisterActivity;
import com.rentania.frame.Net.bean.User;
import com.rentania.frame.PhotoPicker.PhotoPickerActivity;
import com.rentania.frame.Utils.SPrefUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
    @BeforeClass
    public static void startServer() {
        server();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Before
    public void loggedOutWithCamera() {
        UdFarm_AndroidApplication.setUserBean(null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void loginSetsUserUpdatesMenuAndRemembersPhone() throws Exception {
        // The nickname is set on the server before MainActivity exists, so the menu's later change
        // from 请登录 to 小明 can only come from the login below.
        String phone = register("123456");
        post("user/update-nickname", "token", login(phone, "123456").getUser().getToken(), "nick_name", "小明");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("请登录", text(main, R.id.ft_menu_login_tv));

        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.ay_login_username_et, phone);
        // With the password still empty the screen only toasts: no dialog appears and no phone is
        // written to preferences.
        expectToast(a, R.id.ay_login_relayout_rl, "用户名或者密码不能为空");
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", SPrefUtil.Function.getData(SPrefUtil.Key.PHONE, ""));
        type(a, R.id.ay_login_password_et, "654321");
        // A wrong password toasts and leaves the user bean null.
        expectToast(a, R.id.ay_login_relayout_rl, "手机号或密码错误");
        assertNull(UdFarm_AndroidApplication.getUserBean());
        type(a, R.id.ay_login_password_et, "123456");
        // A good login fills the user bean with the server's nickname, stores no password in
        // preferences, saves the user row in the local database and relabels the menu of the
        // MainActivity built earlier.
        expectToast(a, R.id.ay_login_relayout_rl, "登录成功");
        assertEquals("小明", UdFarm_AndroidApplication.getUserBean().getUser().getNick_name());
        assertNull(SPrefUtil.Function.getData(SPrefUtil.Key.PASSWORD, null));
        assertTrue(UdFarm_AndroidApplication.getDbUtils().findAll(User.UserBean.class).stream()
                .anyMatch(u -> u.getPhone().equals(phone)));
        assertEquals("小明", text(main, R.id.ft_menu_login_tv));
        assertTrue(a.isFinishing());
        // Without the "login" extra the screen just finishes and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());

        // With the "login" extra set to 1 the phone saved by the first login is prefilled, and
        // success starts MainActivity before finishing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login", 1)).setup().get();
        assertEquals(phone, text(again, R.id.ay_login_username_et));
        type(again, R.id.ay_login_password_et, "123456");
        expectToast(again, R.id.ay_login_relayout_rl, "登录成功");
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerWithSmsCodeOpensFilledLogin() {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        String phone = newPhone();
        type(a, R.id.ay_register_phone_et, phone);
        expectToast(a, R.id.ay_register_code_tv, "发送验证码成功");
        TextView codeTv = a.findViewById(R.id.ay_register_code_tv);
        // Sending a code disables the button, and its label turns into a 重新获取( countdown.
        assertFalse(codeTv.isEnabled());
        waitFor(() -> codeTv.getText().toString().startsWith("重新获取("));
        // The code is read back from the server; registration looks it up with "1", the
        // forgotten-password screen with "2".
        String code = server().lastSmsCode(phone, "1");
        // Picks a code that surely differs from the real one: if the real code is 000000 the test
        // types 111111, otherwise 000000.
        type(a, R.id.ay_register_code_et, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.ay_register_password_et, "abc123");
        expectToast(a, R.id.ay_register_relayout_rl, "验证码错误");
        type(a, R.id.ay_register_code_et, code);
        expectToast(a, R.id.ay_register_relayout_rl, "注册成功");
        // Success opens LoginActivity, and building it from that same intent shows the phone and
        // password carried over.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals(phone, text(login, R.id.ay_login_username_et));
        assertEquals("abc123", text(login, R.id.ay_login_password_et));
        // Destroys the register activity, whose countdown is still showing.
        c.destroy();
    }

    @Test
    public void forgottenPasswordIsReplacedBySmsCode() {
        String phone = register("123456");
        ForgetPwdActivity a = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // Checks run in order: phone, then code, then password, each with its own toast; the code
        // is requested between them by tapping the code button.
        expectToast(a, R.id.ay_forget_relayout_rl, "手机号码不能为空");
        type(a, R.id.ay_forget_phone_et, phone);
        expectToast(a, R.id.ay_forget_relayout_rl, "验证码不能为空");
        expectToast(a, R.id.ay_forget_code_tv, "发送验证码成功");
        type(a, R.id.ay_forget_code_et, server().lastSmsCode(phone, "2"));
        expectToast(a, R.id.ay_forget_relayout_rl, "密码不能为空");
        type(a, R.id.ay_forget_password_et, "654321");
        expectToast(a, R.id.ay_forget_relayout_rl, "修改成功");
        assertTrue(a.isFinishing());
        // The server now answers 4001 to the old password and 200 to the new one.
        assertEquals(4001, login(phone, "123456").getCode());
        assertEquals(200, login(phone, "654321").getCode());
    }

    @Test
    public void changePasswordChecksInputAndOldPassword() {
        String phone = loggedInUser().getUser().getPhone();
        ChangePwdActivity a = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        expectToast(a, R.id.ay_change_relayout_rl, "密码不能为空");
        // Ids are used as they stand: ay_change_phone_et takes the old password, ay_change_code_et
        // the new one and ay_change_password_et its repeat.
        type(a, R.id.ay_change_phone_et, "111111");
        expectToast(a, R.id.ay_change_relayout_rl, "新密码不能为空");
        type(a, R.id.ay_change_code_et, "654321");
        type(a, R.id.ay_change_password_et, "654320");
        expectToast(a, R.id.ay_change_relayout_rl, "密码不一致");
        type(a, R.id.ay_change_password_et, "654321");
        // An old password of 111111 is refused and the screen stays open; 123456 then succeeds and
        // finishes it.
        expectToast(a, R.id.ay_change_relayout_rl, "原密码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.ay_change_phone_et, "123456");
        expectToast(a, R.id.ay_change_relayout_rl, "修改成功");
        assertTrue(a.isFinishing());
        assertEquals(4001, login(phone, "123456").getCode());
        assertEquals(200, login(phone, "654321").getCode());
    }

    @Test
    public void profileFromMenuEditsNicknameSexAndAvatar() throws Exception {
        User.UserBean u = loggedInUser().getUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ft_menu_login_tv);
        // The looper is run forward 20 ms after the click so that the started intent is there to
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(CompleteMineInfoActivity.class.getName(), profile.getComponent().getClassName());
        CompleteMineInfoActivity a = Robolectric.buildActivity(CompleteMineInfoActivity.class, profile).setup().get();
        // With no nickname set, the nickname row shows the phone; sex starts as 男.
        assertEquals(u.getPhone(), text(a, R.id.ay_complete_nickname_tv));
        assertEquals("男", text(a, R.id.ay_complete_sex_tv));
        assertEquals(u.getPhone(), text(a, R.id.ay_complete_phone_tv));
        assertEquals(u.getInvite_code(), text(a, R.id.ay_complete_code_tv));

        // The nickname row opens an in-page panel: an empty name is refused, and saving 小红 hides
        // the panel and updates this screen, the earlier MainActivity's menu and the server.
        click(a, R.id.ay_complete_nickname_rl);
        View dialog = a.findViewById(R.id.ay_complete_dialog_rl);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        type(a, R.id.ay_complete_name_et, "");
        expectToast(a, R.id.ay_complete_save_rl, "昵称不能为空");
        type(a, R.id.ay_complete_name_et, "小红");
        expectToast(a, R.id.ay_complete_save_rl, "修改成功");
        assertEquals(View.GONE, dialog.getVisibility());
        assertEquals("小红", text(a, R.id.ay_complete_nickname_tv));
        assertEquals("小红", text(main, R.id.ft_menu_login_tv));
        assertEquals("小红", login(u.getPhone(), "123456").getUser().getNick_name());

        // Each sex radio button saves at once; the user object read at the start then carries "2"
        // for 女 and "1" for 男.
        click(a, R.id.ay_complete_sex_rl);
        expectToast(a, R.id.ay_complete_girls_rb, "修改成功");
        assertEquals("女", text(a, R.id.ay_complete_sex_tv));
        assertEquals("2", u.getSex());
        expectToast(a, R.id.ay_complete_boy_rb, "修改成功");
        assertEquals("男", text(a, R.id.ay_complete_sex_tv));
        assertEquals("1", u.getSex());

        // One image is seeded and picked at grid position 1.
        images(1);
        click(a, R.id.ay_complete_heard_iv);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        tap(picker, 1);
        nextToast();
        // The picker's result is handed back by hand, since Robolectric does not pass results
        // between separately built activities.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "头像修改成功".equals(lastToast()));
        assertEquals(u.getPoster(), login(u.getPhone(), "123456").getUser().getPoster());
        // The upload is checked byte for byte: the luban_ file in the cache directory must equal
        // what the user's poster URL serves.
        File[] compressed = a.getCacheDir().listFiles((dir, name) -> name.startsWith("luban_"));
        try (InputStream in = new URL(u.getPoster()).openStream()) {
            assertArrayEquals(Files.readAllBytes(compressed[0].toPath()), in.readAllBytes());
        }
    }

    @Test
    public void photoPickerAnswersTappedImagesOrStartsCamera() throws Exception {
        List<String> images = images(3);
        // With is_show_camera set, position 0 is the camera cell and position k shows images.get(k
        // - 1); in single mode (0, max 1) one tap answers RESULT_OK at once.
        PhotoPickerActivity single = picker(0, 1);
        tap(single, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        assertEquals(List.of(images.get(1)), answer(single));

        // Multi mode with max 2: taps at 1 and 3 choose images 0 and 2, a third tap is refused
        // with a toast, and the done button answers both in tap order.
        PhotoPickerActivity multi = picker(1, 2);
        tap(multi, 1);
        tap(multi, 3);
        nextToast();
        tap(multi, 2);
        assertEquals("最多选择2张图片", lastToast());
        multi.findViewById(R.id.picker_done_tv).performClick();
        assertEquals(List.of(images.get(0), images.get(2)), answer(multi));

        PhotoPickerActivity camera = picker(0, 1);
        // Tapping the camera cell starts ACTION_IMAGE_CAPTURE with an output Uri; an OK result
        // with no data answers that Uri's path.
        tap(camera, 0);
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(List.of(out.getPath()), answer(camera));
    }

    @Test
    public void logoutClearsSavedLoginAndOpensLogin() throws Exception {
        // Phone, password and a database row are stored first, so the exit can be seen clearing
        // each one.
        User user = loggedInUser();
        SPrefUtil.Function.putData(SPrefUtil.Key.PHONE, user.getUser().getPhone());
        SPrefUtil.Function.putData(SPrefUtil.Key.PASSWORD, "123456");
        UdFarm_AndroidApplication.getDbUtils().save(user.getUser());
        CompleteMineInfoActivity a = Robolectric.buildActivity(CompleteMineInfoActivity.class).setup().get();
        click(a, R.id.ay_complete_exit_rl);
        // The exit asks for confirmation; idling the main looper runs the work the click queued.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SPrefUtil.Function.getData(SPrefUtil.Key.PHONE, null));
        assertNull(SPrefUtil.Function.getData(SPrefUtil.Key.PASSWORD, null));
        assertTrue(UdFarm_AndroidApplication.getDbUtils().findAll(User.UserBean.class).isEmpty());
        assertNull(UdFarm_AndroidApplication.getUserBean());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // LoginActivity gets the "login" extra 1, the case in which a later login starts
        // MainActivity.
        assertEquals(1, next.getIntExtra("login", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraPermissionAtHomeStart() {
        MainActivity granted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the permission granted in @Before, MainActivity requests nothing and shows no
        // dialog.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertNull(ShadowDialog.getLatestDialog());

        // After a denial, the next MainActivity requests CAMERA; the refusal is fed back by hand
        // with request code 2.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        main.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("请先开启照相权限", ((TextView) prompt.findViewById(R.id.dialog_message)).getText().toString());
        // The positive button opens this app's details page in system settings for a result.
        prompt.findViewById(R.id.dialog_positive).performClick();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Even with RESULT_CANCELED the prompt closes once the permission has been granted.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertFalse(prompt.isShowing());
    }

    /**
     * Order matters: nextToast runs before the click, then the wait lasts until lastToast equals
     * the expected text.
     */
    private static void expectToast(Activity a, int id, String text) {
        nextToast();
        click(a, id);
        waitFor(() -> text.equals(lastToast()));
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** Small PNG images added to the media store, newest first in the order given. */
    private static List<String> images(int n) throws Exception {
        // For each image: insert a media row, then set DATE_ADDED to 1000 - i in a separate update
        // (1000, 999, 998 for three). Read back the file path the store put in DATA, create its
        // folder and write a 40 x 30 PNG there.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "img" + i + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            values.clear();
            values.put(MediaStore.Images.Media.DATE_ADDED, 1000 - i);
            resolver.update(uri, values, null, null);
            File file;
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                file = new File(c.getString(0));
            }
            file.getParentFile().mkdirs();
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
        }
        return paths;
    }

    /**
     * mode and max go into the select_mode and max_num extras, and the camera cell is always
     * shown.
     */
    private static PhotoPickerActivity picker(int mode, int max) {
        return Robolectric.buildActivity(PhotoPickerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoPickerActivity.class).putExtra("is_show_camera", true).putExtra("select_mode", mode)
                .putExtra("max_num", max)).setup().get();
    }

    private static void tap(PhotoPickerActivity p, int position) {
        GridView grid = p.findViewById(R.id.picker_grid_gv);
        // Idling the main looper after the click runs whatever it queued before the test checks
        // results.
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> answer(Activity a) {
        return shadowOf(a).getResultIntent().getStringArrayListExtra("picker_result");
    }
}
