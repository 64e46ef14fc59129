package com.velvalio.SweetTouch.elements;

import com.velvalio.SweetTouch.util.Constants.RingColouring;
import com.velvalio.SweetTouch.util.Constants.RingColouring.RingType;
import com.velvalio.SweetTouch.util.Vector3d;

import java.util.Arrays;
import java.util.List;

/**
 * A ring of bonded atoms, kept in ring order.
 */
public class Ring {

	private final List<Atom> atoms;

	public Ring(List<Atom> atoms) {
		this.atoms = atoms;
	}

	public List<Atom> getAtoms() {
		return atoms;
	}

	public Atom getAtomAt(int index) {
		return atoms.get(index);
	}

	public int getNumberOfAtoms() {
		return atoms.size();
	}

	/**
	 * The colour of the ring's conformation, lightened when the ring's angles lie outside the
	 * window of the nearest reference conformation.
	 */
	public int getRingColour() {
		int position;
		RingType type;
		if (atoms.size() == 6) {
			position = RingColouring.sixRingPosition(Arrays.asList(
					flapAngle(0, 2, 4, 0, 1, 2), flapAngle(0, 2, 4, 2, 3, 4), flapAngle(0, 2, 4, 4, 5, 0)));
			type = sixRingType(Math.abs(position));
		} else if (atoms.size() == 5) {
			position = RingColouring.fiveRingPosition(Arrays.asList(
					flapAngle(0, 2, 3, 0, 1, 2), flapAngle(0, 2, 3, 3, 4, 0)));
			type = Math.abs(position) == 0 ? RingType.PLANAR : Math.abs(position) <= 10 ? RingType.RING5_TWIST : RingType.RING5_ENVELOPE;
		} else {
			return atoms.size() == 7 ? RingType.RING7.getColour() : RingType.DEFAULT.getColour();
		}
		return position < 0 ? type.getLightenedColour() : type.getColour();
	}

	/**
	 * The ring size, then one character for each ring carbon met walking from the ring oxygen
	 * towards its neighbour that is not the anomeric carbon (the neighbour carrying an oxygen
	 * outside the ring), stopping before the anomeric carbon: '_' when the carbon carries no heavy
	 * atom outside the ring, else '1' when (prev - c) x (next - c) . (sub - c) is negative and '2'
	 * when it is positive. Only meaningful for a ring with one ring oxygen.
	 */
	public String getStereocode() {
		int size = atoms.size();
		int oxygen = 0;
		while (!"O".equals(atoms.get(oxygen).getElement())) {
			oxygen++;
		}
		int step = outsideNeighbour(atoms.get((oxygen + 1) % size), "O") != null ? size - 1 : 1;
		StringBuilder code = new StringBuilder().append(size);
		for (int k = 1; k < size - 1; k++) {
			Atom previous = atoms.get((oxygen + step * (k - 1)) % size);
			Atom carbon = atoms.get((oxygen + step * k) % size);
			Atom next = atoms.get((oxygen + step * (k + 1)) % size);
			Atom substituent = outsideNeighbour(carbon, null);
			if (substituent == null) {
				code.append('_');
			} else {
				Vector3d c = carbon.getLocation();
				double side = previous.getLocation().subtract(c).cross(next.getLocation().subtract(c))
						.dot(substituent.getLocation().subtract(c));
				code.append(side < 0 ? '1' : '2');
			}
		}
		return code.toString();
	}

	/**
	 * The first heavy atom bonded to the given atom outside this ring, of the given element unless
	 * that is null; null when there is none.
	 */
	private Atom outsideNeighbour(Atom atom, String element) {
		for (Atom neighbour : atom.getNeighbours()) {
			if (!atoms.contains(neighbour) && !neighbour.isHydrogen()
					&& (element == null || element.equals(neighbour.getElement()))) {
				return neighbour;
			}
		}
		return null;
	}

	private static RingType sixRingType(int index) {
		if (index == 0) {
			return RingType.PLANAR;
		} else if (index <= 2) {
			return RingType.CHAIR;
		} else if (index <= 8) {
			return RingType.BOAT;
		} else if (index <= 20) {
			return RingType.HALF_CHAIR;
		} else if (index <= 26) {
			return RingType.SKEW_BOAT;
		}
		return RingType.RING6_ENVELOPE;
	}

	/**
	 * The angle in degrees between the reference plane through atoms r1, r2, r3 and the flap
	 * through atoms f1, apex, f3, negative when the apex lies below the reference plane.
	 */
	private double flapAngle(int r1, int r2, int r3, int f1, int apex, int f3) {
		Vector3d origin = location(r1);
		Vector3d reference = location(r2).subtract(origin).cross(location(r3).subtract(origin));
		Vector3d flap = location(apex).subtract(location(f1)).cross(location(f3).subtract(location(f1)));
		double cosine = reference.dot(flap) / (reference.length() * flap.length());
		double angle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosine))));
		return reference.dot(location(apex).subtract(origin)) < 0 ? -angle : angle;
	}

	private Vector3d location(int index) {
		return atoms.get(index).getLocation();
	}
}
