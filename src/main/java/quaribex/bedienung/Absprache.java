/*
 * Builds a modal Swing dialog that gathers up to four players, the rule variant, the
 * starting-player mode and the number of games, prefilled from the stored properties, and hands a
 * new Turnier to the manager when OK is pressed. Each of the four rows pairs a Botselektion
 * checkbox with a Nominierung panel that flips between a name text field and a bot-name combo box.
 * The panels report every edit back to the dialog, which recounts filled rows in aktualisiere and
 * keeps bot names unique across rows through entferne, erweitere and istBotnameFrei. The shared
 * variant combo box notifies every row and checkbox, so the extended rules switch all rows to
 * human players. The dialog listens on UIManager and shows itself when a "Beginnen" event arrives;
 * on OK the chosen values are written back into the properties before the tournament starts.
 */
package quaribex.bedienung;

import quaribex.Eigenschaften;
import quaribex.logik.Beginner;
import quaribex.logik.Bot;
import quaribex.logik.Manager;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;
import quaribex.logik.Variante;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// Die Klasse Absprache stellt ein Konfigurationsfenster bereit, das die Spielerliste zum Turnier zusammenstellt,
// das Spiel-Regelwerk bestimmt und das Turnier beginnt, wenn der User auf den OK-Button klickt.
// Eingegebene Namen und Einstellungen werden gespeichert.

public class Absprache extends JDialog implements PropertyChangeListener {
    /////////////////////
    // geschachtelte Klasse Nominierung
    /////////////////////
    // Ein Objekt dieser Klasse erlaubt es, einen Spielernamen einzugeben bzw. auszuwählen
    static class Nominierung extends JPanel implements ActionListener {
        /**
         * Card names for the two views. BOT also matches the checkbox's action command, because a
         * JCheckBox created with the text "Bot" and no explicit action command reports its text as
         * its command.
         */
        private static final String MENSCH = "Mensch", BOT = "Bot";  // Kommandos für die wählbare Darstellung
        /**
         * Owning dialog, called back on every change so it can recount players and share out bot
         * names.
         */
        final Absprache absprache;
        private final JTextField spielernameneingabe = new JTextField(SPALTEN);
        private final JComboBox<String> botnamenauswahl = new JComboBox<>();
        /**
         * True while the row stands for a bot; it decides which control toString reads, and the
         * dialog's entferne and erweitere only touch rows where it is set.
         */
        private boolean kuenstlich;
        
        /**
         * Fills the controls first and attaches the listeners last, so the prefill fires no
         * callbacks into the dialog while its nominierungen array still holds nulls.
         */
        Nominierung(boolean kuenstlich, String name, List<String> botnamen, Absprache absprache) {
            // Grundinitialisierung
            super (new CardLayout());
            this.absprache = absprache;
            this.kuenstlich = kuenstlich;
            
            // Aufbau
            uebernehmeVorbelegung (name, botnamen);
            erstelleKarten();
            
            // Verdrahtung
            verbindeBeobachter();
        }
        
        @Override
        public void actionPerformed(ActionEvent event) {
            // Receives both this row's checkbox events and the shared variant combo box's events,
            // told apart by action command.
            String kommando = event.getActionCommand();             // das Kommando der Aktion
            if (kommando.equals(BOT)) {                             // Ereignis des Bot-Feldes
                // Clearing the list fires a deselection for the current bot name, which erweitere
                // hands back to the other bot rows before the list is rebuilt.
                botnamenauswahl.removeAllItems();
                JCheckBox entscheidung = (JCheckBox) event.getSource();
                kuenstlich = entscheidung.isSelected();
                if (kuenstlich) {
                    // Offers only names that no row currently shows. The first name added becomes
                    // the selection, and its selection event withdraws it from the other bot rows
                    // through entferne.
                    for (String botname : Bot.BOTNAMEN) {
                        if (absprache.istBotnameFrei (botname))
                            botnamenauswahl.addItem (botname);
                    }
                    CardLayout layout = (CardLayout) getLayout();
                    layout.show (this, BOT);
                } else {
                    CardLayout layout = (CardLayout) getLayout();
                    layout.show (this, MENSCH);
                }
                // Recount needed because the row may have changed between an empty and a filled
                // name.
                absprache.aktualisiere();
            } else if (kommando.equals("Var")) {                    // Ereignis des Spielvariante-Feldes
                // Only the switch to the extended rules is handled here; choosing another variant
                // leaves the row human, and re-enabling bot mode is left to the checkbox.
                @SuppressWarnings("unchecked")
                JComboBox<Variante> variantenauswahl = (JComboBox<Variante>) event.getSource();
                // Bots are unavailable under Variante.ERWEITERT, so the row is forced onto the
                // human card.
                boolean botfaehig = variantenauswahl.getSelectedItem() != Variante.ERWEITERT;
                if (!botfaehig) {
                    kuenstlich = false;
                    CardLayout layout = (CardLayout) getLayout();
                    layout.show (this, MENSCH);
                    absprache.aktualisiere();
                }
            }
        }

