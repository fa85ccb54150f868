/*
 * A modal dialog that asks which of the given players starts the first game. It shows one radio
 * button per player, with the first one preselected, and each button writes its list index into a
 * field. The OK button only closes the window. Because the dialog is modal, showing it blocks
 * until it closes, after which erster() returns the index of the chosen player.
 */
package quaribex.bedienung;

import quaribex.logik.Spieler;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Fragt, wer das erste Spiel beginnt.
 */
class Erster extends JDialog {
    /** Abstand zum Fensterrand. */
    private static final int RAND = 8;

    /**
     * This stays 0 unless a different button is clicked, which matches the button preselected at i
     * == 0.
     */
    private int erster;

    Erster(ArrayList<Spieler> spieler) {
        setTitle("QuariBex (Wer beginnt?)");
        setIconImages(Oberflaeche.LOGOS);
        setModal(true);
        JPanel auswahl = new JPanel(new GridLayout(0, 1));
        auswahl.setBorder(BorderFactory.createEmptyBorder(RAND, RAND, RAND, RAND));
        auswahl.add(new JLabel("Wer beginnt das erste Spiel?"));
        ButtonGroup gruppe = new ButtonGroup();
        for (int i = 0; i < spieler.size(); i++) {
            // The index is copied into a final local so that the anonymous listener can capture
            // it. Each listener then records its own position, for example the third button sets
            // erster to 2.
            final int index = i;
            JRadioButton knopf = new JRadioButton(spieler.get(i).toString(), i == 0);
            knopf.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    erster = index;
                }
            });
            gruppe.add(knopf);
            auswahl.add(knopf);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        // Pressing Enter also triggers OK and closes the dialog.
        getRootPane().setDefaultButton(ok);
        add(auswahl, BorderLayout.CENTER);
        add(ok, BorderLayout.SOUTH);
        pack();
    }

    /** Index des gewählten Spielers. */
    int erster() {
        return erster;
    }
}
