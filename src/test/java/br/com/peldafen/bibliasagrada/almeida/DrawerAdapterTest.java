package br.com.peldafen.bibliasagrada.almeida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import br.com.peldafen.bibliasagrada.almeida.adapter.DrawerAdapter;
import br.com.peldafen.bibliasagrada.almeida.model.ReadingPosition;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/** The drawer's rows, built from the app's own layout and resources under the real manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawerAdapterTest {

    @Test
    public void rowShowsTitleAndIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawerAdapter adapter = new DrawerAdapter(activity,
                Arrays.asList(new ReadingPosition("Favoritos", R.drawable.favorites2)));

        FrameLayout parent = new FrameLayout(activity);
        TextView title = adapter.getView(0, null, parent).findViewById(R.id.listItemTitle);
        ImageView icon = adapter.getView(0, null, parent).findViewById(R.id.icon);

        assertEquals("Favoritos", title.getText().toString());
        assertNotNull(icon.getDrawable());
        assertEquals("br.com.peldafen.bibliasagrada.mulher_viva", activity.getPackageName());
    }
}
