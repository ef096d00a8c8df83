package br.com.peldafen.bibliasagrada.almeida.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadActivity;
import br.com.peldafen.bibliasagrada.almeida.activity.DailyBreadDictionaryActivity;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * The list of DailyBreadDictionaryActivity. The Portuguese daily bread is a file made in
 * <dataDir>/mp3 with the table the repositories read.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyBreadFragmentTest {

    @Test
    public void tappedDayOpensItsDevotional() {
        Application app = RuntimeEnvironment.getApplication();
        File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        mp3.mkdirs();
        SQLiteDatabase dailyBread = SQLiteDatabase.openOrCreateDatabase(new File(mp3, "pao_diario.mp3"), null);
        dailyBread.execSQL("CREATE TABLE pao_diario (id INTEGER PRIMARY KEY, fav TEXT, palavra TEXT, descricao TEXT)");
        dailyBread.execSQL("INSERT INTO pao_diario VALUES (1, 'false', 'Um novo começo', 'Cada dia é uma página em branco.'),"
                + " (2, 'false', 'Tempo de descansar', 'O descanso também faz parte da obra de Deus.'),"
                + " (3, 'false', 'Luz no caminho', 'Lâmpada para os meus pés é a tua palavra.')");
        dailyBread.close();

        DailyBreadDictionaryActivity days = Robolectric.buildActivity(DailyBreadDictionaryActivity.class).setup().get();
        ListView list = (ListView) days.findViewById(R.id.SCHEDULE);
        assertEquals(3, list.getAdapter().getCount());
        TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.dictItemTitle);
        assertEquals("Tempo de descansar", title.getText().toString());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent next = shadowOf(days).getNextStartedActivity();
        assertEquals(DailyBreadActivity.class.getName(), next.getComponent().getClassName());
        DailyBreadActivity devotional = Robolectric.buildActivity(DailyBreadActivity.class, next).setup().get();
        String shown = ((TextView) devotional.findViewById(R.id.detailContent)).getText().toString();
        assertTrue(shown, shown.contains("Tempo de descansar"));
        assertTrue(shown, shown.contains("O descanso também faz parte da obra de Deus."));
    }
}
