package BrivaTec;

import Sequences.DNA;

/** One base of a sequence, changed in place. */
public class Base {
	/**
	 * Mutable: the document reverse-complements bases and changes their case in place through its
	 * live array.
	 */
	private char base;

	public Base(char c) { base = c; }
	public char getBase() { return base; }
	public void complement() { base = DNA.complement(base); }
	public void uppercase() { base = Character.toUpperCase(base); }
	public void lowercase() { base = Character.toLowerCase(base); }
}
