package com.evnofen.restructure;

import android.view.View;

import com.evnofen.agent.Harness;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helpers shared by the screen tests: a seed dated around today, waiting for what a screen shows. */
public final class Screens {
    private Screens() {
    }

    /** Starts the stand-in with a seed whose dates are set around today: "@D-3" is three days ago, "@M1" one month on. */
    public static void seed(String seed) throws Exception {
        Matcher m = Pattern.compile("@([DM])(-?\\d+)").matcher(new String(Files.readAllBytes(Paths.get(seed)), StandardCharsets.UTF_8));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            int n = Integer.parseInt(m.group(2));
            m.appendReplacement(out, ("D".equals(m.group(1)) ? LocalDate.now().plusDays(n) : LocalDate.now().plusMonths(n)).toString());
        }
        Path file = Paths.get("target", "dated-" + Paths.get(seed).getFileName());
        Files.createDirectories(file.getParent());
        Files.write(file, m.appendTail(out).toString().getBytes(StandardCharsets.UTF_8));
        Harness.startServer(file);
    }

    /** Lets frames run (lists lay out their rows in them) until the view shows the text. */
    public static void shows(View v, String text) {
        try {
            Harness.await(() -> {
                Harness.idleFor(50);
                return Harness.texts(v).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("\"" + text + "\" not in:\n" + Harness.texts(v));
        }
    }
}
