package com.velvalio.SweetTouch.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything read from one file: its molecules, the last of which receives new atoms.
 */
public class Structure {

	private final List<Molecule> molecules = new ArrayList<>();

	public Structure() {
		molecules.add(new Molecule());
	}

	public void addAtom(Atom atom) {
		getCurrentMolecule().addAtom(atom);
	}

	public int numberOfMolecules() {
		return molecules.size();
	}

	public Molecule getCurrentMolecule() {
		return molecules.get(molecules.size() - 1);
	}

	public List<Molecule> getMolecules() {
		return molecules;
	}

	public void clear() {
		molecules.clear();
	}

	public void computeMolecularGraphs() {
		for (Molecule molecule : molecules) {
			molecule.computeBonds();
		}
	}

	/**
	 * @param five whether to find 5-membered rings; six and seven likewise.
	 */
	public void detectRings(boolean five, boolean six, boolean seven) {
		for (Molecule molecule : molecules) {
			molecule.detectRings(five, six, seven);
		}
	}
}
