package quaribex;

import quaribex.logik.Beginner;
import quaribex.logik.Variante;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Einstellungen von QuariBex, gespeichert im Ordner ".quaribex" des Benutzers.
 */
public class Eigenschaften extends Properties {
    private static final String DATEINAME = "QuariBex.properties";

    /** Die Einstellungen der laufenden Anwendung. */
    public static final Eigenschaften GLOBAL = new Eigenschaften();

    private final File ordner = new File(System.getProperty("user.home"), ".quaribex");
    private boolean neustart;

    private Eigenschaften() {
        setProperty("Anzahl", "1");
        for (int i = 0; i < 4; i++) {
            setProperty("Spieler" + i, "");
            setProperty("Bot" + i, "");
        }
        setProperty("Beginnmodus", Beginner.values()[0].name());
        setProperty("Variante", Variante.values()[0].name());
        setProperty("Intro", "true");
        setProperty("Spielstaerke", "1");
        File datei = datei(DATEINAME);
        if (datei.exists()) {
            try (FileInputStream in = new FileInputStream(datei)) {
                load(in);
            } catch (IOException e) {
                // Es bleibt bei den Vorgaben.
                e.printStackTrace();
            }
        }
    }

    /**
     * Liefert die Datei des gegebenen Namens im Einstellungsordner; der Ordner wird bei Bedarf
     * angelegt.
     */
    public File datei(String name) {
        ordner.mkdirs();
        return new File(ordner, name);
    }

    /**
     * Merkt sich die Fensterlage und schreibt alle Einstellungen.
     */
    public void speichere(int x, int y, int breite, int hoehe) throws IOException {
        setProperty("X", Integer.toString(x));
        setProperty("Y", Integer.toString(y));
        setProperty("Breite", Integer.toString(breite));
        setProperty("Hoehe", Integer.toString(hoehe));
        try (FileOutputStream out = new FileOutputStream(datei(DATEINAME))) {
            store(out, "QuariBex");
        }
    }

    public int beginnmodus() {
        return Beginner.valueOf(getProperty("Beginnmodus")).ordinal();
    }

    public int variante() {
        return Variante.valueOf(getProperty("Variante")).ordinal();
    }

    public boolean aktiv(String schluessel) {
        return Boolean.parseBoolean(getProperty(schluessel));
    }

    /** Wurde ein Neustart der Anwendung verlangt? */
    public boolean neustart() {
        return neustart;
    }
}