        @Override
        public String toString() {
            // Bot rows yield the selected combo item, which is null when the list is empty; human
            // rows yield the trimmed text, so whitespace-only input counts as empty.
            String name = kuenstlich ? (String) botnamenauswahl.getSelectedItem() : spielernameneingabe.getText().trim();
            if (name == null) name = ""; // niemals Null liefern, höchstens eine leere Zeichenkette
            return name;
        }
        
        ///////////
        // Hilfsmethoden
        ///////////
        // fügt die beiden Bedienelemente in das Kartenlayout ein
        private void erstelleKarten() {
            // The card names double as the constraint keys given to add, which is how layout.show
            // finds the cards later.
            add (spielernameneingabe, MENSCH);
            add (botnamenauswahl, BOT);
            
            CardLayout layout = (CardLayout) getLayout();
            layout.show (this, kuenstlich ? BOT : MENSCH);
        }
        
        // setzt die Spielername-Eingabe bzw. die Botnamen-Auswahl auf den gegebenen Zustand
        private void uebernehmeVorbelegung(String name, List<String> botnamen) {
            // The stored name goes in first so it becomes the combo box's selection; the shared
            // free names follow as alternatives.
            if (kuenstlich) {
                botnamenauswahl.addItem(name);
                for (String botname : botnamen) botnamenauswahl.addItem(botname);
            } else spielernameneingabe.setText(name);
        }
        
        // die Spielername-Eingabe und Botnamen-Auswahl melden sich bei der Absprache an
        // (aufzurufen erst nach dem Aufbau der Komponente)
        private void verbindeBeobachter() {
            // Every text change, each keystroke included, triggers a recount so the OK button
            // follows the typed names.
            spielernameneingabe.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void changedUpdate(DocumentEvent event) {
                        absprache.aktualisiere();
                    }
                    
                    @Override
                    public void insertUpdate(DocumentEvent event) {
                        absprache.aktualisiere();
                    }
                    
                    @Override
                    public void removeUpdate(DocumentEvent event) {
                        absprache.aktualisiere();
                    }
            });
            
