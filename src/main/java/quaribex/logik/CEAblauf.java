package quaribex.logik;

/**
 * Ereignisse im Ablauf eines {@link Turnier}s.
 */
public enum CEAblauf {
    START, SPIEL, GEWUERFELT, VORGESCHLAGEN, GESETZT, RUECKGAENGIG, PAUSE, RESULTAT, ENDE, ABBRUCH
}
