/*
 * Checks two windows against the shared global Eigenschaften. In the main window the Intro switch
 * must hide the intro card, and the choice must be saved to the properties file. In the setup
 * dialog OK must be disabled once the extended rules are picked with a bot configured, and
 * components are found by walking each content pane.
 */
package quaribex.bedienung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import quaribex.Eigenschaften;
import quaribex.logik.Manager;
import quaribex.logik.Variante;

import java.awt.Component;
import java.awt.Container;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.Test;

public class OberflaecheTest {
    /**
     * Pre-order walk: each child goes into the passed list before its own children, and the same
     * list is returned.
     */
    private static List<Component> alle(Container c, List<Component> gefunden) {
        for (Component k : c.getComponents()) {
            gefunden.add(k);
            if (k instanceof Container) alle((Container) k, gefunden);
        }
        return gefunden;
    }

    @Test
    public void introEinstellungWirdGezeigtUndGespeichert() throws Exception {
        Eigenschaften eigenschaften = Eigenschaften.GLOBAL;
        // GLOBAL is shared between tests, so Intro is forced on first.
        eigenschaften.setProperty("Intro", "true");
        Oberflaeche fenster = new Oberflaeche(eigenschaften);
        assertEquals("QuariBex", fenster.getTitle());
        // The lookup goes by position: the second menu and its second item.
        JMenu einstellungen = fenster.getJMenuBar().getMenu(1);
        JMenuItem intro = einstellungen.getItem(1);
        assertEquals("Intro", intro.getText());
        Component introkarte = null;
        for (Component k : alle(fenster.getContentPane(), new ArrayList<Component>())) {
            if (k instanceof Intro) introkarte = k;
        }
        assertTrue(introkarte.isVisible());
        intro.doClick();
        assertFalse(eigenschaften.aktiv("Intro"));
        assertFalse(introkarte.isVisible());

        // The third argument ends up as Breite; the file is read back from disk to see what was
        // actually written.
        eigenschaften.speichere(1, 2, 300, 200);
        Properties gespeichert = new Properties();
        try (FileInputStream in = new FileInputStream(eigenschaften.datei("QuariBex.properties"))) {
            gespeichert.load(in);
        }
        assertEquals("false", gespeichert.getProperty("Intro"));
        assertEquals("300", gespeichert.getProperty("Breite"));
        fenster.dispose();
    }

    @Test
    public void okGesperrtWennErweiterteRegelnDieBotsVerdraengen() {
        Eigenschaften eigenschaften = Eigenschaften.GLOBAL;
        // No first human but a bot in Bot0, so OK starts enabled under the normal rules.
        eigenschaften.setProperty("Spieler0", "");
        eigenschaften.setProperty("Bot0", "Anton");
        Absprache absprache = new Absprache(eigenschaften, new Manager());
        JButton ok = null;
        JComboBox<?> varianten = null;
        for (Component k : alle(absprache.getContentPane(), new ArrayList<Component>())) {
            if ((k instanceof JButton) && ((JButton) k).getText().equals("OK")) ok = (JButton) k;
            if ((k instanceof JComboBox) && (((JComboBox<?>) k).getItemAt(0) instanceof Variante)) varianten = (JComboBox<?>) k;
        }
        assertTrue(ok.isEnabled());
        varianten.setSelectedItem(Variante.ERWEITERT);
        assertFalse(ok.isEnabled());
        absprache.dispose();
        // Clears Bot0 again so later users of the shared properties see no bot.
        eigenschaften.setProperty("Bot0", "");
    }
}
