package de.belsanex.busguide;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.belsanex.nimmbus.R;

/**
 * The launcher screen: SplashActivity's layout opens and shows the app's name. (SplashActivity
 * itself is not built yet, so the layout is set on a plain activity.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashLayoutTest {

    @Test
    public void splashLayoutShowsAppName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_splash);

        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView name = (TextView) root.getChildAt(0);
        assertEquals("Busguide", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
    }
}
