/*
 * Connects a board built from a Becher, a Verfolgung and a Setzen to a one-game tournament of a
 * human and a bot. It then checks, through simulated clicks and direct Turnier calls, how
 * throwing, choosing dice, setting rows and bot proposals appear in the components, which the
 * setup finds by walking the component tree.
 */
package quaribex.bedienung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import quaribex.Eigenschaften;
import quaribex.logik.Beginner;
import quaribex.logik.Bot;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;
import quaribex.logik.Variante;
import quaribex.logik.Wuerfel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Before;
import org.junit.Test;

/** Der Spielplatz, verbunden wie in der Oberflaeche, mit einem Menschen und einem Bot. */
public class BrettTest {
    private final Becher becher = new Becher();
    private final Setzen setzen = new Setzen();
    private final Spielplatz spielplatz = new Spielplatz(becher, new Verfolgung(), setzen);
    private final Spieler anna = new Spieler("Anna", 3);
    private final Bot anton = new Bot(Eigenschaften.GLOBAL, "Anton", 3);
    /**
     * Start index 0 lets the human begin, and anzahl 1 limits the tournament to a single game.
     */
    private final Turnier turnier =
            new Turnier(Variante.NORMAL, new ArrayList<>(Arrays.asList(anna, anton)), 0, Beginner.REIHUM, 1);
    private Wechselfeld wechselfeld;
    private final ArrayList<Wuerfelbild> bilder = new ArrayList<>();
    private JTable tabelle;

    @Before
    public void starte() {
        // Both listeners are added before starte so they receive its START event.
        turnier.addChangeListener(spielplatz);
        turnier.addChangeListener(setzen);
        turnier.starte();
        suche(spielplatz);
    }

    /**
     * Depth-first over every nested container: the last Wechselfeld and JTable found are kept, and
     * each Wuerfelbild is appended in tree order, so bilder.get(0) is the first one met.
     */
    private void suche(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof Wechselfeld) wechselfeld = (Wechselfeld) k;
            if (k instanceof Wuerfelbild) bilder.add((Wuerfelbild) k);
            if (k instanceof JTable) tabelle = (JTable) k;
            if (k instanceof Container) suche((Container) k);
        }
    }

    private void klickeZeile(int zeile) {
        // Clicks one pixel inside the top-left corner of the row's cell in column 1, as a single
        // left click.
        Rectangle r = tabelle.getCellRect(zeile, 1, true);
        tabelle.dispatchEvent(new MouseEvent(tabelle, MouseEvent.MOUSE_CLICKED, 0, 0,
                r.x + 1, r.y + 1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void menschWuerfeltWaehltUndSetzt() {
        becher.doClick();
        // Each turn has three throws, so one throw leaves 2.
        assertEquals(2, anna.rest());
        // Würfel 0 aus dem Becher nehmen: er bleibt liegen
        bilder.get(0).doClick();
        // The counters are attached after the first throw, so they count only the second one.
        final int[] geworfen = new int[5];
        for (int i = 0; i < 5; i++) {
            final int index = i;
            turnier.wuerfel()[i].addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    geworfen[index]++;
                }
            });
        }
        becher.doClick();
        assertEquals(0, geworfen[0]);
        assertTrue(geworfen[1] > 0);

        // Setting row 12 by a click passes the turn to the bot.
        klickeZeile(12);
        assertNotNull(anna.eintrag(12));
        assertSame(anton, turnier.aktiver());
        // Während der Bot dran ist, setzt ein Klick nichts.
        turnier.actionPerformed(new ActionEvent(this, 0, "Gewuerfelt"));
        // The bot has already thrown, so it could set; a click during its turn must still leave
        // row 3 empty.
        klickeZeile(3);
        assertNull(anton.eintrag(3));
    }

    @Test
    public void becherUndWuerfelreiheNurFuerDenMenschenImZug() {
        assertTrue(becher.isEnabled());
        assertFalse(wechselfeld.isEnabled());
        becher.doClick();
        assertTrue(wechselfeld.isEnabled());
        becher.doClick();
        becher.doClick();
        // Three throws use up the turn: the cup goes off while the dice row stays enabled.
        assertFalse(becher.isEnabled());
        assertTrue(wechselfeld.isEnabled());
        assertFalse(bilder.get(0).isEnabled());

        // The human sets row 0 and the bot becomes active, so the cup stays off.
        turnier.setze(0);
        assertFalse(becher.isEnabled());
        turnier.actionPerformed(new ActionEvent(this, 0, "Gewuerfelt"));
        assertFalse(wechselfeld.isEnabled());
        turnier.setze(0);
        // The bot's set returns the turn to the human, who may throw again.
        assertTrue(becher.isEnabled());
        turnier.beende();
        assertFalse(becher.isEnabled());
        assertFalse(wechselfeld.isEnabled());
    }

    @Test
    public void kontextmenueOeffnetSchonBeimDruecken() {
        JFrame fenster = new JFrame();
        fenster.setContentPane(spielplatz);
        fenster.setSize(800, 600);
        fenster.setVisible(true);
        becher.doClick();
        // A right-button press flagged as popup trigger; no release follows, so the menu must
        // already be open after the press.
        wechselfeld.dispatchEvent(new MouseEvent(wechselfeld, MouseEvent.MOUSE_PRESSED, 0, 0,
                5, 5, 1, true, MouseEvent.BUTTON3));
        MenuElement[] offen = MenuSelectionManager.defaultManager().getSelectedPath();
        // Disposed before the assertion so the window closes even if the assertion fails.
        fenster.dispose();
        assertTrue((offen.length == 1) && (offen[0] instanceof JPopupMenu));
    }

    @Test
    public void vorschlagDesBotsErscheintAlsAuswahl() {
        becher.doClick();
        klickeZeile(12);
        // This throw belongs to the bot, so the proposal arrives during its turn.
        turnier.actionPerformed(new ActionEvent(this, 0, "Gewuerfelt"));
        boolean[] vorschlag = {true, false, false, true, false};
        turnier.schlageVor(vorschlag);
        Wuerfel[] w = turnier.wuerfel();
        for (int i = 0; i < 5; i++) {
            assertEquals(vorschlag[i], w[i].isSelected());
        }
    }
}
