/*
 * Drives the user's own page header and the profile screen through Robolectric against a stub
 * server that is started once for the class and shared by every test. Each test logs a user in,
 * opens the screen, acts on the UI, and then reads the server's store to check what the app sent,
 * not only what it shows. Screens load asynchronously, so every check that depends on a server
 * reply goes through TestSupport.waitFor. The image loader is set up again before each test
 * because the header and avatar checks read back what it loads and caches.
 */
package com.nordania.wnwd.mine;

import static com.nordania.wnwd.mine.Mine.click;
import static com.nordania.wnwd.mine.Mine.inDialog;
import static com.nordania.wnwd.mine.Mine.open;
import static com.nordania.wnwd.TestSupport.row;
import static com.nordania.wnwd.mine.Mine.started;
import static com.nordania.wnwd.mine.Mine.text;
import static com.nordania.wnwd.mine.Mine.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.nordania.wnwd.R;
import com.nordania.wnwd.TestSupport;
import com.nordania.wnwd.stubserver.StubServer;
import com.nordania.wnwd.ui.MainActivity;
import com.nordania.wnwd.ui.SplashActivity;
import com.nordania.wnwd.ui.home.MineFragment;
import com.nordania.wnwd.ui.user.profile.MyProfileShowAndEditActivity;
import com.nordania.wnwd.ui.user.profile.SignatureEditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** My page's header and the profile screen: fields, signature, avatar. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Assigned once in startServer; the tests seed rows into its store and read back the rows the
     * app changed.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer();
    }

    @Before
    public void initImages() {
        // The start-up (SplashActivity) sets up the image loader the profile pictures go through.
        SplashActivity.initImageLoader(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the user's JSON object from the store's "users" table. Tests edit it directly, as
     * with headPicture, and read it back after the app has saved.
     */
    static JsonObject user(int id) {
        return server.store.first("users", "userId", id);
    }

    static MineFragment minePage(MainActivity main) {
        // The fifth bottom tab shows the page, and the fragment is then found by its tag. A
        // different tag would give null, and the first getView() would fail.
        click(main, R.id.tv_bottom_5);
        return (MineFragment) main.getFragmentManager().findFragmentByTag("mineFragment");
    }

    @Test
    public void myPageShowsTheServersProfileBadgeAndCounts() {
        TestSupport.logIn(server, 3);
        // Set before MainActivity is built, so the first profile fetch already carries this
        // picture.
        user(3).addProperty("headPicture", "https://files.example.org/avatar/9/me.jpg");
        // Each row means userId follows focusUserId. User 3 follows one user and is followed by
        // two, so the header is expected to show 1 and 2.
        server.store.insert("focusUsers", null, focus(3, 1));
        server.store.insert("focusUsers", null, focus(1, 3));
        server.store.insert("focusUsers", null, focus(2, 3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MineFragment mine = minePage(main);
        // The name appearing is the sign that the profile reply has arrived, so the checks that
        // follow can read the other fields directly.
        assertTrue(TestSupport.waitFor(() -> "王芳".equals(text(mine.getView(), R.id.tv_user_name))));
        assertEquals("电气安全工程师", text(mine.getView(), R.id.tv_about_me));
        assertEquals("1", text(mine.getView(), R.id.tv_focus_num));
        assertEquals("2", text(mine.getView(), R.id.tv_follow_num));
        // The expected counts come from the store itself, so this check does not depend on how
        // many questions and answers are seeded.
        assertEquals(String.valueOf(server.store.where("questions", "userId", 3).size()), text(mine.getView(), R.id.tv_question_num));
        assertEquals(String.valueOf(server.store.where("answers", "userId", 3).size()), text(mine.getView(), R.id.tv_answer_num));
        // Level 5: the v5 badge.
        ImageView level = mine.getView().findViewById(R.id.iv_level);
        // getCreatedFromResId reports which drawable resource the background was inflated from, so
        // the badge is identified without comparing bitmaps.
        assertEquals(R.drawable.v5, shadowOf(level.getBackground()).getCreatedFromResId());
        // The picture is the one of the profile the page shows.
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) mine.getView().findViewById(R.id.iv_avatar));
        // This only checks that the address starts with the profile's picture address, so anything
        // the loader appends to it still passes.
        assertTrue(loading, loading.startsWith("https://files.example.org/avatar/9/me.jpg"));

        // A user without a level gets the plain grey background.
        TestSupport.logIn(server, 2);
        // Reloads the page in the same fragment, so the level view found above is the one checked
        // again for user 2.
        mine.refresh();
        assertTrue(TestSupport.waitFor(() -> user(2).get("nickName").getAsString().equals(text(mine.getView(), R.id.tv_user_name))));
        assertTrue(level.getBackground() instanceof ColorDrawable);
    }

    /**
     * Builds one follow row: userId follows focusUserId.
     */
    static JsonObject focus(int userId, int focusUserId) {
        JsonObject f = new JsonObject();
        f.addProperty("userId", userId);
        f.addProperty("focusUserId", focusUserId);
        return f;
    }

    @Test
    public void editedProfileFieldsAreKeptByTheServerWhenLeaving() {
        TestSupport.logIn(server, 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = minePage(main);
        click(mine.getView().findViewById(R.id.ll_my_profile));
        final MyProfileShowAndEditActivity profile = open(MyProfileShowAndEditActivity.class);
        final ListView list = profile.findViewById(R.id.lv_my_profile);
        // Six rows plus the loaded name mark the end of the profile fetch. As the steps below use
        // them, rows 0 to 5 are name, signature, gender, birthday, education and school.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 6
                && "李明".equals(text(row(list, 0), R.id.et_profile_content))));

        // Name and school are typed in their rows; an empty name is refused and the old one kept.
        EditText name = row(list, 0).findViewById(R.id.et_profile_content);
        name.setText("");
        // The toast is checked straight after setText with no wait, so the empty name is refused
        // as the text changes, not when the screen is left.
        assertTrue(toastShown("姓名不可为空"));
        name.setText("李明明");
        ((EditText) row(list, 5).findViewById(R.id.et_profile_content)).setText("安全学院");

        // Gender and education from the popup: pick a row, confirm.
        list.performItemClick(row(list, 2), 2, 2);
        // A choice is picked in the popup list and then confirmed with the popup's own button. The
        // same pair of steps is used for gender and for education.
        pickInPopup("女");
        click(popupConfirm());
        list.performItemClick(row(list, 4), 4, 4);
        pickInPopup("硕士研究生");
        click(popupConfirm());

        // Birthday from the date picker.
        list.performItemClick(row(list, 3), 3, 3);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is the third month, and the stored birthday is
        // expected in that form below.
        picker.updateDate(1994, 2, 9);
        // Waits until the positive button is laid out with a width before tapping it.
        assertTrue(TestSupport.waitFor(() -> picker.getButton(DatePickerDialog.BUTTON_POSITIVE).getWidth() > 0));
        TestSupport.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));

        // The signature on its own screen.
        list.performItemClick(row(list, 1), 1, 1);
        // started() returns the intent the profile screen launched. Its "content" extra carries
        // the current signature into the editor.
        Intent sign = started(SignatureEditActivity.class);
        assertEquals("备考中", sign.getStringExtra("content"));
        SignatureEditActivity editor = Robolectric.buildActivity(SignatureEditActivity.class, sign).setup().get();
        ((EditText) editor.findViewById(R.id.et_signature_edit)).setText("冲刺注安考试");
        click(editor, R.id.class_right);
        // Robolectric does not pass results between activities, so the editor's result intent is
        // handed to the profile screen by hand.
        shadowOf(profile).receiveResult(sign, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("冲刺注安考试", text(row(list, 1), R.id.tv_profile_content));

        // Leaving the screen is what sends the edits. The store is read only once the activity is
        // finishing.
        click(profile, R.id.user_profile_back);
        assertTrue(TestSupport.waitFor(profile::isFinishing));
        JsonObject u = user(2);
        assertEquals("李明明", u.get("nickName").getAsString());
        assertEquals("安全学院", u.get("school").getAsString());
        // The second gender option is stored as 1, and the chosen education as userType 3.
        assertEquals(1, u.get("gender").getAsInt());
        assertEquals(3, u.get("userType").getAsInt());
        assertEquals("1994-03-09", u.get("birthday").getAsString());
        // One signature edit is expected in both aboutMe and about.
        assertEquals("冲刺注安考试", u.get("aboutMe").getAsString());
        assertEquals("冲刺注安考试", u.get("about").getAsString());
    }

    @Test
    public void theSignatureEditorCountsTheSignatureItOpensWith() {
        TestSupport.logIn(server, 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(minePage(main).getView().findViewById(R.id.ll_my_profile));
        MyProfileShowAndEditActivity profile = open(MyProfileShowAndEditActivity.class);
        final ListView list = profile.findViewById(R.id.lv_my_profile);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 6
                && "电气安全工程师".equals(text(row(list, 1), R.id.tv_profile_content))));
        list.performItemClick(row(list, 1), 1, 1);
        SignatureEditActivity editor = Robolectric.buildActivity(SignatureEditActivity.class, started(SignatureEditActivity.class)).setup().get();
        // The counter reads the length of the signature the editor opens with over a limit of 200,
        // here 7 characters.
        assertEquals("7/200", text(editor, R.id.tv_signature_count));
    }

    /** Taps the popup's row that shows the text. */
    private static void pickInPopup(String text) {
        // Reads the most recently shown popup. Each row view is built with getView so that its
        // text can be searched.
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_profile_popup);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (Mine.find(row, text) != null) {
                rows.performItemClick(row, i, i);
                return;
            }
        }
        // Fails the test when no row of the popup shows the wanted text.
        throw new AssertionError(text + " is not offered");
    }

    private static View popupConfirm() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_profile_popup_confirm);
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedAndBecomesTheAvatar() throws Exception {
        TestSupport.logIn(server, 1);
        // Granting these permissions ahead lets the avatar flow go on to the gallery intent
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The profile screen is built directly here, with no page in front of it.
        final MyProfileShowAndEditActivity profile = Robolectric.buildActivity(MyProfileShowAndEditActivity.class).setup().get();
        final ListView list = profile.findViewById(R.id.lv_my_profile);
        assertTrue(TestSupport.waitFor(() -> "张老师".equals(text(row(list, 0), R.id.et_profile_content))));

        click(profile, R.id.ll_my_avatar);
        click(inDialog("从相册中选择"));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real 40×40 JPEG so that the picked file exists and can be passed on to be
        // cropped.
        File picture = jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.jpg"));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent crop = shadowOf(profile).getNextStartedActivity();
        // The cropper is started with the picked file as its data, and its output file comes from
        // EXTRA_OUTPUT.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(picture), crop.getData());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No cropper runs here, so the test writes the cropped file itself at the path the app
        // asked for before reporting success.
        jpeg(new File(out.getPath()));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload and profile update finish asynchronously, and a new headPicture under
        // /avatar/ marks that both are done.
        assertTrue(TestSupport.waitFor(() -> user(1).get("headPicture").getAsString().contains("/avatar/")));
        String url = user(1).get("headPicture").getAsString();
        // The server keeps the cropped file's name at the end of the address, which ties the
        // upload to this crop.
        assertTrue(url.endsWith(new File(out.getPath()).getName()));
        JsonObject upload = server.store.first("uploads", "url", url);
        assertNotNull(upload);
        // A size above zero shows that the file's bytes reached the server.
        assertTrue(upload.get("size").getAsInt() > 0);
        assertTrue(toastShown("头像上传成功"));
        // The avatar shows the picture loaded from the new address.
        assertTrue(TestSupport.waitFor(() -> {
            Drawable shown = ((ImageView) profile.findViewById(R.id.iv_avatar)).getDrawable();
            // The shown bitmap must be the very object the memory cache holds for the new address.
            // This proves it was loaded from that address, not from another image.
            return shown instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
                    ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) shown).getBitmap());
        }));
    }

    /**
     * Creates any missing parent directories, writes a 40×40 bitmap as JPEG at quality 90, and
     * returns the same file so calls can be chained.
     */
    static File jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
