package quaribex.logik;

import quaribex.Eigenschaften;

import java.util.Random;

/**
 * Ein Spieler, den der Rechner übernimmt. Je geringer die Spielstärke in den Eigenschaften, desto
 * öfter entscheidet er zufällig statt nach seiner besten Wahl.
 */
public class Bot extends Spieler {
    public static final String[] BOTNAMEN = {"Anton", "Berta", "Cäsar", "Dora", "Emil", "Frieda"};
    /** Ab diesem Wert setzt der Bot, statt weiter zu würfeln. */
    private static final int GENUG = 25;
    private static final Random ZUFALL = new Random();

    private final Eigenschaften eigenschaften;

    public Bot(Eigenschaften eigenschaften, String name, int wuerfe) {
        super(name, wuerfe);
        this.eigenschaften = eigenschaften;
    }

    /**
     * Welche Würfel neu geworfen werden: alle außer denen der häufigsten Augenzahl (bei
     * Gleichstand der höheren).
     */
    boolean[] waehle(int[] augen) {
        boolean[] auswahl = new boolean[augen.length];
        boolean zufall = zufaellig();
        int[] anzahl = new int[7];
        for (int a : augen) {
            anzahl[a]++;
        }
        int behalten = 6;
        for (int a = 5; a >= 1; a--) {
            if (anzahl[a] > anzahl[behalten]) behalten = a;
        }
        for (int i = 0; i < augen.length; i++) {
            auswahl[i] = zufall ? ZUFALL.nextBoolean() : (augen[i] != behalten);
        }
        return auswahl;
    }

    /** Genug gewürfelt, weil eine freie Zeile jetzt wenigstens 25 ergibt? */
    boolean genug(int[] augen) {
        if (zufaellig()) return ZUFALL.nextBoolean();
        return wert(besteZeile(augen), augen) >= GENUG;
    }

    /** Die freie Zeile, in die der Bot setzt. */
    int zeile(int[] augen) {
        if (!zufaellig()) return besteZeile(augen);
        int zeile;
        do {
            zeile = ZUFALL.nextInt(zeilen());
        } while (eintrag(zeile) != null);
        return zeile;
    }

    /** Die freie Zeile mit dem höchsten Wert, bei Gleichstand die erste. */
    private int besteZeile(int[] augen) {
        int beste = -1;
        for (int zeile = 0; zeile < zeilen(); zeile++) {
            if ((eintrag(zeile) == null) && ((beste < 0) || (wert(zeile, augen) > wert(beste, augen)))) {
                beste = zeile;
            }
        }
        return beste;
    }

    /** Entscheidet der Bot diesmal zufällig? Spielstärke 0 in der Hälfte der Fälle, 1 in einem Viertel, 2 nie. */
    private boolean zufaellig() {
        return ZUFALL.nextInt(4) < 2 - Integer.parseInt(eigenschaften.getProperty("Spielstaerke"));
    }
}
