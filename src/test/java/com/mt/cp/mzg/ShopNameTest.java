/*
 * Tests the shop name activity in its two modes: the default name editor, and the intro editor
 * chosen by the flag extra. Each test builds the activity with Robolectric and types into its
 * single text field. The done helper sets the text, advances the main looper clock, taps the
 * header's right button and returns the latest toast, so each validation message is checked
 * through the toast. Success shows as the activity finishing with RESULT_OK and the trimmed text
 * in the result extra, plus a shop refresh broadcast for the name. Reopening the editor reads the
 * saved name back.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltero.cp.R;
import com.peltero.cp.shop.ui.ShopNameActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop name and intro editor (route /shop/MTShopNameVC) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ShopNameTest {

    @Before
    public void login() {
        TestSupport.login(TestSupport.USER_1);
    }

    @Test
    public void nameEditorFetchesTheNameValidatesAndSavesAGoodOne() {
        ShopNameActivity activity = open(new Intent());
        EditText name = (EditText) activity.findViewById(R.id.shop_name_et);
        // The current name arrives from a network answer, so wait until the field is filled before
        // typing over it.
        TestSupport.await(() -> name.getText().length() > 0);
        assertEquals("店铺名称", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        // Blank input of only spaces counts as empty, so trimming happens before the emptiness
        // check.
        assertEquals("请输入店铺名称", done(activity, "  "));
        // Eleven characters, one past the ten allowed, give the length message.
        assertEquals("店铺名称最大长度为10位", done(activity, "一二三四五六七八九十一"));
        // The time-derived suffix makes a name unlikely to equal the one already saved; with at
        // most nine digits after one character it stays within 10 characters.
        String newName = "店" + System.currentTimeMillis() % 1000000000L;
        // The surrounding spaces are expected to be trimmed, since the result extra below equals
        // the bare name.
        done(activity, " " + newName + " ");
        TestSupport.await(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(newName, shadowOf(activity).getResultIntent().getStringExtra("result"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "broad_cast_shop_refresh".equals(i.getAction())));

        // A fresh activity fetches the name again, so this shows the save reached the server and
        // not only the result intent.
        EditText again = (EditText) open(new Intent()).findViewById(R.id.shop_name_et);
        TestSupport.await(() -> again.getText().length() > 0);
        assertEquals(newName, again.getText().toString());
    }

    @Test
    public void introEditorOpensWithTheGivenIntroAndTakesUpTo50Characters() {
        String intro = "社区便利店，日用百货";
        // In intro mode the current intro comes from the extras, so no fetch is awaited before
        // reading the field.
        ShopNameActivity activity = open(new Intent().putExtra("flag", "shopIntroduce").putExtra("shopIntroduce", intro));
        assertEquals("店铺介绍", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        assertEquals(intro, ((EditText) activity.findViewById(R.id.shop_name_et)).getText().toString());
        // In intro mode the icon beside the field is expected to be hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.shop_name_iv).getVisibility());
        assertEquals("请输入店铺介绍", done(activity, ""));
        // The intro has ten characters, so five copies make exactly 50, and the extra full stop
        // makes 51, one over the limit.
        assertEquals("店铺介绍最大程度为50位", done(activity, intro + intro + intro + intro + intro + "。"));
        // Exactly 50 characters is accepted, so the limit includes 50.
        done(activity, intro + intro + intro + intro + intro);
        TestSupport.await(activity::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(intro + intro + intro + intro + intro, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    private static ShopNameActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopNameActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ShopNameActivity.class, intent).setup().get();
    }

    /** Types the text and taps 完成 (a second apart: closer taps are dropped); returns the latest toast. */
    private static String done(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.shop_name_et)).setText(text);
        // idleFor moves Robolectric's clock as well as running queued tasks, and that clock
        // movement is what separates successive taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView right = (TextView) activity.findViewById(R.id.head_right);
        assertEquals("完成", right.getText().toString());
        right.performClick();
        // On success the toast can follow a network answer, so callers wait for isFinishing before
        // reading it instead of using this return value.
        return ShadowToast.getTextOfLatestToast();
    }
}
