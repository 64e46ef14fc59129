package com.velvalio.SweetTouch.elements;

import com.velvalio.SweetTouch.util.PeriodicTable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The atoms read into one molecule, their bonds and the rings they form.
 */
public class Molecule {

	/**
	 * Added to the sum of two covalent radii to allow for the spread of real bond lengths.
	 */
	private static final double BOND_TOLERANCE = 0.4;
	private static final int LARGEST_RING = 7;

	private final List<Atom> atoms = new ArrayList<>();
	private final List<Ring> rings = new ArrayList<>();

	public void addAtom(Atom atom) {
		atoms.add(atom);
	}

	public List<Atom> getAtoms() {
		return atoms;
	}

	public int getNumAtoms() {
		return atoms.size();
	}

	public List<Ring> getRings() {
		return rings;
	}

	/**
	 * Bonds every pair of atoms closer than their covalent radii and the tolerance added up.
	 */
	void computeBonds() {
		for (int i = 0; i < atoms.size(); i++) {
			Atom a = atoms.get(i);
			for (int j = i + 1; j < atoms.size(); j++) {
				Atom b = atoms.get(j);
				double limit = PeriodicTable.getCovalentRadius(a) + PeriodicTable.getCovalentRadius(b) + BOND_TOLERANCE;
				if (a.getLocation().distanceTo(b.getLocation()) <= limit) {
					a.getNeighbours().add(b);
					b.getNeighbours().add(a);
				}
			}
		}
	}

	/**
	 * Finds every ring of the wanted sizes, each once, its atoms in ring order.
	 */
	void detectRings(boolean five, boolean six, boolean seven) {
		rings.clear();
		boolean[] wanted = {false, false, false, false, false, five, six, seven};
		Set<Set<Atom>> found = new HashSet<>();
		Set<Atom> done = new HashSet<>();
		for (Atom start : atoms) {
			List<Atom> path = new ArrayList<>();
			path.add(start);
			walk(path, wanted, found, done);
			done.add(start);
		}
	}

	/**
	 * Extends the path through atoms not yet used as a start; a path that closes on its first atom
	 * is a ring. Each ring is met from its first start atom, once in each direction.
	 */
	private void walk(List<Atom> path, boolean[] wanted, Set<Set<Atom>> found, Set<Atom> done) {
		Atom last = path.get(path.size() - 1);
		for (Atom next : last.getNeighbours()) {
			if (next == path.get(0) && path.size() > 2) {
				if (wanted[path.size()] && found.add(new HashSet<>(path))) {
					rings.add(new Ring(new ArrayList<>(path)));
				}
			} else if (path.size() < LARGEST_RING && !done.contains(next) && !path.contains(next)) {
				path.add(next);
				walk(path, wanted, found, done);
				path.remove(path.size() - 1);
			}
		}
	}
}
