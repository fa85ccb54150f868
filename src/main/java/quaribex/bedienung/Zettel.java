/*
 * Shows the score sheets of all players as a table: the first column holds the row names, then
 * comes one column per player, with the sheet rows followed by Bonus and Endsumme. The model reads
 * directly from the player list. That list is replaced on START and SPIEL together with a
 * structure change, while other flow events only refresh the values. A click on a sheet row is
 * passed to Setzen.
 */
package quaribex.bedienung;

import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Der Zettel aller Spieler als Tabelle: je Spieler eine Spalte, die Zeilen der Regeln, dann Bonus
 * und Endsumme. Ein Klick auf eine Zeile setzt für den aktiven Spieler.
 */
class Zettel extends JPanel implements ChangeListener {
    /**
     * The list starts empty, so the model reports no rows before any tournament. zeilen() must not
     * be called while the list is empty.
     */
    private ArrayList<Spieler> spieler = new ArrayList<>();

    private final AbstractTableModel modell = new AbstractTableModel() {
        @Override
        public int getRowCount() {
            // Two extra rows hold Bonus and Endsumme, so 13 sheet rows give 15 table rows.
            return spieler.isEmpty() ? 0 : zeilen() + 2;
        }

        @Override
        public int getColumnCount() {
            // One extra column holds the row names.
            return spieler.size() + 1;
        }

        @Override
        public String getColumnName(int spalte) {
            return (spalte == 0) ? "" : spieler.get(spalte - 1).toString();
        }

        @Override
        public Object getValueAt(int zeile, int spalte) {
            if (spalte == 0) {
                // Row names are looked up by index in Spieler.ZEILEN, so a sheet must not have
                // more rows than that array.
                return (zeile < zeilen()) ? Spieler.ZEILEN[zeile] : (zeile == zeilen()) ? "Bonus" : "Endsumme";
            }
            Spieler s = spieler.get(spalte - 1);
            // A free row returns null from eintrag, so its cell stays empty.
            if (zeile < zeilen()) return s.eintrag(zeile);
            return (zeile == zeilen()) ? s.bonus() : s.endsumme();
        }
    };

    private final JTable tabelle = new JTable(modell);

    Zettel(final Setzen setzen) {
        super(new BorderLayout());
        // Row selection is switched off; clicks are only used to find the row.
        tabelle.setRowSelectionAllowed(false);
        tabelle.getTableHeader().setReorderingAllowed(false);
        tabelle.setToolTipText("Klick auf eine freie Zeile: setzen");
        tabelle.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // rowAtPoint returns -1 outside any row, and the check below excludes that case.
                int zeile = tabelle.rowAtPoint(e.getPoint());
                // Bonus und Endsumme werden nicht gesetzt.
                if ((zeile >= 0) && (zeile < zeilen())) setzen.setze(zeile);
            }
        });
        add(new JScrollPane(tabelle), BorderLayout.CENTER);
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        if (CEQuariBex.adressiert(ce, CEAblauf.class)) {
            CEQuariBex<CEAblauf> cej = CEQuariBex.ereignisbehaelter(ce);
            if ((cej.ereignis() == CEAblauf.START) || (cej.ereignis() == CEAblauf.SPIEL)) {
                // The structure change makes the table reread the headers and the row count from
                // the new list.
                spieler = cej.quelle(Turnier.class).spieler();
                modell.fireTableStructureChanged();
            } else {
                modell.fireTableDataChanged();
            }
        }
    }

    /**
     * The first player's sheet length is used as the length for every player, so all sheets must
     * be the same size.
     */
    private int zeilen() {
        return spieler.get(0).zeilen();
    }
}
