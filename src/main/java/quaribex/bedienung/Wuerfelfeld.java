package quaribex.bedienung;

import quaribex.logik.CEAblauf;
import quaribex.logik.CEQuariBex;
import quaribex.logik.Spieler;
import quaribex.logik.Turnier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Bauelement zur Wuerfelaktion und -auswahl sowie dem Wettkampfstatus.
 */
class Wuerfelfeld 
extends JPanel 
implements ChangeListener {
	/***************************************************************************
	 * Anzeige der auszufuehrenden Aktion
	 */
	private static class Aktion 
	extends JPanel {
		/** Dauer des simulierten Klicks in Millisekunden. */
		private static final int CLICK = 100;
		/** Schriftgroesse. */
		private static final int GROESSE = 14;
		/** Zur Zentrierung. */
		private static final int MINDESTABSTAND = 8;
		/** Becher. */
		private final Becher becher;
		/** Anzeige der aktuellen Aktion. */
		private final JLabel titel = new JLabel( "Turnier" );

		/**
		 * Auswahl der auszufuehrenden Aktion.
		 * @param b Becher.
		 */
		Aktion( Becher b ) {
			// BorderLayout.CENTER lets the inner box panel take all the space, so its vertical
			// glue can centre the title and the cup.
			super( new BorderLayout() );
			becher = b;
			dekoriere();
			add( baue(), BorderLayout.CENTER );
			// Only the bottom gets a margin; it keeps the cup apart from the die row below.
			this.setBorder( new EmptyBorder( 0, 0, MINDESTABSTAND, 0 ) );
		}
		
		/**
		 * Einbau der Bedienelemente.
		 * @return JPanel.
		 */
		private JPanel baue() {
			JPanel elemente = new JPanel();
			// The halved struts around the middle glue add up to MINDESTABSTAND, so title and cup
			// are at least 8 pixels apart even when there is no spare height.
			elemente.setLayout( new BoxLayout( elemente, BoxLayout.Y_AXIS ) );
			// Den Titel mittig platzieren.
			elemente.add( Box.createVerticalGlue() );
			elemente.add( titel );
			elemente.add( Box.createVerticalStrut( MINDESTABSTAND / 2 ) );
			elemente.add( Box.createVerticalGlue() );
			elemente.add( Box.createVerticalStrut( MINDESTABSTAND / 2 ) );
			elemente.add( becher );
			elemente.add( Box.createVerticalGlue() );
			
			return elemente;
		}
		
		/**
		 * Erscheinungsbild des Titels.
		 */
		private void dekoriere() {
			titel.setFont( new Font( "Dialog", Font.BOLD, GROESSE ) );
			titel.setAlignmentX( Component.CENTER_ALIGNMENT );
			titel.setHorizontalAlignment( SwingConstants.CENTER );
			
			// This command string is carried by every ActionEvent the cup fires, including the
			// simulated click from klicke.
			becher.setActionCommand( "Gewuerfelt" );
		}

		/**
		 * Turnierabbruch oder Spielkette beendet.
		 * @param t Turnier.
		 */
		void beende( Turnier t ) {
			titel.setText( "Turnierende" );
			// Removing the tournament listener means later cup clicks no longer reach the ended
			// tournament. starte must have added it first, or this call has no effect.
			becher.removeActionListener( t );
		}

		/**
		 * Vor Spielstart oder Spielerwechsel den Spielstand anzeigen.
		 * @param a Anzahl Spiele je Runde.
		 * @param n Anzahl der begonnenen oder absolvierten Spiele.
		 */
		void informiere( int a, int n ) {
			// With a = 0 no total is shown, only the running number n. With a = 1 the number is
			// left out. Otherwise it reads, for example, "3. von 5 Spielen im Turnier".
			switch ( a ) {
			case 0:
				titel.setText( n + ". Spiel im Turnier" );
				break;
			case 1:
				titel.setText( "Einziges Spiel im Turnier" );
				break;
			default:
				titel.setText( n + ". von " + a + " Spielen im Turnier" );
				break;
			}
		}

		/**
		 * Simulation des Aktionsstarts ohne WuerfelUI.
		 */
		void klicke() {
			// doClick shows the cup pressed for CLICK milliseconds and fires its action listeners
			// just like a real click.
			becher.doClick( CLICK );
		}

		/**
		 * Turnierstart. Anhaengen des EreignisVerwalters.
		 * @param t Turnier.
		 */
		void starte( Turnier t ) {
			becher.addActionListener( t );
		}
	}

	/***************************************************************************
	 * Bedienerkomfort.
	 */
	class Kontextmenue 
	extends MouseAdapter {
		/** Auswahl der Umgangsmoeglichkeiten. */
		private final JPopupMenu auswahlkontext = new JPopupMenu();
		/** Alle markierten Wuerfel in den Becher. */
		private final JMenuItem aufheben = new JMenuItem( "Auswahl aufheben" );
		/** Neuanordnung der Wuerfel nach Augenzahl (= aufsteigend). */
		private final JMenuItem sortieren = new JMenuItem( "Sortieren" );
		/** Einmal schuetteln, alles schuetteln. */
		private final JMenuItem wuerfeln = new JMenuItem( "Alle Würfel werfen" );

		/**
		 * Initialisiere die Kontextelemente.
		 */
		Kontextmenue() {
			dekoriere();
			verbinde();
			baue();
		}
		
		/**
		 * Sortieren bei Doppelklick.
		 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseClicked( MouseEvent evt ) {
			// Double-click sorting only works while the die selection panel is enabled.
			if( ( evt.getClickCount() == 2 ) && wechselfeld.isEnabled() ) {
				wuerfelreihe.sortiere();
			}
		}

		/**
		 * Kontextmenue, wo (wie unter X11) schon das Druecken ausloest.
		 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
		 */
		@Override
		public void mousePressed( MouseEvent evt ) {
			mouseReleased( evt );
		}

		/**
		 * Kontextmenue.
		 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
		 */
		@Override
		public void mouseReleased( MouseEvent evt ) {
			if( evt.isPopupTrigger() && wechselfeld.isEnabled() ) {
				// The menu items are set up again before each showing, so they match the current
				// selection and order.
				aufheben.setEnabled( wuerfelreihe.selektiert() );
				sortieren.setEnabled( ! wuerfelreihe.sortiert() );
				auswahlkontext.show( evt.getComponent(), evt.getX(), evt.getY() );
			}
		}

		/**
		 * Die Kontextelemente anordnen.
		 */
		private void baue() {
			auswahlkontext.add( sortieren );
			auswahlkontext.add( aufheben );
			auswahlkontext.addSeparator();
			auswahlkontext.add( wuerfeln );
		}
		
		/**
		 * Die Kontextelemente optimieren.
		 */
		private void dekoriere() {
			sortieren.setToolTipText( "Der Größe nach sortieren" );
			aufheben.setToolTipText( "Alle Würfel aus dem Becher" );
			wuerfeln.setToolTipText( "Alle Würfel in den Becher und würfeln" );
		}
		
		/**
		 * Ereignisse mit Aktionen verknuepfen.
		 */
		private void verbinde() {
			sortieren.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( ActionEvent evt ) {
					wuerfelreihe.sortiere();
				}
			});
			aufheben.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( ActionEvent evt ) {
					// Clicking every selected die clears the whole selection.
					wuerfelreihe.klicke( true );
				}
			});
			wuerfeln.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed( ActionEvent evt ) {
					// Every unselected die is clicked first so that all five are selected, and
					// only then is the roll started. Reversing the order would roll the old
					// selection.
					wuerfelreihe.klicke( false );
					aktion.klicke();
				}
			});
		}
	}
	
	/** Aktion. */
	private final Aktion aktion;
	/** Zusammenfassung der 5 Wuerfel. */
	private final Wuerfelreihe wuerfelreihe = new Wuerfelreihe();
	/** Auswahl der zu wiederholenden Wuerfel. */
	private final Wechselfeld wechselfeld = new Wechselfeld( wuerfelreihe );
	/** Moeglichkeiten, die der Wuerfelraum bietet. */
	private final Kontextmenue kontextmenue = new Kontextmenue();
	/** Turnierstatus. */
	private final Status status;

	/**
	 * Wuerfelaktion und -auswahl.
	 * @param becher Becher.
	 * @param verfolgung Verfolgung.
	 */
	Wuerfelfeld( Becher becher, Verfolgung verfolgung ) {
		// This field depends on wuerfelreihe and wechselfeld, which are declared above it, so they
		// exist when this runs.
		super();
		
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

		aktion = new Aktion( becher );
		// Status also receives the context menu, so it can offer the same actions.
		status = new Status( kontextmenue, verfolgung );

		add( aktion );
		add( wechselfeld );
		add( status );

		// The context menu only listens on the die selection panel, not on the whole field.
		wechselfeld.addMouseListener( kontextmenue );
	}

	/**
	 * Wechsel der Status.
	 * Aktualisieren und anzeigen der Spiel- und Spielerdaten.
	 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	@Override
	public void stateChanged( ChangeEvent evt ) {
		if( CEQuariBex.adressiert( evt, CEAblauf.class ) ) {
			CEQuariBex<CEAblauf> cej =
				CEQuariBex.ereignisbehaelter( evt );
			Turnier turnier = cej.quelle( Turnier.class );
			switch ( cej.ereignis() ) {
			// Falls through on purpose: at START the listener is attached, and then the game
			// number is shown as for SPIEL and GESETZT.
			case START:
				aktion.starte( turnier );
			case SPIEL:
			case GESETZT:
				aktion.informiere( turnier.anzahl(), turnier.nummer() );
				aktualisiere( turnier.aktiver() );
				break;
			case GEWUERFELT:
			case RUECKGAENGIG:
				aktualisiere( turnier.aktiver() );
				break;
			case ENDE:
			case ABBRUCH:
				aktion.beende( turnier );
				break;
			// Andere CE nicht relevant.
			}
		}
		// Flussweitergabe an die Bauelemente.
		wuerfelreihe.stateChanged( evt );
		wechselfeld.stateChanged( evt );
		status.stateChanged( evt );
		aktion.becher.stateChanged( evt );
	}

	/**
	 * Nachziehen der nicht mit JFrame verbundenen Teilelemente.
	 * Kontextmenue.
	 * @see javax.swing.JPanel#updateUI()
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		// JPanel's constructor already calls updateUI, before kontextmenue is assigned, so the
		// field can still be null here.
		if( kontextmenue != null ) {
			// The popup is not part of this component tree, so a look-and-feel change has to be
			// pushed to it separately.
			SwingUtilities.updateComponentTreeUI( kontextmenue.auswahlkontext );
			// Groesse neu berechnen:
			kontextmenue.auswahlkontext.pack();
		}
	}

	/**
	 * Schaltflaechen aktualisieren.
	 * @param aktiver Aktiver Spieler.
	 */
	private void aktualisiere( Spieler aktiver ) {
		boolean neu = aktiver.neu();
		boolean fertig = aktiver.fertig();
		// "Roll all dice" is only offered when the active player is neither new nor finished.
		kontextmenue.wuerfeln.setEnabled( ( ! fertig ) && ( ! neu ) );
	}
}