            // Keeps bot names exclusive: a newly selected name is withdrawn from the other bot
            // rows and a deselected one is offered to them again. Example: changing this row from
            // name A to B fires DESELECTED for A, returning A to the others, then SELECTED for B,
            // removing B from them.
            botnamenauswahl.addItemListener(new ItemListener() {
                    @Override
                    public void itemStateChanged(ItemEvent event) {
                        if (event.getStateChange() == ItemEvent.SELECTED) {
                            absprache.entferne (Nominierung.this, event.getItem().toString());
                        } else {
                            absprache.erweitere (Nominierung.this, event.getItem().toString());
                        }
                    }
            });
        }
        
        // entfernt den angegebenen Bot aus der Auswahlliste
        void entferne(String botname) {
            // Called by the dialog when another row has selected this name.
            botnamenauswahl.removeItem(botname);
        }
        
        // erweitert die Liste der wählbaren Bots um den angegebenen
        void erweitere(String botname) {
            // Called by the dialog when another row releases this name; it is appended at the end
            // of the list.
            botnamenauswahl.addItem(botname);
        }
        
        // liefert, ob dieses Feld auf "Bot" oder "Mensch" gestellt ist
        boolean kuenstlich() {
            return kuenstlich;
        }
        
        // entfernt überflüssige Zwischenräume aus der Spielername-Eingabezeile
        void trimme() {
            // Writes the trimmed text back into the field itself, which fires document events and
            // so a recount; uebernehmeSpieler calls this before reading toString.
            String name = spielernameneingabe.getText();
            spielernameneingabe.setText (name.trim());
        }
    }
    
    /////////////////////
    // geschachtelte Klasse Botselektion
    /////////////////////
    // Darstellung und Funktion eines "Bot"-Schalters
    static class Botselektion extends JCheckBox implements ActionListener {
        private static final Color BOT_INAKTIV_FARBE = Color.GRAY;
        private static final Color BOT_AKTIV_FARBE = Color.ORANGE.darker();
        
        /**
         * Shared variant combo box, queried on every action to decide whether bots are allowed.
         */
        private final JComboBox<Variante> variantenauswahl;
        
        /**
         * The row's Nominierung is registered as a listener as well as this checkbox itself, so
         * one click reaches both: the row switches its card and the checkbox recolours.
         */
        Botselektion(boolean kuenstlich, Nominierung nominierung, JComboBox<Variante> variantenauswahl) {
            super ("Bot");
            this.variantenauswahl = variantenauswahl;
            addActionListener (nominierung);
            setIcon(BOT_RUHT);
            setRolloverIcon (BOT_AKTIV);
            setSelectedIcon (BOT_AKTIV);
            setSelected(kuenstlich);
            setToolTipText (
                    "<html><p>Wenn angewählt, übernimmt <i>QuariBex</i> die Rolle des Spielers.</p>"
                    + "<p><small>Spielstärke im Menü: Einstellungen&rarr;Botverhalten&rarr;Spielstärke der Bots...</small></p>"
                    + "<p><small>Bot steht bei erweiterten Regeln nicht zur Verfügung.</small></p></html>");
            addActionListener (this);
            
            // Same rule as in actionPerformed, applied once when the checkbox is built, using
            // whatever variant is selected at that moment.
            boolean botfaehig = (variantenauswahl.getSelectedItem() != Variante.ERWEITERT);
            setEnabled (botfaehig);
            if (botfaehig) {
                if (isSelected()) setForeground (BOT_AKTIV_FARBE);
                else setForeground (BOT_INAKTIV_FARBE);
            } else {
                setSelected (false);
                setForeground (Color.LIGHT_GRAY);
            }
        }
        
        /**
         * Runs both for clicks on this checkbox and for every action of the variant combo box,
         * with which it is also registered.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            boolean botfaehig = (variantenauswahl.getSelectedItem() != Variante.ERWEITERT);
            setEnabled (botfaehig);
            if (botfaehig) {
                if (isSelected()) setForeground (BOT_AKTIV_FARBE);
                else setForeground (BOT_INAKTIV_FARBE);
            } else {
                // setSelected fires no ActionEvent, so the row's switch to the human card comes
                // from Nominierung's own handling of the same variant event.
                setSelected (false);
                setForeground (Color.LIGHT_GRAY);
            }
        }
    }
    
    // Hilfsobjekte zur Tätigkeitssteuerung
    private final JButton abbruch = new JButton ("Abbruch"), ok = new JButton ("OK");
    /**
     * Range 0 to ANZAHL; the 0 position is labelled "beliebig" in anzahlauswahl.
     */
    private final JSlider anzahlschieberegler = new JSlider (0, ANZAHL);
    /**
     * Items follow Beginner.values() order, on which both konfiguriereBeginnmodusauswahl and
     * uebernehmeBeginnmodus rely when mapping indices.
     */
    private final JComboBox<Beginner> beginnmodusauswahl = new JComboBox<> (Beginner.values());
    private final Eigenschaften eigenschaften;
    private final Manager manager;
    private final JComboBox<Variante> variantenauswahl = new JComboBox<> (Variante.values());
    /**
     * Four fixed rows; the loops in this class use the literal 4 and expect every slot filled once
     * baue has run.
     */
    private final Nominierung[] nominierungen = new Nominierung[4];
    private final Botselektion[] botselektionen = new Botselektion [4];
    
    // Grafikessentials
    private static final ImageIcon BOT_AKTIV = Grafik.icon ("Aktivbot.png"), BOT_RUHT = Grafik.icon ("Ruhebot.png");
    
    // Maße und Abstände der Bedienelemente
    private static final int ANZAHL = 20;               // Höchstanzahl der Turnierrunden als Oberschranke des Anzahlschiebereglers
    private static final int FELDRAHMENABSTAND = 4;     // Abstand vom Feldrand zu den Komponenten dort
    private static final int BUTTONABSTAND = 8;         // vertikaler Abstand zwischen den Buttons
    private static final int DIALOGRAHMENABSTAND = 4;   // horizontaler Abstand zum Dialogfensterrand
    private static final int FEINTICKS = 1;             // normaler äquidistanter Abstand der Markierungen des Anzahlschiebereglers
    private static final int ORIENTIERUNGSTICKS = 5;    // Abstand der ausgeprägteren Markierungen des Anzahlschiebereglers für mehr Übersicht
    private static final int SPALTEN = 8;               // Spaltenanzahl zur Spielernamenfeldbreitebestimmung
    
    private static final int TICKLABELS = 5;            // Abstand der beschrifteten ausgeprägteren Markierungen des Anzahlschiebereglers

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Konstruktor
    ///////////////////////////////////////////////////////////////////////////////////////////
    
    public Absprache (Eigenschaften eigenschaften, Manager manager) {
        this.eigenschaften = eigenschaften;
        this.manager = manager;
        // Listening on UIManager is how the dialog receives both the look-and-feel change and the
        // "Beginnen" request handled in propertyChange.
        UIManager.addPropertyChangeListener (this);
        // baue must come before aktualisiere, which iterates the nominierungen array filled while
        // the layout is built.
        baue();
        aktiviere();
        aktualisiere();
        setTitle ("QuariBex (Daten für neues Turnier)");
        setIconImages (Oberflaeche.LOGOS);
        getRootPane().setBorder (new EmptyBorder (FELDRAHMENABSTAND, FELDRAHMENABSTAND, FELDRAHMENABSTAND, FELDRAHMENABSTAND));
        // Modal, so setVisible(true) blocks the caller until OK or Abbruch hides the dialog.
        setModal (true);
        pack();     // minimale Fenstergröße auswählen
    }
    
    @Override
    public void propertyChange (PropertyChangeEvent event) {
        // The new value of a "Beginnen" event must be a JRootPane; the dialog is centred over it,
        // and any other value fails the cast.
        if (event.getPropertyName().equals ("Beginnen")) {        // neues Turnier soll begonnen werden
            setLocationRelativeTo ((JRootPane) event.getNewValue());
            setVisible (true);
        } else if (event.getPropertyName().equals ("lookAndFeel")) {    // looking and feeling ändern (LAF-Wechsel)
            // Re-applies the new look and feel to every child; pack then recomputes the size
            // because component sizes can change.
            SwingUtilities.updateComponentTreeUI (this);
            pack();
        }
    }

    @Override
    public void setVisible(boolean sichtbar) {
        // Focus is requested before showing, and on hiding as well, so OK holds the focus when the
        // dialog appears.
        ok.requestFocus(); // OK-Button erhält den Fokus
        super.setVisible (sichtbar);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // Aufbaumethoden
    ///////////////////////////////////////////////////////////////////////////////////////////

    // erzeugt Listener für die Buttons;
    // macht den OK-Button zum Standardbutton
    private void aktiviere() {
        // Cancel only refreshes the enabled states and hides; typed names and choices stay in the
        // controls but are not written to the properties.
        abbruch.addActionListener (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Bedienelemente aktualisieren, aber kein Turnier beginnen
                aktualisiere();
                setVisible(false);
            }
        });
        ok.addActionListener (new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Players are taken first because erster needs the list. The arguments are then
                // evaluated left to right, so the variant is stored before the Erster dialog opens
                // and the starting mode and count after it.
                ArrayList<Spieler> spieler = uebernehmeSpieler();
                manager.betreibe (new Turnier (
                        uebernehmeVariante(),
                        spieler,
                        erster (spieler),
                        uebernehmeBeginnmodus(),
                        uebernehmeAnzahl()));
                                     
                // Hidden only after betreibe has returned.
                setVisible(false);
            }
        });
        // Pressing Enter in the dialog triggers OK whenever it is enabled.
        getRootPane().setDefaultButton (ok);
    }
    
    // liefert ein Feld mit dem Schieberegler für die Anzahl der Spiele im Turnier;
    // voreingestellt ist die in den Eigenschaften gespeicherte Anzahl
    private JPanel anzahlauswahl() {
        JLabel label = new JLabel ("Anzahl der Spiele im Turnier");
        label.setAlignmentX (Component.CENTER_ALIGNMENT);
        // The stored "Anzahl" must be a decimal integer, or parseInt throws a
        // NumberFormatException while the dialog is built.
        int anzahl = Integer.parseInt (eigenschaften.getProperty ("Anzahl"));
        anzahlschieberegler.setValue (anzahl);
        anzahlschieberegler.setMinorTickSpacing (FEINTICKS);
        anzahlschieberegler.setMajorTickSpacing (ORIENTIERUNGSTICKS);
        anzahlschieberegler.setPaintTicks(true);
        anzahlschieberegler.setPaintLabels(true);
        anzahlschieberegler.setSnapToTicks(true);
        // Standard labels at 0, 5, 10, 15 and 20; the entry for 0 is then replaced so the lowest
        // position reads "beliebig".
        Hashtable<Integer, JLabel> hashtable = anzahlschieberegler.createStandardLabels (TICKLABELS);
        hashtable.put (0, new JLabel ("beliebig"));
        anzahlschieberegler.setLabelTable (hashtable);
        
        JPanel anzahlfeld = new JPanel();
        anzahlfeld.setLayout(new BoxLayout (anzahlfeld, BoxLayout.Y_AXIS));
        anzahlfeld.add (label);
        anzahlfeld.add (Box.createVerticalStrut (DIALOGRAHMENABSTAND/2));
        anzahlfeld.add (Box.createVerticalGlue());
        anzahlfeld.add (Box.createVerticalStrut (DIALOGRAHMENABSTAND/2));
        anzahlfeld.add (anzahlschieberegler);
        return anzahlfeld;
    }
    
    // komponiert alle Bedienfelder zum Thema Absprache
    private void baue()  {
        Container container = getContentPane();
        // Three columns side by side (names, rules, buttons), separated by fixed struts.
        container.setLayout(new BoxLayout (container, BoxLayout.X_AXIS));
        container.add (nominierungsfeld());
        container.add(Box.createHorizontalStrut (DIALOGRAHMENABSTAND));
        // The rules and button panels sit in the centre of a BorderLayout wrapper, which stretches
        // each to the wrapper's full size.
        JPanel regelnfeld = new JPanel (new BorderLayout());
        regelnfeld.add (regelnfeld(), BorderLayout.CENTER);
        container.add (regelnfeld);
        container.add(Box.createHorizontalStrut (DIALOGRAHMENABSTAND));
        JPanel buttonleiste = new JPanel (new BorderLayout());
        buttonleiste.add (buttonleiste(), BorderLayout.CENTER);
        container.add (buttonleiste);
    }
    
    // stellt die Leiste mit Abbruch- und OK-Knopf zusammen
    private JPanel buttonleiste() {
        // One column with as many rows as needed; GridLayout gives both buttons the same size,
        // with BUTTONABSTAND between them.
        JPanel buttonleiste = new JPanel (new GridLayout (0, 1, 0, BUTTONABSTAND));
        buttonleiste.setBorder (new EmptyBorder (12, DIALOGRAHMENABSTAND/2, BUTTONABSTAND, DIALOGRAHMENABSTAND/2));
        buttonleiste.add (ok);
        buttonleiste.add (abbruch);
        return buttonleiste;
    }
    
    // klärt, wer als Erster beginnt
    private int erster (ArrayList<Spieler> spieler) {
        // Erster determines the index of the starting player from the list; its result is read
        // right after setVisible returns.
        Erster vorwahl = new Erster (spieler);
        vorwahl.setLocationRelativeTo (this);
        vorwahl.setVisible(true);
        return vorwahl.erster();
    }
    
    // konfiguriert die Auswahl des Beginnmodus;
    // voreingestellt ist der in den Eigenschaften gespeicherte Beginnmodus
    private void konfiguriereBeginnmodusauswahl() {
        beginnmodusauswahl.setAlignmentX (Component.CENTER_ALIGNMENT);
        // The stored value is used directly as an index, so it must lie within the Beginner
        // values.
        beginnmodusauswahl.setSelectedIndex (eigenschaften.beginnmodus());
        beginnmodusauswahl.setToolTipText ("Auswahl, welcher Mitspieler jedes neue Spiel beginnt");
    }
    
    // konfiguriert die Auswahl der Spielregelvariante;
    // voreingestellt ist die in den Eigenschaften gespeicherte Variante
    private void konfiguriereVariantenauswahl() {
        // The "Var" command lets each Nominierung tell variant events from its checkbox events.
        variantenauswahl.setActionCommand ("Var");
        variantenauswahl.setAlignmentX (Component.CENTER_ALIGNMENT);
        // Runs after nominierungsfeld has registered every row and checkbox with this combo box,
        // and JComboBox fires an action event on every selection call, so this applies the stored
        // variant to rows and checkboxes built while the first item was still selected.
        variantenauswahl.setSelectedIndex (eigenschaften.variante());
        variantenauswahl.setToolTipText ("Nach welchen Spielregeln soll gespielt werden?");
    }
    
    // stellt das Feld zusammen, in dem die Spieler benannt und als Mensch oder Bot ausgewählt werden
    private JPanel nominierungsfeld()  {
        JPanel namenfeld = new JPanel (new GridBagLayout());
        namenfeld.setBorder (BorderFactory.createCompoundBorder (
                BorderFactory.createTitledBorder ("Namen"),
                BorderFactory.createEmptyBorder (FELDRAHMENABSTAND/2, FELDRAHMENABSTAND, FELDRAHMENABSTAND/2, FELDRAHMENABSTAND)));
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridwidth = 1;
        constraints.weighty = 1;
        constraints.insets = new Insets (1, 0, 1, 0);
        
        // feststellen, welche Botnamen noch frei sind
        LinkedList<String> botnamen = new LinkedList<> (Arrays.asList (Bot.BOTNAMEN));
        // Names already stored for a bot slot are taken out, leaving the pool that each bot row
        // offers besides its own name; every "Bot" key must exist, since isEmpty is called on it.
        for (int i = 0; i < 4; ++i) {
            String botname = eigenschaften.getProperty ("Bot" + i);
            if (!botname.isEmpty()) botnamen.remove (botname);
        }
        
        for (int i = 0; i < 4; ++i) {
            constraints.anchor = GridBagConstraints.LINE_START;
            constraints.gridx = 0;
            constraints.gridy = i;
            constraints.ipadx = BUTTONABSTAND;
            constraints.fill = GridBagConstraints.VERTICAL;
            constraints.weightx = 0;
            
            String name = eigenschaften.getProperty ("Bot" + i);
            // A non-empty "Bot"+i entry marks slot i as a bot; otherwise the "Spieler"+i entry
            // supplies the human name.
            boolean kuenstlich = !name.isEmpty();
            if (!kuenstlich) name = eigenschaften.getProperty ("Spieler" + i);
            
            nominierungen[i] = new Nominierung (kuenstlich, name, botnamen, this);
            // Row and checkbox both listen to the shared variant combo box so that a switch to the
            // extended rules reaches all four rows.
            variantenauswahl.addActionListener (nominierungen[i]);
            
            botselektionen[i] = new Botselektion (kuenstlich, nominierungen[i], variantenauswahl);
            variantenauswahl.addActionListener (botselektionen[i]);
            namenfeld.add (botselektionen[i], constraints);
            
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.gridx = 1;
            constraints.ipadx = DIALOGRAHMENABSTAND;
            constraints.weightx = 0;
            // Column 1 holds the row label, e.g. "1. Spieler: " for i = 0.
            namenfeld.add (new JLabel ((i + 1) + ". Spieler: ", SwingConstants.CENTER), constraints);
            
            constraints.anchor = GridBagConstraints.LINE_END;
            constraints.gridx = 2;
            constraints.ipadx = 0;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.weightx = 1;
            namenfeld.add (nominierungen[i], constraints);
        }
        
        // Gute Laune verströmen!
        namenfeld.add (new JLabel());
        JLabel label = new JLabel ("Viel Spaß!");
        label.setHorizontalAlignment (SwingConstants.CENTER);
        Font font = label.getFont().deriveFont (Font.ITALIC);
        label.setFont (font);
        constraints.anchor = GridBagConstraints.LINE_END;
        constraints.gridx = 2;
        constraints.gridy = 4;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weightx = 1;
        // A weight of 2 against 1 for each name row gives this last row twice the share of spare
        // height of any single name row.
        constraints.weighty = 2;
        constraints.insets = new Insets (FELDRAHMENABSTAND, 0, 0, 0);
        namenfeld.add (label, constraints);
        
        return namenfeld;
    }
    
    // liefert das Feld, in welchem Beginnmodus, Spielregelvariante und Anzahl der Spiele bestimmt werden können
    private JPanel regelnfeld() {
        konfiguriereVariantenauswahl();
        konfiguriereBeginnmodusauswahl();
        JPanel regelnfeld = new JPanel();
        regelnfeld.setLayout (new BoxLayout (regelnfeld, BoxLayout.Y_AXIS));
        regelnfeld.setBorder (BorderFactory.createCompoundBorder (
                BorderFactory.createTitledBorder ("Regeln"),
                BorderFactory.createEmptyBorder (FELDRAHMENABSTAND/2, FELDRAHMENABSTAND, FELDRAHMENABSTAND/2, FELDRAHMENABSTAND)));
        regelnfeld.add (beginnmodusauswahl);
        regelnfeld.add (Box.createVerticalStrut (1));
        regelnfeld.add (Box.createVerticalGlue());
        regelnfeld.add (Box.createVerticalStrut (1));
        regelnfeld.add (variantenauswahl);
        regelnfeld.add (Box.createVerticalStrut (FELDRAHMENABSTAND));
        regelnfeld.add (Box.createVerticalGlue());
        regelnfeld.add (Box.createVerticalStrut (FELDRAHMENABSTAND));
        regelnfeld.add (anzahlauswahl());
        regelnfeld.add (Box.createVerticalGlue());
        return regelnfeld;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////
    // Hilfsmethoden
    ///////////////////////////////////////////////////////////////////////////////////////////
    
    // Hilfsmethode zur Übernahme der letzten Spielanzahl in die Konfiguration Properties
    private int uebernehmeAnzahl() {
        // Stored as decimal text, the form anzahlauswahl parses next time; 0 stands for the
        // "beliebig" setting.
        eigenschaften.setProperty ("Anzahl", Integer.toString (anzahlschieberegler.getValue()));
        return anzahlschieberegler.getValue();
    }
    
    // Hilfsmethode zur Übernahme der letzten Beginnerauswahl in die Konfiguration Properties
    private Beginner uebernehmeBeginnmodus() {
        // The index maps back to the enum because the combo box was filled from Beginner.values();
        // its name() is what gets stored.
        Beginner beginnmodus = Beginner.values()[beginnmodusauswahl.getSelectedIndex()];
        eigenschaften.setProperty ("Beginnmodus", beginnmodus.name());
        return beginnmodus;
    }

    // Hilfsmethode zur Übernahme der letzten Spieler in die Konfiguration Properties
    private ArrayList<Spieler> uebernehmeSpieler() {
        // Spieler in das Ausgabefeld schreiben und zurückliefern
        ArrayList<Spieler> spieler = new ArrayList<> (4);
        
        // bisherige Spieler aus den Properties löschen
        for (int index = 0; index < 4; ++index) {
            // All eight keys are cleared first so that slots left empty this time do not keep
            // earlier names.
            eigenschaften.setProperty ("Spieler" + index, "");
            eigenschaften.setProperty ("Bot" + index, "");
        }
        // Only non-empty rows advance the counter, so stored slots are compacted: names in rows 1
        // and 3 are saved as slots 0 and 1 and reappear there next time.
        int spieleranzahl = 0;
        for (Nominierung nominierung : nominierungen) {
            nominierung.trimme();                           // überflüssige Zwischenräume entfernen
            String name = nominierung.toString();           // Zwischenspeichern des Spielernamen
            if (!name.isEmpty()) {
                if (nominierung.kuenstlich()) {             // Spieler soll vom Rechner übernommen werden
                    // A bot slot stores its name under "Bot"+n and leaves "Spieler"+n empty,
                    // matching how nominierungsfeld tells bots from humans.
                    eigenschaften.setProperty ("Bot" + spieleranzahl, name);    // merken, von Rechner zu spielen
                    spieler.add (new Bot (eigenschaften, name, 3));
                } else {
                    eigenschaften.setProperty ("Spieler" + spieleranzahl, name);
                    spieler.add (new Spieler (name, 3));
                }
                ++spieleranzahl;
            }
        }
        return spieler;
    }

    // Hilfsmethode zur Übernahme der letzten Variantenauswahl in die Konfiguration Properties
    private Variante uebernehmeVariante() {
        Variante variante = (Variante) variantenauswahl.getSelectedItem();
        eigenschaften.setProperty ("Variante", variante.name());
        return variante;
    }
    
    // stellt hinsichtlich der Spielernamen fest, ob das mögliche Turnier gestartet werden kann,
    // und gibt das Ergebnis an die Bedienteile zurück
    void aktualisiere() {
        // A row counts when its toString is non-empty, that is, a trimmed name was typed or a bot
        // name is selected.
        int spieleranzahl = 0;
        for (Nominierung nominierung : nominierungen) {
            if (!nominierung.toString().isEmpty()) ++spieleranzahl;
        }
        // The starting mode only applies with at least two players; OK needs at least one.
        // Example: one typed name and three empty rows enable OK but leave the mode selector
        // disabled.
        beginnmodusauswahl.setEnabled (spieleranzahl > 1);
        ok.setEnabled (spieleranzahl > 0);
    }
    
    // entfernt in allen Nominierungsfeldern außer dem verursachenden einen Bot mit gegebenem Namen
    void entferne(Nominierung verursacher, String botname) {
        // Only bot rows are changed; human rows keep their old combo lists, which are rebuilt when
        // they switch to bot mode.
        for (Nominierung nominierung : nominierungen) {
            if (nominierung != verursacher) {
                if (nominierung.kuenstlich())
                    nominierung.entferne (botname);
            }
        }
        
    }
    
    // erweitert in allen Nominierungsfeldern außer dem verursachenden die wählbare Botliste um einen Bot mit angegebenem Namen
    void erweitere(Nominierung verursacher, String botname) {
        for (Nominierung nominierung : nominierungen) {
            if (nominierung != verursacher) {
                if (nominierung.kuenstlich())
                    nominierung.erweitere (botname);
            }
        }
        
    }
    
    // gibt darüber Auskunft, ob ein gegebener Botname im Dialog noch zur Verfügung steht
    boolean istBotnameFrei(String botname) {
        // Checks what every row currently shows, human rows included, so a typed human name equal
        // to a bot name also keeps that bot from being offered.
        for (Nominierung nominierung : nominierungen) {
            if (botname.equals (nominierung.toString())) return false;
        }
        return true;
    }

}
