package quaribex.logik;

/**
 * Ein Spieler mit seinem Zettel und den Würfen, die ihm im laufenden Zug bleiben.
 * Spieler ordnen sich aufsteigend nach ihrer Endsumme.
 */
public class Spieler implements Comparable<Spieler> {
    /** Die Zeilen des Zettels; "Zwei Paare" nur bei erweiterten Regeln. */
    public static final String[] ZEILEN = {"Einser", "Zweier", "Dreier", "Vierer", "Fünfer",
        "Sechser", "Dreierpasch", "Viererpasch", "Full House", "Kleine Straße", "Große Straße",
        "QuariBex", "Chance", "Zwei Paare"};
    private static final int BONUSGRENZE = 63;
    private static final int BONUS = 35;

    private final String name;
    private final int wuerfe;
    private int rest;
    /** Gesetzte Werte; null für eine freie Zeile. */
    private Integer[] zettel = new Integer[0];

    public Spieler(String name, int wuerfe) {
        this.name = name;
        this.wuerfe = wuerfe;
        rest = wuerfe;
    }

    /** Würfe, die im laufenden Zug noch bleiben. */
    public int rest() {
        return rest;
    }

    /** Noch kein Wurf in diesem Zug? */
    public boolean neu() {
        return rest == wuerfe;
    }

    /** Kein Wurf mehr übrig? */
    public boolean fertig() {
        return rest == 0;
    }

    public int zeilen() {
        return zettel.length;
    }

    /** Wert der Zeile; null, solange sie frei ist. */
    public Integer eintrag(int zeile) {
        return zettel[zeile];
    }

    public int bonus() {
        int oben = 0;
        for (int zeile = 0; zeile < 6; zeile++) {
            if (zettel[zeile] != null) oben += zettel[zeile];
        }
        return (oben >= BONUSGRENZE) ? BONUS : 0;
    }

    /** Summe aller gesetzten Zeilen samt Bonus. */
    public int endsumme() {
        int summe = 0;
        for (Integer wert : zettel) {
            if (wert != null) summe += wert;
        }
        return summe + bonus();
    }

    @Override
    public int compareTo(Spieler s) {
        return Integer.compare(endsumme(), s.endsumme());
    }

    @Override
    public String toString() {
        return name;
    }

    /** Leerer Zettel und alle Würfe für ein neues Spiel. */
    void beginne(int zeilen) {
        zettel = new Integer[zeilen];
        rest = wuerfe;
    }

    void wuerfelt() {
        rest--;
    }

    /** Trägt den Wert ein; der nächste Zug beginnt mit allen Würfen. */
    void setze(int zeile, int wert) {
        zettel[zeile] = wert;
        rest = wuerfe;
    }

    /** Gibt die Zeile wieder frei, mit den Würfen, die vorher übrig waren. */
    void nimmZurueck(int zeile, int rest) {
        zettel[zeile] = null;
        this.rest = rest;
    }

    boolean voll() {
        for (Integer wert : zettel) {
            if (wert == null) return false;
        }
        return true;
    }

    /**
     * Wert, den die Augen in der Zeile ergeben; 0, wenn sie nicht passen (Streichen).
     */
    static int wert(int zeile, int[] augen) {
        int[] anzahl = new int[7];
        int summe = 0;
        for (int a : augen) {
            anzahl[a]++;
            summe += a;
        }
        int meiste = 0, paare = 0, folge = 0, laengste = 0;
        boolean drei = false, zwei = false;
        for (int a = 1; a <= 6; a++) {
            meiste = Math.max(meiste, anzahl[a]);
            if (anzahl[a] >= 2) paare++;
            drei = drei || (anzahl[a] == 3);
            zwei = zwei || (anzahl[a] == 2);
            folge = (anzahl[a] > 0) ? folge + 1 : 0;
            laengste = Math.max(laengste, folge);
        }
        switch (zeile) {
            case 6:
                return (meiste >= 3) ? summe : 0;
            case 7:
                return (meiste >= 4) ? summe : 0;
            case 8:
                return (drei && zwei) ? 25 : 0;
            case 9:
                return (laengste >= 4) ? 30 : 0;
            case 10:
                return (laengste >= 5) ? 40 : 0;
            case 11:
                return (meiste == 5) ? 50 : 0;
            case 12:
                return summe;
            case 13:
                return (paare >= 2) ? summe : 0;
            default:
                // Einser bis Sechser: Summe der Würfel dieser Augenzahl
                return anzahl[zeile + 1] * (zeile + 1);
        }
    }
}
