/*
 * Checks an audit-mode start-up, where the backend's static audit switch is set before launch. The
 * splash must go on to MainActivity with AppConfig in analyze mode and a publish_beta report. The
 * idioms in the database must equal what reading chengyu.txt by the same rule would keep.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendServer;

import com.solvalor.gaoshou.activity.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import fr.s.rf.config.AppConfig;
import fr.s.rf.db.DbManager;
import fr.s.rf.db.Idiom;

import org.junit.Test;

/** Start-up in audit mode loads the idioms before it lets the app in. */
public class AuditTest extends AppTest {

    @Test
    public void auditStartLoadsTheIdiomsUpToThe500thLineBeforeMain() throws Exception {
        BackendServer.setAudit(true);
        AppConfig.getInstance().setPrivacyAgreed(true);
        launch(new Intent());
        Intent next = next();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppConfig.getInstance().isAnalyze());
        assertTrue(reported("publish_beta"));
        // the 500th non-empty line ends the import; names of six or more characters count but are not kept
        int expected = 0;
        int lines = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(app().getAssets().open("chengyu.txt"), StandardCharsets.UTF_8))) {
            // Blank lines do not count toward the 500 and do not end the loop.
            for (String line; lines < 500 && (line = reader.readLine()) != null; ) {
                if (!line.isEmpty()) {
                    lines++;
                    // The name is the text before 拼音, trimmed: a 4-character name counts as one
                    // and a 6-character name as none.
                    expected += line.substring(0, line.indexOf("拼音")).trim().length() < 6 ? 1 : 0;
                }
            }
        }
        List<Idiom> idioms = DbManager.getInstance().getDb().findAll(Idiom.class);
        // A count below 500 proves some long names were skipped, so keeping every line cannot pass
        // the size check.
        assertTrue(expected < 500);
        assertEquals(expected, idioms.size());
        for (Idiom idiom : idioms) {
            // Each kept idiom also carries a non-empty explanation.
            assertTrue(idiom.getChengyu(), idiom.getChengyu().length() < 6 && !idiom.getShiyi().isEmpty());
        }
    }
}
