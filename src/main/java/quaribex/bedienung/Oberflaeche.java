/*
 * Builds the main window. It reads the saved statistics, sets a Spielplatz holding the dice cup,
 * the score tracker and the shared Setzen as the content, and hands the Spielplatz, the Ende
 * listener, Setzen and the statistics to a Manager that Absprache receives. Changes to the
 * Spielplatz's "Beginnen" property go to Absprache. The menu offers starting a tournament, undo,
 * bot strength, the intro switch and the look and feel, and writes each choice into Eigenschaften.
 * The window takes its saved bounds if there are any; otherwise it is packed and centred.
 */
package quaribex.bedienung;

import quaribex.Eigenschaften;
import quaribex.logik.Manager;
import quaribex.logik.Statistik;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Das Hauptfenster von QuariBex: verbindet Spielplatz, Turnierverwaltung, Absprache und Ende und
 * trägt das Menü.
 */
public class Oberflaeche extends JFrame {
    /** Symbol aller Fenster von QuariBex. */
    public static final List<Image> LOGOS = Collections.singletonList(Grafik.icon("Logo.png").getImage());
    /**
     * The index of the chosen entry is what gets stored as "Spielstaerke", so "Fortgeschritten" is
     * saved as 1. Bot reads this value as 0 to 2, and a lower value means more random choices, so
     * the order of the entries matters.
     */
    private static final String[] SPIELSTAERKEN = {"Anfänger", "Fortgeschritten", "Meister"};

    private final Eigenschaften eigenschaften;
    private final Spielplatz spielplatz;
    /**
     * A single Setzen instance is shared: it goes to the Spielplatz, it goes to the Manager as an
     * observer of every tournament, and the undo menu item calls it.
     */
    private final Setzen setzen = new Setzen();
    private final Absprache absprache;

    public Oberflaeche(Eigenschaften eigenschaften) {
        super("QuariBex");
        this.eigenschaften = eigenschaften;
        // If the file is missing or cannot be read, a new Statistik is used instead.
        Statistik statistik = liesStatistik(eigenschaften.datei("Statistik.obj"));
        spielplatz = new Spielplatz(new Becher(), new Verfolgung(), setzen);
        setContentPane(spielplatz);
        Ende ende = new Ende(eigenschaften, statistik);
        // Closing the window does nothing on its own; what happens next is left to the Ende window
        // listener added below.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(ende);
        // These four objects become the Manager's observers, and betreibe adds each of them to
        // every new tournament before adding the Manager itself.
        absprache = new Absprache(eigenschaften, new Manager(spielplatz, ende, setzen, statistik));
        spielplatz.addPropertyChangeListener("Beginnen", absprache);
        setIconImages(LOGOS);
        setJMenuBar(menue());
        // Only X is checked, so Y, Breite and Hoehe must have been stored together with it, as
        // speichere does. If one of them is missing, parseInt fails.
        if (eigenschaften.containsKey("X")) {
            setBounds(Integer.parseInt(eigenschaften.getProperty("X")),
                    Integer.parseInt(eigenschaften.getProperty("Y")),
                    Integer.parseInt(eigenschaften.getProperty("Breite")),
                    Integer.parseInt(eigenschaften.getProperty("Hoehe")));
        } else {
            // Without saved bounds, the window takes its preferred size and is centred on the
            // screen.
            pack();
            setLocationRelativeTo(null);
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Deutsche Beschriftung auch in den Standarddialogen (Ja, Nein, Abbrechen)
                Locale.setDefault(Locale.GERMAN);
                // A look and feel saved from the Aussehen menu is applied before any component
                // exists. If that fails, the error is printed and the default look stays.
                String aussehen = Eigenschaften.GLOBAL.getProperty("Aussehen");
                if (aussehen != null) {
                    try {
                        UIManager.setLookAndFeel(aussehen);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The window is created inside invokeLater, so that construction happens on the
                // event dispatch thread.
                new Oberflaeche(Eigenschaften.GLOBAL).setVisible(true);
            }
        });
    }

