/*
 * Builds AppToolbar inside a started activity with a title attribute set. It checks the views the
 * toolbar inflates: the title text and the support Toolbar. It then sets a back button and an
 * action button and checks the navigation icon, the German content description "Zurück", and a
 * visible action button with a typeface.
 */
package de.belsanex.busguide.uis.topbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.belsanex.nimmbus.R;

/**
 * AppToolbar inflates layout_toolbar with its support Toolbar and takes its title from the
 * layout attribute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppToolbarTest {

    @Test
    public void toolbarInflatesWithTitleFromLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Supplies R.attr.title as a layout file would, so the constructor reads the title from
        // the attributes.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Abfahrten").build();

        AppToolbar appToolbar = new AppToolbar(activity, attrs);

        assertEquals("Abfahrten", ((TextView) appToolbar.findViewById(R.id.title)).getText().toString());
        View widget = appToolbar.findViewById(R.id.widgetToolbar);
        assertTrue(widget instanceof Toolbar);

        // Even with a null listener, the back button sets a navigation icon and its content
        // description.
        appToolbar.setBackButton(null);
        Toolbar toolbar = (Toolbar) widget;
        assertNotNull(toolbar.getNavigationIcon());
        assertEquals("Zurück", toolbar.getNavigationContentDescription().toString());

        // Setting the action text makes the action button visible; the listener here is null.
        appToolbar.setActionButton("Start", null);
        Button action = (Button) appToolbar.findViewById(R.id.actionButton);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertNotNull(action.getTypeface());
    }
}
