/*
 * Tests the customer-service chat screen under Robolectric. open() saves a CustomServiceBean
 * through a plain host activity, lets QKCustomService.show start the chat and builds ChatActivity
 * from that started intent. The chat page is the one WebView held statically by QKService, so
 * page() reads what the screen sent as the last loaded javascript: URL, and bridge() plays page
 * events by calling the "qkcs" JavaScript interface directly. Bridge calls post their UI changes
 * to the main looper, so idle() runs them before each assertion. The connect state is kept in
 * QKService and carries over from one open() to the next.
 */
package com.qk.plugin.customservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qk.plugin.customservice.service.QKService;
import com.qk.plugin.customservice.utils.ColorUtil;
import com.qk.plugin.customservice.utils.QKResourceUtil;
import com.qk.plugin.customservice.view.ChatActivity;
import com.qk.plugin.customservice.view.OtherActivity;
import com.qk.plugin.customservice.view.UserDetailActivity;
import com.qk.plugin.photopicker.view.PhotoPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    /**
     * Set anew by each open() call.
     */
    private ChatActivity chat;

    /** The chat as SexySDK opens it (bean saved at launch, then show), for a player in RED. */
    private void open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomServiceBean bean = new CustomServiceBean();
        bean.setUid("u42");
        bean.setMainColor(ColorUtil.RED);
        CustomServiceBean.saveToSharedPreferences(host, bean);
        QKCustomService.getInstance().show(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(String id) {
        // Views are looked up by resource name through QKResourceUtil, so the test does not depend
        // on generated id constants.
        return (T) chat.findViewById(QKResourceUtil.getID(chat, id));
    }

    private static ShadowWebView page() {
        // The page lives in QKService rather than in the chat layout; the chat moves it into its
        // rl_wb_chat container.
        return shadowOf((WebView) QKService.getWebView().getView());
    }

    private static QKService.JsInterface bridge() {
        return (QKService.JsInterface) page().getJavascriptInterface("qkcs");
    }

    private static void idle() {
        // Runs every queued main-looper message, including the UI updates that bridge calls post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] png() throws Exception {
        InputStream in = chat.getAssets().open("ems/ems_02.png");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the emotion asset one byte at a time until read() returns -1, giving a PNG that
        // decodes as a real picture.
        for (int b; (b = in.read()) >= 0; ) {
            out.write(b);
        }
        return out.toByteArray();
    }

    /**
     * Walks the reply bar end to end: title colour, emotions into the text box and out as a text
     * message, a picked photo out as a Base64 image message, and the user-detail screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes pictures as a device does
    public void chatScreenSendsEmotionsAndPhotos() throws Exception {
        open();
        assertEquals(chat.getResources().getColor(QKResourceUtil.getColorId(chat, "qk_cs_red")),
                ((ColorDrawable) view("rl_chat_title").getBackground()).getColor());
        assertSame(view("rl_wb_chat"), QKService.getWebView().getParent());
        assertEquals(View.VISIBLE, view("img_reply_layout_add").getVisibility());

        view("img_reply_layout_emotion").performClick();
        idle();
        assertEquals(View.VISIBLE, view("emotion_layout").getVisibility());
        ViewPager pager = view("pager");
        // The emotions fill two pages, each with one indicator radio button, and the first button
        // carries id 0 and starts checked.
        assertEquals(2, pager.getAdapter().getCount());
        RadioGroup points = view("rg_reply_layout");
        assertEquals(2, points.getChildCount());
        assertEquals(0, points.getCheckedRadioButtonId());
        // Each pager page is a ViewGroup whose first child is the emotion grid.
        GridView emotions = (GridView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        // Clicking position 0 writes the first emotion's tag into the edit text.
        emotions.performItemClick(null, 0, 0);
        assertEquals("[ems_01]", ((EditText) view("edit_text")).getText().toString());
        view("btn_send").performClick();
        // Text, emotion tags included, goes to the page as sendMessage with type '1'.
        assertEquals("javascript:sendMessage('[ems_01]','1',1);", page().getLastLoadedUrl());

        view("img_reply_layout_add").performClick();
        IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker gets the colour resource id of the player's main colour, not the colour
        // value.
        assertEquals(QKResourceUtil.getColorId(chat, "qk_cs_red"), pick.intent.getIntExtra("currentColor", 0));
        File photo = File.createTempFile("photo", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(png());
        out.close();
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getPath());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photo_picker_photo_url", picked));
        // A picked picture is sent as its Base64 text with type '2'.
        assertTrue(page().getLastLoadedUrl().matches("javascript:sendMessage\\('[A-Za-z0-9+/=]+','2',1\\);"));
        // a picked path that holds no picture sends nothing
        String sent = page().getLastLoadedUrl();
        // A path that does not exist must leave the last loaded URL unchanged.
        picked.set(0, photo.getPath() + ".gone");
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("photo_picker_photo_url", picked));
        assertEquals(sent, page().getLastLoadedUrl());

        // Cleared so the next started activity is the detail screen and not the earlier picker.
        shadowOf(chat).clearNextStartedActivities();
        view("btn_chat_user_detail").performClick();
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The detail screen must show the uid saved at launch.
        String shown = ((TextView) detail.findViewById(QKResourceUtil.getID(detail, "txt_user_detail"))).getText().toString();
        assertTrue(shown, shown.contains("u42"));
    }

    @Test
    public void pageBridgeDrivesChatScreen() throws Exception {
        open();
        QKService.JsInterface js = bridge();
        // State "1" shows the connecting row and hides the title, and QKService records the state
        // as 1.
        js.changeConnectState("1");
        idle();
        assertEquals(1, QKService.getConnectState());
        assertEquals(View.VISIBLE, view("ll_chat_connect").getVisibility());
        assertEquals(View.GONE, view("txt_chat_title").getVisibility());

        // showClickHot swaps the contacts button background to its highlighted drawable.
        js.showClickHot();
        idle();
        assertEquals(QKResourceUtil.getDrawableId(chat, "qk_cs_contacts_click_hot"),
                shadowOf(view("btn_chat_user_detail").getBackground()).getCreatedFromResId());

        // openImage takes a Base64 picture from the page and shows it in a dialog.
        js.openImage(Base64.encodeToString(png(), Base64.NO_WRAP));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // openUrl starts OtherActivity for a result with the address in load_url; when that screen
        // is left with back, the chat reports the same address to the page through endFromOutPage.
        js.openUrl("http://service.example/faq");
        idle();
        IntentForResult link = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("http://service.example/faq", link.intent.getStringExtra("load_url"));
        OtherActivity other = Robolectric.buildActivity(OtherActivity.class, link.intent).setup().get();
        other.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(other).getResultCode());
        shadowOf(chat).receiveResult(link.intent, Activity.RESULT_OK, shadowOf(other).getResultIntent());
        assertEquals("javascript:endFromOutPage('http://service.example/faq')", page().getLastLoadedUrl());

        // a system-wide broadcast of the same action, as any other app may send, is not taken
        chat.sendBroadcast(new Intent("QK_CS_JS_CLOSE_WINDOW"));
        idle();
        assertFalse(chat.isFinishing());
        // Only the bridge's closeWindow finishes the chat.
        js.closeWindow("bye");
        idle();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void connectStateSetsTitle() throws Exception {
        open();
        TextView title = view("txt_chat_title");
        // State "2" shows the connected text at once and hides the connecting row.
        bridge().changeConnectState("2");
        idle();
        assertEquals("已连接", title.getText().toString());
        assertEquals(View.GONE, view("ll_chat_connect").getVisibility());
        // Moving the clock on by a second runs the delayed reset of the title to "客服".
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("客服", title.getText().toString());

        // State "3" leaves the failure text visible without any delayed reset.
        bridge().changeConnectState("3");
        idle();
        assertEquals("连接失败", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());

        // a chat opened while connected says so at once
        bridge().changeConnectState("2");
        // The state set before open() is still held by QKService, so the new chat shows the
        // connected title straight away.
        open();
        assertEquals("已连接", ((TextView) view("txt_chat_title")).getText().toString());
    }

    @Test
    public void sendEscapesTextAndSkipsEmptyText() throws Exception {
        open();
        EditText edit = view("edit_text");
        View send = view("btn_send");
        // Holds a quote, a backslash and a newline, and non-empty text makes the send button
        // clickable.
        edit.setText("it's a\\b\nc");
        assertEquals(QKResourceUtil.getDrawableId(chat, "qk_cs_shape_button_reply_button_clickable"),
                shadowOf(send.getBackground()).getCreatedFromResId());
        send.performClick();
        // Each of the three is escaped for the JavaScript string literal, the box is emptied and
        // the button goes back to unclickable.
        assertEquals("javascript:sendMessage('it\\'s a\\\\b\\nc','1',1);", page().getLastLoadedUrl());
        assertEquals("", edit.getText().toString());
        assertEquals(QKResourceUtil.getDrawableId(chat, "qk_cs_shape_button_reply_button_unclickable"),
                shadowOf(send.getBackground()).getCreatedFromResId());

        // Whitespace-only text is neither sent nor cleared from the box.
        edit.setText(" \n ");
        send.performClick();
        assertEquals("javascript:sendMessage('it\\'s a\\\\b\\nc','1',1);", page().getLastLoadedUrl());
        assertEquals(" \n ", edit.getText().toString());
    }

    @Test
    public void backClosesEmotionsFirstThenLeaves() throws Exception {
        open();
        // Not connected, so back can finish the chat directly.
        bridge().changeConnectState("3");
        idle();
        view("img_reply_layout_emotion").performClick();
        // With the emotion panel open, the first back only hides the panel.
        chat.onBackPressed();
        assertEquals(View.GONE, view("emotion_layout").getVisibility());
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());

        // connected: the page is asked to close
        bridge().changeConnectState("2");
        open();
        // While connected, back does not finish; about 250 ms later the page is told to close.
        chat.onBackPressed();
        assertFalse(chat.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(250, TimeUnit.MILLISECONDS);
        assertEquals("javascript:closeEvent()", page().getLastLoadedUrl());
    }
}
