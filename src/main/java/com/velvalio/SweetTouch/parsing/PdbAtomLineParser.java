package com.velvalio.SweetTouch.parsing;

import com.velvalio.SweetTouch.elements.Atom;
import com.velvalio.SweetTouch.util.Vector3d;

/**
 * Parses ATOM and HETATM records by their fixed columns. A malformed number throws
 * NumberFormatException and a line cut short before the coordinates throws
 * StringIndexOutOfBoundsException.
 */
public class PdbAtomLineParser extends PdbLineParser<Atom> {

	@Override
	protected boolean isValidLine(String line) {
		String recordName = extractRecordNameFromLine(line);
		return recordName.equals(PdbParser.ATOM) || recordName.equals(PdbParser.HETATM);
	}

	@Override
	public Atom parse(String line) {
		// Columns are 1-based in the PDB format: serial 7-11, atom name 13-16, residue name
		// 18-20, chain 22, residue number 23-26, x 31-38, y 39-46, z 47-54, element 77-78.
		int serial = Integer.parseInt(line.substring(6, 11).trim());
		String name = line.substring(12, 16).trim();
		String residueName = line.substring(17, 20).trim();
		char chain = line.charAt(21);
		int residueNumber = Integer.parseInt(line.substring(22, 26).trim());
		Vector3d location = new Vector3d(
				Double.parseDouble(line.substring(30, 38).trim()),
				Double.parseDouble(line.substring(38, 46).trim()),
				Double.parseDouble(line.substring(46, 54).trim()));
		String element = line.length() >= 78 ? line.substring(76, 78).trim() : "";
		if (element.isEmpty()) {
			// The element is the first letter of the atom name, digits such as "1HB"'s skipped.
			element = name.replaceAll("[^A-Za-z]", "").substring(0, 1);
		}
		return new Atom(serial, name, residueName, chain, residueNumber, location, element.toUpperCase());
	}
}
