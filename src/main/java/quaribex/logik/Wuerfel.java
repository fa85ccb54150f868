package quaribex.logik;

import java.util.Random;

import javax.swing.JToggleButton;

/**
 * Ein Würfel, zugleich Modell seines Würfelbilds: ausgewählt heißt, er liegt im Becher und wird
 * beim nächsten Wurf geworfen.
 */
public class Wuerfel extends JToggleButton.ToggleButtonModel implements Comparable<Wuerfel> {
    private static final Random ZUFALL = new Random();

    private int augen = 1 + ZUFALL.nextInt(6);
    /** Vom Bot gewünschte Auswahl. */
    private boolean vorgeschlagen;

    public int augen() {
        return augen;
    }

    public boolean vorgeschlagen() {
        return vorgeschlagen;
    }

    void schlageVor(boolean auswahl) {
        vorgeschlagen = auswahl;
    }

    /** Neue Augenzahl; die Änderung wird gemeldet, damit das Bild nachzieht. */
    void wirf() {
        augen = 1 + ZUFALL.nextInt(6);
        fireStateChanged();
    }

    @Override
    public int compareTo(Wuerfel w) {
        return Integer.compare(augen, w.augen);
    }
}
