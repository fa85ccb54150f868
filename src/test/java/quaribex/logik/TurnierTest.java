/*
 * Drives tournaments through Turnier's public calls alone. It checks the reported CEAblauf
 * sequence, which dice are thrown, Spieler's row values and bonus, the guards on setting, throwing
 * and undoing, and how the next first player is chosen. A recorder added before starte logs every
 * event in order, and ziehe plays a move by throwing once and taking the lowest free row.
 */
package quaribex.logik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import quaribex.Eigenschaften;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class TurnierTest {
    /**
     * actionPerformed ignores any other command.
     */
    private static final ActionEvent WURF = new ActionEvent(new Object(), ActionEvent.ACTION_PERFORMED, "Gewuerfelt");

    private final ArrayList<CEAblauf> ereignisse = new ArrayList<>();

    private Turnier turnier(Variante variante, Beginner beginner, int anzahl, Spieler... spieler) {
        Turnier t = new Turnier(variante, new ArrayList<>(Arrays.asList(spieler)), 0, beginner, anzahl);
        t.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                ereignisse.add(CEQuariBex.<CEAblauf>ereignisbehaelter(ce).ereignis());
            }
        });
        t.starte();
        return t;
    }

    /** Ein Zug: einmal würfeln, in die erste freie Zeile setzen. */
    private static void ziehe(Turnier t) {
        t.actionPerformed(WURF);
        Spieler s = t.aktiver();
        int zeile = 0;
        while (s.eintrag(zeile) != null) zeile++;
        t.setze(zeile);
    }

    private static void spieleSpiel(Turnier t) {
        // Each move fills one row of one player, so a game takes players × rows moves: 2 × 14 = 28
        // under ERWEITERT. Every player gets the same row count from beginne.
        int zuege = t.spieler().size() * t.aktiver().zeilen();
        for (int i = 0; i < zuege; i++) ziehe(t);
    }

    @Test
    public void turnierSpieltBisZumEndeUndStatistikMerktEndsummen() throws Exception {
        Spieler anna = new Spieler("Anna", 3), bernd = new Spieler("Bernd", 3);
        Turnier t = turnier(Variante.ERWEITERT, Beginner.REIHUM, 1, anna, bernd);
        Statistik statistik = new Statistik();
        t.addChangeListener(statistik);
        // ERWEITERT uses all of Spieler.ZEILEN; NORMAL uses one row fewer.
        assertEquals(14, anna.zeilen());
        spieleSpiel(t);
        assertEquals(CEAblauf.START, ereignisse.get(0));
        assertEquals(28, Collections.frequency(ereignisse, CEAblauf.GESETZT));
        // The final set fills the last sheet and anzahl 1 is reached, so PAUSE, RESULTAT and ENDE
        // follow at once.
        assertEquals(Arrays.asList(CEAblauf.GESETZT, CEAblauf.PAUSE, CEAblauf.RESULTAT, CEAblauf.ENDE),
                ereignisse.subList(ereignisse.size() - 4, ereignisse.size()));
        assertEquals(1, t.nummer());
        int gemeldet = ereignisse.size();
        // Once the tournament has ended, beende returns immediately and the throw is refused, so
        // no further event is reported.
        t.beende();
        t.actionPerformed(WURF);
        assertEquals(gemeldet, ereignisse.size());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(statistik);
        // ISO-8859-1 turns each byte into one char, and the ASCII names are stored as plain bytes,
        // so they appear as substrings.
        String gesichert = new String(bytes.toByteArray(), "ISO-8859-1");
        assertTrue(gesichert.contains("Anna") && gesichert.contains("Bernd"));
    }

    @Test
    public void ersterWurfWirftAlleDanachNurAusgewaehlte() {
        Turnier t = turnier(Variante.NORMAL, Beginner.REIHUM, 1, new Spieler("Anna", 3));
        final int[] wuerfe = new int[5];
        Wuerfel[] w = t.wuerfel();
        for (int i = 0; i < 5; i++) {
            final int index = i;
            w[i].addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    wuerfe[index]++;
                }
            });
        }
        t.actionPerformed(WURF);
        assertTrue(Arrays.equals(new int[] {1, 1, 1, 1, 1}, wuerfe));
        w[1].setSelected(true);
        Arrays.fill(wuerfe, 0);
        t.actionPerformed(WURF);
        t.actionPerformed(WURF);
        // The first throw of a turn takes all five dice; the next two take only the selected die
        // 1.
        assertTrue(Arrays.equals(new int[] {0, 2, 0, 0, 0}, wuerfe));
        assertTrue(t.aktiver().fertig());
        // Three throws make the player fertig, so a fourth changes nothing.
        t.actionPerformed(WURF);
        assertEquals(2, wuerfe[1]);
    }

    @Test
    public void zeilenwerteUndStreichen() {
        int[] pasch = {4, 4, 4, 4, 2};
        int[] full = {3, 3, 5, 5, 3};
        int[] klein = {3, 1, 2, 4, 6};
        int[] gross = {6, 2, 4, 5, 3};
        int[] quari = {5, 5, 5, 5, 5};
        int[] nichts = {1, 2, 4, 5, 1};
        // For 4,4,4,4,2, row 3 adds the fours, 4×4 = 16; row 5 finds no sixes; rows 6 and 7 give
        // the sum 18.
        assertEquals(16, Spieler.wert(3, pasch));
        assertEquals(0, Spieler.wert(5, pasch));
        assertEquals(18, Spieler.wert(6, pasch));
        assertEquals(18, Spieler.wert(7, pasch));
        assertEquals(0, Spieler.wert(7, full));
        assertEquals(0, Spieler.wert(6, nichts));
        // 25 needs three plus two of a kind; five fives count 0 here.
        assertEquals(25, Spieler.wert(8, full));
        assertEquals(0, Spieler.wert(8, pasch));
        assertEquals(0, Spieler.wert(8, quari));
        // Both hold four in a row for 30, but only 2 to 6 earns the 40 of row 10.
        assertEquals(30, Spieler.wert(9, klein));
        assertEquals(30, Spieler.wert(9, gross));
        assertEquals(0, Spieler.wert(9, nichts));
        assertEquals(40, Spieler.wert(10, gross));
        assertEquals(0, Spieler.wert(10, klein));
        // Row 12 is the plain sum, 1+2+4+5+1 = 13; row 13 sums 3+3+5+5+3 = 19 for a full house.
        assertEquals(50, Spieler.wert(11, quari));
        assertEquals(0, Spieler.wert(11, pasch));
        assertEquals(13, Spieler.wert(12, nichts));
        assertEquals(19, Spieler.wert(13, full));
        assertEquals(0, Spieler.wert(13, pasch));
    }

    @Test
    public void bonusAb63ObenUndInDerEndsumme() {
        Spieler s = new Spieler("Anna", 3);
        s.beginne(13);
        int[] oben = {3, 6, 9, 12, 15, 17};
        // Spieler.setze accepts overwriting here; 3+6+9+12+15+17 = 62 is one short of the bonus.
        for (int zeile = 0; zeile < 6; zeile++) s.setze(zeile, oben[zeile]);
        assertEquals(0, s.bonus());
        assertEquals(62, s.endsumme());
        // 18 instead of 17 gives 63 and the 35 bonus; the total is then 63 + 35 + 20 = 118.
        s.setze(5, 18);
        assertEquals(35, s.bonus());
        s.setze(12, 20);
        assertEquals(63 + 35 + 20, s.endsumme());
    }

    @Test
    public void setzenVorDemWurfOderAufBelegteZeileWirdIgnoriert() {
        Spieler anna = new Spieler("Anna", 3), bernd = new Spieler("Bernd", 3);
        Turnier t = turnier(Variante.NORMAL, Beginner.REIHUM, 1, anna, bernd);
        // Before a throw the player is still neu, so nothing is set.
        t.setze(12);
        assertNull(anna.eintrag(12));
        t.actionPerformed(WURF);
        t.setze(12);
        t.actionPerformed(WURF);
        t.setze(0);
        t.actionPerformed(WURF);
        Integer gesetzt = anna.eintrag(12);
        // Row 12 is already taken, so this set is ignored: the same Integer stays, the turn stays,
        // and the one throw used leaves 2.
        t.setze(12);
        assertSame(anna, t.aktiver());
        assertSame(gesetzt, anna.eintrag(12));
        assertEquals(2, anna.rest());
    }

    @Test
    public void rueckgaengigNurVorDemNaechstenWurfUndNichtFuerBots() {
        Spieler anna = new Spieler("Anna", 3);
        Bot bot = new Bot(Eigenschaften.GLOBAL, "Anton", 3);
        Turnier t = turnier(Variante.NORMAL, Beginner.REIHUM, 1, anna, bot);
        t.actionPerformed(WURF);
        t.actionPerformed(WURF);
        t.setze(12);
        // Two throws left 1; undo restores the empty row, the turn and that remainder.
        t.rueckgaengig();
        assertSame(anna, t.aktiver());
        assertNull(anna.eintrag(12));
        assertEquals(1, anna.rest());
        assertEquals(CEAblauf.RUECKGAENGIG, ereignisse.get(ereignisse.size() - 1));
        int gemeldet = ereignisse.size();
        t.rueckgaengig();
        assertEquals(gemeldet, ereignisse.size());

        t.setze(12);
        // The bot's throw clears the stored row, which disables undo.
        t.actionPerformed(WURF);
        t.rueckgaengig();
        assertSame(bot, t.aktiver());
        assertTrue(anna.eintrag(12) != null);

        // A bot's set is never stored for undo.
        t.setze(0);
        t.rueckgaengig();
        assertSame(anna, t.aktiver());
        assertTrue(bot.eintrag(0) != null);
    }

    @Test
    public void beginnmodiUndUnbegrenzteAnzahl() {
        Spieler a = new Spieler("A", 3), b = new Spieler("B", 3), c = new Spieler("C", 3);
        Turnier reihum = turnier(Variante.NORMAL, Beginner.REIHUM, 0, a, b, c);
        // With anzahl 0 the tournament never ends: game two starts, and REIHUM moves the first
        // player from index 0 to b.
        spieleSpiel(reihum);
        assertEquals(2, reihum.nummer());
        assertSame(b, reihum.aktiver());
        assertEquals(CEAblauf.SPIEL, ereignisse.get(ereignisse.size() - 1));
        assertFalse(ereignisse.contains(CEAblauf.ENDE));

        // Repeated because the loser depends on random dice; beginne resets the reused players at
        // each start.
        for (int i = 0; i < 10; i++) {
            Turnier verlierer = turnier(Variante.NORMAL, Beginner.VERLIERER, 2, a, b, c);
            final Spieler[] letzter = new Spieler[1];
            verlierer.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent ce) {
                    if (CEQuariBex.<CEAblauf>ereignisbehaelter(ce).ereignis() == CEAblauf.RESULTAT) {
                        // Uses the same Collections.min over the same player order as Turnier,
                        // taken at RESULTAT before the sheets are reset, so ties resolve the same
                        // way.
                        letzter[0] = Collections.min(Arrays.asList(a, b, c));
                    }
                }
            });
            spieleSpiel(verlierer);
            assertSame(letzter[0], verlierer.aktiver());
        }
    }
}
