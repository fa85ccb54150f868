package quaribex.logik;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.event.ChangeListener;

/**
 * Eine Kette von Spielen mit denselben Spielern. Jeder Schritt wird allen Beobachtern als
 * {@link CEQuariBex} mit einem {@link CEAblauf} gemeldet, in der Reihenfolge ihrer Anmeldung.
 */
public class Turnier implements ActionListener {
    private final Variante variante;
    private final ArrayList<Spieler> spieler;
    private final Beginner beginner;
    /** Anzahl der Spiele; 0 heißt ohne Grenze. */
    private final int anzahl;
    private final Wuerfel[] wuerfel = new Wuerfel[5];
    private final ArrayList<ChangeListener> beobachter = new ArrayList<>();
    /** Wer das laufende Spiel begonnen hat. */
    private int erster;
    private int aktiv;
    private int nummer;
    private boolean beendet;
    /** Zuletzt von einem Menschen gesetzte Zeile, solange sie zurückgenommen werden darf; sonst -1. */
    private int zurueckZeile = -1;
    /** Würfe, die dem Setzenden vor dem Setzen noch blieben. */
    private int zurueckRest;

    public Turnier(Variante variante, ArrayList<Spieler> spieler, int erster, Beginner beginner,
            int anzahl) {
        this.variante = variante;
        this.spieler = spieler;
        this.erster = erster;
        this.beginner = beginner;
        this.anzahl = anzahl;
        for (int i = 0; i < wuerfel.length; i++) {
            wuerfel[i] = new Wuerfel();
        }
    }

    public void addChangeListener(ChangeListener l) {
        beobachter.add(l);
    }

    /** Beginnt das erste Spiel. */
    public void starte() {
        nummer = 1;
        beginneSpiel();
        melde(CEAblauf.START);
    }

    /**
     * Der Becher: beim ersten Wurf eines Zuges alle Würfel, danach nur die ausgewählten.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Spieler s = aktiver();
        // Zwischen zwei Spielen sind alle Zettel voll; dann wird nicht gewürfelt.
        if (!e.getActionCommand().equals("Gewuerfelt") || beendet || s.fertig() || s.voll()) return;
        for (Wuerfel w : wuerfel) {
            if (s.neu() || w.isSelected()) w.wirf();
        }
        s.wuerfelt();
        zurueckZeile = -1;
        melde(CEAblauf.GEWUERFELT);
    }

    /**
     * Setzt die Würfel in die Zeile des aktiven Spielers; der nächste Spieler ist an der Reihe.
     * Ist damit der letzte Zettel voll, endet das Spiel.
     */
    public void setze(int zeile) {
        Spieler s = aktiver();
        if (beendet || s.neu() || (s.eintrag(zeile) != null)) return;
        zurueckZeile = (s instanceof Bot) ? -1 : zeile;
        zurueckRest = s.rest();
        s.setze(zeile, Spieler.wert(zeile, augen()));
        aktiv = (aktiv + 1) % spieler.size();
        melde(CEAblauf.GESETZT);
        // Reihum gesetzt: ist der Zettel des Nächsten voll, sind es alle.
        if (aktiver().voll()) {
            zurueckZeile = -1;
            melde(CEAblauf.PAUSE);
            melde(CEAblauf.RESULTAT);
            if ((anzahl > 0) && (nummer >= anzahl)) {
                beendet = true;
                melde(CEAblauf.ENDE);
            } else {
                erster = (beginner == Beginner.REIHUM)
                        ? (erster + 1) % spieler.size()
                        : spieler.indexOf(Collections.min(spieler));
                nummer++;
                beginneSpiel();
                melde(CEAblauf.SPIEL);
            }
        }
    }

    /**
     * Nimmt das letzte Setzen eines Menschen zurück, solange der Nächste nicht gewürfelt hat.
     */
    public void rueckgaengig() {
        if (beendet || (zurueckZeile < 0)) return;
        aktiv = (aktiv + spieler.size() - 1) % spieler.size();
        aktiver().nimmZurueck(zurueckZeile, zurueckRest);
        zurueckZeile = -1;
        melde(CEAblauf.RUECKGAENGIG);
    }

    /** Merkt die vom Bot gewünschte Auswahl an den Würfeln vor (true: neu werfen). */
    public void schlageVor(boolean[] auswahl) {
        for (int i = 0; i < wuerfel.length; i++) {
            wuerfel[i].schlageVor(auswahl[i]);
        }
        melde(CEAblauf.VORGESCHLAGEN);
    }

    /** Bricht das Turnier ab, einmal und nicht mehr nach seinem Ende. */
    public void beende() {
        if (beendet) return;
        beendet = true;
        melde(CEAblauf.ABBRUCH);
    }

    public Spieler aktiver() {
        return spieler.get(aktiv);
    }

    public int anzahl() {
        return anzahl;
    }

    /** Anzahl der begonnenen Spiele. */
    public int nummer() {
        return nummer;
    }

    public ArrayList<Spieler> spieler() {
        return spieler;
    }

    public Wuerfel[] wuerfel() {
        return wuerfel;
    }

    /** Die Augen der Würfel in ihrer jetzigen Reihenfolge. */
    int[] augen() {
        int[] augen = new int[wuerfel.length];
        for (int i = 0; i < wuerfel.length; i++) {
            augen[i] = wuerfel[i].augen();
        }
        return augen;
    }

    private void beginneSpiel() {
        int zeilen = (variante == Variante.ERWEITERT) ? Spieler.ZEILEN.length : Spieler.ZEILEN.length - 1;
        for (Spieler s : spieler) {
            s.beginne(zeilen);
        }
        aktiv = erster;
    }

    private void melde(CEAblauf ereignis) {
        CEQuariBex<CEAblauf> ce = new CEQuariBex<>(this, ereignis);
        for (ChangeListener l : beobachter) {
            l.stateChanged(ce);
        }
    }
}
