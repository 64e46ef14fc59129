/*
 * Holds one atom's record fields and location, plus a neighbour list that starts empty and is
 * filled by Molecule.computeBonds, which adds each bond to both atoms' lists. Ring and Renderer2D
 * read the element and these neighbours to find rings, stereocodes and links.
 */
package com.velvalio.SweetTouch.elements;

import com.velvalio.SweetTouch.util.Vector3d;

import java.util.ArrayList;
import java.util.List;

/**
 * One atom of an ATOM or HETATM record, with the atoms bonded to it.
 */
public class Atom {

	private final int serial;
	private final String name;
	private final String residueName;
	private final char chain;
	private final int residueNumber;
	private final Vector3d location;
	private final String element;
	/**
	 * Mutable and returned as is by getNeighbours; each bond appears once in each of its two
	 * atoms' lists.
	 */
	private final List<Atom> neighbours = new ArrayList<>();

	public Atom(int serial, String name, String residueName, char chain, int residueNumber, Vector3d location, String element) {
		this.serial = serial;
		this.name = name;
		this.residueName = residueName;
		this.chain = chain;
		this.residueNumber = residueNumber;
		this.location = location;
		this.element = element;
	}

	public int getSerial() {
		return serial;
	}

	public String getName() {
		return name;
	}

	public String getResidueName() {
		return residueName;
	}

	public char getChain() {
		return chain;
	}

	public int getResidueNumber() {
		return residueNumber;
	}

	public Vector3d getLocation() {
		return location;
	}

	public String getElement() {
		return element;
	}

	/**
	 * Compares case-sensitively against "H", so it relies on the parser upper-casing the element.
	 */
	public boolean isHydrogen() {
		return "H".equals(element);
	}

	public List<Atom> getNeighbours() {
		return neighbours;
	}
}
