package com.velvalio.SweetTouch.parsing;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a CONECT record into the serial numbers it lists: the atom itself (columns 7-11), then
 * the atoms bonded to it, five columns each.
 */
public class PdbConectLineParser extends PdbLineParser<List<Integer>> {

	@Override
	protected boolean isValidLine(String line) {
		return extractRecordNameFromLine(line).equals(PdbParser.CONECT);
	}

	@Override
	public List<Integer> parse(String line) {
		List<Integer> serials = new ArrayList<>();
		for (int start = 6; start + 5 <= line.length(); start += 5) {
			String field = line.substring(start, start + 5).trim();
			if (!field.isEmpty()) {
				serials.add(Integer.parseInt(field));
			}
		}
		return serials;
	}
}