    /** Die gespeicherte Statistik, wenn sie sich lesen lässt, sonst eine neue. */
    private static Statistik liesStatistik(File datei) {
        if (datei.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(datei))) {
                return (Statistik) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return new Statistik();
    }

    private JMenuBar menue() {
        JMenuBar leiste = new JMenuBar();

        JMenu turnier = new JMenu("Turnier");
        JMenuItem beginnen = new JMenuItem("Beginnen...");
        // This calls Absprache directly instead of going through the Spielplatz listener, and
        // passes the root pane as the event's new value.
        beginnen.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Wie ein Klick auf die Karte des Spielplatzes
                absprache.propertyChange(new PropertyChangeEvent(spielplatz, "Beginnen", null, getRootPane()));
            }
        });
        turnier.add(beginnen);
        JMenuItem rueckgaengig = new JMenuItem("Rückgängig");
        // Ctrl+Z undoes through Setzen, which ignores the request while no tournament is running.
        rueckgaengig.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK));
        rueckgaengig.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setzen.rueckgaengig();
            }
        });
        turnier.add(rueckgaengig);
        leiste.add(turnier);

        JMenu einstellungen = new JMenu("Einstellungen");
        JMenu botverhalten = new JMenu("Botverhalten");
        JMenuItem spielstaerke = new JMenuItem("Spielstärke der Bots...");
        spielstaerke.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The stored index preselects the current strength, for example "1" shows
                // "Fortgeschritten". Cancelling returns null, which matches no entry, so the
                // setting stays unchanged.
                Object wahl = JOptionPane.showInputDialog(Oberflaeche.this, "Spielstärke der Bots:",
                        "QuariBex (Botverhalten)", JOptionPane.QUESTION_MESSAGE, null, SPIELSTAERKEN,
                        SPIELSTAERKEN[Integer.parseInt(eigenschaften.getProperty("Spielstaerke"))]);
                for (int i = 0; i < SPIELSTAERKEN.length; i++) {
                    if (SPIELSTAERKEN[i].equals(wahl)) eigenschaften.setProperty("Spielstaerke", Integer.toString(i));
                }
            }
        });
        botverhalten.add(spielstaerke);
        einstellungen.add(botverhalten);

        // The check box starts from the saved setting. Toggling it stores the new value and sends
        // the Spielplatz a "Karte" event that names either the intro card or the text card.
        final JCheckBoxMenuItem intro = new JCheckBoxMenuItem("Intro", eigenschaften.aktiv(Spielplatz.INTRO));
        intro.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                eigenschaften.setProperty(Spielplatz.INTRO, Boolean.toString(intro.isSelected()));
                spielplatz.propertyChange(new PropertyChangeEvent(Oberflaeche.this, "Karte", null,
                        intro.isSelected() ? Spielplatz.INTRO : Spielplatz.TEXT));
            }
        });
        einstellungen.add(intro);

        JMenu aussehen = new JMenu("Aussehen");
        ButtonGroup gruppe = new ButtonGroup();
        // There is one radio item per installed look and feel, and the active one is preselected
        // by comparing class names.
        for (final UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            JRadioButtonMenuItem punkt = new JRadioButtonMenuItem(info.getName(),
                    info.getClassName().equals(UIManager.getLookAndFeel().getClass().getName()));
            punkt.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Absprache, Spielplatz und Wuerfelfeld ziehen über ihre eigenen Beobachter nach.
                        UIManager.setLookAndFeel(info.getClassName());
                        // The choice is stored only after setLookAndFeel succeeds, so a class that
                        // fails to load is not saved. After that, the whole component tree of the
                        // window is refreshed.
                        eigenschaften.setProperty("Aussehen", info.getClassName());
                        SwingUtilities.updateComponentTreeUI(Oberflaeche.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            gruppe.add(punkt);
            aussehen.add(punkt);
        }
        einstellungen.add(aussehen);
        leiste.add(einstellungen);
        return leiste;
    }
}
