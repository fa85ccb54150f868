/*
 * Tests a Bot's decisions on fixed dice: what to throw again, when to stop and which row to take.
 * It also tests the bot's play under a Manager, whose steps still arrive after the starting Swing
 * task returns, so those tests wait with a latch or a fixed sleep.
 */
package quaribex.logik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import quaribex.Eigenschaften;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BotTest {
    private final Bot bot = new Bot(Eigenschaften.GLOBAL, "Anton", 3);

    @Before
    public void meister() {
        // Strength is read from the shared GLOBAL properties; each test starts at 2 and @After
        // restores 1.
        Eigenschaften.GLOBAL.setProperty("Spielstaerke", "2");
        bot.beginne(13);
    }

    @After
    public void vorgabe() {
        Eigenschaften.GLOBAL.setProperty("Spielstaerke", "1");
    }

    private static Turnier turnier(Spieler... spieler) {
        return new Turnier(Variante.NORMAL, new ArrayList<>(Arrays.asList(spieler)), 0, Beginner.REIHUM, 1);
    }

    @Test
    public void managerSpieltDenBotBisZumTurnierende() throws Exception {
        final CountDownLatch ende = new CountDownLatch(1);
        final Bot anton = new Bot(Eigenschaften.GLOBAL, "Anton", 3);
        final Manager manager = new Manager(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                // The latch lets the test thread wait for ENDE, which the bot's steps report after
                // invokeAndWait has returned.
                switch (CEQuariBex.<CEAblauf>ereignisbehaelter(ce).ereignis()) {
                    case START:
                        // Nur der letzte Zug bleibt, damit der Test kurz ist.
                        for (int zeile = 0; zeile < 12; zeile++) anton.setze(zeile, 0);
                        break;
                    case ENDE:
                        ende.countDown();
                        break;
                    default:
                        break;
                }
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                manager.betreibe(turnier(anton));
            }
        });
        assertTrue(ende.await(10, TimeUnit.SECONDS));
        // Row 12 takes the sum of the dice, at least 5 for five dice, so a positive entry shows
        // the bot played its last move.
        assertTrue(anton.eintrag(12) > 0);
    }

    @Test
    public void behaeltDieHaeufigsteBeiGleichstandDieHoehereAugenzahl() {
        // 2 and 5 both occur twice; the 5s at indices 1 and 2 are kept and the other three are
        // thrown again.
        assertTrue(Arrays.equals(new boolean[] {true, false, false, true, true}, bot.waehle(new int[] {2, 5, 5, 3, 2})));
    }

    @Test
    public void hoertAuf25AufUndSetztDieBesteErsteFreieZeile() {
        // A full house is enough while row 8 is free; once row 8 is set below, the same dice are
        // not.
        assertTrue(bot.genug(new int[] {3, 3, 5, 5, 3}));
        assertFalse(bot.genug(new int[] {6, 6, 6, 1, 2}));
        // These dice score 6+6+6+1+2 = 21 in row 6; with row 6 taken, row 12 is chosen, which is
        // also worth 21.
        assertEquals(6, bot.zeile(new int[] {6, 6, 6, 1, 2}));
        bot.setze(6, 21);
        assertEquals(12, bot.zeile(new int[] {6, 6, 6, 1, 2}));
        bot.setze(8, 25);
        assertFalse(bot.genug(new int[] {3, 3, 5, 5, 3}));
    }

    @Test
    public void geringeSpielstaerkeEntscheidetManchmalZufaellig() {
        Eigenschaften.GLOBAL.setProperty("Spielstaerke", "0");
        int abweichungen = 0;
        // At strength 0, 200 tries must give some row other than the best one, 6.
        for (int i = 0; i < 200; i++) {
            if (bot.zeile(new int[] {6, 6, 6, 1, 2}) != 6) abweichungen++;
        }
        assertTrue(abweichungen > 0);
    }

    @Test
    public void betreibeBeendetDasLaufendeTurnierUndSeineBotschritte() throws Exception {
        final Bot anton = new Bot(Eigenschaften.GLOBAL, "Anton", 3);
        final Turnier alt = turnier(anton), neu = turnier(new Spieler("Anna", 3));
        final ArrayList<CEAblauf> alteEreignisse = new ArrayList<>();
        final Manager manager = new Manager(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent ce) {
                if (ce.getSource() == alt) alteEreignisse.add(CEQuariBex.<CEAblauf>ereignisbehaelter(ce).ereignis());
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                // Both calls run in one Swing task, so starting the second tournament aborts the
                // first before its bot throws.
                manager.betreibe(alt);
                manager.betreibe(neu);
            }
        });
        Thread.sleep(1500);
        assertEquals(Arrays.asList(CEAblauf.START, CEAblauf.ABBRUCH), alteEreignisse);
        assertTrue(anton.neu());
    }

    @Test
    public void keinBotschrittNachRueckgaengig() throws Exception {
        final Spieler anna = new Spieler("Anna", 3);
        final Bot anton = new Bot(Eigenschaften.GLOBAL, "Anton", 3);
        final Turnier t = turnier(anna, anton);
        SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
                new Manager().betreibe(t);
                // Throw, set and undo run in the same task, before any bot step can follow.
                t.actionPerformed(new java.awt.event.ActionEvent(this, 0, "Gewuerfelt"));
                t.setze(12);
                t.rueckgaengig();
            }
        });
        Thread.sleep(1500);
        // The one throw left 2; the bot was active only briefly and never threw.
        assertTrue((t.aktiver() == anna) && (anna.rest() == 2) && anton.neu());
    }
}
