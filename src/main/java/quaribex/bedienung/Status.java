/*
 * Status panel showing the tracking panel (Verfolgung) above two centred text lines: whose turn it
 * is and how many throws remain. stateChanged reacts only to CEAblauf events. Game-progress events
 * refresh the text from the active player, RESULTAT blanks it, and ENDE or ABBRUCH show an end
 * message. Every such event is then passed on to the tracking panel. The context-menu listener is
 * attached to the tracking panel as well.
 */
package quaribex.bedienung;

import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Statuspanel.
 * <p>Dieses Statuspanel besteht aus der {@link Verfolgung} im oberen Teil und dem
 * unteren textlichen Hinweis, welcher den aktiven Spieler und die verbleibenden
 * Würfe nennt.
 */
class Status extends JPanel implements ChangeListener {
    /**
     * Point size of the message font, used for both the turn text and the end text.
     */
    private static final int NACHRICHTENSCHRIFTGROESSE = 12;
    /**
     * Height in pixels of the struts around the tracking panel and between the two text lines.
     */
    private static final int VERTIKALABSTAND = 4;

    /**
     * Both part of this panel's layout and the receiver of every CEAblauf event this panel
     * handles.
     */
    private final Verfolgung verfolgung;
    private final JLabel nachricht;
    private final JLabel restanzeige;

    /**
     * Konstruiert das Statuspanel.
     */
    Status(Wuerfelfeld.Kontextmenue kontextmenue, Verfolgung v) {
        super(new BorderLayout());
        nachricht = new JLabel();
        restanzeige = new JLabel();

        verfolgung = v;

        /* Kontextmenü auch über der Verfolgung zugänglich machen. */
        v.addMouseListener(kontextmenue);

        // Centres both labels horizontally inside the Y-axis box built by baue.
        dekoriere(kontextmenue);

        add(baue(), BorderLayout.CENTER);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // Events not addressed to CEAblauf are ignored entirely, including the forwarding to the
        // tracking panel.
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            switch (cej.ereignis()) {
                case START:
                case SPIEL:
                case GEWUERFELT:
                case GESETZT:
                case RUECKGAENGIG:
                    aktualisiere((Turnier) ce.getSource());
                    break;
                case RESULTAT:
                    beendeSpiel();
                    break;
                case ENDE:
                case ABBRUCH:
                    beendeTurnier();
                    break;
                default:
                    break;
            }
            // Forwarding happens after the labels are updated, for every CEAblauf event, including
            // the default case.
            verfolgung.stateChanged(ce);
        }
    }

    /**
     * A rest of 0 means no throws are left, so the player is told to score in the table; a rest of
     * 2 gives "2 mal darf noch gewürfelt werden."
     */
    private void aktualisiere(Turnier t) {
        Spieler s = t.aktiver();
        int rest = s.rest();
        boolean fertig = (rest == 0);
        nachricht.setText(s.toString() + " ist an der Reihe!");
        // The font is set again on each update because beendeTurnier switches it to italic.
        nachricht.setFont(new Font("Dialog", Font.BOLD,
                NACHRICHTENSCHRIFTGROESSE));
        if (fertig) {
            restanzeige.setText("Bitte in der Tabelle setzen!");
        } else {
            restanzeige.setText(Integer.toString(rest) + " mal darf noch"
            + " gewürfelt werden.");
        }
    }

    private JPanel baue() {
        JPanel elemente = new JPanel();
        elemente.setLayout(new BoxLayout(elemente, BoxLayout.Y_AXIS));
        // The three glues spread the extra height evenly above, between and below the tracking
        // block and the text block.
        elemente.add(Box.createVerticalGlue());

        elemente.add(Box.createVerticalStrut(VERTIKALABSTAND));
        elemente.add(verfolgung);
        elemente.add(Box.createVerticalStrut(VERTIKALABSTAND));

        elemente.add(Box.createVerticalGlue());

        elemente.add(nachricht);
        elemente.add(Box.createVerticalStrut(VERTIKALABSTAND));
        elemente.add(restanzeige);

        elemente.add(Box.createVerticalGlue());
        return elemente;
    }

    private void beendeSpiel() {
        // A single space keeps each label one text line high, so the layout does not shift between
        // games.
        nachricht.setText(" ");
        restanzeige.setText(" ");
    }

    private void beendeTurnier() {
        nachricht.setText("Das Turnier ist beendet!");
        nachricht.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC,
                NACHRICHTENSCHRIFTGROESSE));
        restanzeige.setText(" ");
    }

    private void dekoriere(Wuerfelfeld.Kontextmenue kontextmenue) {
        nachricht.setAlignmentX(Component.CENTER_ALIGNMENT);
        restanzeige.setAlignmentX(Component.CENTER_ALIGNMENT);
    }
}
