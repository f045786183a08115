/*
 * Robolectric tests of the start screen and of four view-binding classes. The first test saves a
 * user, brings MainActivity to the resumed state, checks the tab fragments and their visibility,
 * prints and saves the drawn screen, and then switches tabs. The second test inflates each binding
 * and uses reflection to check that every view field is filled. Native graphics mode makes drawing
 * produce real pixels.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltero.cp.MainActivity;
import com.peltero.cp.databinding.ActivitySaleJobBinding;
import com.peltero.cp.databinding.ActivitySetOrderInfoBinding;
import com.peltero.cp.databinding.ActivitySetPwdBinding;
import com.peltero.cp.databinding.ActivitySettingBinding;
import com.peltero.cp.h5.FragmentH5;
import com.peltero.cp.me.ui.FragMe2;
import com.peltero.cp.message.ui.FragMsgNew;
import com.peltero.cp.shop.ui.FragShop4;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: the launcher activity with a saved user, and the given bindings over their layouts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsTheFourTabsWithTheShopTabShown() throws Exception {
        TestSupport.login(TestSupport.USER_1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during start, such as pending fragment transactions, before the
        // fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // The list follows the order in which fragments were added, so the indexes fix which tab
        // class sits where.
        assertEquals(4, fragments.size());
        assertTrue(fragments.get(0) instanceof FragShop4);
        assertTrue(fragments.get(1) instanceof FragmentH5);
        assertTrue(fragments.get(2) instanceof FragMsgNew);
        assertTrue(fragments.get(3) instanceof FragMe2);
        assertTrue(fragments.get(0).isVisible());
        for (int i = 1; i < 4; i++) {
            assertTrue(fragments.get(i).isHidden());
        }
        describe(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative, so the file lands under the working directory of the test run.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());

        // No idle follows the click, so the asserts pass only if the tab switch takes effect
        // within the click itself.
        activity.findViewById(com.peltero.cp.R.id.tab_me).performClick();
        // fragments was read before the click, so this checks that the same instances were shown
        // and hidden rather than replaced.
        assertTrue(fragments.get(3).isVisible());
        assertTrue(fragments.get(0).isHidden());
    }

    /** Prints what a person sees: the texts shown and the page each WebView loaded. */
    private static void describe(View view) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            // Robolectric's WebView shadow records the URL of the last load instead of fetching
            // it.
            System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void givenBindingsInflateWithEveryViewMapped() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.peltero.cp.R.style.AppTheme));
        Object[] bindings = {
                ActivitySettingBinding.inflate(inflater), ActivitySaleJobBinding.inflate(inflater),
                ActivitySetOrderInfoBinding.inflate(inflater), ActivitySetPwdBinding.inflate(inflater)};
        for (Object binding : bindings) {
            // getFields returns only public fields, which is where binding classes keep their
            // views. getRoot is a method, so it is not checked.
            for (Field field : binding.getClass().getFields()) {
                if (View.class.isAssignableFrom(field.getType())) {
                    assertNotNull(binding.getClass().getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
