/*
 * Checks the reading-plan screen against a plans database the test writes itself. makePlans builds
 * the SQLite file with a plano_leitura table of two plans and a chapter table per plan. Each test
 * picks plan 2 through the planIdint preference, sets its start with setStart and builds
 * ReadingPlanActivity, which reads the file. The helpers read the chapter rows, the progress line
 * and the day spinner, and ReadingPlanRepository is opened on the same file to confirm what the
 * clicks wrote.
 */
package br.com.peldafen.bibliasagrada.almeida.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import br.com.lanlelin.utils.PreferencesHelper;
import br.com.peldafen.bibliasagrada.almeida.repository.ReadingPlanRepository;
import br.com.peldafen.bibliasagrada.mulher_viva.R;

/**
 * Reading plans: a started plan's days and the chapters marked read.
 * The plans are a file made in <dataDir>/mp3 with the tables the repository reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingPlanActivityTest {

    private Application app;
    /**
     * The plans file, shared by makePlans, setStart and the test that overwrites it.
     */
    private File plansFile;

    @Before
    public void makePlans() {
        app = RuntimeEnvironment.getApplication();
        File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");
        // The mp3 folder is made first; SQLite creates the database file but not its missing
        // parent folders.
        mp3.mkdirs();
        plansFile = new File(mp3, "planos_estudos.mp3");
        SQLiteDatabase plans = SQLiteDatabase.openOrCreateDatabase(plansFile, null);
        plans.execSQL("CREATE TABLE plano_leitura (id INTEGER PRIMARY KEY, titulo TEXT, subtitulo TEXT, duracao_dias INTEGER,"
                + " duracao_dias_customizado INTEGER, total_capitulos INTEGER, capitulos_por_dia INTEGER, data_inicio INTEGER,"
                + " ultimo_livro_lido INTEGER, ultimo_capitulo_lido INTEGER, nome_tabela TEXT, ativo TEXT, imagem_fundo TEXT)");
        // Both plans start inactive with no start date. Plan 2 has 4 days, 5 chapters and 2
        // chapters a day, with its chapters in plano_curto; plan 1 points at plano_livre, which
        // stays empty.
        plans.execSQL("INSERT INTO plano_leitura VALUES (1, 'reading_plan', 'reading_plan', 0, NULL, 1189, 0, NULL, NULL, NULL, 'plano_livre', 'false', NULL),"
                + " (2, 'reading_plan', 'reading_plan_ready', 4, NULL, 5, 2, NULL, NULL, NULL, 'plano_curto', 'false', NULL)");
        plans.execSQL("CREATE TABLE plano_livre (id INTEGER PRIMARY KEY, id_livro INTEGER, livro TEXT, capitulo INTEGER, lido TEXT, dia INTEGER, id_plano INTEGER)");
        plans.execSQL("CREATE TABLE plano_curto (id INTEGER PRIMARY KEY, id_livro INTEGER, livro TEXT, capitulo INTEGER, lido TEXT, dia INTEGER, id_plano INTEGER)");
        // Plan 2's chapters by day: day 1 holds Jo 1 and Jo 2, and days 2, 3 and 4 hold one each,
        // five in all to match total_capitulos. The screen shows full book names, not the
        // abbreviations stored here.
        plans.execSQL("INSERT INTO plano_curto VALUES (1, 43, 'Jo', 1, 'false', 1, 2), (2, 43, 'Jo', 2, 'false', 1, 2),"
                + " (3, 43, 'Jo', 3, 'false', 2, 2), (4, 19, 'Sl', 23, 'false', 3, 2), (5, 46, '1Co', 13, 'false', 4, 2)");
        plans.close();
    }

    private static LinearLayout chapterRows(ReadingPlanActivity plan) {
        return (LinearLayout) plan.findViewById(R.id.linear_layout_tags);
    }

    /**
     * Each chapter row is a LinearLayout whose first child is the check box and whose second is
     * the label.
     */
    private static CheckBox checkBox(ReadingPlanActivity plan, int row) {
        return (CheckBox) ((LinearLayout) chapterRows(plan).getChildAt(row)).getChildAt(0);
    }

    private static String label(ReadingPlanActivity plan, int row) {
        return ((TextView) ((LinearLayout) chapterRows(plan).getChildAt(row)).getChildAt(1)).getText().toString();
    }

    private static String progress(ReadingPlanActivity plan) {
        return ((TextView) plan.findViewById(R.id.reading_plan_progress_txtvw)).getText().toString();
    }

    private static String day(ReadingPlanActivity plan) {
        return ((Spinner) plan.findViewById(R.id.spDays)).getSelectedItem().toString();
    }

    @Test
    public void markingChaptersMovesProgressAndIsKept() {
        new PreferencesHelper(app).putInt2("planIdint", 2);
        // Starting now puts the plan on day 1, whose two chapters are the two rows.
        setStart(System.currentTimeMillis());
        ReadingPlanActivity plan = Robolectric.buildActivity(ReadingPlanActivity.class).setup().get();
        assertEquals(2, chapterRows(plan).getChildCount());
        assertEquals("João 1", label(plan, 0));
        assertEquals("João 2", label(plan, 1));
        assertEquals("0 de 5 capítulos lidos (0%)", progress(plan));

        checkBox(plan, 0).performClick();
        assertEquals("1 de 5 capítulos lidos (20%)", progress(plan));
        // The repository reads the same file, so the click's write is checked outside the screen;
        // the arguments match the plan id, id_livro and capitulo columns.
        ReadingPlanRepository repository = new ReadingPlanRepository(app);
        assertTrue(repository.isChapterRead(2, 43, 1));
        assertFalse(repository.isChapterRead(2, 43, 2));

        // The button checks the one unchecked row of today. 2 of 5 read gives 40%, so it leaves
        // the three chapters of later days alone.
        plan.findViewById(R.id.mark_unmark_all_chapters_btn).performClick();
        assertTrue(checkBox(plan, 1).isChecked());
        assertEquals("2 de 5 capítulos lidos (40%)", progress(plan));
        assertTrue(repository.isChapterRead(2, 43, 2));

        // its progress is kept when it is opened again
        ReadingPlanActivity again = Robolectric.buildActivity(ReadingPlanActivity.class).setup().get();
        assertEquals("2 de 5 capítulos lidos (40%)", progress(again));
        assertTrue(checkBox(again, 0).isChecked());
    }

    @Test
    public void dayOfPlanCountsCalendarDaysFromItsStartUpToItsLastDay() {
        new PreferencesHelper(app).putInt2("planIdint", 2);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, -2);
        // The start is 23:00 two calendar days ago. At, say, 10:00 today only 35 hours have
        // passed, yet the screen shows day 3, so days are counted by calendar date, not by whole
        // 24-hour spans; day 3's chapter is Sl 23.
        start.set(Calendar.HOUR_OF_DAY, 23);
        setStart(start.getTimeInMillis());

        ReadingPlanActivity plan = Robolectric.buildActivity(ReadingPlanActivity.class).setup().get();
        assertEquals("Dia 3 (hoje)", day(plan));
        assertEquals(1, chapterRows(plan).getChildCount());
        assertEquals("Salmos 23", label(plan, 0));

        // Thirty-two days after the start the plan is past its 4 days, and the screen stays on day
        // 4 and its chapter, 1Co 13.
        start.add(Calendar.DAY_OF_YEAR, -30);
        setStart(start.getTimeInMillis());
        plan = Robolectric.buildActivity(ReadingPlanActivity.class).setup().get();
        assertEquals("Dia 4 (hoje)", day(plan));
        assertEquals("1 Coríntios 13", label(plan, 0));
    }

    @Test
    public void aDamagedPlansFileLeavesTheScreenWithNoPlan() throws Exception {
        new PreferencesHelper(app).putInt2("planIdint", 2);
        // The file is replaced by bytes that are not a database; setup completing with no chapter
        // rows shows the screen gets through the failed open.
        FileOutputStream damaged = new FileOutputStream(plansFile);
        damaged.write("not a database, the rest of an interrupted download".getBytes());
        damaged.close();
        ReadingPlanActivity plan = Robolectric.buildActivity(ReadingPlanActivity.class).setup().get();
        assertEquals(0, chapterRows(plan).getChildCount());
    }

    /**
     * openDatabase with OPEN_READWRITE and no CREATE flag needs the file to exist, so makePlans
     * must have run. The update marks plan 2 active and binds the start as milliseconds.
     */
    private void setStart(long startTime) {
        SQLiteDatabase plans = SQLiteDatabase.openDatabase(plansFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
        plans.execSQL("UPDATE plano_leitura SET ativo = 'true', data_inicio = ? WHERE id = 2", new Object[]{startTime});
        plans.close();
    }
}
